/*
 * Drives the account-and-password login form: it prefills a saved account, offers a dropdown of
 * saved accounts, toggles password visibility and tracks the agreement checkbox. A login tap
 * checks that both fields are non-empty and then requires agreement, showing
 * TwVerifyAgreementLoginDialog while the box is unchecked. It then runs PassportChecker when
 * needed, and doLogin passes the trimmed credentials to AccountLoginPresenter. Results come back
 * through onLoginSuccess, which saves login flags and finishes through LoginController, or through
 * showLoginErrorDialog. The reset-password link posts a LoginEvent on EventBus instead of
 * resetting here.
 */
package com.eltator.gamesdk.internal.user.view.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.eventbus.event.LoginEvent;
import com.eltator.gamesdk.internal.user.TwVerifyAgreementLoginDialog;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.model.vo.Access;
import com.eltator.gamesdk.net.model.LoginInfo;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwLogUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.utils.UserGuidanceUtils;
import com.eltator.gamesdk.widget.CustomEditText;
import de.greenrobot.event.EventBus;
import com.eltator.ui.AccountHistoryPopup;
import com.eltator.ui.AccountLoginPresenter;
import com.eltator.ui.LoadingUtils;
import com.eltator.ui.LoginController;
import com.eltator.ui.PassportChecker;
import com.eltator.ui.VerifyErrorHandleDialog;

import java.util.List;

public class AccountLoginView extends LoginFrameLayout implements View.OnClickListener {
    /**
     * Credentials of the chosen saved account; set on prefill and on dropdown selection, not while
     * the user types.
     */
    private Access access;
    private View rootView;

    private AccountLoginPresenter loginPresenter;
    /**
     * Saved accounts; the same list is handed to AccountHistoryPopup, and its delete callback
     * reads it.
     */
    private List<LoginInfo> loginInfoList;

    private CheckBox pwdHideShowCheckBox;
    private CustomEditText pwdEditText;
    private EditText accountEditText;

    private Button loginButton;
    private ImageView moreImage;

    public AccountHistoryPopup accountDropDown;
    private RelativeLayout accountLayout;

    private TextView resetPwdText;

    private RelativeLayout agreementLayout;
    private CheckBox agreementCheckBox;
    private TextView agreementText;

    public AccountLoginView(Activity activity,
                            List<LoginInfo> loginInfoList) {

        // loginInfoList must be assigned before initView, because initView reads it to prefill the
        // fields.
        super(activity);
        this.loginInfoList = loginInfoList;
        initView(activity);
    }

    /**
     * Sets both fields and moves each cursor to the end of its text. It is used for prefill,
     * dropdown selection, and clearing with empty strings.
     */
    private synchronized void fillAccountFields(String username, String password) {
        accountEditText.setText(username);
        pwdEditText.setText(password);
        accountEditText.setSelection(accountEditText.getText().length());
        pwdEditText.setSelection(pwdEditText.getText().length());

    }

