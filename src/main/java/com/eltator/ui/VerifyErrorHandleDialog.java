/*
 * Handles a failed login by offering a second check, either an SMS code or the last six characters
 * of the ID card. setAccountInfo must run before initView, because initView reads dialogInfo to
 * fill the message and choose the buttons, and the verify calls use the stored username and
 * password. The buttons switch from the tips panel to the code panel and set verifyType. Once six
 * characters are entered, the view model logs in with either the SMS code plus the sessionId from
 * sending, or the ID digits. The view model reports back through the on* callbacks, and
 * onLoginSuccess stores the account and completes the login.
 */
package com.eltator.ui;

import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landebex.boom.Boom;
import com.eltator.gamesdk.base.AbsDialogFragmentViewController;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.DensityUtil;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.CodeEditView;
import com.google.gson.Gson;

public class VerifyErrorHandleDialog extends AbsDialogFragmentViewController<LoginErrorViewModel> implements View.OnClickListener {

    /**
     * Possible values of verifyType; while verifyType is still "" no path is chosen and a full
     * code entry triggers nothing.
     */
    public final String verifyPhoneType = "verify_phone";
    public final String verifyIdcardType = "verify_idcard";
    private LoginInfoBean.Data.Dialog dialogInfo;
    private String username;
    private String password;
    private RelativeLayout rlTips;
    private RelativeLayout rlVerifyContent;
    private ImageView ivClose;
    private TextView tvContent;
    private Button btnPhoneVerify;
    private Button btnIdcardVerify;
    private ImageView ivBack;
    private TextView tvTitleVerify;
    private TextView tvTips;
    private TextView tvSendCode;
    private String verifyType = "";
    /**
     * Set by onSendCodeSuccess and sent with the SMS code; it stays empty if no code was sent
     * successfully.
     */
    private String sessionId = "";
    private CodeEditView codeInput;
    private CountDownTimer countDownTimer;
    /**
     * Seconds shown on the resend label, counted down by hand in onTick and reset to 60 when the
     * countdown finishes or the user goes back.
     */
    private int countdownSeconds = 60;

    @Override
    public LoginErrorViewModel provide() {
        return new LoginErrorViewModel(this);
    }

    /**
     * Re-enables the send label at once, because the countdown that would normally restore it was
     * never started.
     */
    public void onSendCodeFailed(int statusCode, String desc) {
        LoadingUtils.hideLoading();
        tvSendCode.setClickable(true);
        tvSendCode.setEnabled(true);
        tvSendCode.setText("重发");
        ToastUtils.toastShow(getActivity(), "错误码：[" + statusCode + ", " + desc + "]");
    }

    /**
     * Any status except 30060034 closes the dialog; with that code the dialog stays open with its
     * current panel and input.
     */
    public void onVerifyFailed(int statusCode, String desc, String requestId) {
        LoadingUtils.hideLoading();
        ToastUtils.toastShow(getActivity(), "错误码：[" + statusCode + ", " + desc + "]");
        if (statusCode != 30060034) {
            dismiss();
        }
    }

