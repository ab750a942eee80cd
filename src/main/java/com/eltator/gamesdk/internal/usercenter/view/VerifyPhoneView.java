/*
 * Shows a phone-verification form: it displays the session's phone number masked and read-only,
 * asks a VerifyPhoneViewModel presenter to send or check a code, and can open a customer-service
 * web page. The presenter is built with this view and reports back through the public methods
 * onSendCodeFailed, notifyListener and showError, each of which first hides the loading indicator.
 * A 60-second CountDownTimer disables the send-code control and shows the remaining seconds, and
 * it is cancelled when the view is detached. setType should be called before the user clicks,
 * because the stored type is passed to both presenter calls.
 */
package com.eltator.gamesdk.internal.usercenter.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.ui.LoadingUtils;
import com.eltator.ui.VerifyPhoneViewModel;

public class VerifyPhoneView extends RelativeLayout implements View.OnClickListener {

    public interface VerifyCodeListener {
        void onVerify();
    }

    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView sendCodeView;
    private Button okButton;
    private TextView serviceView;
    private VerifyPhoneViewModel presenter;
    private VerifyCodeListener listener;

    private CountDownTimer countDownTimer;

    /**
     * Seconds shown on the send-code control; onTick decrements it and onFinish puts it back to 60
     * for the next run.
     */
    private int countdownSeconds = 60;

    private String type;

    /**
     * Stays null when no cached init data or customer info is found, and a click on the service
     * link then shows a toast instead of opening a page.
     */
    private String serviceUrl;

    public VerifyPhoneView(Context context) {
        this(context, null);
    }

    public VerifyPhoneView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyPhoneView(Context context, AttributeSet attrs, int defaultStyleAttr) {
        super(context, attrs, defaultStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(TwUtils.addRInfo(context, "layout", "eltator_view_verify_phone"), this);
        phoneEdit = findViewById(TwUtils.addRInfo(context, "id", "eltator_et_phone"));
        codeEdit = findViewById(TwUtils.addRInfo(context, "id", "eltator_et_verify_code"));
        sendCodeView = findViewById(TwUtils.addRInfo(context, "id", "eltator_tv_get_code"));
        okButton = findViewById(TwUtils.addRInfo(context, "id", "eltator_btn_ok"));
        serviceView = findViewById(TwUtils.addRInfo(context, "id", "eltator_tv_service"));

        sendCodeView.setOnClickListener(this);
        okButton.setOnClickListener(this);
        serviceView.setOnClickListener(this);

        presenter = new VerifyPhoneViewModel(this);

        // With a phone number on record, the masked value is shown and focus is removed so it
        // cannot be edited; without one, only a toast appears and the field is left empty.
        if (!TextUtils.isEmpty(TwBaseInfo.gSessionObj.getPhone())) {
            phoneEdit.setText(TwUtils.hideNumberForPhone(TwBaseInfo.gSessionObj.getPhone()));
            phoneEdit.setFocusable(false);
            phoneEdit.setFocusableInTouchMode(false);
        } else {
            ToastUtils.toastShow(getContext(), "手机号码信息获取异常");
        }

        // Reads the init JSON cached under "INITLOGINDATA" and takes the customer-service URL from
        // it.
        String initLoginData = (String) SPUtils.get(getContext(), "INITLOGINDATA", "");
        if (!TextUtils.isEmpty(initLoginData)) {
            InitBean initBean = JsonUtils.fromJson(initLoginData, InitBean.class);
            if (initBean != null && initBean.getData() != null) {
                serviceUrl = initBean.getData().getCustomer().getOnkf();
            }
        }

        // Runs for 60000 ms with 1000 ms ticks; it is created here but only started in
        // onSendCodeFailed.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Post-decrement shows the current value before lowering it, so the first tick
                // reads "60 s", the next "59 s", and so on.
                sendCodeView.setText(countdownSeconds-- + " s");
            }

            @Override
            public void onFinish() {
                // Resetting the counter and enabling the control again lets the user request
                // another code.
                countdownSeconds = 60;
                sendCodeView.setText("获取验证码");
                sendCodeView.setClickable(true);
                sendCodeView.setEnabled(true);
            }
        };

    }

    /**
     * Shows the server's error message, then starts the countdown and disables the send-code
     * control until onFinish enables it again.
     */
    public void onSendCodeFailed(BaseDataV2 dataV2) {
        LoadingUtils.hideLoading();
        ToastUtils.toastShow(getContext(), dataV2.getErrorMessage());
        if (countDownTimer != null) {
            countDownTimer.start();
            sendCodeView.setClickable(false);
            sendCodeView.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == sendCodeView) {
            LogReportUtils.getDefault().onIntervalReport("840");
            // Sends the session user name, not the number typed in the field, along with the type
            // set by setType.
            presenter.sendCode(TwBaseInfo.gSessionObj.getUname(), type);
            // The context is cast to Activity, so this view must be inflated with an Activity
            // context or a ClassCastException is thrown.
            LoadingUtils.showLoading((Activity) getContext());
        } else if (v == okButton) {
            // An empty code is rejected here, so the presenter only ever receives non-empty input.
            if (TextUtils.isEmpty(codeEdit.getText().toString())) {
                ToastUtils.toastShow(getContext(), "请输入验证码");
                return;
            }
            presenter.checkCode(codeEdit.getText().toString(), type);
        } else if (v == serviceView) {
            LogReportUtils.getDefault().onIntervalReport("850");

            if (TextUtils.isEmpty(serviceUrl)) {
                ToastUtils.toastShow(getContext(), "没配置客服信息");
            } else {
                Intent intent = new Intent(getContext(), TwCommonWebActivity.class);
                intent.putExtra("url", serviceUrl);
                getContext().startActivity(intent);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops ticks from updating a view that is no longer on screen.
        if (countDownTimer != null) countDownTimer.cancel();
    }

    /**
     * Called once verification succeeds. If no listener has been set, it only hides the loading
     * indicator.
     */
    public void notifyListener() {
        LoadingUtils.hideLoading();
        if (null != listener) {
            listener.onVerify();
        }
    }

    public void showError(int errorCode, String errorMessage, String requestId) {
        LoadingUtils.hideLoading();
        // For example, code 1001, message "x" and requestId "r1" produce "错误码：1001
        // x[requestId=r1]".
        ToastUtils.toastShow(getContext(), "错误码：" + errorCode + "  " + errorMessage + "[requestId=" + requestId +"]");
    }

    public void setOnVerifyCodeListener(VerifyCodeListener listener) {
        this.listener = listener;
    }

    public void setType(String type) {
        this.type = type;
    }
}
