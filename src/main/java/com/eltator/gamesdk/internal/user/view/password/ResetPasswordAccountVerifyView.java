/*
 * First step of a password reset. The user enters an account, which can be prefilled by the
 * constructor, and the next button sends it to AccountVerifyViewModel. The reply arrives through
 * handleAccountCheck or showError. When the account has a bound phone, a LoginEvent of type 17
 * carries a JSON object with the account and phone; otherwise type 20 carries the plain account
 * text. What happens next is left to EventBus subscribers.
 */
package com.eltator.gamesdk.internal.user.view.password;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.eltator.gamesdk.eventbus.event.LoginEvent;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.model.CheckAccountHasPhoneBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.TwUtils;
import de.greenrobot.event.EventBus;
import com.eltator.ui.AccountVerifyViewModel;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 输入账号的页面
 */
public class ResetPasswordAccountVerifyView extends FrameLayout implements View.OnClickListener {

    private EditText accountEdit;
    private Button nextButton;
    private View rootView;
    /**
     * Used to get the activity when the layout is inflated.
     */
    private WeakReference<Activity> activityRef;
    private AccountVerifyViewModel accountChecker;

    public ResetPasswordAccountVerifyView(Activity context, String account) {
        super(context);
        activityRef = new WeakReference<>(context);
        accountChecker = new AccountVerifyViewModel(ResetPasswordAccountVerifyView.this);
        initViews(context);

        // The field is prefilled only when a non-empty account was passed in.
        if(!TextUtils.isEmpty(account))
            accountEdit.setText(account);
    }

    private void initViews(Context context){
        // The inflation context comes from the weak reference and the ids from the context
        // parameter; the constructor passes the same activity for both.
        rootView = FrameLayout.inflate(activityRef.get(), TwUtils.addRInfo(context,"layout", "eltator_view_reset_password_account_verify"), this);
        accountEdit = rootView.findViewById(TwUtils.addRInfo(context,"id", "eltator_view_reset_password_account_verify_ev"));
        nextButton = rootView.findViewById(TwUtils.addRInfo(context,"id", "eltator_view_reset_password_account_verify_ev_btn_next"));
        nextButton.setOnClickListener(this);
    }

    /**
     * requestId is not used. With ret 1001 and msg "x", the toast reads "错误码：1001   x".
     */
    public void showError(int ret, String msg, String requestId){
        ToastUtils.toastShow(getContext(), "错误码：" + ret + "   " + msg);
    }

    public void handleAccountCheck(CheckAccountHasPhoneBean data) {

        // If the field was cleared while the check was running, the method returns and posts no
        // event.
        if (TextUtils.isEmpty(accountEdit.getText())){
            return;
        }
        // The JSON route is taken only when both data levels exist and the phone is non-empty;
        // every other case falls through to type 20.
        if (data != null && data.getData() != null && ! TextUtils.isEmpty(data.getData().getPhone()))
        {
            try {
                JSONObject rsd = new JSONObject();
                rsd.put("account", accountEdit.getText().toString());
                rsd.put("phone", data.getData().getPhone());
                // A JSON failure is caught and printed, and then no event is posted.
                EventBus.getDefault().post(new LoginEvent(rsd.toString(), 17));
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            EventBus.getDefault().post(new LoginEvent(accountEdit.getText().toString(), 20));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == nextButton){

            // Interval event "120" is reported before the empty check, so presses with an empty
            // field are counted too.
            LogReportUtils.getDefault().onIntervalReport("120");
            if (TextUtils.isEmpty(accountEdit.getText().toString())){
                ToastUtils.toastShow(getContext(), "请输入账号");
            }else {
                accountChecker.verifyAccount((Activity) (getContext()), accountEdit.getText().toString());
            }
        }
    }
}
