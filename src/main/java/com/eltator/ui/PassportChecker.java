/*
 * Decides whether to show the identity-verification dialog, based on a cached init JSON read
 * through SPUtils under "INITLOGINDATA". When the UI config's passport-check flag equals 1, a
 * VerificationDialogFragment is shown on the UI thread. The dialog gets the caller's listener and
 * a char pool taken from the same config. The fragment tag "verificationDialog" lets a repeated
 * call reuse the existing dialog instead of adding a second one.
 */
package com.eltator.ui;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;
import android.text.TextUtils;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.SPUtils;

/**
 * 描述：实名认证处理类
 */
public class PassportChecker {

    private final Activity activity;
    /**
     * Passed unchanged to the dialog, which decides when to call it; this class never calls it
     * itself.
     */
    private final PassportCheckListener listener;
    private final boolean checked = false;

    // 定义回调接口
    public interface PassportCheckListener {
        void onVerifySuccess();  // 认证成功回调
        void onVerifyFailure();  // 认证失败回调
    }

    public PassportChecker(Activity mActivity, PassportCheckListener verifyAfterListern) {
        this.activity = mActivity;
        this.listener = verifyAfterListern;
    }

    private void showVerificationDialog(InitBean initBean) {
        FragmentManager fm = activity.getFragmentManager();
        VerificationDialogFragment dialog = (VerificationDialogFragment) fm.findFragmentByTag("verificationDialog");
        //认证dialog
        if (dialog == null) {
            dialog =new VerificationDialogFragment();
            dialog.setVerifyListener(listener);
            dialog.setCharPool(initBean.getData().getUiConfig().getPassportCheckStr());
        }
        // This guard stops the same instance from being added twice while it is showing or being
        // removed.
        if (!dialog.isAdded() && !dialog.isVisible() && !dialog.isRemoving()) {
            // On API 24 and up, commitNowAllowingStateLoss adds the dialog synchronously; older
            // versions commit and then force the pending transaction to run at once. Allowing
            // state loss lets this run even after the activity has saved its state.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fm.beginTransaction().add(dialog, "verificationDialog").commitNowAllowingStateLoss();
            } else {
                fm.beginTransaction().add(dialog, "verificationDialog").commitAllowingStateLoss();
                fm.executePendingTransactions();
            }
        }
    }

    // 触发认证流程
    public void checkPassport() {
        if (activity == null)return;
        // With the default "", nothing happens when no init data is cached, and the listener is
        // not called.
        String json = (String) SPUtils.get(TWSDK.getInstance().getApplication(),"INITLOGINDATA","");
        if (!TextUtils.isEmpty(json)) {
            InitBean initBean = JsonUtils.fromJson(json, InitBean.class);
            if (initBean !=null){
                // getData() and getUiConfig() are assumed non-null. Any flag value other than 1
                // skips the dialog without calling the listener.
                if (initBean.getData().getUiConfig().getPassportCheck()==1) {
                    // Posting to the UI thread lets checkPassport be called from any thread,
                    // because the fragment transaction must run on the main thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showVerificationDialog(initBean);
                        }
                    });
                }
            }
        }

    }
}
