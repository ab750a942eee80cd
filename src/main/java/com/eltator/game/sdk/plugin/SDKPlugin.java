/*
 * Provides one shared access point to the UI plugin. getInstance returns a lazily created
 * singleton, init loads the real PluginListener through PluginLoader once, and every override then
 * passes its arguments unchanged to that loaded delegate. init must be called before any other
 * instance method, because each of them dereferences the delegate and would throw
 * NullPointerException while it is null. The result listener lives on the delegate, not on this
 * object.
 */
package com.eltator.game.sdk.plugin;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.eltator.game.sdk.PluginLoader;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.gamesdk.net.model.AnnouncementBean;
import com.eltator.gamesdk.net.model.AntiOauthContent;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.model.TWOrder;
import com.eltator.gamesdk.net.model.TwUser;
import com.eltator.gamesdk.net.model.VersionUpdateBean;

public class SDKPlugin extends PluginListener{

    /**
     * Holder idiom: the JVM creates sInstance when this class is first used, inside getInstance,
     * and class initialization makes that creation happen once across threads.
     */
    private static final class SInstanceHolder{
        final static SDKPlugin sInstance=new SDKPlugin();
    }

    public static SDKPlugin getInstance(){
        return SInstanceHolder.sInstance;
    }

    /**
     * Loaded implementation that all calls go to; null until init succeeds, after which init never
     * replaces it.
     */
    private PluginListener mPluginListener;

    /**
     * Public, so instances besides the singleton can be made; each has its own delegate and needs
     * its own init.
     */
    public SDKPlugin() {

    }

    /**
     * A second call keeps the existing delegate. If PluginLoader returns null, this throws
     * NullPointerException with a message; a returned object that is not a PluginListener fails
     * the cast with ClassCastException.
     */
    public void init(){
        if(mPluginListener==null){
            mPluginListener= (PluginListener) PluginLoader.getInstance().loadPlugin(PLUGIN_TYPE);
        }

        if(mPluginListener==null){
            throw new NullPointerException("UI插件反射生成失败");
        }
    }


    /**
     * Stores the callback on the delegate's inherited field, not this object's own
     * pluginResultListener, which stays null; needs init first.
     */
    public void setPluginResultListener(PluginResultListener callback) {
        mPluginListener.pluginResultListener=callback;
    }

    /**
     * Reads back the delegate's field, so it returns null until a listener is set.
     */
    public PluginResultListener getPluginResultListener() {
        return mPluginListener.pluginResultListener;
    }




    @Override
    public void thirdSDKLoginSuccessHandle(LoginInfoBean loginInfoBean, String loginType) {
        mPluginListener.thirdSDKLoginSuccessHandle(loginInfoBean, loginType);
    }

    @Override
    public void sdkLogin(Activity activity,String loginType) {
        mPluginListener.sdkLogin(activity,loginType);
    }

    @Override
    public void sdkDeleteAccount(Activity activity,TwUser outSideUser, InitBeforeBean initBeforeBean) {
        mPluginListener.sdkDeleteAccount(activity, outSideUser, initBeforeBean);
    }

    @Override
    public void showOnlineService(Activity context) {
        mPluginListener.showOnlineService(context);
    }


    @Override
    public void sdkPay(Activity activity, TWPayParams orderInfo, TWOrder twOrder) {
        mPluginListener.sdkPay(activity, orderInfo, twOrder);
    }

    @Override
    public void showInitFailDialog(Activity activity, int ret, String errorMsg, String responseDataStr, boolean isInitBefore) {
        mPluginListener.showInitFailDialog(activity, ret, errorMsg, responseDataStr, isInitBefore);
    }

    @Override
    public void showAgreement(Activity activity,InitBeforeBean initBeforeBean) {
        mPluginListener.showAgreement(activity, initBeforeBean);//显示用户协议和隐私协议
    }



    @Override
    public void showAntiAddictionTips(Activity activity, AntiOauthContent antiOauthData, String tips) {
        mPluginListener.showAntiAddictionTips(activity, antiOauthData, tips);
    }

    @Override
    public void applyPermission(Activity context, InitBeforeBean initBeforeBean) {
        mPluginListener.applyPermission(context, initBeforeBean);
    }

    @Override
    public void showUserCenterDialog(Activity activity) {
        mPluginListener.showUserCenterDialog(activity);
    }

    @Override
    public void showPersonalCenter(Activity activity) {
        mPluginListener.showPersonalCenter(activity);
    }

    @Override
    public void showAnnouncement(Activity activity,AnnouncementBean announcementBean) {
        mPluginListener.showAnnouncement(activity, announcementBean);
    }

    @Override
    public void loginOverdue(Activity activity) {
        mPluginListener.loginOverdue(activity);
    }

    @Override
    public void initFloatView(Activity context) {
        mPluginListener.initFloatView(context);
    }

    @Override
    public void showFloatView(Activity activity) {
        mPluginListener.showFloatView(activity);
    }

    @Override
    public void destroyFloatView(Activity activity) {
        mPluginListener.destroyFloatView(activity);
    }

    @Override
    public void showErrorDialogTips(Activity activity, String errorMsg, String errorCode) {
        mPluginListener.showErrorDialogTips(activity, errorMsg, errorCode);
    }

    @Override
    public void showAuthenticationDialog(Activity context, boolean isFromAntiOauthCallback) {
        mPluginListener.showAuthenticationDialog(context, isFromAntiOauthCallback);//实名认证
    }

    @Override
    public void showPolicyPermissionRequestTipDialog(Activity activity, String currentPolicyVersion, String content, View.OnClickListener onFirstBtnClickListener, View.OnClickListener onSecondBtnClickListener) {
        // Passes currentPolicyVersion into the delegate's second parameter, which the abstract
        // signature names title.
        mPluginListener.showPolicyPermissionRequestTipDialog(activity, currentPolicyVersion, content, onFirstBtnClickListener, onSecondBtnClickListener);
    }

    @Override
    public void initBeforeEvent(Activity activity, InitBeforeBean initBeforeBean) {
        mPluginListener.initBeforeEvent(activity, initBeforeBean);
    }


    @Override
    public Dialog showLoadingDialog(Activity activity, String msg) {
        // Returns whatever Dialog the delegate creates, unchanged.
        return mPluginListener.showLoadingDialog(activity,msg);
    }

    @Override
    public void dismissLoadingDialog(Activity activity) {
        mPluginListener.dismissLoadingDialog(activity);
    }

    @Override
    public void showBindPhoneView(Activity activity) {
        mPluginListener.showBindPhoneView(activity);
    }

    @Override
    public void showUpdate(Activity activity, VersionUpdateBean versionUpdateBean) {
        mPluginListener.showUpdate(activity, versionUpdateBean);
    }

    @Override
    public void showBindPhoneDialog(Activity activity) {
        mPluginListener.showBindPhoneDialog(activity);
    }
}
