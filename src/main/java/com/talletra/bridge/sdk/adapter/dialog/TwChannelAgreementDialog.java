package com.talletra.bridge.sdk.adapter.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.obmebex.sdkall.frame.PrivacyDialog;
import com.talletra.bridge.Tsdk;

/**
 * 渠道包里按需展示的协议弹窗: 渠道的服务协议和隐私政策; 不同意与首次拒绝一样退出游戏
 */
public class TwChannelAgreementDialog extends DialogFragment {

    public void show(Activity activity, String tag) {
        show(activity.getFragmentManager(), tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Activity activity = getActivity();
        setCancelable(false);
        return new PrivacyDialog(activity, Tsdk.getInstance().getAgreementUrl(), Tsdk.getInstance().getPrivacyUrl(), new PrivacyDialog.PrivacyCallback() {
            @Override
            public void ExitGame() {
                activity.finishAffinity();
                System.exit(0);
            }

            @Override
            public void Agree() {
            }
        });
    }
}
