/*
 * Controls how an SDK login starts and finishes for the host activity. login() checks the stored
 * auto-login flag and the saved account and password. With all three present it opens a loading
 * popup whose callbacks either log in again or switch accounts; otherwise it shows a login dialog
 * chosen from meta configuration under the tag "logindialog". Successful logins through
 * loginByAccount2 or the popup end in completeLogin. It closes loading and the login dialog, saves
 * the credentials, shows a welcome toast, reports JSON login info to the plugin listener and
 * starts the bind-phone check. One lazily created instance keeps the reused popup.
 */
package com.eltator.ui;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.dialog.TwCommomDialog;
import com.eltator.gamesdk.net.model.DialogDataTipsBean;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.CommonFunctionUtils;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TWHttpUtils;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.Objects;

import org.json.JSONObject;

/**
 * 代码逻辑：
 * <p>
 * 先判断是否打开了自动登录（利用本地存有的账号、密码自动登录）
 * <p>
 * 若打开了自动登录，且本地存有账号密码，即显示自动登录界面
 * <p>
 * 否则显示登录界面
 */

public class LoginController {

    /**
     * Created on the first auto-login and reused afterwards, so it stays tied to the activity that
     * first created it.
     */
    private SwiAccountLoadingPopup loginPopup;
    /**
     * Set on the first getInstance call and returned by every later call.
     */
    private static LoginController instance;

    /**
     * 获取登录/注册框
     */
    private BaseDialogFragment getLoginFragment(FragmentManager manager, Activity activity) {
        // A dialog already added under the tag is returned as it is; only a newly created one gets
        // the cancelable setting below.
        BaseDialogFragment loginFragment = (BaseDialogFragment) manager.findFragmentByTag("logindialog");
        Class<?> clazz;
        if (loginFragment == null) {

            // When the connect SDK reports X-game use, the class named by getXLoginDialog is
            // tried, otherwise the one from getLoginDialog. If a name is empty, or the class fails
            // to load, instantiate or cast, the default class of that branch is used.
            if (TwConnectSDK.getInstance().isUseXGameSDK()) {
                String xLoginDialog = DialogMetaConfig.getInstance().getXLoginDialog();
                LogUtil.e("小游戏clazz = " + xLoginDialog);

                if (!TextUtils.isEmpty(xLoginDialog)) {
                    try {
                        // newInstance needs an accessible no-argument constructor; a class of the
                        // wrong type throws ClassCastException, which the catch turns into the
                        // default dialog.
                        clazz = Class.forName(xLoginDialog);
                        loginFragment = (LoginDialogController) clazz.newInstance();
                    } catch (Exception e) {
                        loginFragment = new LoginDialogController();
                    }

                } else {
                    loginFragment = new LoginDialogController();
                }

            } else {
                String loginDialog = DialogMetaConfig.getInstance().getLoginDialog();
                if (!TextUtils.isEmpty(loginDialog)) {
                    try {
                        clazz = Class.forName(loginDialog);
                        loginFragment = (LoginDialog) clazz.newInstance();
                    } catch (Exception e) {
                        loginFragment = new LoginDialog();
                    }

                } else {
                    loginFragment = new LoginDialog();
                }
            }

            //设置登录框是否可取消
            loginFragment.setCancelable(!TWHttpUtils.getBooleanFromMateData(activity, "ELTATOR_LOGIN_UNCANCELABLE"));
        }

        LogUtil.e("login 类 = " + loginFragment.getClass().getName());
        return loginFragment;
    }

    public static LoginController getInstance() {
        if (instance == null) {
            instance = new LoginController();
        }
        return instance;
    }

