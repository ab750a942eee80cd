/*
 * Shows a newly registered account and password in a dialog that cannot be cancelled. The dialog
 * closes itself after a three-second countdown on the OK button, or when OK is tapped. If the
 * storage-permission check returns false, a screenshot is saved once the tips view has been laid
 * out; otherwise the tips text is hidden. On destroy, the timer is cancelled and login and
 * retention events are reported for the SDK's current user when one exists. The dialog is shown
 * through the static show method, which puts the values into its arguments.
 */
package com.eltator.ui;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.base.AbsDialogFragmentViewController;
import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.CheckNeedPermissionStateUtils;
import com.eltator.gamesdk.utils.ScreenshotUtils;
import com.eltator.gamesdk.utils.TwUtils;

public class RegisterSuccessDialogFragment extends AbsDialogFragmentViewController implements View.OnClickListener {
    public static final String TAG = "twRegisterSuccessDialog";

    private Button okButton;
    private TextView accountText;
    private TextView passwordText;

    private static final String ACCOUNT_KEY = "account";
    private static final String PASSWORD_KEY = "password";
    private static final String USERNAME_KEY = "username";
    private static final String UID_KEY = "uid";
    private TextView tipsText;
    private CountDownTimer countDownTimer;
    private String account;
    private String password;

    /**
     * Counts down 3000 ms in 1000 ms steps. Each tick shows the whole seconds left, so 2990 ms
     * shows 2. When it finishes, the dialog dismisses.
     */
    private void startCountDown() {
        countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int second = (int) (millisUntilFinished / 1000);
                okButton.setText("进入游戏（" + second + "s）");
            }

            @Override
            public void onFinish() {
                dismiss();
            }
        };
        countDownTimer.start();
    }

    /**
     * Adds the dialog under TAG. commitAllowingStateLoss lets the commit go through even after the
     * activity has saved its state.
     */
    public static void show(Activity context, String account, String psd, String uname, String uid) {
        Bundle bundle = new Bundle();
        bundle.putString(ACCOUNT_KEY, account);
        bundle.putString(PASSWORD_KEY, psd);
        bundle.putString(USERNAME_KEY, uname);
        bundle.putString(UID_KEY, uid);

        RegisterSuccessDialogFragment dialogFragmentViewController = new RegisterSuccessDialogFragment();
        dialogFragmentViewController.setArguments(bundle);
        FragmentTransaction transaction = context.getFragmentManager().beginTransaction();
        transaction.add(dialogFragmentViewController, RegisterSuccessDialogFragment.TAG);
        transaction.commitAllowingStateLoss();
    }

    /**
     * This dialog uses no view model.
     */
    @Override
    public AbsViewModel provide() {
        return null;
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_register_success";
    }

    @Override
    public void initView(View view) {
        tipsText = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_tips"));
        accountText = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_account"));
        passwordText = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_password"));
        okButton = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_btn_ok"));
        okButton.setOnClickListener(this);
        setCancelable(false);
        String account = getArguments().getString(ACCOUNT_KEY);
        String password = getArguments().getString(PASSWORD_KEY);
        // The resolved color int becomes hex text for the font tag. For example, 0xFF3389EC
        // becomes "ff3389ec", with the alpha byte included.
        String colorHex = Integer.toHexString(getResources().getColor(TwUtils.addRInfo(getActivity(), "color", "eltator_forget_password")));
        accountText.setText(Html.fromHtml("账号：<font color='" + colorHex + "'>" + account + "</font>"));
        passwordText.setText(Html.fromHtml("密码：<font color='" + colorHex + "'>" + password + "</font>"));
        startCountDown();

        // The screenshot is taken in a global layout callback so the dialog's content is laid out
        // first. The listener removes itself, so it runs once. A copy exception is only printed,
        // and the toast follows either way.
        if (!CheckNeedPermissionStateUtils.checkNeedStoragePermissionState(getActivity())) {
            //截图到本地相册
            tipsText.getViewTreeObserver().
                    addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            try {
                                ScreenshotUtils.copytocustompicturelib(getActivity());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            ToastUtils.toastShow(getActivity(), "截图已存至相册");
                            tipsText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
        } else {
            // Hidden with INVISIBLE rather than GONE, so the tips view keeps its space in the
            // layout.
            tipsText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == okButton) {
            dismiss();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelled so onFinish cannot call dismiss on a destroyed dialog.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // When the SDK has a user, its name and numeric id are reported as text.
        if (TWSDK.getInstance().getUser() != null) {
            LogReportUtils.getDefault().onLoginResult(TWSDK.getInstance().getUser().getUsername(), TWSDK.getInstance().getUser().getUserID() + "");
            LogReportUtils.getDefault().onRetainedReport(TWSDK.getInstance().getUser().getUsername(), TWSDK.getInstance().getUser().getUserID() + "");
        } else {
            LogReportUtils.getDefault().onLoginResult(account, password);
            LogReportUtils.getDefault().onRetainedReport(account, password);
        }
    }
}
