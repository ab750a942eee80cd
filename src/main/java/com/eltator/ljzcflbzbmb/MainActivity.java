/*
 * Game host activity that relays its lifecycle, result, permission, focus and configuration
 * callbacks to the TwAPI singleton, each after the superclass handler. It registers a MgrCallback
 * with GameMgr when the layout id is requested. After creation it shows the agreement and calls
 * onAgreementAccept once the user accepts, and it routes back presses to TwAPI's exit flow.
 */
package com.eltator.ljzcflbzbmb;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.evnelix.egretapp.EvnelixActivity;
import com.evnelix.egretapp.GameMgr;
import com.eltator.gamesdk.TwAPI;

/**
 * @Description: 主要是透传 Activity 的回调到SDK
 */
public class MainActivity extends EvnelixActivity {

    @Override
    public int getLayoutId() {
        // Registers a new MgrCallback each time the layout id is requested, so GameMgr's forwarded
        // calls reach the handlers in MgrCallback.
        GameMgr.setGameCallback(new MgrCallback());
        return R.layout.activity_main;
    }

    @Override
    public void onBackPressed() {
        // The superclass is not called, so the default finish does not happen; exiting is left to
        // TwAPI.exit.
        TwAPI.getInstance().exit(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void afterOnCreate() {
        // onAgreementAccept runs only from the accept callback, so whatever it starts waits for
        // the user's consent.
        TwAPI.getInstance().showAgreement(MainActivity.this, new TwAPI.AgreementShowCallBack() {
            @Override
            public void onAccept() {
                // 在此处做其他一些代码，例如初始化，授权权限等
                onAgreementAccept();
            }
        });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TwAPI.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TwAPI.getInstance().onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TwAPI.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        TwAPI.getInstance().onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TwAPI.getInstance().onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        TwAPI.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        TwAPI.getInstance().onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TwAPI.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        TwAPI.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected boolean onShowKeyBack() {
        // Returning true after delegating to TwAPI.exit reports the key as handled, the same path
        // as onBackPressed.
        TwAPI.getInstance().exit(this);
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TwAPI.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TwAPI.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        TwAPI.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    public int getBackgroundDrawableId(){
        // The base class uses this drawable as the background; swap the resource to change it.
        return R.drawable.ic_backgrounp;//背景图可替换
    }
}
