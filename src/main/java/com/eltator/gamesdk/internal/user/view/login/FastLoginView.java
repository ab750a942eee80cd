/*
 * Shows a quick-login screen for accounts saved on the device. From a list of saved login records
 * it preselects the last-used one, lets the user pick or delete another through a dropdown popup,
 * and logs in only once the agreement box is checked. A login tap runs handleLoginClick, then an
 * optional passport check, then startLogin, which shows a loading indicator and hands the current
 * Access to LoginPresenter. The presenter reports back through onLoginSuccess or
 * showLoginErrorDialog. The account field is the state these steps share, and every fillAccount
 * call replaces it.
 */
package com.eltator.gamesdk.internal.user.view.login;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltator.gamesdk.eventbus.event.LoginEvent;
import com.eltator.gamesdk.model.vo.Access;
import com.eltator.gamesdk.net.model.LoginInfo;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwLogUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.utils.UserGuidanceUtils;
import de.greenrobot.event.EventBus;
import com.eltator.ui.AccountHistoryPopup;
import com.eltator.ui.LoadingUtils;
import com.eltator.ui.LoginController;
import com.eltator.ui.LoginPresenter;
import com.eltator.ui.PassportChecker;
import com.eltator.ui.VerifyErrorHandleDialog;

import java.util.List;

