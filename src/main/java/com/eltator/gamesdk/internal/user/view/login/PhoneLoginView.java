/*
 * Shows a phone-number login form and sends the user's choice to the rest of the SDK as LoginEvent
 * posts on the EventBus, using a different type code for each path. initViews inflates the layout,
 * wires every clickable view to this class's onClick, and then shows or hides the register, WeChat
 * and Douyin entries based on the init data stored in SPUtils. The Next path checks the number
 * format first and then agreement consent. After that, doLogin optionally runs a passport check
 * before posting the phone login event.
 */
package com.eltator.gamesdk.internal.user.view.login;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.eventbus.event.LoginEvent;
import com.eltator.gamesdk.internal.user.TwVerifyAgreementLoginDialog;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.utils.UserGuidanceUtils;
import de.greenrobot.event.EventBus;
import com.eltator.ui.PassportChecker;
import com.eltator.ui.PhoneLoginViewModel;

import java.lang.ref.WeakReference;

/**
 * Implements View.OnClickListener itself, so onClick tells the views apart by comparing references
 * with the stored fields.
 */
public class PhoneLoginView extends LoginFrameLayout implements View.OnClickListener {

    public LinearLayout accountLoginLayout;

    public LinearLayout registerLayout;

    public LinearLayout wechatLoginLayout;

    public LinearLayout douyinLoginLayout;

    private EditText phoneEditText;

    private Button nextButton;

    private PhoneLoginViewModel presenter;

    private CheckBox agreeCheckBox;

    private TextView agreementText;

    private RelativeLayout agreementLayout;

    /**
     * Set only by the constructor; the value 2 hides the row of other login options.
     */
    private int loginType = 0;
    /**
     * Held weakly, so get() can return null once the activity is gone; it is used here and as the
     * host for PassportChecker.
     */
    private WeakReference<Activity> activityRef2;
    private View rootView;
    private View dividerLine;
    private View wechatLine;

    public PhoneLoginView(Activity context, int onlyType) {
        super(context);
        loginType = onlyType;
        activityRef2 = new WeakReference<>(context);
        // The activity is still held strongly by the caller here, so get() returns it for
        // inflation and view lookup.
        initViews(activityRef2.get());
    }

