package com.eltator.gamesdk.internal.user.view.password;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.eventbus.event.LoginEvent;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.ui.LoadingUtils;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 找回密码最后一步: 输入两次新密码, 重置后回到账号登录
 */
public class ResetPasswordView extends FrameLayout implements View.OnClickListener {
    private final EditText passwordEdit;
    private final EditText confirmEdit;
    private final Button resetButton;
    private String account;
    private String sessionId;

    /**
     * @param info {"uname": 账号, "session": 校验验证码得到的 sessionid}
     */
    public ResetPasswordView(Activity activity, String info) {
        super(activity);
        inflate(activity, TwUtils.addRInfo(activity, "layout", "eltator_view_reset_password"), this);
        passwordEdit = findViewById(TwUtils.addRInfo(activity, "id", "eltator_et_password_1"));
        confirmEdit = findViewById(TwUtils.addRInfo(activity, "id", "eltator_et_password_2"));
        resetButton = findViewById(TwUtils.addRInfo(activity, "id", "eltator_btn_reset_password"));
        resetButton.setOnClickListener(this);
        try {
            JSONObject json = new JSONObject(info);
            account = json.optString("uname");
            sessionId = json.optString("session");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        String password = passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.toastShow(getContext(), "请输入新密码");
            return;
        }
        if (!password.equals(confirmEdit.getText().toString().trim())) {
            ToastUtils.toastShow(getContext(), "两次密码输入不一致");
            return;
        }
        LoadingUtils.showLoading((Activity) getContext());
        AccessRepository.provide().resetPassword(sessionId, password, new Contract.OnCommonCallback() {
            @Override
            public void onRequestSuccess(BaseDataV2 data) {
                LoadingUtils.hideLoading();
                ToastUtils.toastShow(getContext(), "密码重置成功");
                EventBus.getDefault().post(new LoginEvent(account, 12));
            }

            @Override
            public void onDataNotAvailable(int ret, String msg, String requestId) {
                LoadingUtils.hideLoading();
                ToastUtils.toastShow(getContext(), "错误码：" + ret + "  " + msg + "[requestId=" + requestId + "]");
            }
        });
    }
}
