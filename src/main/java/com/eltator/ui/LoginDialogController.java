/*
 * Runs a login dialog that switches among a quick-login panel for a remembered account, an
 * account/password form, a phone/verify-code form, two third-party panels and an optional
 * one-click login flow. initView binds views by resource name, reads the cached UI config to set
 * the feature switches and then initializes the view model. On the first onResume, resetLoginView
 * hides the content and sends the SD-card account names for validation; loadLoginInfos then builds
 * loginInfos and opens either quick login or the full options. Each request path shows a loading
 * indicator that the public result callbacks (onLoginSuccess, showLoginError, onSendCodeSuccess
 * and the rest) hide. loginInfos, savedPassword and sessionId are shared across these steps, and
 * loginInfos must be loaded before quick login or either account popup is used.
 */
package com.eltator.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.base.AbsDialogFragmentViewController;
import com.eltator.gamesdk.dialog.TwCommomDialog;
import com.eltator.gamesdk.internal.user.TwVerifyAgreementLoginDialog;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.net.model.LoginInfo;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.onelogin.TwOneLoginManager;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.utils.UserGuidanceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The controller is its own click listener: every view registered in initView reaches onClick,
 * which tells them apart by object identity, not by id.
 */
public class LoginDialogController extends AbsDialogFragmentViewController<LoginViewModel> implements
        View.OnClickListener {
    //根布局
    public View rootView;
    //联登布局
    public LinearLayout quickAccountLayout;
    /**
     * Shows the account name used by quick login; enterGameButton sends this text as the username.
     */
    public TextView quickAccountText;
    /**
     * Label that is visible only when the quick-login account equals the stored eltator_account
     * value (see setAccountAndPassword).
     */
    public TextView lastLoginText;
    public ImageView moreAccountQuickIcon;
    /**
     * Quick-login submit; sends quickAccountText with savedPassword.
     */
    public Button enterGameButton;//开始游戏
    /**
     * Leaves the quick panel for the full login options.
     */
    public TextView orderLoginText;//其他登录方式

    //手机登录
    public EditText phoneInput;//手机输入框
    /**
     * Read together with phoneInput and sessionId when phoneLoginButton is pressed.
     */
    public EditText verifyCodeInput;//验证码输入框
    /**
     * Disabled while the countdown runs; re-enabled by onFinish or showSendCodeFailure.
     */
    public TextView sendCodeButton;//获取验证码
    public Button phoneLoginButton;//手机登录

    //账号登录
    public LinearLayout phoneInputLayout;//手机输入布局
    /**
     * The account popup takes its width, height and drop-down offset from this layout's measured
     * size.
     */
    public LinearLayout accountInputLayout;//账号输入布局
    /**
     * Prefilled from loginInfos index 0 whenever the account form opens, and trimmed before it is
     * sent.
     */
    public EditText accountInput;//账号输入框
    public ImageView moreAccountIcon;//更多账号
    public EditText passwordInput;//密码输入框
    public TextView forgetPasswordText;//忘记密码
    /**
     * Checked shows the password in plain text; unchecked masks it.
     */
    public CheckBox pwdToggleBox;//密码是否可见
    public Button accountLoginButton;//账号登录
    //布局
    public LinearLayout quickLoginContent;
    /**
     * Exactly one of these content panels is made visible by showLoginType for each known type.
     */
    public LinearLayout accountContent;
    public LinearLayout phoneContent;
    public LinearLayout wechatContent;
    public LinearLayout douyinContent;//抖音
    /**
     * Holds the form panels and the switch icons; it is hidden while the quick panel shows.
     */
    public LinearLayout otherLoginLayout;

    //其他登录
    public ImageView otherPhoneIcon;
    /**
     * Every switch icon is also hidden in showOtherLoginOptions whenever accountOnlyLoginMode is
     * not 0.
     */
    public ImageView otherAccountIcon;
    public ImageView otherWechatIcon;
    public ImageView otherDouyinIcon;
    //同意协议
    public RelativeLayout agreementLayout;
    /**
     * Every login submit except the quick-login button checks this box first.
     */
    public CheckBox agreementCheckBox;
    /**
     * A tap anywhere on this row toggles the checkbox.
     */
    public RelativeLayout acceptAgreementLayout;
    public TextView agreementText;

    //登录状态
    public final int accountLoginType = 1000;
    /**
     * The four type codes 1000 to 1003 are only compared in showLoginType's switch; being final
     * and initialized with constants makes them usable as case labels, and they need only stay
     * distinct.
     */
    public final int phoneLoginType = 1001;
    public final int wechatLoginType = 1002;
    public final int douyinLoginType = 1003;
    /**
     * Built lazily on the first showAccountPopup call and reused afterwards, so its initial
     * selection text and size come from that first call; onDestroy dismisses it.
     */
    public AccountHistoryPopup accountPopup;
    /**
     * Quick-login counterpart of accountPopup, built lazily by showQuickAccountPopup and reused.
     */
    public AccountHistoryPopup quickAccountPopup;
    /**
     * Null until loadLoginInfos rebuilds it. Index 0 is the default account for quick login, for
     * the account form prefill and for the popups' delete handlers.
     */
    public List<LoginInfo> loginInfos;
    /**
     * Replaced by each successful send-code response and passed to phoneLogin; it stays null if
     * login is attempted before any successful send.
     */
    public String sessionId;

    //定时器
    public CountDownTimer countDownTimer;
    /**
     * Shown on the send-code button and decremented on each tick, then reset to 60 by onFinish.
     * The timer's total length was fixed from this value when it was created in initView, so
     * changing the field later does not change the duration.
     */
    public int countdownSeconds = 60;

    /**
     * Lets onResume call resetLoginView only on the first resume; later resumes keep the current
     * form.
     */
    public boolean resumed;

    /**
     * Password paired with the account shown in quickAccountText; enterGameButton submits the two
     * together. It is cleared when the last quick account is deleted.
     */
    public String savedPassword = "";

    /**
     * 0 hides the wechat icon; any other value lets showLoginType show it. Taken from the cached
     * config and forced to 0 when no wechat third-party login helper is registered.
     */
    public int wechatLoginSwitch = 0;
    /**
     * Same rule as wechatLoginSwitch, applied to the douyin icon and helper.
     */
    public int douyinLoginSwitch = 0;//开关
    /**
     * Values 1, 2 and 3 pin the account, phone or douyin form, and 0 defers to defaultLoginType.
     * Any non-zero value hides all switch icons, so other values show no form change but still
     * hide the icons.
     */
    public int accountOnlyLoginMode = 0;//仅限登录方式
    /**
     * Matched in showOtherLoginOptions: "wx", "dy" and "user" open those forms, and any other
     * value, including the default "phone", goes through startOneLogin. It must be non-null,
     * because a switch on a null String throws NullPointerException.
     */
    public String defaultLoginType = "phone";//默认登录类型

    /**
     * Decides whether the phone entry starts one-click login or opens the phone form directly.
     */
    public boolean oneLoginEnabled = false;//一键登录是否开启

    @Override
    public LoginViewModel provide() {
        return new LoginViewModel(this);
    }

    @Override
    public String getLayoutId() {
        // The layout is resolved by name, like every view id in initView.
        return "layout_dialog_xgame_login";
    }

    @Override
    public void initView(View view) {
        // Every id is looked up at runtime by name through TwUtils.addRInfo. If a name does not
        // resolve to a view in this layout, findViewById returns null and the listener setup below
        // fails.
        rootView = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_ll_root"));
        //联登布局
        quickAccountLayout = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_ll_account_input_quick"));
        quickAccountText = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_tv_account_quick"));
        lastLoginText = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_tv_last_login_quick"));
        moreAccountQuickIcon = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_iv_more_account_quick"));
        enterGameButton = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_btn_enter_game"));
        orderLoginText = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_tv_order_login"));
        //手机登录
        phoneInput = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_et_phone"));
        verifyCodeInput = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_et_verify_code"));
        sendCodeButton = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_tv_send_code"));
        phoneLoginButton = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_btn_phone_login"));

        //账号登录
        phoneInputLayout = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_ll_phone_input"));
        accountInputLayout = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_ll_account_input"));
        accountInput = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_et_account"));
        moreAccountIcon = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_iv_more_account"));
        passwordInput = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_et_password"));
        forgetPasswordText = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_tv_forget_password"));
        pwdToggleBox = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_cb_pwd_hide_and_show"));
        accountLoginButton = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_btn_account_login"));
        //布局
        quickLoginContent = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_ll_content_quick_login"));
        accountContent = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_ll_content_account"));
        phoneContent = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_ll_content_phone"));
        wechatContent = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_ll_content_wechat"));
        douyinContent = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_ll_content_douyin"));

        otherLoginLayout = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_ll_other_login"));

        otherPhoneIcon = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_iv_other_phone"));
        otherAccountIcon = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_iv_other_account"));
        otherWechatIcon = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_iv_other_wechat"));
        otherDouyinIcon = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_iv_other_douyin"));
        agreementLayout = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_rl_agreement"));
        agreementCheckBox = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_cb_accept_agreement"));
        acceptAgreementLayout = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_rl_accept_agreement"));
        agreementText = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_tv_agreement_text"));
        UserGuidanceUtils.handlerAgreementOnUserGuidance(getActivity(), agreementText);
        // 注册点击事件
        enterGameButton.setOnClickListener(this);
        orderLoginText.setOnClickListener(this);
        moreAccountQuickIcon.setOnClickListener(this);
        otherAccountIcon.setOnClickListener(this);
        otherWechatIcon.setOnClickListener(this);
        otherPhoneIcon.setOnClickListener(this);
        otherDouyinIcon.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        phoneLoginButton.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        accountLoginButton.setOnClickListener(this);
        moreAccountIcon.setOnClickListener(this);
        douyinContent.setOnClickListener(this);
        wechatContent.setOnClickListener(this);
        acceptAgreementLayout.setOnClickListener(this);
        // 密码可见性切换
        pwdToggleBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // 确保光标在文本末尾
                passwordInput.setSelection(passwordInput.getText().length());
            }
        });
        // 初始化倒计时器
        countDownTimer = new CountDownTimer(countdownSeconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The label shows the value before it is decremented. onSendCodeSuccess has
                // already written the starting value, so the first tick shows "60 s" again, then
                // 59, 58 and so on.
                sendCodeButton.setText(countdownSeconds + " s");
                countdownSeconds--;
            }

            @Override
            public void onFinish() {
                // Restores the counter before the next start() of this reused timer; without the
                // reset, the next countdown would begin from the leftover value.
                countdownSeconds = 60;
                sendCodeButton.setText("获取验证码");
                sendCodeButton.setClickable(true);
                sendCodeButton.setEnabled(true);
            }
        };
        //获取登录配置
        String result = (String) SPUtils.get(getActivity(), "INITLOGINDATA", "");
        if (!TextUtils.isEmpty(result)) {
            InitBean initBean = (InitBean) JsonUtils.fromJson(result, InitBean.class);
            if (initBean != null && initBean.getData() != null) {
                // The chained getters expect uiConfig, and below it onceLoginData, to be present
                // whenever data is.
                wechatLoginSwitch = initBean.getData().getUiConfig().getSwitchWxLogin();
                douyinLoginSwitch = initBean.getData().getUiConfig().getSwitchDyLogin();
                accountOnlyLoginMode = initBean.getData().getUiConfig().getOnlyAccountPwdLogin();
                defaultLoginType = initBean.getData().getUiConfig().getDefaultLoginType();
                // A switch the config turned on is forced back to 0 when no third-party helper is
                // registered under that key. The wechatContent and douyinContent click branches
                // call that same helper directly.
                if (TwConnectSDK.getInstance().getThirdLoginHelper("tw_third_login_wechat") == null)
                    wechatLoginSwitch = 0;
                if (TwConnectSDK.getInstance().getThirdLoginHelper("tw_third_login_douyin") == null)
                    douyinLoginSwitch = 0;
                // One-click needs both an once-login status of 1 and a non-empty
                // ELTATOR_ONELOGIN_APPID in the SDK metadata; the metadata null check guards the
                // getString call.
                if (initBean.getData().getUiConfig().getOnceLoginData().getOnceLoginStatus() == 1 &&
                        TWSDK.getInstance().getMetaData() != null &&
                        !TextUtils.isEmpty(TWSDK.getInstance().getMetaData().getString("ELTATOR_ONELOGIN_APPID")))
                    oneLoginEnabled = true;
            }
        }
        // Sets the initial icon state only; showLoginType recomputes these icons from the same
        // switches on every form change.
        if (wechatLoginSwitch == 0)
            otherWechatIcon.setVisibility(View.GONE);
        if (douyinLoginSwitch == 0)
            otherDouyinIcon.setVisibility(View.GONE);
        // Runs after all config-driven fields and views are set.
        viewModel.initialize(getActivity());
    }

    @Override
    public void onClick(View v) {
        // Login submits follow the same order: agreement check where present, then the optional
        // passport check, then the loading indicator and the view-model request.
        if (v == otherAccountIcon) {
            // 其他登录，使用账号登录
            showLoginType(accountLoginType);
        } else if (v == otherWechatIcon) {
            // 其他登录，使用微信登录
            showLoginType(wechatLoginType);
        } else if (v == otherPhoneIcon) {
            // 其他登录，使用手机登录
            if (oneLoginEnabled) {
                // If a token was already pre-fetched, the token request starts at once. Otherwise
                // a pre-fetch starts, and the listener set in showOtherLoginOptions either
                // continues to requestToken or falls back to the phone form.
                if (TwOneLoginManager.getInstance().getHelper().isPreGetTokenSuccess()) {
                    TwOneLoginManager.getInstance().getHelper().requestToken(getActivity(), BaseService.XIEYIHTML, false, false);
                } else {
                    LoadingUtils.showLoading(getActivity());
                    TwOneLoginManager.getInstance().getHelper().preGetToken();
                }
                // Content stays hidden while the one-click flow runs. showLoginType,
                // loadLoginInfos and showLoginError each make rootView visible again.
                rootView.setVisibility(View.INVISIBLE);
            } else {
                showLoginType(phoneLoginType);
            }

        } else if (v == otherDouyinIcon) {
            // 其他登录，使用抖音登录
            showLoginType(douyinLoginType);
        } else if (v == sendCodeButton) {
            // 手机验证码登录页面，点击验证码发送按钮
            if (TextUtils.isEmpty(phoneInput.getText().toString())) {
                // Only emptiness is checked here; the number's format is not.
                ToastUtils.toastShow(getActivity(), "请输入手机号码");
            } else {
                //需要校验时先校验再发送
                if (TwConnectSDK.getInstance().isNeedVerification()) {
                    // When verification is required, the code is sent only from onVerifySuccess. A
                    // failed check leaves the button and the form unchanged.
                    new PassportChecker(getActivity(), new PassportChecker.PassportCheckListener() {
                        @Override
                        public void onVerifySuccess() {
                            sendVerifyCode();
                        }

                        @Override
                        public void onVerifyFailure() {

                        }
                    }).checkPassport();
                } else {
                    sendVerifyCode();
                }

            }
        } else if (v == phoneLoginButton) {
            // 手机验证码登录页面，点击手机登录按钮
            if (!agreementCheckBox.isChecked()) {
                // The blocked button is handed to the agreement dialog. Agreeing there ticks the
                // box and replays onClick for this same view, so the login proceeds without a
                // second tap.
                showAgreementDialog(phoneLoginButton);
                return;
            }
            if (TextUtils.isEmpty(phoneInput.getText().toString()) || TextUtils.isEmpty(verifyCodeInput.getText().toString())) {
                ToastUtils.toastShow(getActivity(), "请输入手机号码和验证码");
            } else {
                // sessionId comes from the most recent successful send. The loading indicator
                // shown next is hidden by the result callbacks.
                viewModel.phoneLogin(phoneInput.getText().toString(), verifyCodeInput.getText().toString(), sessionId);
                LoadingUtils.showLoading(getActivity());
            }
        } else if (v == moreAccountIcon) {
            // 更多账号，打开弹窗
            showAccountPopup();
        } else if (v == wechatContent) {
            // 微信登录
            //用户隐私协议
            if (!agreementCheckBox.isChecked()) {
                showAgreementDialog(wechatContent);
                return;
            }
            TwConnectSDK.getInstance().getThirdLoginHelper("tw_third_login_wechat").login(getActivity());
        } else if (v == douyinContent) {
            // 抖音登录
            //用户隐私协议
            if (!agreementCheckBox.isChecked()) {
                showAgreementDialog(douyinContent);
                return;
            }
            TwConnectSDK.getInstance().getThirdLoginHelper("tw_third_login_douyin").login(getActivity());
        } else if (v == forgetPasswordText) {
            // 账号登录界面，点击忘记密码
            if (TextUtils.isEmpty(accountInput.getText().toString().trim())) {
                // The account name is trimmed both for this check and for the value passed to the
                // dialog.
                ToastUtils.toastShow(getActivity(), "请先输入账号");
                return;
            }

            // 防止重复弹窗
            Fragment existing = getActivity().getFragmentManager().findFragmentByTag("XGameForgetPasswordDialog");
            if (existing != null && existing.isVisible()) {
                return;
            }
            ForgetPasswordDialog dialog = ForgetPasswordDialog.newInstance();
            dialog.setUsername(accountInput.getText().toString().trim());
            dialog.show(getActivity().getFragmentManager(), "XGameForgetPasswordDialog");
        } else if (v == accountLoginButton) {
            if (!agreementCheckBox.isChecked()) {
                showAgreementDialog(accountLoginButton);
                return;
            }
            //账号登录界面，点击账号登录
            //需要校验时先校验再登录
            if (TwConnectSDK.getInstance().isNeedVerification()) {
                new PassportChecker(getActivity(), new PassportChecker.PassportCheckListener() {
                    @Override
                    public void onVerifySuccess() {
                        submitAccountLogin();
                    }

                    @Override
                    public void onVerifyFailure() {

                    }
                }).checkPassport();
            } else {
                submitAccountLogin();
            }


        } else if (v == acceptAgreementLayout) {
            // 切换协议勾选状态
            agreementCheckBox.setChecked(!agreementCheckBox.isChecked());
        } else if (v == moreAccountQuickIcon) {
            // 快捷登录界面，点击更多账号
            showQuickAccountPopup();
        } else if (v == enterGameButton) {
            // 快捷登录界面，点击开始游戏
            //需要校验时先校验再登录
            if (TwConnectSDK.getInstance().isNeedVerification()) {
                // Quick login sends the displayed name with savedPassword, the pair set by
                // showQuickLogin or setAccountAndPassword. Neither value is trimmed, and this
                // branch has no agreement check.
                new PassportChecker(getActivity(), new PassportChecker.PassportCheckListener() {
                    @Override
                    public void onVerifySuccess() {
                        LoadingUtils.showLoading(getActivity());
                        viewModel.accountLogin(quickAccountText.getText().toString(),
                                savedPassword);
                    }

                    @Override
                    public void onVerifyFailure() {

                    }
                }).checkPassport();
            } else {
                LoadingUtils.showLoading(getActivity());
                viewModel.accountLogin(quickAccountText.getText().toString(),
                        savedPassword);
            }

        } else if (v == orderLoginText) {
            // 快捷登录界面，切换其他登录方式
            showOtherLoginOptions();
        }
    }

    /**
     * 显示其他登录选项
     */
    public void showOtherLoginOptions() {
        // Also runs when the last quick account is deleted. It hides the quick panel and shows the
        // forms together with the agreement row.
        quickLoginContent.setVisibility(View.GONE);
        otherLoginLayout.setVisibility(View.VISIBLE);
        agreementLayout.setVisibility(View.VISIBLE);

        //开启一键登录
        if (oneLoginEnabled) {
            // Each call installs a new listener on the shared one-click helper, and onDestroy sets
            // it back to null. The callbacks below continue the pre-fetch and token steps started
            // by startOneLogin or the phone icon.
            TwOneLoginManager.getInstance().getHelper().setAbstractTwOneLoginListener(new DefaultOneLoginListener() {
                @Override
                public void onPreGetTokenSuccess(String result, boolean isCache) {
                    super.onPreGetTokenSuccess(result, isCache);
                    LoadingUtils.hideLoading();
                    // A successful pre-fetch moves straight to the token request, with no further
                    // tap.
                    TwOneLoginManager.getInstance().getHelper().requestToken(getActivity(), BaseService.XIEYIHTML, false, false);
                }

                @Override
                public void onPreGetTokenFail(int result, String data) {
                    super.onPreGetTokenFail(result, data);
                    LoadingUtils.hideLoading();
                    // If the pre-fetch fails, the phone code form opens, and it also makes
                    // rootView visible again.
                    showLoginType(phoneLoginType);
                }

                @Override
                public void onRequestTokenSuccess(String result, String token, String openId) {
                    super.onRequestTokenSuccess(result, token, openId);
                    //发送登录的请求
                    LoadingUtils.showLoading(getActivity());
                    // The result, token and openId go to the view model; the loading indicator
                    // shown here is hidden by the login result callbacks.
                    viewModel.oneLogin(result, token, openId);
                }

                @Override
                public void onRequestTokenFail(int result, String data) {
                    super.onRequestTokenFail(result, data);
                    // The failure text from the one-click helper is shown as-is before the phone
                    // form opens.
                    ToastUtils.toastShow(getActivity(), data);
                    showLoginType(phoneLoginType);
                }

                @Override
                public void onOperationEvent(int action) {
                    super.onOperationEvent(action);
                    // Maps one-click screen actions to forms: 3 to phone, 7 to wechat, 6 to
                    // account, 8 to douyin, and 5 closes the whole dialog; other values change
                    // nothing.
                    if (action == 3) {
                        showLoginType(phoneLoginType);
                    }
                    if (action == 7) {
                        showLoginType(wechatLoginType);
                    }
                    if (action == 6) {
                        showLoginType(accountLoginType);
                    }
                    if (action == 8) {
                        showLoginType(douyinLoginType);
                    }
                    if (action == 5) {
                        dismiss();
                    }
                }
            });
        }
        //如果后台返回的是只显示名密码登录
        if (accountOnlyLoginMode == 1)
            showLoginType(accountLoginType);
        else if (accountOnlyLoginMode == 2)
            showLoginType(phoneLoginType);
        else if (accountOnlyLoginMode == 3)
            showLoginType(douyinLoginType);
        else if (accountOnlyLoginMode == 0) {
            switch (defaultLoginType) {
                case "wx":
                    showLoginType(wechatLoginType);
                    break;
                case "dy":
                    showLoginType(douyinLoginType);
                    break;
                case "user":
                    showLoginType(accountLoginType);
                    break;
                default:
                    startOneLogin();
                    break;
            }
        }
        //后台开启只有登录模式 需隐藏所有icon
        if (accountOnlyLoginMode != 0) {
            otherPhoneIcon.setVisibility(View.GONE);
            otherAccountIcon.setVisibility(View.GONE);
            otherWechatIcon.setVisibility(View.GONE);
            otherDouyinIcon.setVisibility(View.GONE);
        }
    }

    public void startOneLogin() {
        // Same sequence as the phone icon's one-click branch: request the token at once if a
        // pre-fetch succeeded, or show loading and pre-fetch. rootView is then hidden until a
        // listener callback opens a form. Without one-click, the phone form opens.
        if (oneLoginEnabled) {
            if (TwOneLoginManager.getInstance().getHelper().isPreGetTokenSuccess()) {
                TwOneLoginManager.getInstance().getHelper()
                        .requestToken(getActivity(), BaseService.XIEYIHTML, false, false);
            } else {
                LoadingUtils.showLoading(getActivity());
                TwOneLoginManager.getInstance().getHelper().preGetToken();
            }
            rootView.setVisibility(View.INVISIBLE);
        } else
            showLoginType(phoneLoginType);
    }

    /**
     * 显示快速登录内容
     */
    public void showQuickLogin() {
        // Shows the quick panel without the agreement row.
        quickLoginContent.setVisibility(View.VISIBLE);
        otherLoginLayout.setVisibility(View.GONE);
        agreementLayout.setVisibility(View.GONE);
        // Requires a non-empty loginInfos, since it reads index 0; loadLoginInfos calls it only
        // when the list has entries.
        quickAccountText.setText(loginInfos.get(0).getU());
        savedPassword = loginInfos.get(0).getP();
    }

    /**
     * 根据登录类型显示对应的登录界面
     *
     * @param i 登录类型
     */
    public void showLoginType(int i) {
        // Visible first, because the one-click path and resetLoginView leave rootView invisible.
        // An unknown type only changes this visibility.
        rootView.setVisibility(View.VISIBLE);
        // Each case shows its own panel, hides the others, hides the icon of the current form and
        // shows the remaining icons, with the third-party icons still gated by their switches. For
        // example, wechatLoginType shows the phone and account icons, hides the wechat icon and
        // sets the douyin icon from douyinLoginSwitch.
        switch (i) {
            case accountLoginType:
                // 显示账号登录界面
                if (loginInfos != null && loginInfos.size() > 0) {
                    accountInput.setText(loginInfos.get(0).getU());
                    passwordInput.setText(loginInfos.get(0).getP());
                }

                accountContent.setVisibility(View.VISIBLE);
                phoneContent.setVisibility(View.GONE);
                wechatContent.setVisibility(View.GONE);
                douyinContent.setVisibility(View.GONE);
                otherPhoneIcon.setVisibility(View.VISIBLE);
                otherAccountIcon.setVisibility(View.GONE);
                otherWechatIcon.setVisibility(wechatLoginSwitch == 0 ? View.GONE : View.VISIBLE);
                otherDouyinIcon.setVisibility(douyinLoginSwitch == 0 ? View.GONE : View.VISIBLE);
                break;
            case phoneLoginType:
                // 显示手机验证码登录界面
                accountContent.setVisibility(View.GONE);
                phoneContent.setVisibility(View.VISIBLE);
                wechatContent.setVisibility(View.GONE);
                douyinContent.setVisibility(View.GONE);
                otherPhoneIcon.setVisibility(View.GONE);
                otherAccountIcon.setVisibility(View.VISIBLE);
                otherWechatIcon.setVisibility(wechatLoginSwitch == 0 ? View.GONE : View.VISIBLE);
                otherDouyinIcon.setVisibility(douyinLoginSwitch == 0 ? View.GONE : View.VISIBLE);
                break;
            case wechatLoginType:
                // 显示微信登录界面
                accountContent.setVisibility(View.GONE);
                phoneContent.setVisibility(View.GONE);
                wechatContent.setVisibility(View.VISIBLE);
                douyinContent.setVisibility(View.GONE);
                otherPhoneIcon.setVisibility(View.VISIBLE);
                otherAccountIcon.setVisibility(View.VISIBLE);
                otherWechatIcon.setVisibility(View.GONE);
                otherDouyinIcon.setVisibility(douyinLoginSwitch == 0 ? View.GONE : View.VISIBLE);
                break;
            case douyinLoginType:
                // 显示抖音登录界面
                accountContent.setVisibility(View.GONE);
                phoneContent.setVisibility(View.GONE);
                wechatContent.setVisibility(View.GONE);
                douyinContent.setVisibility(View.VISIBLE);
                otherPhoneIcon.setVisibility(View.VISIBLE);
                otherAccountIcon.setVisibility(View.VISIBLE);
                otherWechatIcon.setVisibility(wechatLoginSwitch == 0 ? View.GONE : View.VISIBLE);
                otherDouyinIcon.setVisibility(View.GONE);
                // Reported every time the douyin panel is shown, not when its login is used.
                LogReportUtils.getDefault().onIntervalReport("1460");
                break;
        }
    }

    /**
     * 填充上次登录的账号到输入框
     */
    public void fillLastAccount() {
        // Called from onViewCreated, so it runs before the first onResume loads the history. It
        // expects getLastLoginInfo to return a non-null record and copies that record's name into
        // the phone field.
        LoginInfo loginInfo = viewModel.getLastLoginInfo(getActivity());
        phoneInput.setText(loginInfo.getU());
        // Puts the cursor after the prefilled text.
        phoneInput.setSelection(phoneInput.getText().length());

    }

    public void showAgreementDialog(final View view) {
        // The dialog cannot be dismissed by back or outside taps (setCancelable false), so only
        // the agree button closes it here.
        final TwVerifyAgreementLoginDialog dialog = new TwVerifyAgreementLoginDialog();
        dialog.setText(viewModel.getAgreementTitle(), viewModel.getAgreementContent());
        dialog.setCancelable(false);
        dialog.setOnButtonResultListener(new TwVerifyAgreementLoginDialog.OnButtonResultListener() {
            @Override
            public void onAgree() {
                dialog.dismiss();
                // The box is ticked before onClick(view) runs again, so the replayed branch passes
                // its agreement check instead of opening this dialog again.
                agreementCheckBox.setChecked(true);
                onClick(view);
            }

        });
        dialog.show(getActivity().getFragmentManager(), "TwVerifyAgreementLoginDialog");
    }

    /**
     * 显示账号弹窗
     */
    public void showAccountPopup() {
        // Built once, with the typed account as the initial selection and a size taken from
        // accountInputLayout: 90% of its width and 2.5 times its height. For a layout 400 px wide
        // and 48 px high that gives 360 by 120, and the 5% offset below (20 px) centres it under
        // the field.
        if (accountPopup == null) {
            accountPopup = new AccountHistoryPopup(
                    getActivity(),
                    loginInfos,
                    new AccountHistoryPopup.AccountHistoryCallback() {
                        @Override
                        public void onAccountSelected(String username, String password) {
                            // 选择账号后填充表单
                            accountPopup.dismiss();
                            accountInput.setText(username);
                            accountInput.setSelection(accountInput.getText().length());
                            passwordInput.setText(password);
                        }

                        @Override
                        public void onAccountDeleted(String deletedUsername) {
                            // 账号删除后更新列表
                            if (loginInfos.size() == 0) {
                                accountPopup.dismiss();
                                accountInput.getText().clear();
                                passwordInput.getText().clear();
                            } else {
                                accountPopup.dismiss();
                                LoginInfo nextAccount = loginInfos.get(0);
                                accountInput.setText(nextAccount.getU());
                                accountInput.setSelection(accountInput.getText().length());
                                passwordInput.setText(nextAccount.getP());
                                accountPopup.selectAccount(nextAccount.getU());
                            }
                        }
                    },
                    accountInput.getText().toString(),
                    (int) (accountInputLayout.getWidth() * 0.9),
                    (int) (accountInputLayout.getHeight() * 2.5));
        }

        // With no saved accounts the icon shows nothing, even though the popup object may already
        // have been created above.
        if (loginInfos != null && loginInfos.size() > 0) {
            accountPopup.showAsDropDown(accountInputLayout,
                    (int) (accountInputLayout.getWidth() * 0.05),
                    0);
        }
    }

    /**
     * 显示快速登录的账号弹窗
     */
    public void showQuickAccountPopup() {
        if (quickAccountPopup == null) {
            // Uses the same 0.9, 2.5 and 0.05 factors as showAccountPopup, measured on
            // quickAccountLayout.
            quickAccountPopup = new AccountHistoryPopup(
                    getActivity(),
                    loginInfos,
                    new AccountHistoryPopup.AccountHistoryCallback() {
                        @Override
                        public void onAccountSelected(String username, String password) {
                            // 选择账号后更新显示
                            quickAccountPopup.dismiss();
                            setAccountAndPassword(username, password);
                        }

                        @Override
                        public void onAccountDeleted(String deletedUsername) {
                            // 更新弹窗列表
                            if (loginInfos.size() == 0) {
                                quickAccountPopup.dismiss();
                                savedPassword = "";
                                showOtherLoginOptions();
                            } else {
                                quickAccountPopup.dismiss();
                                LoginInfo firstAccount = loginInfos.get(0);
                                quickAccountPopup.selectAccount(firstAccount.getU());
                                // The next account becomes the quick-login pair through
                                // setAccountAndPassword, which also updates the last-login label.
                                setAccountAndPassword(firstAccount.getU(), firstAccount.getP());
                            }
                        }
                    },
                    quickAccountText.getText().toString(),
                    (int) (quickAccountLayout.getWidth() * 0.9),
                    (int) (quickAccountLayout.getHeight() * 2.5));
        }

        if (loginInfos != null && loginInfos.size() > 0) {
            quickAccountPopup.showAsDropDown(quickAccountLayout,
                    (int) (quickAccountLayout.getWidth() * 0.05),
                    0);
        }
    }

    /**
     * 重置登录视图到初始状态
     */
    public void resetLoginView() {
        // Content stays hidden until validation returns; loadLoginInfos makes it visible again.
        rootView.setVisibility(View.INVISIBLE);
        submitSavedAccounts();
    }

    /**
     * 提交已保存的账号信息
     */
    public void submitSavedAccounts() {
        // 获取SD卡中保存的登录信息
        List<LoginInfo> sdcardLoginInfos = LoginInfoUtils.getLoginInfoFormSDCard(getActivity().getApplication());
        try {
            // 构建JSON格式的账号列表
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < sdcardLoginInfos.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("uname", sdcardLoginInfos.get(i).getU());
                jsonObject.put("pwd", "");
                jsonArray.put(jsonObject);
            }
            String jsonData = jsonArray.toString();
            // Loading is shown only after the JSON is built, so an exception during building skips
            // both the indicator and the validation request.
            LoadingUtils.showLoading(getActivity());
            viewModel.validateAccounts(jsonData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载历史登录账号信息
     */
    public void loadLoginInfos(List<LoginInfo> sdcardLoginInfos) {
        // The argument is the accounts that passed validation. loginInfos is rebuilt from scratch
        // on every call, so entries from an earlier load are dropped.
        LoadingUtils.hideLoading();
        loginInfos = new ArrayList<>();
        // 添加历史登录记录
        List<LoginInfo> historyInfos = LoginInfoUtils.getInnerLoginInfo(getActivity().getApplication());
        // Internal history is walked from its last element backwards, so the last stored entry
        // lands at index 0. contains() relies on LoginInfo.equals to skip duplicates.
        for (int i = historyInfos.size() - 1; i > -1; i--) {
            if (!loginInfos.contains(historyInfos.get(i))) {
                loginInfos.add(historyInfos.get(i));
            }
        }

        // 添加有效的SD卡保存的账号信息
        if (sdcardLoginInfos != null) {
            List<LoginInfo> sdCardInfos = LoginInfoUtils.getLoginInfoFormSDCard(getActivity().getApplication());
            for (int i = sdCardInfos.size() - 1; i > -1; i--) {
                if (!loginInfos.contains(sdCardInfos.get(i)) &&
                        sdcardLoginInfos.contains(sdCardInfos.get(i)) &&
                        !TextUtils.isEmpty(sdCardInfos.get(i).getP())) {
                    loginInfos.add(sdCardInfos.get(i));
                }
            }
        }
        rootView.setVisibility(View.VISIBLE);
        // Any entry at all leads to quick login with index 0; an empty list opens the full options
        // instead.
        if (loginInfos.size() > 0) {
            showQuickLogin();
        } else {
            showOtherLoginOptions();
        }
    }

    /**
     * 提交账号登录请求
     */
    public void submitAccountLogin() {
        // Both fields are trimmed, so leading or trailing spaces in the password are removed
        // before sending.
        LoadingUtils.showLoading(getActivity());
        viewModel.accountLogin(
                accountInput.getText().toString().trim(),
                passwordInput.getText().toString().trim());
    }

    /**
     * 发送验证码
     */
    public void sendVerifyCode() {
        // The button stops taking taps before the request goes out. onSendCodeSuccess then
        // disables it and starts the countdown, while showSendCodeFailure makes it tappable again.
        sendCodeButton.setClickable(false);
        sendCodeButton.setClickable(false);
        viewModel.sendVerifyCode(phoneInput.getText().toString());
        LoadingUtils.showLoading(getActivity());
    }

    /**
     * 处理登录成功结果
     *
     * @param loginInfoBean 登录信息数据
     * @param loginType     登录类型
     * @param isSave        是否保存到SD卡
     */
    public void onLoginSuccess(LoginInfoBean loginInfoBean, String loginType, boolean isSave) {
        LoadingUtils.hideLoading();
        // The isautologin flag is set even when the response carries no data; in that case nothing
        // else beyond hiding the loading indicator happens.
        SPUtils.put(getActivity(), "isautologin", true);

        if (loginInfoBean.getData() != null) {
            // isSave stores the credentials in the SD-card list with the login type. Otherwise
            // they go to shared preferences under eltator_account and eltator_password, along with
            // the eltator_issave flag.
            if (isSave)
                LoginInfoUtils.addLoginInfoToSDCard(getActivity(), loginInfoBean.getData().getUname(),
                        loginInfoBean.getData().getPwd(), loginType, true);
            else {
                // setAccountAndPassword compares against the eltator_account value written here
                // when it decides whether to show the last-login label.
                TwUtils.setSharePreferences(getActivity(), "eltator_account", loginInfoBean.getData().getUname());
                TwUtils.setSharePreferences(getActivity(), "eltator_password", loginInfoBean.getData().getPwd());
                TwUtils.setSharePreferences(getActivity(), "eltator_issave", true);
            }
            // The session is updated before completeLogin is handed the name, password,
            // reset-cancel fields and the isFcm flag.
            TwBaseInfo.gSessionObj.setInfoBean(getActivity(), loginInfoBean);
            LoginController.getInstance().completeLogin(getActivity(), loginInfoBean.getData().getUname(),
                    loginInfoBean.getData().getPwd(),
                    true,
                    "",
                    "1",
                    loginInfoBean.getData().getCancelResetLogin(),
                    loginInfoBean.getData().getCancelResetMsg(),
                    loginInfoBean.getData().isFcm());
            // The registration report is sent only when reg is 1, with the uid turned into a
            // string by concatenation.
            if (loginInfoBean.getData().getReg() == 1)
                LogReportUtils.getDefault().onRegisterReport(loginInfoBean.getData().getUname(), loginInfoBean.getData().getUid() + "");
        }
    }

    /**
     * 显示登录错误弹窗
     */
    public void showLoginErrorDialog(LoginInfoBean.Data.Dialog dialog) {
        // Uses the account form's trimmed values, not the quick-login pair, together with the
        // dialog data from the response.
        LoadingUtils.hideLoading();
        VerifyErrorHandleDialog verifyErrorHandleDialog = new VerifyErrorHandleDialog();
        verifyErrorHandleDialog.setAccountInfo(accountInput.getText().toString().trim(),
                passwordInput.getText().toString().trim(),
                dialog);
        verifyErrorHandleDialog.show(getActivity(), "LoginErrorHandleDialog");
    }

    /**
     * 显示发送验证码失败的提示
     */
    public void showSendCodeFailure(int result, String data) {
        LoadingUtils.hideLoading();
        // Shows the code and the message, for example code 1 with "busy" gives 发送验证码失败：[1:busy].
        // The button is re-enabled so a retry is possible at once, without a countdown.
        ToastUtils.toastShow(getActivity(), "发送验证码失败：[" + result + ":" + data + "]");
        sendCodeButton.setClickable(true);
        sendCodeButton.setEnabled(true);
    }

    /**
     * 处理验证码发送成功的响应
     *
     * @param baseDataV2 响应数据
     */
    public void onSendCodeSuccess(BaseDataV2 baseDataV2) {
        LoadingUtils.hideLoading();
        // The response message is shown as a toast on success as well.
        ToastUtils.toastShow(getActivity(), baseDataV2.getErrorMessage());
        // Overwrites any earlier sessionId, so phoneLogin always uses the session of the latest
        // send.
        sessionId = baseDataV2.getSessionId();
        // After onDestroy has cleared the timer, a late response only stores sessionId and leaves
        // the button as it is.
        if (countDownTimer != null) {
            sendCodeButton.setText(countdownSeconds + " s");
            sendCodeButton.setClickable(false);
            sendCodeButton.setEnabled(false);
            countDownTimer.start();
        }
    }

    /**
     * 处理登录错误的用户界面提示
     *
     * @param result  错误代码
     * @param data    错误信息
     * @param logTag 请求ID
     */
    public void showLoginError(int result, String data, String logTag) {
        // An invisible rootView means the one-click flow or account validation hid the content, so
        // the phone form is opened as the fallback before the error is shown.
        if (rootView.getVisibility() == View.INVISIBLE) {
            rootView.setVisibility(View.VISIBLE);
            showLoginType(phoneLoginType);
        }
        LoadingUtils.hideLoading();
        // For example, result 500 with data "timeout" gives the greeting line, then a line with
        // 500, then "timeout".
        String errorMessage = "亲爱的玩家，您好！登录异常，如有需要请联系客服\n错误码："
                + result + "\n" + data;
        // If building or showing the dialog throws, the same message appears as a toast instead.
        try {
            final TwCommomDialog twCommomDialog = new TwCommomDialog();
            twCommomDialog.setContent(errorMessage)
                    .setRequestId(logTag)
                    .setDiaCancelable(true)
                    .setShowOneBtn(true)
                    .setLiftClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                twCommomDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .show(getActivity().getFragmentManager(), "onAuthResult");
        } catch (Exception e) {
            ToastUtils.toastShow(getActivity(), errorMessage);
        }
    }

    /**
     * 设置账号和密码到输入框
     *
     * @param username 用户名
     * @param password 密码
     */
    private void setAccountAndPassword(String username, String password) {
        // Sets the pair that enterGameButton will submit.
        quickAccountText.setText(username);
        savedPassword = password;
        // 判断是否为上次登录的账号
        if (username.equals(TwUtils.getStringKeyForValue(getActivity(), "eltator_account")))
            lastLoginText.setVisibility(View.VISIBLE);
        else
            lastLoginText.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this controller from the shared one-click helper so its callbacks stop reaching
        // the destroyed dialog.
        TwOneLoginManager.getInstance().getHelper().setAbstractTwOneLoginListener(null);
        // 清理倒计时器
        if (countDownTimer != null) {
            // Cancelling stops further ticks from writing to the button; nulling makes a late
            // onSendCodeSuccess skip the countdown.
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // 清理账号弹窗
        if (accountPopup != null) {
            accountPopup.dismiss();
        }
    }

    @Override
    public void onResume() {
        // Returning from another screen does not reload the account list or reset the current
        // form.
        super.onResume();
        // 仅首次进入时刷新
        if (!resumed)
            resetLoginView();
        resumed = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // 设置对话框和屏幕尺寸
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Fixes the dialog width to the tw_dp_300 dimension, with wrap-content height, and stops
        // taps outside the dialog from closing it.
        if (getDialog() != null && getDialog().getWindow() != null) {
            int width_id = TwUtils.addRInfo(getActivity(), "dimen", "tw_dp_300");
            int width = (int) getActivity().getResources().getDimension(width_id);
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Prefills the phone field from the last login record each time the view is created.
        super.onViewCreated(view, savedInstanceState);
        // 初始化时填充上次登录的账号
        fillLastAccount();
    }
}
