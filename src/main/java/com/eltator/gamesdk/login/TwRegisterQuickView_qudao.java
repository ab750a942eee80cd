/*
 * A quick-registration view for an account and password. A loading dialog is shown as soon as it
 * is built, and again each time the refresh icon is tapped. A checkbox switches the password
 * between hidden and plain text. Submitting checks that both fields are filled, then reads the
 * trimmed values.
 */
package com.eltator.gamesdk.login;

import android.app.Activity;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.ui.LoadingUtils;

public class TwRegisterQuickView_qudao extends FrameLayout {
    private final View rootView;
    private EditText accountInput;
    private EditText passwordInput;
    private Button registerButton;
    /**
     * Takes an Activity directly, so unlike the phone view no cast is needed. It is used for the
     * loading dialog and toasts.
     */
    private final Activity activity;
    private CheckBox rememberPasswordCheckBox;
    private CheckBox autoLoginCheckBox;
    private CheckBox hidePasswordCheckBox;
    private ImageView refreshImageView;

    /**
     * Shows the loading dialog right after the views are wired, so it appears before the view is
     * attached to anything.
     */
    public TwRegisterQuickView_qudao(Activity context) {
        super(context);
        activity = context;
        rootView = FrameLayout.inflate(context, TwUtils.addRInfo("layout", "eltator_register_quick_qudao"), this);
        initViews();
        showAccountLoading();
    }

    public TwRegisterQuickView_qudao(Activity context, AttributeSet attrs) {
        super(context, attrs);
        rootView = FrameLayout.inflate(context, TwUtils.addRInfo("layout", "eltator_register_quick_qudao"), this);
        this.activity = context;
        initViews();
        showAccountLoading();
    }

    private void showAccountLoading() {
        LoadingUtils.showLoading(activity, "账号获取中", true);
    }

    private void initViews() {
        accountInput = rootView.findViewById(TwUtils.addRInfo("id", "eltator_account_login_account"));
        passwordInput = rootView.findViewById(TwUtils.addRInfo("id", "eltator_account_login_password"));
        registerButton = rootView.findViewById(TwUtils.addRInfo("id", "eltator_account_login_reg"));
        registerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRegister();
            }
        });
        refreshImageView = rootView.findViewById(TwUtils.addRInfo("id", "iv_login_refurbish"));
        // Tapping refresh only shows the loading dialog again. No field is cleared or changed
        // here.
        refreshImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View paramView) {
                showAccountLoading();
            }
        });
        rememberPasswordCheckBox = rootView.findViewById(TwUtils.addRInfo("id", "eltator_cb_register_remember_psd"));
        autoLoginCheckBox = rootView.findViewById(TwUtils.addRInfo("id", "eltator_cb_register_auto_login"));
        hidePasswordCheckBox = rootView.findViewById(TwUtils.addRInfo("id", "eltator_cb_account_login_hide_show"));
        // A checked box shows the password as plain text, and an unchecked box masks it.
        hidePasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Moves the caret back to the end after the transformation changes, so typing
                // continues where the text ends.
                passwordInput.setSelection(passwordInput.length());
            }
        });
    }

    /**
     * Each field is checked for emptiness before trimming. A field holding only spaces passes the
     * check and then trims to an empty string.
     */
    public void submitRegister() {
        if (TextUtils.isEmpty(accountInput.getText())) {
            ToastUtils.toastShow(activity, "未获取账号");
            return;
        }
        if (TextUtils.isEmpty(passwordInput.getText())) {
            ToastUtils.toastShow(activity, "未获取密码");
            return;
        }
        String account = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }
}