    /**
     * Builds the text passed to onLoginSuccess. The uuid key carries the device parameters and
     * platflag is always "1". A null argument leaves its key out, because JSONObject.put with null
     * removes the mapping.
     */
    private String buildLoginJson(String openid, String sessionId, String params, String mAgentId, String site_id) {
        JSONObject jsonInfo = new JSONObject();
        try {
            jsonInfo.put("openid", openid);
            jsonInfo.put("sessionid", sessionId);
            jsonInfo.put("uuid", params);
            jsonInfo.put("agent_id", mAgentId);
            jsonInfo.put("site_id", site_id);
            jsonInfo.put("platflag", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonInfo.toString();

    }

    /**
     * Has an empty body, so calling it has no effect.
     */
    public void handleLoginReturn(Activity activity, String openid, String sessionId, boolean isAdult, String channelUId, LoginReturn response) {

    }

    /**
     * 完成登录
     *
     * @param account
     * @param userPassword
     * @param isAutoLogin
     * @param loginDevice  登录方式
     * @param channelId
     */
    public void completeLogin(final Activity activity, String account, String userPassword,
                              boolean isAutoLogin, String loginDevice, String channelId, int cancelResetType, String cancelResetMsg, boolean isAdult) {
        // Returns early for a missing, finishing or destroyed activity, so no toast or dialog is
        // attached to a dead window.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (activity.isDestroyed()) {
            return;
        }

        if (TwBaseInfo.gSessionObj != null) {
            // An empty fcm string becomes 0; any other value goes through Integer.parseInt, so
            // non-numeric text throws out of completeLogin.
            TwConnectSDK.getInstance().getAuthenticationBean().setCode(TextUtils.isEmpty(TwBaseInfo.gSessionObj.getFcm()) ? 0 : Integer.parseInt(TwBaseInfo.gSessionObj.getFcm()));
            TwConnectSDK.getInstance().getAuthenticationBean().setAge(TwBaseInfo.gSessionObj.getAge());
        }
        String mAgentId = CommonFunctionUtils.getAgentId(activity);
        String mSiteId = CommonFunctionUtils.getSiteId(activity);

        // Any pending authentication notice, the loading indicator and the login dialog are all
        // cleared before the success UI appears.
        AuthenticationNoticeDialog.hideAuthentication(activity);

        LogUtil.i("mAgentId = " + mAgentId);
        LogUtil.i("mSiteId = " + mSiteId);
        String params = Util.getDeviceParams(activity);
        LoadingUtils.dismissLoading();
        BaseDialogFragment loginDialog = (BaseDialogFragment) activity.getFragmentManager().findFragmentByTag("logindialog");
        if (loginDialog != null) {
            loginDialog.dismissAllowingStateLoss();
        }
        //登陆成功，将登陆信息添加到sdcard
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(userPassword)) {
            LoginInfoUtils.addLoginInfoToSDCard(activity, account, userPassword, loginDevice, isAutoLogin);
        }
        //登录成功 提示条
        View viewLoadStale = LayoutInflater.from(activity).inflate(TwUtils.addRInfo(activity, "layout", "eltator_dialog_swiaccountloading"), null);
        TextView tvLoadingText = viewLoadStale.findViewById(TwUtils.addRInfo(activity, "id", "eltator_tv_loading_text"));
        // For account "abc" the banner reads "亲爱的abc,欢迎回来".
        tvLoadingText.setText("亲爱的" + account + ",欢迎回来");

        // A toast with a custom view at the top of the screen serves as the welcome banner, shown
        // for the short duration.
        Toast toastStart = new Toast(activity);
        toastStart.setGravity(Gravity.TOP, 0, 0);
        toastStart.setView(viewLoadStale);
        toastStart.setDuration(Toast.LENGTH_SHORT);
        toastStart.show();

        // Reads the user name and session id from the shared session, so setInfoBean must have run
        // first; channelId goes to the listener unchanged.
        String nloginInfo = buildLoginJson(TwBaseInfo.gSessionObj.getUname(), TwBaseInfo.gSessionObj.getSessionid(), params, mAgentId, mSiteId);
        SDKPlugin.getInstance().getPluginResultListener().onLoginSuccess(nloginInfo, channelId);
        // Asks the bind-phone manager to run its after-login check for this activity.
        BindPhoneSwitchManager.getInstance().initBindPhoneSwitch(activity, BindPhoneSwitchManager.TYPE_AFTER_LOGIN);

        // When isAdult is false, an authentication dialog is shown after the login has already
        // been reported.
        if (!isAdult) {
            AuthenticationDialog authenticationDialog = AuthenticationDialog.newInstance("");
            authenticationDialog.show(activity.getFragmentManager(), "authenticationDialog");
        }
    }

