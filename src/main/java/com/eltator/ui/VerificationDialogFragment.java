/*
 * Runs a tap verification inside a dialog that cannot be cancelled. A four-character target taken
 * from a character pool is shown as text and given to the tap view, and that view's result
 * callback drives the rest. A correct result notifies the listener and closes the dialog; a wrong
 * one notifies it and picks new text. The refresh button picks new text and resets the view.
 */
package com.eltator.ui;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.defineview.TapVerificationView;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.Random;

public class VerificationDialogFragment extends BaseDialogFragment {

    private TapVerificationView verifyView;
    private TextView verifyTextView;
    private Button refreshButton;
    /**
     * Optional. When it is unset, results are neither forwarded nor reported, but the dialog still
     * closes or refreshes.
     */
    private PassportChecker.PassportCheckListener verifyListener;
    private String charPool = "\u609b\u918d\u8e9e\u7a02\u6019\u6076\u74dc\u6cb1\u72d6\u72ec\u6cd7\u8581\u81e7\u9f89\u9f83\u814c\u5484\u5704\u782d\u9741\u9488\u5949\u9955\u7023\u572d\u5176\u7f5a\u7acb\u8f6d\u7284\u65f6\u5b53\u6c14\u89ce\u9f2f\u7ef5\u9876\u5a1c\u65ee\u9190\u800b\u5b51\u8621\u5a09\u704c\u74de\u81e2\u81ec\u5f0a\u8885\u9f99\u4e3a\u5476\u8004\u8315\u884c\u8e3d\u89ca\u89d2\u65ef\u867a\u8e40\u992e\u6c86\u6d95\u4f11\u965f\u83a0\u8f69\u6ec2\u56f9\u4e0d\u5a77\u5426\u9f98\u55df";

    /**
     * 生成文本
     */
    private void generateVerifyText() {
        try {
            // The bound is the length minus 5, so the start runs from 0 to the length minus 6.
            // Example: a 10-character pool gives nextInt(5) and starts 0 to 4. A pool shorter than
            // 6 characters gives a bound that is not positive, so nextInt throws and the catch
            // leaves the previous text in place.
            int start = new Random().nextInt(charPool.length() - 4 - 1);
            String verifyText = charPool.substring(start, start + 4);
            verifyView.setVerifyText(verifyText);
            verifyTextView.setText(verifyText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setVerifyListener(PassportChecker.PassportCheckListener verifyListener) {
        this.verifyListener = verifyListener;
    }

    /**
     * Affects only texts generated after this call, including the first one if it is called before
     * initView.
     */
    public void setCharPool(String charPool) {
        this.charPool = charPool;
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_verification";
    }

    @Override
    public void initView(View v) {
        verifyView = v.findViewById(TwUtils.addRInfo(getActivity(), "id", "tapVerificationView"));
        verifyView.setVerifyListener(new TapVerificationView.VerifyListener() {
            @Override
            public void onVerifyResult(boolean isOk) {
                if (isOk) {
                    if (verifyListener != null) {
                        verifyListener.onVerifySuccess();
                        LogReportUtils.getDefault().onIntervalReport("690");
                    }
                    VerificationDialogFragment.this.dismiss();
                } else {
                    if (verifyListener != null) {
                        verifyListener.onVerifyFailure();
                        LogReportUtils.getDefault().onIntervalReport("700");
                    }
                    // Unlike the refresh button, a failure picks new text without calling reset on
                    // the tap view.
                    generateVerifyText();
                }
            }
        });
        verifyTextView = v.findViewById(TwUtils.addRInfo(getActivity(), "id", "tvVerifyText"));
        refreshButton = v.findViewById(TwUtils.addRInfo(getActivity(), "id", "btnRefreshVerify"));
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                generateVerifyText();
                verifyView.reset();
            }
        });
        // Back presses and outside taps cannot close the dialog, so only a correct result
        // dismisses it.
        setCancelable(false);
        generateVerifyText();

        LogReportUtils.getDefault().onIntervalReport("680");
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        if (metrics.widthPixels > metrics.heightPixels) {
            getDialog().getWindow().setLayout((int) (metrics.heightPixels * 0.85), (int) (metrics.heightPixels * 0.85));
        } else {
            getDialog().getWindow().setLayout((int) (metrics.widthPixels * 0.85), (int) (metrics.widthPixels * 0.85));
        }
    }
}
