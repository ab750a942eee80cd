// Stand-in for the DLPay ("zhanglingyun") WeChat pay SDK (com.mtdl.dlpaysdk): no payment is made; every order
// answers cancelled ("1") unless a test calls DLPayManager.setNextResult first.
package com.mtdl.dlpaysdk.activity;

import android.app.Activity;
import android.util.Log;

import com.mtdl.dlpaysdk.callback.DLCallBack;

public class DLPayManager {
    private static String nextCode = "1";
    private static String nextMsg = "用户取消";
    private final String appId;

    private DLPayManager(String appId) {
        this.appId = appId;
    }

    public static DLPayManager getInstance(Activity activity, String appId) {
        return new DLPayManager(appId);
    }

    /** For tests: the answer of the next order only. */
    public static void setNextResult(String code, String msg) {
        nextCode = code;
        nextMsg = msg;
    }

    public void startDLPaysdk(String appKey, String subject, int amount, String body, String orderNo, String notifyUrl,
            String ext1, String ext2, String ext3, String payType, DLCallBack callBack) {
        Log.i("DLPay", "order " + orderNo + " of app " + appId + ": " + amount + " by " + payType);
        String code = nextCode;
        String msg = nextMsg;
        nextCode = "1";
        nextMsg = "用户取消";
        callBack.dlPayResult(code, msg);
    }
}