    /**
     * The countdown starts only after a successful send, and the send label stays disabled until
     * onFinish; the timer is null if initView has not run.
     */
    public void onSendCodeSuccess(BaseDataV2 baseDataV2) {
        LoadingUtils.hideLoading();
        ToastUtils.toastShow(getActivity(), baseDataV2.getErrorMessage());
        sessionId = baseDataV2.getSessionId();
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    /**
     * The credentials are saved and the session is set before completeLogin runs; auto-login and
     * password saving are both switched on, and the dialog closes last.
     */
    public void onLoginSuccess(LoginInfoBean loginInfoBean) {
        LoadingUtils.hideLoading();
        LoginInfoUtils.addLoginInfoToSDCard(getActivity(), loginInfoBean.getData().getUname(), loginInfoBean.getData().getPwd(), true);
        TwBaseInfo.gSessionObj.setInfoBean(getActivity(), loginInfoBean);
        Boom.create("login")
                .message(new Gson().toJson(loginInfoBean))
                .endEvent();
        SPUtils.put(getActivity(), "isautologin", true);
        SPUtils.put(getActivity(), "savepsd", true);
        LoginController.getInstance().completeLogin(getActivity(), loginInfoBean.getData().getUname(), loginInfoBean.getData().getPwd(), true, "", "1",
                loginInfoBean.getData().getCancelResetLogin(), loginInfoBean.getData().getCancelResetMsg(), loginInfoBean.getData().isFcm());
        dismiss();
    }


    /**
     * Must be called before the view is built, because initView and the button handlers read these
     * fields.
     */
    public void setAccountInfo(String username, String password, LoginInfoBean.Data.Dialog dialog) {
        this.username = username;
        this.password = password;
        this.dialogInfo = dialog;
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_login_error_handle";
    }

    @Override
    public void initView(View view) {
        rlTips = (RelativeLayout) view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_rl_tips"));
        rlVerifyContent = (RelativeLayout) view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_rl_verify_content"));
        ivClose = (ImageView) view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_iv_close"));
        tvContent = (TextView) view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_tv_content"));
        btnPhoneVerify = (Button) view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_btn_phone_verify"));
        btnIdcardVerify = (Button) view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_btn_idcard_verify"));
        ivBack = (ImageView) view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_iv_back"));
        tvTitleVerify = (TextView) view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_tv_title_verify"));
        tvTips = (TextView) view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_tv_tips"));
        tvSendCode = (TextView) view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_tv_send_code"));
        codeInput = (CodeEditView) view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_et_verify_code"));
        ivClose.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        btnPhoneVerify.setOnClickListener(this);
        btnIdcardVerify.setOnClickListener(this);
        tvSendCode.setOnClickListener(this);
        // Without dialog info, the message and the verify buttons keep their layout defaults.
        if (dialogInfo != null) {
            tvContent.setText(dialogInfo.getMessage());
            if (dialogInfo.isBindIdCard()) {
                btnIdcardVerify.setVisibility(View.VISIBLE);
            }
            if (dialogInfo.isBindPhone()) {
                btnPhoneVerify.setVisibility(View.VISIBLE);
            }
        }
        // The length is fixed here from the value at creation, which is 60 s with 1 s ticks.
        // Resetting countdownSeconds later changes only the label and not the timer's length. The
        // first tick shows "60s" and each later tick shows one less.
        countDownTimer = new CountDownTimer(countdownSeconds * 1000L, 1000L) {
            @Override
            public void onFinish() {
                countdownSeconds = 60;
                tvSendCode.setClickable(true);
                tvSendCode.setEnabled(true);
                tvSendCode.setText("重发");
            }

            @Override
            public void onTick(long millisUntilFinished) {
                tvSendCode.setText(countdownSeconds + "s");
                countdownSeconds--;
            }
        };
        codeInput.setOnInputEndCallBack(new CodeEditView.OnInputEndCallBack() {
            @Override
            public void onInputChange(String s) {

            }

            @Override
            public void onInputEnd(String s) {
                // Fires only for six or more characters and sends codeInput.getText() rather than
                // s; loading is shown after the request is made.
                if (s.length() >= 6) {
                    if (verifyType.equals(verifyPhoneType)) {
                        viewModel.loginWithPhoneCode(username, password, codeInput.getText(), sessionId);
                        LoadingUtils.showLoading(getActivity());
                    } else if (verifyType.equals(verifyIdcardType)) {
                        viewModel.loginWithIdCard(username, password, codeInput.getText());
                        LoadingUtils.showLoading(getActivity());
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v == ivClose) {
            dismiss();
        } else if (v == ivBack) {
            rlTips.setVisibility(View.VISIBLE);
            rlVerifyContent.setVisibility(View.GONE);
            codeInput.clearInput();
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countdownSeconds = 60;
        } else if (v == btnPhoneVerify) {
            rlTips.setVisibility(View.GONE);
            rlVerifyContent.setVisibility(View.VISIBLE);
            tvTitleVerify.setText("请填写手机短信验证码");
            tvTips.setText("号码已发送至" + dialogInfo.getPhone());
            tvSendCode.setVisibility(View.VISIBLE);
            verifyType = verifyPhoneType;
            codeInput.clearInput();
            codeInput.setInputType(getActivity(), 2);
            viewModel.sendVerifyCode(username);
            tvSendCode.setClickable(false);
            tvSendCode.setEnabled(false);
            LoadingUtils.showLoading(getActivity());
        } else if (v == btnIdcardVerify) {
            rlTips.setVisibility(View.GONE);
            rlVerifyContent.setVisibility(View.VISIBLE);
            tvTitleVerify.setText("实名验证");
            tvTips.setText("请输入身份证后6位进行验证");
            tvSendCode.setVisibility(View.GONE);
            verifyType = verifyIdcardType;
            codeInput.clearInput();
            codeInput.setInputType(getActivity(), 1);
        } else if (v == tvSendCode) {
            viewModel.sendVerifyCode(username);
            tvSendCode.setClickable(false);
            tvSendCode.setEnabled(false);
            LoadingUtils.showLoading(getActivity());
        }
    }

    /**
     * Cancelling stops later ticks from writing to views of a destroyed dialog.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * The width comes from a dimension resource, tw_dp_180 on tablets and tw_dp_330 otherwise, and
     * the height wraps the content. A touch outside the dialog does not close it.
     */
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() != null && getDialog().getWindow() != null) {
            int windowWidthId = TwUtils.addRInfo(getActivity(), "dimen", "tw_dp_330");
            if (DensityUtil.isPad(getActivity())) {
                windowWidthId = TwUtils.addRInfo(getActivity(), "dimen", "tw_dp_180");
            }
            int windowWidth = (int) getActivity().getResources().getDimension(windowWidthId);
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().getWindow().setLayout(windowWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        }

    }
}
