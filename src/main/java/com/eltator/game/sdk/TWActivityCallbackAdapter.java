package com.eltator.game.sdk;

import android.content.Intent;

/**
 * TWActivityCallback 的空实现, 渠道只重写需要的方法
 */
public class TWActivityCallbackAdapter implements TWActivityCallback {
    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
