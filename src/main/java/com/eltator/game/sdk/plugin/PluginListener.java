/*
 * Defines the SDK's UI and flow contract that a loaded plugin implements: login and third-party
 * login results, payment, account deletion, init failure, agreements, permissions, anti-addiction
 * and real-name prompts, float view, loading dialogs, phone binding and update screens. SDKPlugin
 * extends it and forwards every method to an instance obtained from PluginLoader, so the plugin
 * and the forwarder share this one signature set. Results flow back through pluginResultListener,
 * which is stored on the loaded instance.
 */
package com.eltator.game.sdk.plugin;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.gamesdk.net.model.AnnouncementBean;
import com.eltator.gamesdk.net.model.AntiOauthContent;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.model.TWOrder;
import com.eltator.gamesdk.net.model.TwUser;
import com.eltator.gamesdk.net.model.VersionUpdateBean;

public abstract class PluginListener {

    /**
     * Type key that SDKPlugin.init passes to PluginLoader.loadPlugin to obtain the implementation.
     */
    public static final int PLUGIN_TYPE=5;
    /**
     * Starts null; SDKPlugin writes and reads it on the loaded instance, so implementations see
     * the callback set through SDKPlugin.setPluginResultListener.
     */
    protected PluginResultListener pluginResultListener=null;


    protected abstract void thirdSDKLoginSuccessHandle(LoginInfoBean loginInfoBean, String loginType);
    protected abstract void sdkLogin(Activity activity ,String loginType);
    protected abstract void sdkDeleteAccount(Activity activity, TwUser outSideUser, InitBeforeBean initBeforeBean);
    protected abstract void sdkPay(Activity activity, TWPayParams orderInfo, TWOrder twOrder);
    protected abstract void showInitFailDialog(final Activity activity, final int ret, final String errorMsg, String responseDataStr, final boolean isInitBefore);
    protected abstract void showAgreement(final Activity activity, InitBeforeBean initBeforeBean);
    protected abstract void showAntiAddictionTips(Activity activity, AntiOauthContent antiOauthData, String tips);
    protected abstract void applyPermission(Activity activity, InitBeforeBean initBeforeBean);
    protected abstract void showUserCenterDialog(Activity activity);
    protected abstract void showPersonalCenter(Activity activity);
    protected abstract void showAnnouncement(Activity activity, AnnouncementBean announcementBean) ;
    protected abstract void loginOverdue(Activity activity);
    protected abstract void initFloatView(Activity activity);
    protected abstract void showFloatView(Activity activity);
    protected abstract void destroyFloatView(Activity activity);
    protected abstract void showErrorDialogTips(Activity activity, String content, String errorStatus);
    protected abstract void showAuthenticationDialog(Activity activity, boolean isFromAntiOauthCallback);
    protected abstract void showOnlineService(Activity activity);
    protected abstract void showPolicyPermissionRequestTipDialog(Activity activity, String title, String content, View.OnClickListener leftListener, View.OnClickListener onSecondBtnClickListener);
    protected abstract void initBeforeEvent(Activity activity, InitBeforeBean initBeforeBean);
    /**
     * The only method here that returns a value: the shown Dialog, so callers can keep a handle to
     * it.
     */
    protected abstract Dialog showLoadingDialog(Activity activity, String msg);
    protected abstract void dismissLoadingDialog(Activity activity);
    protected abstract void showBindPhoneView(Activity activity);
    protected abstract void showUpdate(Activity activity, VersionUpdateBean versionUpdateBean);
    protected abstract void showBindPhoneDialog(Activity activity);

}
