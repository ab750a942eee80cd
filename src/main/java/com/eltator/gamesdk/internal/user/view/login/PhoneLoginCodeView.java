/*
 * Runs the code step of phone login for a given number. On creation the view shows a placeholder
 * and asks the presenter whether the account has a bound phone; both the answer and an error lead
 * to sendLoginCode for the given number. A successful send stores the session id and starts the
 * countdown. Typing six digits then logs in with the number, the code and that session id. Results
 * come back through onLoginSuccess or through showErrorDialog, which also posts a back event.
 */
package com.eltator.gamesdk.internal.user.view.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eltator.gamesdk.eventbus.event.LoginEvent;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.CheckAccountHasPhoneBean;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwLogUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.CodeEditView;
import com.eltator.gamesdk.widget.CountDownTimerButton;
import de.greenrobot.event.EventBus;
import com.eltator.ui.LoadingUtils;
import com.eltator.ui.LoginController;
import com.eltator.ui.PhoneLoginPresenter;

public class PhoneLoginCodeView extends LoginFrameLayout implements
        View.OnClickListener {

    private PhoneLoginPresenter presenter;
    private CountDownTimerButton sendCodeButton;
    private TextView phoneText;
    /**
     * Comes from the last successful send; it is still null if a code is completed before any send
     * succeeds.
     */
    private String sessionId;
    private String phone;
    /**
     * Used only for display and may hold the number the server returns, while codes are always
     * sent to phone.
     */
    private String maskedPhone;
    private CodeEditView codeEdit;

    private View rootView;


    public PhoneLoginCodeView(Activity activity, String phone) {
        super(activity);
        this.phone = phone;
        initView(activity);
    }


    private void initView(Activity activity) {
        rootView = inflate(activity,
                TwUtils.addRInfo(activity.getApplicationContext(), "layout", "eltator_view_login_phone_code"), this);
        sendCodeButton = rootView.findViewById(TwUtils
                .addRInfo(activity.getApplicationContext(), "id",
                        "eltator_phone_login_code_btn_send"));
        sendCodeButton.setOnClickListener(this);
        phoneText = rootView.findViewById(TwUtils.addRInfo(activity.getApplicationContext(),
                "id", "eltator_phone_login_tv"));
        codeEdit = rootView.findViewById(TwUtils
                .addRInfo(activity.getApplicationContext(), "id",
                        "eltator_phone_login_ev_code"));
        codeEdit.setOnInputEndCallBack(new CodeEditView.InputListener() {
            @Override
            public void onInputFinished(String inputCode) {
                // Only a full six-digit code triggers login; shorter input waits for more typing.
                if (inputCode.length() == 6) {
                    LogReportUtils.getDefault().onIntervalReport("85");
                    TwLogUtils.w("login code entered");
                    // Loading is shown before the request, and the base result handlers dismiss
                    // it.
                    LoadingUtils.showLoading(getActivityReference(), "登录中...", false);
                    presenter.loginByPhone(phone, codeEdit.getText(), sessionId);
                }
            }

            @Override
            public void onInputChanged(String s) {

            }
        });
        presenter = new PhoneLoginPresenter(this);
        // Placeholder shown until the phone check answers.
        phoneText.setText("***********");
        // Starts the chain: check result or error first, then sendLoginCode.
        presenter.checkAccountHasPhone2(activity, phone);
        LogReportUtils.getDefault().onIntervalReport("760");
    }

    @Override
    public void showErrorDialog(int ret, String msg, String requestId) {
        super.showErrorDialog(ret, msg, requestId);
        // After the dialog, posts a LoginEvent with code 19 for listeners of this screen.
        LoginEvent eventType = new LoginEvent("back", 19);
        EventBus.getDefault().post(eventType);
    }

    public void onSendCodeResult(BaseDataV2 data, String errMsg) {
        // On error the previous sessionId is kept and the countdown does not start.
        if (!TextUtils.isEmpty(errMsg)) {
            ToastUtils.toastShow(rootView.getContext(), errMsg);
            return;
        }
        sessionId = data.getSessionId();
        sendCodeButton.startCountDown();
    }

    /**
     * Both branches send the code to phone, the number given at construction. Example: 13812345678
     * displays as 138****5678; text with no run of eleven digits is shown unchanged.
     */
    public void onCheckPhoneResult(CheckAccountHasPhoneBean phoneBean) {
        // Show the phone number with its middle four digits hidden
        if (phoneBean.getData() == null || TextUtils.isEmpty(phoneBean.getData().getPhone())) {
            maskedPhone = phone;
            phoneText.setText(maskedPhone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
            presenter.sendLoginCode(phone);
        } else {
            maskedPhone = phoneBean.getData().getPhone();
            phoneText.setText(maskedPhone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
            presenter.sendLoginCode(phone);
        }
    }

    @Override
    public void onLoginSuccess(LoginInfoBean loginInfoBean) {
        super.onLoginSuccess(loginInfoBean);
        // Without data nothing is saved; the base call has already ended loading and stored the
        // bean.
        if (loginInfoBean.getData() != null) {
            SPUtils.put(getContext(), "isautologin",
                    true);
            SPUtils.put(getContext(), "savepsd",
                    true);
            LoginController.getInstance().completeLogin(getActivityReference(),
                    loginInfoBean.getData().getUname(),
                    loginInfoBean.getData().getPwd(), true, "phone", "1",
                    loginInfoBean.getData().getCancelResetLogin(),
                    loginInfoBean.getData().getCancelResetMsg(),
                    loginInfoBean.getData().isFcm());
            // A reg value of 1 triggers a registration report with the username and the uid as
            // text.
            if (loginInfoBean.getData().getReg() == 1) {
                LogReportUtils.getDefault().onRegisterReport(loginInfoBean.getData().getUname(), loginInfoBean.getData().getUid() + "");
            }
        }
    }

    public void onCheckPhoneError(int code, String s) {
        LogUtil.e("查询账号是否绑定手机异常 " + code + "  " + s);
        // A failed check still masks the given number and sends the code, so the error does not
        // stop the login flow.
        maskedPhone = phone;
        phoneText.setText(maskedPhone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        presenter.sendLoginCode(phone);
    }

    @Override
    public void onClick(View v) {
        if (v == sendCodeButton) {
            LogReportUtils.getDefault().onIntervalReport("82");
            // Resends to the same number; a later successful send replaces sessionId.
            presenter.sendLoginCode(phone);
        }
    }
}
