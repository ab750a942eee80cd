package com.eltator.game.sdk;

import android.content.Intent;

/**
 * 主 Activity 的生命周期回调, 由渠道设置
 */
public interface TWActivityCallback {
    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
