/*
 * Declares the public API a game calls: SDK init with a callback, login, logout, payment, exit,
 * game data submission, personal center, customer service, agreements, phone binding, account
 * deletion, orientation and listener setters. It also mirrors the host Activity's lifecycle and
 * result callbacks, so an implementation receives them through this interface. initSDK takes the
 * Activity, saved state and the SDK callback.
 */
package com.eltator.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.TwExtraEventListener;
import com.eltator.game.sdk.TwSDKAgreementCallBack;
import com.eltator.game.sdk.TwSDKCallBack;
import com.eltator.gamesdk.callback.AuthenticationCallBack;
import com.eltator.gamesdk.callback.LoginForResultListern;
import com.eltator.gamesdk.callback.OnBindPhoneListener;
import com.eltator.gamesdk.internal.annotation.Removal;
import com.eltator.gamesdk.net.model.AuthenticationBean;

/**
 * 统一SDK对外API接口
 */
public interface OpenAPI {

    /**
     * 初始化SDK
     */
    void initSDK(Activity activity, Bundle savedInstanceState, TwSDKCallBack twAppData);


    /**
     * 登录接口
     * @param activity
     */
    void login(Activity activity);

    /**
     * 登出接口
     * @param activity
     */
    void logout(Activity activity);

    /**
     * 支付接口
     * @param activity
     * @param twPayParams
     */
    void payV2(Activity activity,TWPayParams twPayParams);

    /**
     * 退出接口
     * @param activity
     */
    void exit(Activity activity);

    /**
     * 提交游戏相关数据接口
     * @param activity
     * @param twUserExtraData
     */
    void submitExtendData(Activity activity, TWUserExtraData twUserExtraData);

    /**
     * 展示个人中心
     * @param activity
     */
    void showPersonalCenter(Activity activity);

    /**
     * 展示在线客服
     * @param activity
     */
    void showOnlineService(Activity activity);


    /**
     * 展示用户协议
     * @param activity
     */
    void showAgreement(Activity activity, TwSDKAgreementCallBack agreementCallBack);

    /**
     * 是否绑定手机号
     * @return
     */
    boolean isBindPhone();

    /**
     * 显示手机号绑定界面
     * @param activity
     */
    void showBindPhoneView(Activity activity);

    /**
     * Registers the receiver for onEvent calls carrying an event name and Bundle.
     */
    void setExtraEventListener(TwExtraEventListener listener);


    /**
     * These lifecycle methods, named after Activity callbacks, take no Activity argument, unlike
     * the calls above.
     */
    void onStart();
    void onResume();
    void onPause();
    void onStop();
    void onRestart();
    void onDestroy();
    void onConfigurationChanged(Configuration newConfig);
    /**
     * Same parameters as the Activity callbacks of these names, covering request codes, result
     * data and permission grant arrays.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    void onNewIntent(Intent intent);
    void onSaveInstanceState(Bundle outState);
    void onWindowFocusChanged(boolean hasFocus);


    /**
     * Sets the listener for phone binding; showBindPhoneView above opens the binding screen.
     */
    void setOnBindPhoneCallBack(OnBindPhoneListener listener);

    /**
     * Entry point for account deletion, taking the Activity to act on.
     */
    void deleteAccount(Activity activity);

    /**
     * Returns the real-name authentication data model; setAuthenticationCallBack below registers
     * the matching callback.
     */
    AuthenticationBean getAuthenticationBean();

    /**
     * Returns agreement text as a String, with no Activity or callback, unlike showAgreement.
     */
    String getAgreement();

    /**
     * 配置屏幕方向
     * screenOrientation - ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE(横屏),ActivityInfo.SCREEN_ORIENTATION_PORTRAIT(竖屏)
     * screenOrientation - ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE(APP锁屏后,角度旋转又恢复正常横屏)
     * android:screenOrientation="sensor" => ActivityInfo.SCREEN_ORIENTATION_SENSOR(随方向感应转动屏幕,牺牲方向考虑更加的用户体验)
     * @param screenOrientation
     */
    void setScreenOrientation(int screenOrientation);

    void extraChanged(int reqCode, String s, Bundle bundle);

    void showAgreementDialog();

    void startGameCenter();


    //-------------------- 兼容旧版本 --------------------

    /**
     * 设置登录回调，回调中onResult
     * 已过期
     * @param listern 登陆cb
     */
    @Deprecated
    @Removal
    void setLoginForResultListern(LoginForResultListern listern);

    /**
     * 设置实名cb
     * @param cb 实名认证cb
     */
    void setAuthenticationCallBack(AuthenticationCallBack cb);
}
