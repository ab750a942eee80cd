/*
 * Dialog that asks for a verification code to authorise the current device. The caller sets the
 * tip text and a DeviceAuthListener before showing it, and initView copies the tips into the
 * layout. The auth button posts the code, with the session's user name and session id and the
 * device parameters, to the loginVerifyImeiCode action. A reply with ret 1 calls the listener and
 * closes the dialog, and any other reply shows the server's msg. The close button dismisses
 * without calling the listener.
 */
package com.eltator.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.net.http.CommomCallBack;
import com.eltator.gamesdk.net.http.TwHttpRequest;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;

import org.json.JSONObject;

public class DeviceAuthDialog extends BaseDialogFragment implements View.OnClickListener {
    private EditText codeInput;
    private Button authButton;
    private TextView tipsText;
    private ImageView closeButton;
    /**
     * Read only in initView, so setTips must be called before the view is built; later calls do
     * not change the text on screen.
     */
    private String tips;
    private DeviceAuthListener authListener;

    private void submitAuthCode() {
        // Empty input only shows a toast, and no request is sent.
        if (TextUtils.isEmpty(codeInput.getText().toString())) {
            ToastUtils.toastShow(getActivity(), "请输入验证码");
        } else
            TwHttpUtils.getInstance().postBASE_URL()
                    .addDo("loginVerifyImeiCode")
                    .addParams("uname", TwBaseInfo.gSessionObj.getUname())
                    .addParams("imei", Util.getDeviceParams(getActivity()))
                    .addParams("phpsessid", TwBaseInfo.gSessionObj.getSessionid())
                    .addParams("code", codeInput.getText().toString())
                    .build()
                    .execute(new CommomCallBack() {
                        // A network failure shows nothing and leaves the dialog open.
                        @Override
                        public void onFailure(int code, String msg) {
                        }

                        @Override
                        public void onSucceed(String response, String url, TwHttpRequest request) {
                            try {
                                JSONObject jsonObj = new JSONObject(response);
                                // optInt gives 0 when ret is missing or not a number, so such
                                // replies take the else branch and toast msg, which is an empty
                                // string if absent.
                                if (jsonObj.optInt("ret") == 1) {
                                    // With no listener set, a passing code neither notifies anyone
                                    // nor closes the dialog.
                                    if (authListener != null) {
                                        authListener.onAuthPassed();
                                        dismiss();
                                    }
                                } else {
                                    ToastUtils.toastShow(getActivity(), jsonObj.optString("msg"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
    }

    public void setAuthListener(DeviceAuthListener authListener) {
        this.authListener = authListener;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_device_auth";
    }

    @Override
    public void initView(View view) {
        // The ids are resolved by name through the addRInfo overload that takes no context.
        codeInput = (EditText) view.findViewById(TwUtils.addRInfo("id", "et_input_code"));
        tipsText = (TextView) view.findViewById(TwUtils.addRInfo("id", "tv_tips"));
        authButton = (Button) view.findViewById(TwUtils.addRInfo("id", "btn_auth"));
        closeButton = (ImageView) view.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia"));
        authButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        tipsText.setText(tips);
    }

    @Override
    public void onClick(View v) {
        // Compares by identity with the two views registered in initView.
        if (v == authButton) {
            submitAuthCode();
        } else if (v == closeButton) {
            dismiss();
        }
    }

    public interface DeviceAuthListener {
        void onAuthPassed();
    }
}