    private void initView(Context context) {
        rootView = View.inflate(context,
                TwUtils.addRInfo(context.getApplicationContext(),
                        "layout", "eltator_view_login_account"),
                this);

        pwdHideShowCheckBox = rootView.findViewById(
                TwUtils.addRInfo(context.getApplicationContext(),
                        "id", "eltator_account_login_cb_pwd_hide_show"));

        pwdEditText = rootView.findViewById(
                TwUtils.addRInfo(context.getApplicationContext(),
                        "id", "eltator_account_login_ev_pwd"));

        accountEditText = rootView.findViewById(
                TwUtils.addRInfo(context.getApplicationContext(),
                        "id", "eltator_account_login_ev"));

        loginButton = rootView.findViewById(
                TwUtils.addRInfo(context.getApplicationContext(),
                        "id", "eltator_phone_login_btn"));
        loginButton.setOnClickListener(this);


        ////////////////////////////////////////////// region 账号弹出框相关
        accountLayout = rootView.findViewById(
                TwUtils.addRInfo(context.getApplicationContext(),
                        "id", "eltator_account_login_ll_v1"));

        moreImage = rootView.findViewById(
                TwUtils.addRInfo(context.getApplicationContext(),
                        "id", "eltator_account_login_more"));
        moreImage.setOnClickListener(this);


        resetPwdText = rootView.findViewById(
                TwUtils.addRInfo(
                        context.getApplicationContext(),
                        "id", "eltator_account_login_tv_reset_pwd"));

        resetPwdText.setOnClickListener(this);

        loginPresenter = new AccountLoginPresenter(this);

        ////////////////////////////////////////////// region 协议相关
        agreementLayout = rootView.findViewById(
                TwUtils.addRInfo(context.getApplicationContext(),
                        "id", "eltator_rl_accept_agreement"));
        agreementLayout.setOnClickListener(this);
        agreementCheckBox = rootView.findViewById(
                TwUtils.addRInfo(context.getApplicationContext(),
                        "id", "eltator_cb_accept_agreement"));

        agreementText = rootView.findViewById(
                TwUtils.addRInfo(context.getApplicationContext(),
                        "id", "eltator_tv_agreement_text"));

        UserGuidanceUtils.handlerAgreementOnUserGuidance(getContext(), agreementText);
        ////////////////////////////////////////////// endregion

        if (loginInfoList != null && loginInfoList.size() > 0) {
            // Only when saved accounts exist: the entry chosen by LoginInfoUtils.getLastLoginInfo
            // fills both fields and seeds access.
            LoginInfo loginInfo = LoginInfoUtils.getLastLoginInfo(TWSDK.getInstance().getApplication(), loginInfoList);
            fillAccountFields(loginInfo.getU(), loginInfo.getP());
            access = new Access();
            access.setPassword(loginInfo.getP());
            access.setUserName(loginInfo.getU());
        }

        setupPwdToggle();
    }

