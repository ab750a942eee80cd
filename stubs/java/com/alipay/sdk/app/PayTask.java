// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk:alipaysdk-android): no payment is made; every order
// answers resultStatus 6001 (cancelled) unless a test calls PayTask.setNextResultStatus first.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static String nextStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** For tests: the resultStatus of the next order only ("9000" paid). */
    public static void setNextResultStatus(String status) {
        nextStatus = status;
    }

    public synchronized String pay(String orderInfo, boolean isShowPayLoading) {
        String status = nextStatus;
        nextStatus = "6001";
        return "resultStatus={" + status + "};memo={" + ("9000".equals(status) ? "" : "用户取消") + "};result={}";
    }
}
