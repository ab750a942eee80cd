/*
 * Hosts the Egret game in a full-screen activity that keeps the screen on. onCreate records the
 * activity with GameMgr, shows the layout from getLayoutId and registers a battery receiver. The
 * engine is created only later, in onAgreementAccept, which swaps in the engine's root layout and
 * starts the SDK, so every lifecycle hook checks the engine field for null first. Version data is
 * saved on pause, stop, destroy and back key.
 */
package com.evnelix.egretapp;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.evnelix.egretapp.event.NativeToJsEvent;
import com.evnelix.egretapp.struct.BatteryReceiver;
import com.evnelix.egretapp.utils.VersionUtil;

import java.util.HashMap;
import java.util.Map;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;

public class EvnelixActivity extends Activity {
    private EgretNativeAndroid nativeAndroid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(getLayoutId());

        hideNavigationBar();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // GameMgr keeps this activity and bundle in static fields; this must run before
        // onAgreementAccept, since GameMgr.initGame builds the engine from that activity.
        GameMgr.initGameMgr(this, savedInstanceState);
        receiver = new BatteryReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(receiver, filter);

        afterOnCreate();
    }

    /**
     * Layout shown until the agreement is accepted; the base returns 0, so subclasses override it.
     */
    public int getLayoutId() {
        return 0;
    }

    public void afterOnCreate() {
    }

    /**
     * Applies the flags twice, through the window attributes and through the decor view; the decor
     * view uses sticky immersive mode, so bars the user swipes in hide again on their own. GameMgr
     * also calls this after login succeeds.
     */
    public void hideNavigationBar() {
        // 隐藏状态栏和导航栏
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        int flags = View.SYSTEM_UI_FLAG_IMMERSIVE;
        flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;   // 隐藏状态栏
        flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;  // 隐藏导航栏
        params.systemUiVisibility = flags;
        window.setAttributes(params);

        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN; // hide status bar
        uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // hide nav bar
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nativeAndroid != null) {
            nativeAndroid.pause();
        }
        VersionUtil.getInstance().saveFile();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (nativeAndroid != null) {
            nativeAndroid.resume();
        }
    }

    private BatteryReceiver receiver = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }

        if (nativeAndroid != null) {
            nativeAndroid.exitGame();
        }
        VersionUtil.getInstance().saveFile();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // 触发内存警告回调
        Map<String, Object> map = new HashMap<>();
        // The trim level is forwarded unchanged to the script side through the engine's sendToJS
        // interface; nothing is sent before the engine exists.
        map.put("callName", NativeToJsEvent.DieMemoryWarning);
        map.put("value", level);

        if (nativeAndroid != null) {
            nativeAndroid.callExternalInterface("sendToJS", new JSONObject(map).toString());
        }
    }

    public int getBackgroundDrawableId() {
        return 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            VersionUtil.getInstance().saveFile();
            // The back key is consumed only when onShowKeyBack returns true; the base returns
            // false, so the default handling runs.
            if (onShowKeyBack()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    protected boolean onShowKeyBack(){
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        VersionUtil.getInstance().saveFile();
    }

    public void onAgreementAccept(){
        // Null when the device lacks OpenGL ES 2.0, engine setup fails or external storage is not
        // mounted; the first layout then stays and SDK setup is skipped.
        nativeAndroid = GameMgr.initGame();
        if(nativeAndroid == null) {
            return;
        }
        FrameLayout rootLayout = nativeAndroid.getRootFrameLayout();
        rootLayout.setBackgroundResource(getBackgroundDrawableId());
        setContentView(rootLayout);

        VersionUtil.getInstance(); // 触发一次数据
        GameMgr.initSdk();
        SdkManager.onAccept(this, GameMgr.isDebug());
    }
}
