/*
 * Runs a two-step account upgrade screen. Step one sends a verification code for the phone bound
 * to the current session and checks the code the user types. Step two collects a new account name
 * and password and submits them. onClick checks input and the session's phone, then calls the view
 * model. The public result methods switch the visible step, lock the code label behind a 60-second
 * countdown, or log out after success. The countDown field and timer are shared between the timer
 * callbacks and onSendCodeSuccess, and all user data comes from TwBaseInfo.gSessionObj.
 */
package com.eltator.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.base.AbsFragmentController;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;

public class AccountUpgradeFragment extends AbsFragmentController<AccountUpgradeViewModel> implements View.OnClickListener {
    private View rootView;
    private ImageView backButton;
    private RelativeLayout step1Layout;
    private RelativeLayout step2Layout;

    private EditText phoneEdit;
    private EditText verifyCodeEdit;
    private TextView getCodeText;
    private Button nextButton;

    private EditText newAccountEdit;
    private EditText newPasswordEdit;
    private CheckBox hidePasswordCheckBox;
    private Button submitButton;


    /**
     * Created in onCreateView and started only by onSendCodeSuccess; cancelled in onDestroy so its
     * callbacks stop touching the views.
     */
    private CountDownTimer countDownTimer;
    /**
     * Seconds shown on the code label. onTick reads it and then decrements it, and onFinish resets
     * it to 60 for the next request.
     */
    private int countDown = 60;

    /**
     * The timer runs 60000 ms with a 1000 ms interval. Each tick writes the current countDown
     * before decrementing, so the label reads "60 s", then "59 s", and so on. When it finishes,
     * the label text is restored and clicks are allowed again.
     */
    private void createCountDownTimer() {
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeText.setText(countDown + " s");
                countDown--;
            }

            @Override
            public void onFinish() {
                countDown = 60;
                getCodeText.setText("获取验证码");
                getCodeText.setClickable(true);
                getCodeText.setEnabled(true);
            }
        };

    }

    @Override
    public AccountUpgradeViewModel provide() {
        return new AccountUpgradeViewModel(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout and view lookups happen only the first time and are kept in rootView, so a
        // later onCreateView returns the same hierarchy. The lines after this block run on every
        // call.
        if (rootView == null) {
            rootView = inflater.inflate(TwUtils.addRInfo(getActivity(), "layout", "eltator_fragment_account_upgrade"), container, false);
            backButton = rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_back"));
            step1Layout = rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_rl_step1"));
            step2Layout = rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_rl_step2"));
            phoneEdit = rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_et_phone"));
            verifyCodeEdit = rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_et_verify_code"));
            getCodeText = rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_get_code"));
            nextButton = rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_btn_next"));

            newAccountEdit = rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_et_new_account"));
            newPasswordEdit = rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_et_new_password"));
            hidePasswordCheckBox = rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_cb_hide_password"));
            submitButton = rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_btn_submit"));

            getCodeText.setOnClickListener(this);
            backButton.setOnClickListener(this);
            nextButton.setOnClickListener(this);
            submitButton.setOnClickListener(this);
        }
        // The phone is shown masked and made non-focusable, so it is display only. Sending and
        // checking the code read the session phone, not this field.
        phoneEdit.setText(TwUtils.hideNumberForPhone(TwBaseInfo.gSessionObj.getPhone()));
        phoneEdit.setFocusable(false);
        phoneEdit.setFocusableInTouchMode(false);
        // Rebuilt on every onCreateView so that onSendCodeSuccess finds a non-null timer once the
        // view exists.
        createCountDownTimer();

        hidePasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //选中，显示密码
                    newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    //反之，隐藏密码
                    newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Keeps the cursor at the end of the typed password after the input type changes.
                newPasswordEdit.setSelection(newPasswordEdit.getText().toString().length());
            }
        });

        addViewInflateFinishReport(rootView, "230");
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by reference, because the same fragment listens to all four
        // views.
        if (v == backButton) {
            getFragmentManager().popBackStack();
        } else if (v == getCodeText) {
            LogReportUtils.getDefault().onIntervalReport("240");
            // The request is made only when the session phone passes the mobile-number check. The
            // code is requested with the session user name, not the phone.
            if (TwUtils.isMobileNumber(TwBaseInfo.gSessionObj.getPhone())) {
                viewModel.sendVerifyCode2(TwBaseInfo.gSessionObj.getUname());
            } else {
                ToastUtils.toastShow(getActivity(), "手机号码异常");
            }

        } else if (v == nextButton) {
            LogReportUtils.getDefault().onIntervalReport("245");
            if (TwUtils.isMobileNumber(TwBaseInfo.gSessionObj.getPhone())) {
                // An empty code is rejected with a toast before any request is made.
                if (TextUtils.isEmpty(verifyCodeEdit.getText().toString())) {
                    ToastUtils.toastShow(getActivity(), "请输入验证码");
                } else {
                    viewModel.checkVerifyCode2(verifyCodeEdit.getText().toString());
                }
            } else {
                ToastUtils.toastShow(getActivity(), "手机号码异常");
            }

        } else if (v == submitButton) {
            LogReportUtils.getDefault().onIntervalReport("250");
            // The account is checked before the password, so only the first empty field is
            // reported.
            if (TextUtils.isEmpty(newAccountEdit.getText().toString())) {
                ToastUtils.toastShow(getActivity(), "请输入新账号");
            } else if (TextUtils.isEmpty(newPasswordEdit.getText().toString())) {
                ToastUtils.toastShow(getActivity(), "请输入密码");
            } else {
                // Sends the session user name and uid together with the new account and password
                // as typed.
                viewModel.upgradeAccount(TwBaseInfo.gSessionObj.getUname(), TwBaseInfo.gSessionObj.getUid(), newAccountEdit.getText().toString(), newPasswordEdit.getText().toString());
            }
        }
    }

    /**
     * Builds one toast from the error number, the error text and the request id.
     */
    public void showErrorToast(int err_no, String err_info, String request_id) {
        ToastUtils.toastShow(getActivity(), "错误码：" + "+" + err_no + "  " + err_info + "[requestId" + request_id + "]");
    }

    /**
     * Shows the server's message. If the timer exists, the label shows the current countdown value
     * and is disabled before the timer starts. Without a timer, only the toast appears.
     */
    public void onSendCodeSuccess(BaseDataV2 dataV2) {
        ToastUtils.toastShow(getActivity(), dataV2.getErrorMessage());
        if (countDownTimer != null) {
            getCodeText.setText(countDown + " s");
            getCodeText.setClickable(false);
            getCodeText.setEnabled(false);
            countDownTimer.start();
        }
    }

    /**
     * Hides step one and shows step two. The response data is not read.
     */
    public void showStepTwo(BaseDataV2 dataV2) {
        step1Layout.setVisibility(View.GONE);
        step2Layout.setVisibility(View.VISIBLE);
    }

    /**
     * After the toast, the plugin result listener is told of a logout.
     */
    public void onUpgradeSuccess(BaseDataV2 dataV2) {
        ToastUtils.toastShow(getActivity(), "账号升级成功");
        SDKPlugin.getInstance().getPluginResultListener().onLogout();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