    /**
     * Logs in with the given credentials; appContext is cast to Activity on success, so it must be
     * one. On success the session is updated, completeLogin runs, and a registration-success
     * dialog follows. On failure a toast shows msg with the request id, e.g. "x" and "t" give
     * "x[requestId=t]".
     */
    public void loginByAccount2(final Context appContext, final String userName, final String password, final boolean isSave, final String channelId) {
        Objects.toString(SPUtils.get(TwBaseInfo.gContext, "sessionid", ""));
        try {
            AccessRepository.provide().loginByAccount(userName, password, new Contract.LoginCallback() {
                @Override
                public void onLoginSuccess(LoginInfoBean response) {
                    // With isSave, auto-login and password saving are turned on, so the next
                    // login() call takes the popup path.
                    if (isSave) {
                        //请求成功后自动勾选自动登录，并且保存为自动成功时的数据
                        SPUtils.put(appContext, "isautologin", true);
                        SPUtils.put(appContext, "savepsd", true);
                    }

                    AuthenticationNoticeDialog.authenticationRequired = true;
                    //保存登录返回信息
                    TwBaseInfo.gSessionObj.setInfoBean(appContext, response);
                    completeLogin((Activity) appContext, userName, password, isSave, "account", channelId, response.getData().getCancelResetLogin(), response.getData().getCancelResetMsg(), response.getData().isFcm());
                    //跳转到注册成功页面
                    RegisterSuccessDialogFragment.show((Activity) appContext, userName, password, response.getData().getUname(), response.getData().getUid() + "");
                }

                @Override
                public void onLoginFail(int code, String msg, String url, String showMsg, String dateTime) {
                    ToastUtils.toastShow(TwBaseInfo.gContext, msg + "[requestId=" + dateTime + "]");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录入口
     */
    public void login(final Activity activity, final String channelId) {
        LogUtil.e("twlogincontrol  login");
        // The floating button is removed before any login UI is shown.
        FloatButtonWindow.getInstance().destroy();
        Boolean isautologin = (Boolean) SPUtils.get(activity, "isautologin", false);
        String account = TwUtils.getStringKeyForValue(activity, "eltator_account");
        String password = TwUtils.getStringKeyForValue(activity, "eltator_password");

        // Auto-login needs the flag, which defaults to false, and both saved values; otherwise the
        // dialog path runs.
        if (isautologin && !TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            LogUtil.e("twlogincontrol 自动login");
            showAutoLoginPopup(activity, channelId);
        } else {
            LogUtil.e("twlogincontrol 显示弹窗");
            // Clears the stored login type for a manual login, writing through the connect SDK's
            // activity rather than the argument.
            SPUtils.put(TwConnectSDK.getInstance().getActivity(), "login_type", "");
            FragmentManager manager = activity.getFragmentManager();
            BaseDialogFragment loginFragment = getLoginFragment(manager, activity);
            showLoginDialog(manager, loginFragment);
        }

    }

    private void showLoginDialog(FragmentManager manager, BaseDialogFragment loginFragment) {
        // Skips a null dialog or one that is already added, visible or being removed, so repeated
        // login calls never add a second copy.
        if (loginFragment == null || loginFragment.isAdded() || loginFragment.isVisible() || loginFragment.isRemoving()) {
            return;
        }
        // On API 24 and later, commitNow applies the add at once; older versions commit and then
        // flush pending transactions. Either way, the dialog is attached before the method
        // returns.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            manager.beginTransaction().add(loginFragment, "logindialog").commitNowAllowingStateLoss();
        } else {
            manager.beginTransaction().add(loginFragment, "logindialog").commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
    }

    /**
     * 显示提示信息
     *
     * @param activity
     */
    public void showTipsDialog(Activity activity, DialogDataTipsBean dataBean) {
        // One-button dialog showing the message; the button's text comes from user_back and it
        // just closes the dialog.
        TwCommomDialog commonDialog = new TwCommomDialog();
        commonDialog.setShowOneBtn(true);
        commonDialog.setDisplayType(1);
        commonDialog.setContentTextSize(12);
        commonDialog.setContent(dataBean.getMsge());
        commonDialog.setLeftBtnText(dataBean.getButton().getUser_back());
        commonDialog.setLiftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });
        commonDialog.show(activity.getFragmentManager(), "loginCommonDialog");
    }

    private void showAutoLoginPopup(final Activity activity, final String channelId) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The popup is created once; if it is already showing, the call returns without replacing
        // its callback.
        if (loginPopup == null) {
            loginPopup = new SwiAccountLoadingPopup(activity);
        }
        if (loginPopup.isShowing()) {
            return;
        }
        // A fresh listener each time binds the popup to the current activity and channel.
        loginPopup.setCallback(new LoginPopupListener(this, activity, channelId));
        loginPopup.setOutsideTouchable(false);
        loginPopup.show();
    }

    /**
     * Carries the popup's two choices back to the controller: retry with the saved account, or
     * drop auto-login and show the dialog.
     */
    public class LoginPopupListener implements AutoLoginListener {

        final LoginController loginController;
        final Activity activity;
        final String channelId;


        public LoginPopupListener(LoginController loginController, Activity activity, String channelId) {
            this.loginController = loginController;
            this.activity = activity;
            this.channelId = channelId;
        }

        @Override
        public void onUseSavedAccount() {
            // Reads the same keys login() checked before opening the popup.
            String account = TwUtils.getStringKeyForValue(activity, "eltator_account");
            String password = TwUtils.getStringKeyForValue(activity, "eltator_password");
            AccessRepository.provide().loginByAccount(account, password, new AccountLoginCallback(this, account));
        }

        public class AccountLoginCallback implements Contract.LoginCallback {

            final LoginController.LoginPopupListener popupListener;
            final String userName;


            public AccountLoginCallback(LoginController.LoginPopupListener popupListener, String userName) {
                this.popupListener = popupListener;
                this.userName = userName;
            }

            @Override
            public void onLoginSuccess(LoginInfoBean response) {
                // Updates the session from the reply before completeLogin, which reads it.
                TwBaseInfo.gSessionObj.setInfoBean(activity, response);

                // The password saved here is the one in the server reply, not the stored one, and
                // the login is marked as automatic.
                popupListener.loginController.completeLogin(popupListener.activity, userName, response.getData()
                        .getPwd(), true, "account", popupListener.channelId, response.getData().getCancelResetLogin(), response.getData().getCancelResetMsg(), response.getData().isFcm());

            }

            @Override
            public void onLoginFail(int code, String msg, String url, String showMsg, String dateTime) {
                LoadingUtils.dismissLoading();
                // A failed auto-login turns the flag off, so the next login() shows the dialog
                // instead of the popup.
                SPUtils.put(activity, "isautologin", false);
                ToastUtils.toastShow(activity, msg + "[requestId=" + dateTime + "]");
            }
        }

        @Override
        public void onSwitchAccount() {
            // Logs out, removes the floating button and clears auto-login before calling login
            // again, which then takes the dialog path because the flag is now false.
            TwConnectSDK.getInstance().logoutForThirdLogin();
            FloatButtonWindow.getInstance().destroy();
            SPUtils.put(activity.getApplication(), "isautologin", false);
            loginController.login(activity, channelId);

        }
    }

}
