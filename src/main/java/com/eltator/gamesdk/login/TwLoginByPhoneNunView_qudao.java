/*
 * A two-step phone-number login view. The first step sends the phone number to the
 * get_login_phone_code action and stores the reply. The second step sends the typed code with that
 * reply's session id to check_login_phone_code. Both steps are started from one click handler, and
 * the stored reply is what ties them together. A successful check completes the login through
 * LoginController and files a register report when the server marks the account as new.
 */
package com.eltator.gamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.CommentHttpResult;
import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.CountDownTimerButton;
import com.eltator.ui.LoadingUtils;
import com.eltator.ui.LoginController;

public class TwLoginByPhoneNunView_qudao extends FrameLayout implements View.OnClickListener {
    private final View rootView;
    private EditText phoneNumInput;
    private EditText verificationCodeInput;
    private CountDownTimerButton getCodeButton;
    private Button loginButton;
    private Activity activity;
    /**
     * Stays null until a code request succeeds. Its session id is the only link between the code
     * request and the login check. A newer successful request replaces it.
     */
    private CommentHttpResult phoneCodeResult;

    public TwLoginByPhoneNunView_qudao(Context context) {
        super(context);
        // The context must be an Activity, or this cast throws ClassCastException. The activity is
        // later used for toasts and loading dialogs.
        activity = (Activity) context;
        // Inflating with this view as root attaches the layout here, so every lookup in initViews
        // searches this view's own children.
        rootView = FrameLayout.inflate(context, TwUtils.addRInfo("layout", "eltator_login_phonenum_qudao"), this);
        initViews();
    }

    public TwLoginByPhoneNunView_qudao(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        rootView = FrameLayout.inflate(context, TwUtils.addRInfo("layout", "eltator_login_phonenum_qudao"), this);
        initViews();
    }

    private void initViews() {
        phoneNumInput = rootView.findViewById(TwUtils.addRInfo("id", "eltator_phonenum_input"));
        verificationCodeInput = rootView.findViewById(TwUtils.addRInfo("id", "eltator_verificationcode_input"));
        getCodeButton = rootView.findViewById(TwUtils.addRInfo("id", "eltator_btn_getverificationcode"));
        loginButton = rootView.findViewById(TwUtils.addRInfo("id", "eltator_btn_login_phonenum"));
        getCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    /**
     * Sends the number exactly as typed, with no local format check. Only a successful reply
     * starts the button countdown and stores the session. On an error, the server's message is
     * shown and the earlier session, if any, is kept.
     */
    private void getVerificationCode() {
        LoadingUtils.showLoading(activity, "验证码发送中", true);
        TwHttpUtils.getInstance().postBASE_URL()
                .addDo("get_login_phone_code")
                .addParams("phone", phoneNumInput.getText().toString())
                .build()
                .execute(new CallBackAdapter<CommentHttpResult>(CommentHttpResult.class) {

                    @Override
                    public void onNext(CommentHttpResult t) {
                        getCodeButton.startCountDown();
                        phoneCodeResult = t;
                        ToastUtils.toastShow(activity, "发送验证码成功");
                    }

                    @Override
                    public void onError(int ret, String msg) {
                        ToastUtils.toastShow(activity, msg);
                    }
                });
    }

    /**
     * Refuses to run until a code request has succeeded, and shows a prompt instead of calling the
     * server.
     */
    private void loginWithPhoneCode() {
        if (phoneCodeResult != null) {
            LoadingUtils.showLoading(activity, "登录中...", true);
            TwHttpUtils.getInstance().postBASE_URL()
                    .addDo("check_login_phone_code")
                    .addParams("phpsessid", phoneCodeResult.getSessionid())
                    .addParams("code", verificationCodeInput.getText().toString())
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {

                        @Override
                        public void onNext(LoginReturn results) {
                            // The login is completed against TwBaseInfo.gContext as the Activity,
                            // not this view's activity. The username, password, reset-cancel
                            // fields and channel id all come from the server reply and global
                            // info.
                            LoginController.getInstance().completeLogin((Activity) TwBaseInfo.gContext, results.getUname(),
                                    results.getPwd(), true, "",
                                    TwBaseInfo.gChannelId, results.getCancel_reset_login(), results.getCancel_reset_msg(), true);
                            // A reg value of 1 marks an account created by this login, which is
                            // also reported as a registration.
                            if (results.getReg() == 1) {
                                LogReportUtils.getDefault().onRegisterReport(results.getUname(), results.getUid());
                            }
                        }

                        @Override
                        public void onError(int ret, String msg) {
                            ToastUtils.toastShow(activity, msg);
                        }
                    });
        } else {
            ToastUtils.toastShow(activity, "请先获取验证码");
        }
    }

    /**
     * Compares the clicked view by identity against the two buttons. Any other view is ignored.
     */
    @Override
    public void onClick(View view) {
        if (view == getCodeButton) {
            getVerificationCode();
        } else if (view == loginButton) {
            loginWithPhoneCode();
        }
    }
}
