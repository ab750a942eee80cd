/*
 * Runs a four-panel password recovery flow in a dialog: account check, phone code verification,
 * new password entry, and a tips panel with a customer service button. Each click in onClick
 * checks its input, shows a loading indicator and calls the view model built in provide; results
 * come back through the public callback methods, which hide the indicator and switch panels with
 * showState. The session id from sending a code is passed to code verification, and the id
 * returned by verification is passed to the password reset. One countdown timer, created in
 * initView and cancelled in onDestroy, blocks re-sending codes and shares its counter with
 * showState and onSendCodeSuccess.
 */
package com.eltator.ui;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.base.AbsDialogFragmentViewController;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.CheckAccountHasPhoneBean;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;

public class ForgetPasswordDialog extends AbsDialogFragmentViewController<ForgetPasswordViewModel> implements
        View.OnClickListener {
	/**
	 * The four state values are consecutive, and onClick relies on this: the back button subtracts
	 * one, so 1003 returns to 1002 and 1002 returns to 1001.
	 */
	public static final int STATE_ACCOUNT_VERIFY = 1001;
	public static final int STATE_PHONE_VERIFY = 1002;
	public static final int STATE_RESET_PASSWORD = 1003;
	public static final int STATE_TIPS = 1004;

	private ImageView backButton, closeButton;
	private LinearLayout accountVerifyLayout, phoneVerifyLayout, resetPasswordLayout, tipsLayout;

	private EditText accountInput, phoneInput, verifyCodeInput;
	private Button verifyAccountButton, phoneVerifyButton;
	private TextView sendCodeText;

	private EditText newPasswordInput, confirmPasswordInput;
	private CheckBox newPasswordToggle, confirmPasswordToggle;
	private Button resetPasswordButton, callServerButton;

	private String officialAccountUrl, customerServiceUrl;
	/**
	 * Written only by showState, and read by onClick to decide what the back button does.
	 */
	private int currentState;
	/**
	 * Both are cleared each time the phone panel is entered, so a code must be sent and verified
	 * again before a reset can use them.
	 */
	private String resetSessionId,phoneSessionId;

	/**
	 * setUsername should be called before the view is built, because initView copies username into
	 * the account field only once.
	 */
	public static ForgetPasswordDialog newInstance() {
		ForgetPasswordDialog ad;
		try {
			ad = new ForgetPasswordDialog();
		} catch (Exception e) {
			ad = new ForgetPasswordDialog();
		}
		return ad;
	}

	/**
	 * Shows exactly one of the four panels; every panel except tips shows back and hides close.
	 * Views are assigned in initView, so this must not run before it. An unknown value still
	 * updates currentState but changes no views.
	 */
	public void showState(int state) {
		currentState = state;
		switch (state) {
			case STATE_ACCOUNT_VERIFY:
                accountVerifyLayout.setVisibility(View.VISIBLE);
                phoneVerifyLayout.setVisibility(View.GONE);
                resetPasswordLayout.setVisibility(View.GONE);
                tipsLayout.setVisibility(View.GONE);

                backButton.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.GONE);
                break;
			case STATE_PHONE_VERIFY:
                accountVerifyLayout.setVisibility(View.GONE);
                phoneVerifyLayout.setVisibility(View.VISIBLE);
                resetPasswordLayout.setVisibility(View.GONE);
                tipsLayout.setVisibility(View.GONE);

                backButton.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.GONE);

                //重置会话和验证码倒计时
				phoneSessionId = "";
				resetSessionId = "";
				// Cancel does not trigger onFinish, so the button text, clickability and counter
				// are restored by hand below. This also covers returning here from the reset panel
				// in the middle of a countdown.
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}

				countdownSeconds = 60;

				sendCodeText.setText("获取验证码");
				sendCodeText.setClickable(true);
				sendCodeText.setEnabled(true);
				break;
			case STATE_RESET_PASSWORD:
                accountVerifyLayout.setVisibility(View.GONE);
                phoneVerifyLayout.setVisibility(View.GONE);
                resetPasswordLayout.setVisibility(View.VISIBLE);
                tipsLayout.setVisibility(View.GONE);

                backButton.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.GONE);
                break;
			case STATE_TIPS:
                accountVerifyLayout.setVisibility(View.GONE);
                phoneVerifyLayout.setVisibility(View.GONE);
                resetPasswordLayout.setVisibility(View.GONE);
                tipsLayout.setVisibility(View.VISIBLE);

                backButton.setVisibility(View.GONE);
                closeButton.setVisibility(View.VISIBLE);
                break;
		}
	}

	/**
	 * Prefilled into the account field by initView, then replaced with the trimmed input once the
	 * account check finds a phone number.
	 */
	public String username; // 账号名

	public void setUsername(String username) {
		this.username = username;
	}

	/************* 各接口回调 ****************/

	public void showErrorCode(int error, String msg, String requestId) {
        LoadingUtils.hideLoading();
		// Unlike showApiError, this keeps the dialog open, so the user can retry the same step.
		ToastUtils.toastShow(getActivity(), "错误码[" + error + "," + msg + "]requestId=" + requestId);
	}

	/**
	 * Any API error closes the whole flow, whichever panel is showing.
	 */
	public void showApiError(BaseDataV2 error) {
        LoadingUtils.hideLoading();
		ToastUtils.toastShow(getActivity(), error.getErrorMessage());
		// 关闭dialog
		dismiss();
	}

    /**
     * A null bean, null data or an empty phone all lead to the tips panel, so only accounts with a
     * bound phone can continue. The phone text goes into a field that initView disabled, so the
     * user sees it but cannot edit it.
     */
    public void onCheckAccountResult(CheckAccountHasPhoneBean bean) {
		LoadingUtils.hideLoading();
		if (bean != null && bean.getData() != null && !TextUtils.isEmpty(bean.getData().getPhone())) {
			// 有手机号显示手机验证
			showState(STATE_PHONE_VERIFY);
			username = accountInput.getText().toString().trim();
			phoneInput.setText(bean.getData().getPhone());
		} else {
			showState(STATE_TIPS);
		}
	}

	/**
	 * Saves the session id that phoneVerifyButton later sends with the code, then locks the send
	 * text until the timer's onFinish releases it.
	 */
	public void onSendCodeSuccess(BaseDataV2 base) {
        LoadingUtils.hideLoading();
		phoneSessionId = base.getSessionId();

		sendCodeText.setClickable(false);
		sendCodeText.setEnabled(false);
		sendCodeText.setText(countdownSeconds + "");

		// The timer is null only after onDestroy, so a late success after destruction does not
		// restart it.
		if (countDownTimer != null) {
			countDownTimer.start();
		}
	}

	/**
	 * The session id from verification, not the one from sending, is what resetPassword receives.
	 */
	public void onVerifyCodeSuccess(BaseDataV2 base) {
		LoadingUtils.hideLoading();
		resetSessionId = base.getSessionId();
		showState(STATE_RESET_PASSWORD);
	}

	/************* 界面逻辑处理 ****************/

	@Override
	public String getLayoutId() {
		return "layout_dialog_xgame_forget_password";
	}

	@Override
	public void initView(View rootView) {
		// Each view is found from a resource type and name passed to TwUtils.addRInfo, so renaming
		// an id in the layout means changing the matching string here.
		backButton = rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_back"));
		closeButton = rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_close"));

		accountVerifyLayout = rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_ll_account_verify"));
		phoneVerifyLayout = rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_ll_phone_verify"));
		resetPasswordLayout = rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_ll_reset_password"));
		tipsLayout = rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_ll_tips"));

        accountInput = rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_et_account"));
		verifyAccountButton = rootView
				.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_btn_verify_account"));
        phoneInput = rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_et_phone"));
        verifyCodeInput = rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_et_verify_code"));
        sendCodeText = rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_send_code"));
		phoneVerifyButton = rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_btn_phone_verify"));

        newPasswordInput = rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_et_password_1"));
        confirmPasswordInput = rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_et_password_2"));
		newPasswordToggle = rootView
				.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_cb_pwd_hide_and_show_1"));
		confirmPasswordToggle = rootView
				.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_cb_pwd_hide_and_show_2"));
		resetPasswordButton = rootView
				.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_btn_reset_password"));
		callServerButton = rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_btn_call_sever"));

		backButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		verifyAccountButton.setOnClickListener(this);
		sendCodeText.setOnClickListener(this);
		phoneVerifyButton.setOnClickListener(this);
		resetPasswordButton.setOnClickListener(this);
		callServerButton.setOnClickListener(this);

        // Checked shows the password as plain text and unchecked masks it; the cursor is then
        // moved back to the end of the text.
        newPasswordToggle
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            //显示成普通文本
                            getNewPasswordInput().setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        } else {
                            //密码形式 
                            getNewPasswordInput().setTransformationMethod(PasswordTransformationMethod.getInstance());

                        }
                        getNewPasswordInput().setSelection(getNewPasswordInput().getText().length());
                    }
                });
        confirmPasswordToggle
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            //显示成普通文本
                            getConfirmPasswordInput().setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        } else {
                            //密码形式
                            getConfirmPasswordInput().setTransformationMethod(PasswordTransformationMethod.getInstance());

                        }
                        //光标移到输入框的最后一位
                        getConfirmPasswordInput().setSelection(getConfirmPasswordInput().getText().length());
                    }
                });

		// showState and createCountDownTimer come after the lookups above because both use those
		// view fields.
		phoneInput.setEnabled(false);
		accountInput.setText(username);
		showState(STATE_ACCOUNT_VERIFY);
		createCountDownTimer();

		// Service URLs come from cached init JSON under the key INITLOGINDATA; if it is missing,
		// empty or fails to parse, both URLs stay null.
		String officialLoginData = (String) SPUtils.get(getActivity(), "INITLOGINDATA", "");
		if (!TextUtils.isEmpty(officialLoginData)) {
			InitBean tmpBean = (InitBean) JsonUtils.fromJson(officialLoginData, InitBean.class);
			if (tmpBean != null && tmpBean.getData() != null) {
                customerServiceUrl = tmpBean.getData().getCustomer().getOnkf();
                officialAccountUrl = tmpBean.getData().getCustomer().getGzh_url();
			}
		}
	}

	@Override
	public void onClick(View v) {
        if (v == backButton) {
            if (currentState == STATE_ACCOUNT_VERIFY) {
                dismiss();
            } else if (currentState == STATE_PHONE_VERIFY || currentState == STATE_RESET_PASSWORD) {
                // Only the phone and reset panels step back; the tips panel hides the back button,
                // so it never reaches this branch.
                showState(currentState - 1);
            }
        } else if (v == closeButton) {
            dismiss();
        } else if (v == verifyAccountButton) {
            if (TextUtils.isEmpty(accountInput.getText().toString().trim())) {
                ToastUtils.toastShow(getActivity(), "请输入账号");
                return;
            }
            LoadingUtils.showLoading(getActivity());
            viewModel.checkAccountHasPhone(accountInput.getText().toString().trim());
        } else if (v == sendCodeText) {
            // The account comes from accountInput, which still holds the text from the first
            // panel, because the check step never clears it.
            LoadingUtils.showLoading(getActivity());
            viewModel.sendVerifyCode(accountInput.getText().toString().trim());
        } else if (v == phoneVerifyButton) {
            if (TextUtils.isEmpty(verifyCodeInput.getText().toString().trim())) {
                ToastUtils.toastShow(getActivity(), "请输入验证码");
                return;
            }
            LoadingUtils.showLoading(getActivity());
            // phoneSessionId is empty if no code was sent since the phone panel was last entered.
            viewModel.verifyCode(verifyCodeInput.getText().toString().trim(),
                    phoneSessionId);
        } else if (v == resetPasswordButton) {
            if (TextUtils.isEmpty(newPasswordInput.getText().toString().trim())) {
                ToastUtils.toastShow(getActivity(), "请输入新密码");
                return;
            }
            // Both values are trimmed before comparing, so "abc " and "abc" count as equal and
            // "abc" is the password sent.
            if (!newPasswordInput.getText().toString().trim().equals(confirmPasswordInput.getText().toString().trim())) {
                ToastUtils.toastShow(getActivity(), "两次密码输入不一致");
                return;
            }
            LoadingUtils.showLoading(getActivity());
            viewModel.resetPassword(newPasswordInput.getText().toString().trim(),
                    resetSessionId);
        } else if (v == callServerButton) {
            // If an official account URL is present, WxGzhDialog is shown. Otherwise a web page
            // opens with customerServiceUrl passed in the "url" extra.
            if (!TextUtils.isEmpty(officialAccountUrl)) {
                WxGzhDialog kfDialog = new WxGzhDialog();
                kfDialog.show(getActivity().getFragmentManager(), "XGameWxGzhDialog");
            } else {
                Intent intent = new Intent(getActivity(), TwCommonWebActivity.class);
                intent.putExtra("url", customerServiceUrl);
                startActivity(intent);
            }
        }
	}

	// 默认60秒重新获取验证码。
	private int countdownSeconds = 60;

	// 验证码倒计时
	private CountDownTimer countDownTimer;
	private void createCountDownTimer() {
		// The duration is fixed at creation from the counter, 60 × 1000 = 60000 ms with 1000 ms
		// ticks. Later changes to countdownSeconds change only the displayed number, not how long
		// the timer runs.
		countDownTimer = new CountDownTimer(countdownSeconds * 1000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {

				// Each tick lowers the shared counter by one and shows it with an s suffix, for
				// example 60 becomes "59s".
				countdownSeconds--;
				sendCodeText.setText(countdownSeconds + "s");

			}

			@Override
			public void onFinish() {
				// Restores the counter to 60 so the next send starts its display from 60 again.
				countdownSeconds = 60;
				sendCodeText.setText("获取验证码");

				sendCodeText.setClickable(true);
				sendCodeText.setEnabled(true);
			}
		};

	}

    /**
     * Used by the toggle listeners in initView.
     */
    public EditText getNewPasswordInput() {
        return newPasswordInput;
    }

    public EditText getConfirmPasswordInput() {
        return confirmPasswordInput;
    }

    @Override
	public ForgetPasswordViewModel provide() {
		// The view model gets this dialog, so each request it sends can report back through the
		// callback methods above.
		return new ForgetPasswordViewModel(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Setting the timer to null after cancelling lets onSendCodeSuccess skip starting a timer
		// on a destroyed dialog.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The width comes from the dimen resource tw_dp_330, the height wraps the visible panel,
		// and taps outside the dialog do not close it.
		if (getDialog() != null && getDialog().getWindow() != null) {
			int dialogWidth = (int) getActivity().getResources().getDimension(TwUtils.addRInfo(getActivity(), "dimen", "tw_dp_330"));
			getDialog().setCanceledOnTouchOutside(false);
			getDialog().getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
		}
	}

}
