/*
 * Drives the Douyin login button with an agreement checkbox. A tap first requires agreement,
 * showing TwVerifyAgreementLoginDialog while the box is unchecked. It then runs PassportChecker
 * when TwConnectSDK requires verification. Finally it asks TwConnectSDK for the third-party helper
 * registered as tw_third_login_douyin to start login. The context passed in must be an Activity,
 * since it is cast for PassportChecker and for the dialog's fragment manager.
 */
package com.eltator.gamesdk.internal.user.view.login;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.internal.user.TwVerifyAgreementLoginDialog;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.utils.UserGuidanceUtils;
import com.eltator.ui.PassportChecker;

public class DouyinLoginView extends LoginFrameLayout implements View.OnClickListener{

    public View rootView;
    public Button loginButton;

    public TextView agreementText;
    public RelativeLayout agreementLayout;
    public CheckBox agreementCheckBox;

    public DouyinLoginView(Context context) {
        super(context);
        initView(context);
    }

    public void initView(Context context) {
        rootView = View.inflate(context,
                TwUtils.addRInfo(context.getApplicationContext(),
                        "layout", "eltator_view_login_douyin"),
                this);
        if (rootView == null) return;

        loginButton = rootView.findViewById(
                TwUtils.addRInfo(context.getApplicationContext(),
                        "id", "eltator_btn_login_douyin"));
        loginButton.setOnClickListener(this);
        agreementLayout = rootView.findViewById(
                TwUtils.addRInfo(context.getApplicationContext(),
                        "id", "eltator_rl_accept_agreement"));
        agreementLayout.setOnClickListener(this);


        ////////////////////////////////////////////// region 协议相关

        agreementText = rootView.findViewById(
                TwUtils.addRInfo(context.getApplicationContext(),
                        "id", "eltator_tv_agreement_text"));

        agreementCheckBox = rootView.findViewById(
                TwUtils.addRInfo(context.getApplicationContext(),
                        "id", "eltator_cb_accept_agreement"));

        UserGuidanceUtils.handlerAgreementOnUserGuidance(getContext(), agreementText);
        ////////////////////////////////////////////// endregion
    }

    private void loginAfterVerification() {
        // Only onVerifySuccess goes on to the plugin login; nothing happens on failure.
        new PassportChecker((Activity) getContext(), new PassportChecker.PassportCheckListener() {
            @Override
            public void onVerifySuccess() {
                loginByPlugin();
            }

            @Override
            public void onVerifyFailure() {

            }
        }).checkPassport();
    }

    private void loginByPlugin() {
        // The helper is looked up by key each time. When none is registered, a toast is shown
        // instead of starting login.
        if (TwConnectSDK.getInstance().getThirdLoginHelper("tw_third_login_douyin") != null) {
            TwConnectSDK
                    .getInstance()
                    .getThirdLoginHelper("tw_third_login_douyin")
                    .login(getContext());
        } else {
            ToastUtils.toastShow(getContext(), "微信插件加载异常");
        }
    }

    private void verifyThenLogin() {
        // Verification runs only when TwConnectSDK says it is needed; otherwise the plugin login
        // starts directly.
        if (TwConnectSDK.getInstance().isNeedVerification()) {
            loginAfterVerification();
        } else {
            loginByPlugin();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == loginButton) {
            // Non-cancelable dialog: agreeing dismisses it, checks the box and continues through
            // verifyThenLogin. This follows the same path as a tap with the box already checked.
            if (!agreementCheckBox.isChecked()) {
                final TwVerifyAgreementLoginDialog verifyDialog = new TwVerifyAgreementLoginDialog();
                // keywords and keywordUrls are inherited from LoginFrameLayout; each keyword in
                // the prompt links to the URL at the same index.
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

                verifyDialog.show(((Activity)getContext()).getFragmentManager(), "TwVerifyAgreementLoginDialog");
                return;
            }
            verifyThenLogin();
        } else if (v == agreementLayout) {
            // A tap anywhere in the agreement row toggles the checkbox.
            agreementCheckBox.toggle();
        }
    }
}
