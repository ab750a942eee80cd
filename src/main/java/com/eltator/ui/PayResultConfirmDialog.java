package com.eltator.ui;

import android.view.View;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.utils.TwUtils;

/**
 * 网页支付回来后请用户确认, 确认后支付框查询订单结果
 */
public class PayResultConfirmDialog extends BaseDialogFragment {
    private ConfirmCallback confirmCallback;

    public interface ConfirmCallback {
        void onConfirm();
    }

    public void setConfirmCallback(ConfirmCallback confirmCallback) {
        this.confirmCallback = confirmCallback;
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_pay_result_confirm";
    }

    @Override
    public void initView(View view) {
        setCancelable(false);
        view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (confirmCallback != null) {
                    confirmCallback.onConfirm();
                }
            }
        });
    }
}
