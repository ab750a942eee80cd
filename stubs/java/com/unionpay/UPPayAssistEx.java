// Stand-in for the UnionPay mobile payment plugin (UPPayAssistEx and its pay activity): no payment is made; the
// plugin answers pay_result "cancel" unless a test calls UPPayAssistEx.setNextResult first.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {
    public static final int PLUGIN_VALID = 0;
    /** The request code the plugin answers on. */
    public static final int REQUEST_CODE = 10;
    static String nextResult = "cancel";

    /** For tests: "success", "fail" or "cancel" for the next order only. */
    public static void setNextResult(String payResult) {
        nextResult = payResult;
    }

    public static String takeNextResult() {
        String result = nextResult;
        nextResult = "cancel";
        return result;
    }

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("tn", orderInfo);
        intent.putExtra("mode", mode);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        return PLUGIN_VALID;
    }
}
