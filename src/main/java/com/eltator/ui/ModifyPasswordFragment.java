/*
 * Runs a password-change screen for the logged-in session held in TwBaseInfo.gSessionObj. When
 * that session has getBindPhone() equal to 1, the screen starts on a phone verification step;
 * otherwise it opens straight on the password form. A single onClick handler validates input and
 * passes requests to the view model built in provide(). The public methods show results: a sent
 * code, a verified phone, a changed password or a request error. One 60-second CountDownTimer is
 * created in onCreateView, limits how often a code can be requested, and is cancelled in
 * onDestroy.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.base.AbsFragmentController;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;

public class ModifyPasswordFragment extends AbsFragmentController<ModifyPasswordViewModel> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private ImageView backButton;
    private View verifyPhoneView;
    private RelativeLayout modifyPasswordLayout;
    private LinearLayout oldPasswordLayout;
    private EditText phoneEdit;
    private EditText verifyCodeEdit;
    private TextView getCodeText;
    private Button okButton;
    private CheckBox oldPasswordCheck;
    private CheckBox newPasswordCheck;
    private CheckBox newPassword2Check;
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText newPassword2Edit;
    private Button modifyButton;

    private CountDownTimer countDownTimer;
    private int countdownSeconds = 60;

    /**
     * Shows a failed request as a toast that joins the numeric code, the message and the request
     * id, so the toast itself identifies the failing request.
     */
    public void showRequestError(int code, String errorMsg, String requestId) {
        ToastUtils.toastShow(getActivity(), "错误码：" + code
                + " " + errorMsg + "[requestId=" + requestId + "]");
    }

    /**
     * Builds the view model with this fragment passed in; onClick reaches it through the inherited
     * viewModel field.
     */
    @Override
    public ModifyPasswordViewModel provide() {
        return new ModifyPasswordViewModel(this);
    }

    /**
     * Starts the countdown and makes the get-code text unclickable, so no second code can be
     * requested until the timer's onFinish makes it clickable again.
     */
    public void onSendCodeSuccess() {
        ToastUtils.toastShow(getActivity(), "发送验证码成功");
        //启动倒计时
        if (countDownTimer != null) {
            countDownTimer.start();
            getCodeText.setClickable(false);
        }
    }

    /**
     * Moves from the verification step to the password form and hides the old-password row. This
     * matches modifyButton's check, which does not ask for an old password when getBindPhone() is
     * 1.
     */
    public void showModifyPasswordForm() {
        verifyPhoneView.setVisibility(View.GONE);
        modifyPasswordLayout.setVisibility(View.VISIBLE);
        oldPasswordLayout.setVisibility(View.GONE);
    }

    /**
     * Stores false under "isautologin" and then reports a logout to the plugin's result listener,
     * so a successful change ends the current session.
     */
    public void onModifyPasswordSuccess() {
        ToastUtils.toastShow(getActivity(), "修改密码成功");
        SPUtils.put(getActivity().getApplicationContext(),
                "isautologin",
                false);
        SDKPlugin.getInstance().getPluginResultListener().onLogout();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each checkbox switches only its own field between visible and masked password input; the
        // matching is done by view id.
        if (buttonView.getId() == oldPasswordCheck.getId()) {
            if (isChecked) {
                oldPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                oldPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            // Puts the cursor after the last character, so typing continues at the end after the
            // input type changes.
            oldPasswordEdit.setSelection(oldPasswordEdit.getText().toString().length());
        } else if (buttonView.getId() == newPasswordCheck.getId()) {
            if (isChecked) {
                newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            newPasswordEdit.setSelection(newPasswordEdit.getText().toString().length());
        } else if (buttonView.getId() == newPassword2Check.getId()) {
            if (isChecked) {
                newPassword2Edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                newPassword2Edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            newPassword2Edit.setSelection(newPassword2Edit.getText().toString().length());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            // Back leaves this screen by popping the fragment back stack.
            getFragmentManager().popBackStack();
        } else if (v == okButton) {
            // The interval report is sent before validation, so it is logged even when the code
            // field is empty.
            LogReportUtils.getDefault().onIntervalReport("284");
            if (TextUtils.isEmpty(verifyCodeEdit.getText().toString())) {
                ToastUtils.toastShow(getActivity(), "请输入验证码");
                return;
            }
            viewModel.checkVerifyCode4(verifyCodeEdit.getText().toString());
        } else if (v == getCodeText) {
            LogReportUtils.getDefault().onIntervalReport("282");
            // The check uses the session's phone, not phoneEdit, because phoneEdit only shows a
            // masked form of that number. The code is then requested for the session's user name.
            if (TwUtils.isMobileNumber(TwBaseInfo.gSessionObj.getPhone())) {
                viewModel.sendVerifyCode3(TwBaseInfo.gSessionObj.getUname());
            } else {
                ToastUtils.toastShow(getActivity(), "请输入正确手机号");
            }
        } else if (v == modifyButton) {
            // The old password is required only when no phone is bound. For example, with
            // getBindPhone() == 1 and an empty field, the check passes and "" is sent as the old
            // password.
            if (TextUtils.isEmpty(oldPasswordEdit.getText().toString())
                    && TwBaseInfo.gSessionObj.getBindPhone() != 1) {
                ToastUtils.toastShow(getActivity(), "请输入旧密码");
                return;
            }
            if (TextUtils.isEmpty(newPasswordEdit.getText().toString())) {
                ToastUtils.toastShow(getActivity(), "请输入新密码");
                return;
            }
            // Uses exact string equality, so "abc" and "abc " count as different and stop the
            // request.
            if (!newPasswordEdit.getText().toString().equals(newPassword2Edit.getText().toString())) {
                ToastUtils.toastShow(getActivity(), "两次新密码输入不一致");
                return;
            }
            LogReportUtils.getDefault().onIntervalReport("286");
            // The request is always made for the session's user name, not for anything typed on
            // this screen.
            viewModel.modifyPassword2(TwBaseInfo.gSessionObj.getUname(),
                    oldPasswordEdit.getText().toString(),
                    newPasswordEdit.getText().toString());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout and every view id are looked up by resource type and name at runtime through
        // TwUtils.addRInfo, not through compile-time R constants.
        View view = inflater.inflate(TwUtils.addRInfo(this.getActivity(),
                "layout", "eltator_fragment_modify_password"),
                container,
                false);
        backButton = (ImageView) view.findViewById(TwUtils.addRInfo(this.getActivity(), "id",
                "eltator_iv_back"));
        verifyPhoneView = view.findViewById(TwUtils.addRInfo(this.getActivity(), "id",
                "eltator_view_verify_phone"));
        modifyPasswordLayout = (RelativeLayout) view.findViewById(TwUtils.addRInfo(this.getActivity(), "id",
                "eltator_rl_modify_password"));
        oldPasswordLayout = (LinearLayout) view.findViewById(TwUtils.addRInfo(this.getActivity(), "id",
                "eltator_ll_old_password"));
        phoneEdit = (EditText) view.findViewById(TwUtils.addRInfo(this.getActivity(), "id",
                "eltator_et_phone"));
        verifyCodeEdit = (EditText) view.findViewById(TwUtils.addRInfo(this.getActivity(), "id",
                "eltator_et_verify_code"));
        getCodeText = (TextView) view.findViewById(TwUtils.addRInfo(this.getActivity(), "id",
                "eltator_tv_get_code"));
        okButton = (Button) view.findViewById(TwUtils.addRInfo(this.getActivity(), "id",
                "eltator_btn_ok"));
        oldPasswordCheck = (CheckBox) view.findViewById(TwUtils.addRInfo(this.getActivity(), "id",
                "eltator_cb_old_password"));
        newPasswordCheck = (CheckBox) view.findViewById(TwUtils.addRInfo(this.getActivity(), "id",
                "eltator_cb_new_password"));
        newPassword2Check = (CheckBox) view.findViewById(TwUtils.addRInfo(this.getActivity(), "id",
                "eltator_cb_new_password2"));
        oldPasswordEdit = (EditText) view.findViewById(TwUtils.addRInfo(this.getActivity(), "id",
                "eltator_et_old_password"));
        newPasswordEdit = (EditText) view.findViewById(TwUtils.addRInfo(this.getActivity(), "id",
                "eltator_et_new_password"));
        newPassword2Edit = (EditText) view.findViewById(TwUtils.addRInfo(this.getActivity(), "id",
                "eltator_et_new_password2"));
        modifyButton = (Button) view.findViewById(TwUtils.addRInfo(this.getActivity(), "id",
                "eltator_btn_modify"));

        // This fragment handles all four clickable views and all three visibility checkboxes,
        // which is why onClick and onCheckedChanged branch on the source view.
        backButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        getCodeText.setOnClickListener(this);
        modifyButton.setOnClickListener(this);
        oldPasswordCheck.setOnCheckedChangeListener(this);
        newPasswordCheck.setOnCheckedChangeListener(this);
        newPassword2Check.setOnCheckedChangeListener(this);
        // Picks the starting step. With a bound phone, the verification view is shown and
        // phoneEdit gets the masked number, made non-focusable so it cannot be edited; otherwise
        // the password form is shown directly.
        if (TwBaseInfo.gSessionObj.getBindPhone() == 1) {
            verifyPhoneView.setVisibility(View.VISIBLE);
            phoneEdit.setText(TwUtils.hideNumberForPhone(TwBaseInfo.gSessionObj.getPhone()));
            phoneEdit.setFocusable(false);
            phoneEdit.setFocusableInTouchMode(false);
        } else {
            modifyPasswordLayout.setVisibility(View.VISIBLE);
        }
        //添加布局加载完成上报
        addViewInflateFinishReport(view, new String[]{"280"});
        //初始化倒计时
        initCountDownTimer();
        return view;
    }

    /**
     * 初始化倒计时器
     */
    private void initCountDownTimer() {
        // Runs for 60000 ms with a tick every 1000 ms. Each tick lowers countdownSeconds by one
        // and shows it, so the first tick shows "59 s".
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onFinish() {
                // If the fragment is hidden when the timer ends, nothing is reset:
                // countdownSeconds and the unclickable get-code text stay as they were.
                if (!isVisible()) {
                    return;
                }
                // Resets the counter to 60 so the next run counts down from the start again.
                countdownSeconds = 60;
                getCodeText.setText("获取验证码");
                getCodeText.setClickable(true);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks that arrive while the fragment is hidden neither lower the counter nor
                // update the text.
                if (!isVisible()) {
                    return;
                }
                countdownSeconds--;
                getCodeText.setText(countdownSeconds + " s");
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so its callbacks no longer update this fragment's views after it is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