    private void setupPwdToggle() {
        pwdHideShowCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it.
                if (isChecked) {
                    pwdEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    pwdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

                // Swapping the transformation method can move the cursor, so it is put back at the
                // end.
                pwdEditText.setSelection(pwdEditText.length());
            }
        });
    }

    private void doLogin() {
        // The loading indicator stays up after this call; showLoginErrorDialog dismisses it on the
        // error path.
        LoadingUtils.showLoading(getActivityReference(), "登录中...", false);
        loginPresenter.login(accountEditText.getText().toString().trim(),
                pwdEditText.getText().toString().trim());
    }

    private void verifyThenLogin() {
        // When verification is required, only onVerifySuccess continues to doLogin; otherwise
        // login starts at once.
        if (TwConnectSDK.getInstance().isNeedVerification()) {
            new PassportChecker(getActivityReference(), new PassportChecker.PassportCheckListener() {
                @Override
                public void onVerifySuccess() {
                    doLogin();
                }

                @Override
                public void onVerifyFailure() {

                }
            }).checkPassport();
        } else {
            doLogin();
        }
    }

    public void showLoginErrorDialog(LoginInfoBean.Data.Dialog dialog) {
        // Clears the loading shown by doLogin before the error dialog opens. The dialog gets the
        // current trimmed account and password plus the dialog data from the response.
        LoadingUtils.dismissLoading();
        VerifyErrorHandleDialog verifyErrorHandleDialog = new VerifyErrorHandleDialog();
        verifyErrorHandleDialog.setAccountInfo(accountEditText.getText().toString().trim(),
                pwdEditText.getText().toString().trim(), dialog);
        verifyErrorHandleDialog.show(getActivityReference(), "LoginErrorHandleDialog");
    }

    @Override
    public void onLoginSuccess(LoginInfoBean loginInfoBean) {
        super.onLoginSuccess(loginInfoBean);
        // Nothing is saved or completed when the view has no activity.
        if (getActivityReference() != null) {
            // Sets the isautologin and savepsd preferences to true. It then completes login with
            // the username and password from the response, not the typed values.
            SPUtils.put(getActivityReference(),
                    "isautologin", true);
            SPUtils.put(getActivityReference(),
                    "savepsd", true);

            LoginController.getInstance()
                    .completeLogin(
                            getActivityReference(),
                            loginInfoBean.getData().getUname(),
                            loginInfoBean.getData().getPwd(),
                            true, "account", "1",
                            loginInfoBean.getData().getCancelResetLogin(),
                            loginInfoBean.getData().getCancelResetMsg(),
                            loginInfoBean.getData().isFcm()
                    );
        }
    }

    public void showAccountPopup() {
        // Does nothing without saved accounts. The popup is as wide as the account row and 2.5
        // times its height, so a 40px row gives a 100px popup shown below the row.
        if (loginInfoList != null && loginInfoList.size() > 0) {
            accountDropDown = new AccountHistoryPopup(getContext(),
                    loginInfoList,
                    new AccountHistoryPopup.AccountHistoryCallback() {
                        @Override
                        public void onAccountSelected(String username, String password) {
                            TwLogUtils.i(username);
                            accountDropDown.dismiss();
                            fillAccountFields(username, password);
                            // Choosing an account replaces access with that account's credentials.
                            access = new Access(username, password);
                        }

                        @Override
                        public void onAccountDeleted(String username) {
                            // 账号列表已空时，关闭弹窗并清空输入框
                            if (loginInfoList.size() == 0) {
                                accountDropDown.dismiss();
                                fillAccountFields("", "");
                                return;
                            }

                            // 如果删除的username与当前输入框内的username相等
                            if (username.equals(accountEditText.getText().toString().trim())) {
                                // Falls back to the first remaining saved account.
                                LoginInfo loginInfo = loginInfoList.get(0);
                                fillAccountFields(loginInfo.getU(), loginInfo.getP());
                            }

                        }
                    }, accountEditText.getText().toString(),
                    accountLayout.getWidth(), (int)(accountLayout.getHeight() * 2.5)
            );
            accountDropDown.showAsDropDown(accountLayout);
        }
    }

    @Override
    public void onClick(View v) {
        if (loginButton == v) {
            // Interval report 35 is sent on every login tap, before any field check.
            LogReportUtils.getDefault().onIntervalReport("35");
            if (TextUtils.isEmpty(pwdEditText.getText())
                    || TextUtils.isEmpty(accountEditText.getText())) {
                ToastUtils.toastShow(getContext(), "请确认账号或密码不为空~");
                return;
            }

            // With agreement unchecked, the dialog is non-cancelable, so only agree or disagree
            // close it. Agreeing checks the box and continues the same verify-then-login path a
            // checked box would take.
            if (!agreementCheckBox.isChecked()) {
                final TwVerifyAgreementLoginDialog verifyDialog = new TwVerifyAgreementLoginDialog();
                verifyDialog.setText(keywords, keywordUrls);
                verifyDialog.setCancelable(false);
                verifyDialog.setOnButtonResultListener(new TwVerifyAgreementLoginDialog.OnButtonResultListener() {
                    @Override
                    public void onAgree() {
                        verifyDialog.dismiss();
                        agreementCheckBox.setChecked(true);
                        verifyThenLogin();
                    }
                });

                verifyDialog.show(getActivityReference().getFragmentManager(), "TwVerifyAgreementLoginDialog");
                return;
            }

            verifyThenLogin();
        } else if (moreImage == v) {
            showAccountPopup();
        } else if (v == resetPwdText) {
            // Reset needs an account. The event carries the untrimmed account text and code 16 for
            // EventBus subscribers.
            if (TextUtils.isEmpty(accountEditText.getText())) {
                ToastUtils.toastShow(getContext(), "账号为空~");
                return;
            }
            LogReportUtils.getDefault().onIntervalReport("110");
            LoginEvent loginEvent = new LoginEvent(accountEditText.getText().toString(),
                    16);
            EventBus.getDefault().post(loginEvent);
        } else if (v == agreementLayout) {
            // A tap anywhere in the agreement row flips the checkbox.
            agreementCheckBox.setChecked(!agreementCheckBox.isChecked());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Sends interval report 40 each time the view leaves the window.
        LogReportUtils.getDefault().onIntervalReport("40");
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        TwLogUtils.i("onVisibilityAggregated:" + isVisible);
    }
}
