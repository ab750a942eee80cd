package com.eltator.gamesdk.internal.usercenter.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.CountDownTimerButton;
import com.eltator.ui.BindPhonePresenter;
import com.eltator.ui.LoadingUtils;

/**
 * 绑定手机: 输入手机号取验证码, 校验通过后绑定到当前账号
 */
public class BindPhoneView extends RelativeLayout implements View.OnClickListener {
    private final EditText phoneEdit;
    private final EditText codeEdit;
    private final CountDownTimerButton sendCodeButton;
    private final Button okButton;
    private final BindPhonePresenter presenter;
    private OnBindPhoneSuccessListener listener;
    private String type;

    public interface OnBindPhoneSuccessListener {
        void onBindPhoneSuccess();
    }

    public BindPhoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(TwUtils.addRInfo(context, "layout", "eltator_view_bind_phone"), this);
        phoneEdit = findViewById(TwUtils.addRInfo(context, "id", "eltator_et_phone"));
        codeEdit = findViewById(TwUtils.addRInfo(context, "id", "eltator_et_verify_code"));
        sendCodeButton = findViewById(TwUtils.addRInfo(context, "id", "eltator_tv_get_code"));
        okButton = findViewById(TwUtils.addRInfo(context, "id", "eltator_btn_ok"));
        sendCodeButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        presenter = new BindPhonePresenter(this);
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOnBindPhoneSuccessListener(OnBindPhoneSuccessListener listener) {
        this.listener = listener;
    }

    private String phone() {
        return phoneEdit.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        if (!TwUtils.isMobileNumber(phone())) {
            ToastUtils.toastShow(getContext(), "请正确输入手机号码");
        } else if (v == sendCodeButton) {
            LoadingUtils.showLoading((Activity) getContext());
            presenter.requestVerifyCode(TwBaseInfo.gSessionObj.getUname(), phone(), type);
        } else if (TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
            ToastUtils.toastShow(getContext(), "请输入验证码");
        } else {
            LoadingUtils.showLoading((Activity) getContext());
            presenter.checkVerifyCode3(codeEdit.getText().toString().trim(), type, phone());
        }
    }

    public void onSendVerifyCodeSuccess(BaseDataV2 data) {
        LoadingUtils.hideLoading();
        sendCodeButton.startCountDown();
    }

    public void onCheckVerifyCodeSuccess(BaseDataV2 data) {
        presenter.bindPhone(TwBaseInfo.gSessionObj.getUname(), phone());
    }

    public void onBindPhoneSuccess(BaseDataV2 data) {
        LoadingUtils.hideLoading();
        ToastUtils.toastShow(getContext(), "绑定成功");
        if (listener != null) {
            listener.onBindPhoneSuccess();
        }
    }

    public void onDataNotAvailable(int ret, String msg, String requestId) {
        LoadingUtils.hideLoading();
        ToastUtils.toastShow(getContext(), "错误码：" + ret + "  " + msg + "[requestId=" + requestId + "]");
    }
}
