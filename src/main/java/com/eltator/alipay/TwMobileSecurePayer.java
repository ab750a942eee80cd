package com.eltator.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.eltator.alipay.callback.AlipayResultCallBack;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 调起支付宝客户端支付 (PayTask 须在子线程), 结果回到主线程.<br>
 * resultStatus: 9000 成功, 6001 用户取消, 其余为失败
 */
public class TwMobileSecurePayer {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void pay(final String orderInfo, final Activity activity, final AlipayResultCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = new PayTask(activity).pay(orderInfo, true);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dispatch(result, callBack);
                    }
                });
            }
        }).start();
    }

    private static void dispatch(String result, AlipayResultCallBack callBack) {
        String status = field(result, "resultStatus");
        String memo = field(result, "memo");
        int code;
        try {
            code = Integer.parseInt(status);
        } catch (NumberFormatException e) {
            code = -1;
        }
        if (code == 9000) {
            callBack.paySuccess(code, field(result, "result"), memo);
        } else if (code == 6001) {
            callBack.payCancel(code, result, memo);
        } else {
            callBack.payFail(code, result, memo);
        }
    }

    private static String field(String result, String key) {
        Matcher matcher = Pattern.compile(key + "=\\{([^}]*)\\}").matcher(result == null ? "" : result);
        return matcher.find() ? matcher.group(1) : "";
    }
}
