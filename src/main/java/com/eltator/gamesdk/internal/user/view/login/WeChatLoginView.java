/*
 * WeChat login panel. The button first requires agreement consent. attemptLogin then either runs a
 * PassportChecker and logs in from its success callback, or calls loginByPlugin directly.
 * loginByPlugin hands the login to the third-party helper registered under
 * "tw_third_login_wechat", or shows a toast when no helper is registered. The agreement row
 * toggles the checkbox, and an unchecked box opens a consent dialog whose acceptance ticks it and
 * continues the login.
 */
package com.eltator.gamesdk.internal.user.view.login;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.internal.user.TwVerifyAgreementLoginDialog;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.utils.UserGuidanceUtils;
import com.eltator.ui.PassportChecker;

/**
 * 微信登录界面
 */
public class WeChatLoginView extends LoginFrameLayout implements View.OnClickListener{

    private Button wechatButton;
    private View rootView;
    private TextView agreementText;
    private CheckBox agreementCheckBox;
    private RelativeLayout agreementLayout;

    public WeChatLoginView(Activity context) {
        super(context);
        initViews(context);
    }

    /**
     * Used only when verification is required. The failure callback is empty, so a failed check
     * leaves the screen as it was and the user can tap again.
     */
    private void loginWithWeChat() {
        PassportChecker verify = new PassportChecker((Activity) getContext(), new PassportChecker.PassportCheckListener() {
            @Override
            public void onVerifySuccess() {
                loginByPlugin();
            }

            @Override
            public void onVerifyFailure() {

            }
        });
        verify.checkPassport();
    }

    private void loginByPlugin() {
        // The helper is looked up once for the null check and again for the call. A missing plugin
        // ends in a toast instead of a login attempt.
        if (TwConnectSDK.getInstance().getThirdLoginHelper("tw_third_login_wechat")
                != null){
            TwConnectSDK.getInstance().getThirdLoginHelper("tw_third_login_wechat").login(getContext());
        }else {
            ToastUtils.toastShow(getContext(), "微信插件加载异常");
        }
    }

    private void attemptLogin() {
        if (TwConnectSDK.getInstance().isNeedVerification()) {
            loginWithWeChat();//优先获取风控相关的授权结果，授权通过后再打开微信授权界面;
        }else{
            loginByPlugin();
        }
    }

    /**
     * Ids are resolved by name through TwUtils.addRInfo. The layout is inflated with this view as
     * its parent.
     */
    public void initViews(Context context) {
        rootView = FrameLayout.inflate(context, TwUtils.addRInfo(context.getApplicationContext(), "layout", "eltator_view_login_wechat"), this);
        wechatButton = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(),"id", "eltator_btn_login_wechat"));
        wechatButton.setOnClickListener(this);

        agreementLayout = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(),"id", "eltator_rl_accept_agreement"));
        agreementLayout.setOnClickListener(this);
        agreementText = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(),"id", "eltator_tv_agreement_text"));
        agreementCheckBox = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(),"id", "eltator_cb_accept_agreement"));
        UserGuidanceUtils.handlerAgreementOnUserGuidance(getContext(),agreementText);
    }

    @Override
    public void onClick(View v) {
        if (v == wechatButton){
            // Without consent, a non-cancelable dialog asks for it. Its onAgree ticks the box and
            // starts the login through triggerLogin, without a second tap.
            if (!agreementCheckBox.isChecked()){
                TwVerifyAgreementLoginDialog dialog = new TwVerifyAgreementLoginDialog();
                dialog.setText(keywords,keywordUrls);
                dialog.setCancelable(false);
                dialog.setOnButtonResultListener(new TwVerifyAgreementLoginDialog.OnButtonResultListener() {
                    @Override
                    public void onAgree() {
                        dialog.dismiss();
                        agreementCheckBox.setChecked(true);
                        WeChatLoginView.triggerLogin(WeChatLoginView.this);
                    }
                });
                // Casting getContext() to Activity works because the constructor only accepts an
                // Activity.
                dialog.show(((Activity)getContext()).getFragmentManager(),"TwVerifyAgreementLoginDialog");
                return;
            }
            attemptLogin();
        } else if (v == agreementLayout) {
            // toggle() flips the checked state, the same as setChecked(!isChecked()).
            agreementCheckBox.toggle();
        }
    }

    /**
     * Runs attemptLogin directly and skips the agreement check done in onClick.
     */
    public static void triggerLogin(WeChatLoginView view){
        view.attemptLogin();
    }

    public static CheckBox getAgreementCheckBox(WeChatLoginView weChatLoginView){
        return weChatLoginView.agreementCheckBox;
    }
}