    /**
     * Every view is looked up by resource name through TwUtils.addRInfo, so renaming a layout id
     * means changing the string here too.
     */
    private void initViews(Context context) {

        presenter = new PhoneLoginViewModel(this);

        // Passing this as the root attaches the inflated layout as a child of this FrameLayout, so
        // rootView lookups search that subtree.
        rootView = FrameLayout.inflate(context,
                TwUtils.addRInfo(context.getApplicationContext(), "layout", "eltator_view_login_phone"), this);

        phoneEditText = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_phone_login_ev_phone"));
        phoneEditText.setOnClickListener(this);

        agreeCheckBox = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_cb_accept_agreement"));

        agreeCheckBox.setOnClickListener(this);

        nextButton = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_phone_login_btn_next"));

        nextButton.setOnClickListener(this);


        accountLoginLayout = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_ll_account_login"));

        accountLoginLayout.setOnClickListener(this);

        registerLayout = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "tanwna_ll_register"));

        registerLayout.setOnClickListener(this);

        wechatLoginLayout = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_ll_wechat_login"));

        // The WeChat and Douyin entries are null-checked because the inflated layout may not
        // contain them; accountLoginLayout, registerLayout and agreementLayout are not checked.
        if (wechatLoginLayout != null) {
            wechatLoginLayout.setOnClickListener(this);
        }

        douyinLoginLayout = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_ll_douyin_login"));

        if (douyinLoginLayout != null) {
            douyinLoginLayout.setOnClickListener(this);
        }

        dividerLine = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_view_divider_line"));
        wechatLine = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "view_line_wechat"));

        agreementLayout = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_rl_accept_agreement"));

        agreementLayout.setOnClickListener(this);

        agreementText = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_tv_agreement_text"));

        agreeCheckBox = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_cb_accept_agreement"));

        UserGuidanceUtils.handlerAgreementOnUserGuidance(getContext(), agreementText);

        View phoneLoginView = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_phone_login_ll_option"));
        // login type 2 hides the other login options
        if (phoneLoginView!=null && loginType == 2){
            // INVISIBLE keeps the row's space in the layout, unlike GONE.
            phoneLoginView.setVisibility(INVISIBLE);
        }

        // Cached init response; if it does not parse or has no uiConfig, the whole block below is
        // skipped and each view keeps its layout visibility.
        String initData = (String) SPUtils.get(context,"INITLOGINDATA","");

        InitBean mInitBean = (InitBean) JsonUtils.fromJson(initData, InitBean.class);
        if (mInitBean != null && mInitBean.getData() != null && mInitBean.getData().getUiConfig() != null) {
            if (mInitBean.getData().getUiConfig().getRegHidden() == 1) {
                // The divider is hidden along with the register entry.
                registerLayout.setVisibility(GONE);
                if (dividerLine != null) {
                    dividerLine.setVisibility(GONE);
                }
            }

            // A third-party entry is shown only when two things are true: a login helper for it is
            // registered with TwConnectSDK, and the server switch equals 1.
            if (TwConnectSDK.getInstance().getThirdLoginHelper("tw_third_login_wechat") != null) {
                if (mInitBean.getData().getUiConfig().getSwitchWxLogin() == 1) {
                    if (wechatLoginLayout != null) {
                        wechatLoginLayout.setVisibility(VISIBLE);
                    }
                    if (wechatLine != null) {
                        wechatLine.setVisibility(VISIBLE);
                    }
                }
            }

            if (TwConnectSDK.getInstance().getThirdLoginHelper("tw_third_login_douyin") != null) {
                if (mInitBean.getData().getUiConfig().getSwitchDyLogin() == 1 ) {
                    if (douyinLoginLayout != null) {
                        douyinLoginLayout.setVisibility(VISIBLE);
                    }
                }
            }

        }

        LogReportUtils.getDefault().onIntervalReport("15");

    }

    /**
     * Both branches post the same event with the current phone text and type 15; verification only
     * adds a gate in front of it.
     */
    private void doLogin() {
        if (TwConnectSDK.getInstance().isNeedVerification()) {
            showVerificationDialog();
        } else {
            EventBus.getDefault().post(new LoginEvent(phoneEditText.getText().toString(), 15));
        }
    }

    private void showVerificationDialog() {
        // Reads the phone text inside the success callback, so whatever is in the field when
        // verification finishes is sent.
        PassportChecker passportChecker = new PassportChecker(activityRef2.get(),new PassportChecker.PassportCheckListener() {
            @Override
            public void onVerifySuccess() {
                LogReportUtils.getDefault().onIntervalReport("80");
                EventBus.getDefault().post(new LoginEvent(phoneEditText.getText().toString(), 15));
            }
            @Override
            public void onVerifyFailure() {
            }

        });
        passportChecker.checkPassport();
    }

    @Override
    public void onClick(View v) {
        if (v == nextButton) {
            LogReportUtils.getDefault().onIntervalReport("75");
            // Format is checked before consent, so an invalid number shows the toast even when the
            // box is unchecked.
            if (TwUtils.isMobileNumber(phoneEditText.getText().toString())) {
                if (agreeCheckBox.isChecked()) {
                    doLogin();
                } else {
                    // Not cancelable, so the dialog closes only through its own buttons; only
                    // onAgree is handled here.
                    TwVerifyAgreementLoginDialog verifyAgreementDialog = new TwVerifyAgreementLoginDialog();
                    verifyAgreementDialog.setText(keywords, keywordUrls);
                    verifyAgreementDialog.setCancelable(false);
                    verifyAgreementDialog.setOnButtonResultListener(new TwVerifyAgreementLoginDialog.OnButtonResultListener() {
                        @Override
                        public void onAgree() {
                            verifyAgreementDialog.dismiss();
                            // Ticks the box before triggerLogin runs, so the view shows consent
                            // was given, then continues straight into doLogin.
                            getAgreeCheckBox(PhoneLoginView.this).setChecked(true);
                            PhoneLoginView.triggerLogin(PhoneLoginView.this);
                        }
                    });
                    verifyAgreementDialog.show(getActivityReference().getFragmentManager(), "TwVerifyAgreementLoginDialog");
                }
            } else {
                ToastUtils.toastShow(getContext(), "请输入正确手机号码");
            }

        } else if (v == accountLoginLayout) {
            LogReportUtils.getDefault().onIntervalReport("90");
            EventBus.getDefault().post(new LoginEvent("account login", 12));

        } else if (v == registerLayout) {
            LogReportUtils.getDefault().onIntervalReport("60");
            EventBus.getDefault().post(new LoginEvent("register", 13));

        } else if (v == agreementLayout) {
            // Tapping anywhere in the agreement row flips the checkbox, the same as tapping the
            // box.
            agreeCheckBox.setChecked(!agreeCheckBox.isChecked());
        } else if (v == wechatLoginLayout) {
            EventBus.getDefault().post(new LoginEvent("wechat", 22));
        } else if (v == douyinLoginLayout) {
            EventBus.getDefault().post(new LoginEvent("douyin", 23));
        }
    }

    /**
     * Static accessors take the instance explicitly; triggerLogin is what the agreement dialog
     * callback uses to reach the private doLogin.
     */
    public static EditText getPhoneEditText(PhoneLoginView phoneLoginView) {
        return phoneLoginView.phoneEditText;
    }

    public static CheckBox getAgreeCheckBox(PhoneLoginView phoneLoginView) {
        return phoneLoginView.agreeCheckBox;
    }

    public static void triggerLogin(PhoneLoginView phoneLoginView) {
        phoneLoginView.doLogin();
    }
}