public class FastLoginView extends LoginFrameLayout implements
        View.OnClickListener {

    /**
     * Saved login records, also handed to the account popup, whose delete callback reads this
     * list's size. It stays null unless the list constructor is used, and then no account is
     * prefilled.
     */
    public List<LoginInfo> loginInfoList;
    private TextView selectedAccountText;
    public TextView lastLoginTip;
    /**
     * Username preselected at init; fillAccount compares each chosen username against it to show
     * or hide the last-login tip.
     */
    private String lastUsername;
    private CheckBox agreementCheckBox;
    private TextView agreementText;

    private ImageView moreIcon;
    private Button loginButton;
    private TextView chooseMoreText;
    private RelativeLayout accountLayout;
    private RelativeLayout agreementLayout;
    public AccountHistoryPopup accountPopup;
    /**
     * Credentials that a login tap submits. While it is null, a login tap only logs a warning.
     */
    private Access account;

    private LoginPresenter presenter;
    private Activity activity;

    public View rootView;

    public FastLoginView(Activity context) {
        super(context);
        initView(context);
    }

    public FastLoginView(Activity context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FastLoginView(Activity context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public FastLoginView(Activity context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public FastLoginView(Activity context, List<LoginInfo> loginInfoList) {
        super(context);
        // Assigned after super() but before initView, so initView can read it to prefill the
        // last-used account.
        this.loginInfoList = loginInfoList;
        initView(context);
    }

    public void initView(Context context) {
        this.activity = (Activity) context;
        rootView = inflate(context, TwUtils.addRInfo(context.getApplicationContext(),
                "layout", "eltator_view_account_fast_login"), this);
        moreIcon = (ImageView) rootView
                .findViewById(TwUtils.addRInfo(context.getApplicationContext(),
                        "id", "eltator_fast_login_more"));
        loginButton = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id",
                "eltator_fast_login_btn"));
        chooseMoreText = rootView
                .findViewById(TwUtils.addRInfo(context.getApplicationContext(),
                        "id", "eltator_fast_login_tv_more_choose"));
        accountLayout = rootView
                .findViewById(TwUtils.addRInfo(context.getApplicationContext(),
                        "id", "eltator_fast_login_ll_v1"));
        selectedAccountText = rootView
                .findViewById(TwUtils.addRInfo(context.getApplicationContext(),
                        "id", "eltator_fast_login_tv_selected"));
        lastLoginTip = rootView
                .findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id",
                        "eltator_tv_last_login_tip"));
        agreementLayout = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id",
                "eltator_rl_accept_agreement"));
        loginButton.setOnClickListener(this);
        chooseMoreText.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        agreementLayout.setOnClickListener(this);

        agreementCheckBox = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id",
                "eltator_cb_accept_agreement"));
        agreementText = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id",
                "eltator_tv_agreement_text"));
        UserGuidanceUtils.handlerAgreementOnUserGuidance(getContext(), agreementText);

        presenter = new LoginPresenter(this);
        if (loginInfoList != null) {
            LoginInfo lastLoginInfo = LoginInfoUtils.getLastLoginInfo(context, loginInfoList);
            // Set before fillAccount so that the startup comparison matches and the last-login tip
            // is visible at first.
            lastUsername = lastLoginInfo.getU();
            fillAccount(lastLoginInfo.getU(), lastLoginInfo.getP());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == accountLayout || v == moreIcon) {
            showAccountPopup();
        } else if (v == loginButton) {
            handleLoginClick();
        } else if (v == chooseMoreText) {
            // Posts a LoginEvent with code 11 on the default EventBus instead of switching screens
            // itself; the event's subscribers decide what comes next.
            LoginEvent loginEvent = new LoginEvent("phone login", 11);
            EventBus.getDefault().post(loginEvent);
        } else if (v == agreementLayout) {
            // Lets a tap anywhere on the agreement row flip the checkbox, not only a tap on the
            // box.
            agreementCheckBox.setChecked(!agreementCheckBox.isChecked());
        }
    }

    /**
     * Checks run in order: agreement first (toast and stop), then a selected account, then the
     * optional passport check. When the passport check fails, nothing else runs, so no loading
     * indicator appears.
     */
    private void handleLoginClick() {
        if (!agreementCheckBox.isChecked()) {
            ToastUtils.toastShow(getContext(), "请先阅读并同意用户协议");
            return;
        }
        if (account != null) {
            if (isPassportCheckEnabled(getContext())) {
                new PassportChecker(getActivityReference(), new PassportChecker.PassportCheckListener() {
                    @Override
                    public void onVerifySuccess() {
                        startLogin();
                    }

                    @Override
                    public void onVerifyFailure() {

                    }
                }).checkPassport();
            } else {
                startLogin();
            }
        } else {
            TwLogUtils.w("account info is null");
        }
    }

    private void startLogin() {
        // The loading indicator stays up until a result handler dismisses it: onLoginSuccess
        // through the base class, showLoginErrorDialog, or the base error handlers.
        Activity ReferenceActivity = getActivityReference();
        LoadingUtils.showLoading(ReferenceActivity, "登录中...", false);
        presenter.login(account);
    }

    /**
     * Dismisses loading, then passes the submitted credentials together with the server's dialog
     * data to VerifyErrorHandleDialog. It relies on account being set, which holds because
     * startLogin only runs when account is not null.
     */
    public void showLoginErrorDialog(LoginInfoBean.Data.Dialog dialog) {
        LoadingUtils.dismissLoading();
        VerifyErrorHandleDialog verifyErrorHandleDialog = new VerifyErrorHandleDialog();
        verifyErrorHandleDialog.setAccountInfo(account.getUserName(), account.getPassword(),
                dialog);
        verifyErrorHandleDialog.show(getActivityReference(), "LoginErrorHandleDialog");
    }

    @Override
    public void onLoginSuccess(LoginInfoBean loginInfoBean) {
        // The super call first dismisses loading and stores the session, before the flags below
        // are saved.
        super.onLoginSuccess(loginInfoBean);
        // Skipped entirely once the activity has been collected, because the weak reference then
        // returns null.
        if (getActivityReference() != null) {
            // Persists the auto-login and save-password flags, then completes login with the
            // username and password from the response, an empty login type and "1".
            SPUtils.put(getActivityReference(), "isautologin", true);
            SPUtils.put(getActivityReference(), "savepsd", true);
            LoginController.getInstance().completeLogin(getActivityReference(), loginInfoBean.getData().getUname(),
                    loginInfoBean.getData().getPwd(), true, "", "1", loginInfoBean.getData().getCancelResetLogin(),
                    loginInfoBean.getData().getCancelResetMsg(), loginInfoBean.getData().isFcm());
        }
    }

    /**
     * Builds a new Access for the chosen credentials. Example: with records "a" and "b" and "a"
     * last used, picking "b" hides the last-login tip and picking "a" again shows it.
     */
    public void fillAccount(String username, String pwd) {
        selectedAccountText.setText(username);
        account = new Access();
        account.setUserName(username);
        account.setPassword(pwd);
        if (username.equals(lastUsername)) {
            lastLoginTip.setVisibility(VISIBLE);
        } else {
            lastLoginTip.setVisibility(GONE);
        }
    }

    public void showAccountPopup() {
        // Logs the row width and 3.5 times its height; only this log uses that factor.
        TwLogUtils.i(accountLayout.getWidth() + "," + (int) (accountLayout.getHeight() * 3.5));
        // The popup is as wide as the account row and 2.5 times as tall, so a 40px row gives a
        // 100px popup. A new popup is built on every open and receives the username currently
        // shown.
        accountPopup = new AccountHistoryPopup(getContext(), loginInfoList,
                new AccountHistoryPopup.AccountHistoryCallback() {
                    @Override
                    public void onAccountDeleted(String username) {
                        // Reads the same list object that was passed to the popup. When no entries
                        // remain, it closes the popup and posts a LoginEvent with code 21.
                        if (loginInfoList.size() == 0) {
                            accountPopup.dismiss();
                            LoginEvent loginEvent = new LoginEvent("clear stack to reopen", 21);
                            EventBus.getDefault().post(loginEvent);
                        } else {
                            // When the deleted username is the one shown (compared after trim),
                            // the view falls back to the first remaining record, so the row does
                            // not keep showing a deleted account.
                            if (username.equals(selectedAccountText.getText().toString().trim())) {
                                LoginInfo loginInfo = loginInfoList.get(0);
                                fillAccount(loginInfo.getU(), loginInfo.getP());
                            }
                        }
                    }

                    @Override
                    public void onAccountSelected(String username, String pwd) {
                        TwLogUtils.i(username);
                        // The popup closes first, then the row, the stored account and the tip
                        // update to the picked account.
                        accountPopup.dismiss();
                        fillAccount(username, pwd);
                    }
                }, selectedAccountText.getText().toString(), accountLayout.getWidth(),
                (int) (accountLayout.getHeight() * 2.5));
        accountPopup.showAsDropDown(accountLayout);
    }
}
