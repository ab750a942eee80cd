/*
 * Account-registration panel. It asks a RegisterPresenter for a random account to prefill the
 * form, then checks the input and agreement consent before calling presenter.register2 with the
 * typed account and password. When the SDK requires verification, a PassportChecker runs first,
 * and registration goes ahead only from its success callback. Results come back through
 * fillFastRegister, handleRegisterResult, showErrorToast and showErrorDialog; the last three hide
 * the loading indicator that attemptRegister shows. A successful result stores the session id,
 * posts a LoginEvent and asks ControlCenter to log in again with the new credentials. Static
 * accessors give other code the agreement box, the input fields and the register trigger.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.dialog.TwCommomDialog;
import com.eltator.gamesdk.eventbus.event.LoginEvent;
import com.eltator.gamesdk.internal.user.TwVerifyAgreementLoginDialog;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.model.FastRegisterBean;
import com.eltator.gamesdk.net.model.RegisterBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.utils.UserGuidanceUtils;
import com.eltator.gamesdk.widget.CustomEditText;
import de.greenrobot.event.EventBus;
import com.eltator.ui.ControlCenter;
import com.eltator.ui.PassportChecker;
import com.eltator.ui.RegisterPresenter;
import com.eltator.ui.LoadingUtils;

public class RegisterView extends LoginFrameLayout implements View.OnClickListener{

    private EditText accountEdit;
    private CustomEditText passwordEdit;
    private CheckBox showPasswordCheckBox;
    private Button registerButton;
    private ImageView refreshImage;
    private View rootView;
    /**
     * Created in initViews. It is public, so code outside this view can reach the same presenter
     * that handles the random-account and register requests.
     */
    public RegisterPresenter presenter;
    private RelativeLayout agreementLayout;
    private CheckBox agreementCheckBox;
    private TextView agreementText;

    public RegisterView(Activity context) {
        super(context);
        initViews(context);
    }

    /**
     * Checked shows the password in plain text and unchecked masks it. The cursor is then put back
     * at the end of the text, so the user keeps typing at the end after the display changes.
     */
    private void bindPasswordToggle(){
        showPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else{
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                passwordEdit.setSelection(passwordEdit.length());
            }
        });
    }

    private void initViews(Context context) {
        // The layout and every id are looked up by name through TwUtils.addRInfo. The layout is
        // inflated into this view, which becomes its parent, so rootView and this refer to the
        // same tree.
        rootView = FrameLayout.inflate(context, TwUtils.addRInfo(context.getApplicationContext(),"layout", "eltator_view_register"), this);

        showPasswordCheckBox = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_account_register_cb_pwd_hide_show"));
        passwordEdit = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(),"id", "eltator_account_register_password"));
        accountEdit = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(),"id", "eltator_account_register_ev"));
        registerButton = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(),"id", "eltator_account_register_btn"));
        registerButton.setOnClickListener(this);
        refreshImage = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(),"id", "eltator_account_register_refresh"));
        refreshImage.setOnClickListener(this);
        presenter = new RegisterPresenter(RegisterView.this);
        // The random-account request starts as soon as the view is built, so the form can open
        // prefilled. Tapping refreshImage sends the same request again.
        presenter.requestRandomAccount();

        agreementLayout = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(),"id", "eltator_rl_accept_agreement"));
        agreementLayout.setOnClickListener(this);
        agreementCheckBox = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(),"id", "eltator_cb_accept_agreement"));
        agreementText = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(),"id", "eltator_tv_agreement_text"));
        UserGuidanceUtils.handlerAgreementOnUserGuidance(getContext(),agreementText);
        // This runs last because the listener uses showPasswordCheckBox and passwordEdit, which
        // must already be bound.
        bindPasswordToggle();
    }

    /**
     * Both branches show the same non-cancelable loading message and send the field texts as they
     * are when the request starts. With verification on, the request waits for PassportChecker. A
     * failed check does nothing, so no loading indicator is left on screen.
     */
    private void attemptRegister() {
        if (TwConnectSDK.getInstance().isNeedVerification()) {
            PassportChecker verify = new PassportChecker((Activity) getContext(), new PassportChecker.PassportCheckListener() {
                @Override
                public void onVerifySuccess() {
                    LoadingUtils.showLoading((Activity) getContext(), "请求中...",false);
                    presenter.register2(accountEdit.getText().toString(),
                            passwordEdit.getText().toString());
                }

                @Override
                public void onVerifyFailure() {

                }
            });
            verify.checkPassport();
        }else {
            LoadingUtils.showLoading((Activity) getContext(), "请求中...",false);
            presenter.register2(accountEdit.getText().toString(),
                    passwordEdit.getText().toString());
        }
    }

    @Override
    public void showErrorToast(int ret, String msg) {
        // Hides the loading indicator before the toast. Only msg is shown; ret is not used.
        LoadingUtils.hideLoading();

        ToastUtils.toastShow(getContext(), msg);
    }

    @Override
    public void showErrorDialog(int code, final String msg, String requestId) {
        // Loading is hidden first, so it goes away even when no dialog can be shown.
        LoadingUtils.hideLoading();
        // No dialog is shown when the activity is gone or finishing, because there is no live
        // activity whose fragment manager could host it.
        if (getActivityReference() == null || getActivityReference().isFinishing()) {
            return;
        }
        // Joins a fixed support notice, the numeric code and the server text on separate lines.
        // For example, code 1003 and msg "busy" end with "错误码：1003" followed by "busy" on the next
        // line.
        String message = "亲爱的玩家，您好！注册异常，如有需要请联系客服\n错误码：" + code + "\n" +msg;
        TwCommomDialog dialog = new TwCommomDialog();
        dialog.setContent(message).setRequestId(requestId)
                .setDiaCancelable(true)
                .setShowOneBtn(true)
                .setLiftClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An exception from dismiss is only printed, so closing the dialog cannot
                        // crash the click handler.
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).show(getActivityReference().getFragmentManager(), "onAuthResult");
    }

    /**
     * When getData() is null the fields stay as they are. Otherwise both fields are overwritten,
     * replacing anything the user typed.
     */
    public void fillFastRegister(FastRegisterBean fastRegisterBean) {
        if (fastRegisterBean.getData() != null){
            accountEdit.setText(fastRegisterBean.getData().getUname());
            passwordEdit.setText(fastRegisterBean.getData().getPwd());
        }

    }

    /**
     * The user name comes from the response and the password is read from passwordEdit. The
     * session id is saved under "sessionid" before the LoginEvent is posted and
     * ControlCenter.relogin is called.
     */
    public void handleRegisterResult(RegisterBean result) {
        LoadingUtils.hideLoading();
        SPUtils.put(getContext(), "sessionid", result.getSessionId());
        LogReportUtils.getDefault().onRegisterReport(result.getData().getUname(), passwordEdit.getText().toString());
        // The event carries an empty payload and type 1.
        EventBus.getDefault().post(new LoginEvent("", 1));
        ControlCenter.getInstance().relogin(getContext(),
                result.getData().getUname(), passwordEdit.getText().toString(), true, "1");// 注册后重新登录
    }

    @Override
    public void onClick(View v) {
        // The checks run in order: empty fields first, then agreement consent, and only then
        // registration.
        if (v == registerButton){
            // Interval event "65" is reported before any check, so rejected presses are counted
            // too.
            LogReportUtils.getDefault().onIntervalReport("65");
            if (TextUtils.isEmpty(accountEdit.getText())
                    || TextUtils.isEmpty(passwordEdit.getText())){
                ToastUtils.toastShow(getContext(), "账号或密码为空");
                return;
            }
            // With consent missing, a non-cancelable dialog opens. Its onAgree ticks the box and
            // starts registration directly, so the user does not have to press the button again.
            if (!agreementCheckBox.isChecked()){
                TwVerifyAgreementLoginDialog dialog = new TwVerifyAgreementLoginDialog();
                dialog.setText(keywords,keywordUrls);
                dialog.setCancelable(false);
                dialog.setOnButtonResultListener(new TwVerifyAgreementLoginDialog.OnButtonResultListener() {
                    @Override
                    public void onAgree() {
                        dialog.dismiss();
                        agreementCheckBox.setChecked(true);
                        RegisterView.triggerRegister(RegisterView.this);
                    }
                });
                dialog.show(getActivityReference().getFragmentManager(),"TwVerifyAgreementLoginDialog");
                return;
            }
            attemptRegister();
        } else if (refreshImage == v){
            // Reports event "50" and asks for another random account, which replaces the prefilled
            // fields.
            LogReportUtils.getDefault().onIntervalReport("50");
            presenter.requestRandomAccount();
        } else if (v == agreementLayout) {
            // A tap anywhere on the agreement row flips the checkbox.
            agreementCheckBox.setChecked(!agreementCheckBox.isChecked());
        }
    }

    /**
     * These static accessors take the instance as an argument and let callers outside the class
     * reach its private views.
     */
    public static CheckBox getAgreementCheckBox(RegisterView registerView){
        return registerView.agreementCheckBox;
    }

    public static EditText getAccountEdit(RegisterView registerView){
        return registerView.accountEdit;
    }

    public static CustomEditText getPasswordEdit(RegisterView registerView){
        return registerView.passwordEdit;
    }

    /**
     * Goes straight to attemptRegister and skips the empty-field and agreement checks that onClick
     * runs.
     */
    public static void triggerRegister(RegisterView registerView){
        registerView.attemptRegister();
    }
}
