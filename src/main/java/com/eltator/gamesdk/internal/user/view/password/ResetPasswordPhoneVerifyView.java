/*
 * Phone-code step of a password reset. The bound phone is shown masked and read-only. The send
 * button asks PhoneCodePresenter for a code for the account, and the next button verifies the
 * typed code against the session id saved from the send reply. A successful verification posts a
 * LoginEvent of type 18, whose JSON holds uname and the session id returned by the verification.
 * Each request shows a loading indicator, and each callback shown here hides it.
 */
package com.eltator.gamesdk.internal.user.view.password;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.eltator.gamesdk.eventbus.event.LoginEvent;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.CountDownTimerButton;
import de.greenrobot.event.EventBus;
import com.eltator.ui.PhoneCodePresenter;
import com.eltator.ui.LoadingUtils;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordPhoneVerifyView extends FrameLayout implements View.OnClickListener, PhoneCodePresenter.PhoneCodeCallback {

    private EditText phoneEdit;
    private EditText codeEdit;
    private View rootView;
    private CountDownTimerButton sendCodeButton;
    private Button nextButton;
    private PhoneCodePresenter phoneVerifier;
    /**
     * Set only by onCodeSent, so it stays null until a code has been sent successfully, and
     * verifyCode receives whatever value it has at that moment.
     */
    private String sessionId;
    private String account;
    /**
     * The raw phone number is kept here; the edit box shows only the masked form.
     */
    private String phone;
    private final WeakReference<Activity> activityRef;

    public ResetPasswordPhoneVerifyView(Activity context, String account, String phone) {
        super(context);
        activityRef = new WeakReference<>(context);
        phoneVerifier = new PhoneCodePresenter(this);
        this.account = account;
        this.phone = phone;
        // The reference was set on the line above, so get() returns the activity here.
        initViews(activityRef.get());
    }

    private void initViews(Activity context) {

        rootView = FrameLayout.inflate(context, TwUtils.addRInfo(context,"layout", "eltator_view_reset_password_phone_verify"), this);
        phoneEdit = rootView.findViewById(TwUtils.addRInfo(context,"id", "eltator_reset_pwd_phone_verify_ev"));
        codeEdit = rootView.findViewById(TwUtils.addRInfo(context,"id", "eltator_reset_pwd_phone_verify_ev_phone_code"));
        sendCodeButton = rootView.findViewById(TwUtils.addRInfo(context,"id", "eltator_reset_pwd_phone_verify_btn_send"));
        sendCodeButton.setOnClickListener(this);
        nextButton = rootView.findViewById(TwUtils.addRInfo(context,"id", "eltator_reset_pwd_phone_verify_btn_next"));
        nextButton.setOnClickListener(this);

        // The masked number is display-only. Turning off both focus flags keeps the user from
        // editing it, and validation uses the raw phone field.
        phoneEdit.setText(TwUtils.hideNumberForPhone(phone));
        phoneEdit.setFocusable(false);
        phoneEdit.setFocusableInTouchMode(false);
    }

    @Override
    public void onError(int ret, String msg, String requestId){
        // Hides loading and shows only msg; ret and requestId are not used.
        LoadingUtils.hideLoading();

        ToastUtils.toastShow(getContext(), msg);
    }

    @Override
    public void onCodeSent(BaseDataV2 data) {
        LoadingUtils.hideLoading();
        // The saved session id is what the next button later sends to verifyCode. The countdown
        // starts only after a successful send.
        sessionId = data.getSessionId();
        sendCodeButton.start();
    }

    @Override
    public void onCodeVerified(BaseDataV2 t) {
        try {
            LoadingUtils.hideLoading();
            // The send button label goes back to "获取验证码" and the code field is cleared before the
            // event is posted. The payload uses the session id from this verification reply, not
            // the saved sessionId.
            sendCodeButton.setText("获取验证码");
            codeEdit.getText().clear();
            JSONObject rsd = new JSONObject();
            rsd.put("uname", account);
            rsd.put("session", t.getSessionId());
            EventBus.getDefault().post(new LoginEvent(rsd.toString(), 18));
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == sendCodeButton){
            LogReportUtils.getDefault().onIntervalReport("122");
            // The raw stored phone is validated, not the masked text. The code request itself is
            // sent with the account.
            if (!TwUtils.isMobileNumber(phone)){
                ToastUtils.toastShow(getContext(), "请正确输入手机号码");
            }else {
                LoadingUtils.showLoading((Activity) (getContext()));
                phoneVerifier.sendCode(account);
            }
        }else if (v == nextButton){
            LogReportUtils.getDefault().onIntervalReport("124");
            // An empty code is ignored without a toast and without starting loading.
            if (TextUtils.isEmpty(codeEdit.getText())){
                return;
            }else {
                LoadingUtils.showLoading((Activity) (getContext()));
                phoneVerifier.verifyCode(codeEdit.getText().toString(), sessionId);
            }
        }
    }
    
    
}
