/*
 * Starts a payment for an order string with TwMobileSecurePayer and reports how it ends. Every
 * callback sends the same numeric code and text to the plugin result listener and, as a
 * PayResultEvent, to the default EventBus. It then calls setFastClickTrue for the "AliPayTag" key.
 * Cancel and fail also send the payer's info and message to the log report.
 */
package com.eltator.ui;

import android.app.Activity;
import android.content.Context;

import com.eltator.alipay.TwMobileSecurePayer;
import com.eltator.alipay.callback.AlipayResultCallBack;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.eventbus.event.PayResultEvent;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.utils.IsFastClickUtils;
import de.greenrobot.event.EventBus;

public class AlipayHelper {

    private String orderId = null;
    /**
     * Static, so the start call in pay2 is serialized across all helper instances, not just within
     * one.
     */
    private static final Object LOCK = new Object();
    private final Context context;
    private static final String TAG = "TwControlAllPay";

    public AlipayHelper(Context context) {
        this.context = context;
    }

    public String getAlipayId() {
        return this.orderId;
    }

    public void setAlipayId(String alipayId) {
        this.orderId = alipayId;
    }

    public void pay2(String alipayOrder) {
        synchronized (LOCK) {
            try {
                // The stored context must be an Activity; any other Context fails the cast with a
                // ClassCastException, which the catch below prints.
                new TwMobileSecurePayer().pay(alipayOrder, (Activity) context, new AlipayResultCallBack() {
                    @Override
                    public void payCancel(final int code, final String payInfo, final String payMsg) {
                        SDKPlugin.getInstance().getPluginResultListener().onResult(33, "pay cancel");
                        EventBus.getDefault().post(new PayResultEvent(33, "pay cancel"));
                        final String info = "payInfo:" + payInfo + "\n" + "payMsg:" + payMsg;
                        // Report type 4 is used for cancel and 5 for fail, with payInfo and payMsg
                        // joined by a newline as the detail text.
                        LogReportUtils.getDefault().onLoginErrorReport(4, 0, info, "", "");
                        IsFastClickUtils.setFastClickTrue("AliPayTag");
                    }

                    @Override
                    public void payFail(final int code, final String payInfo, final String payMsg) {
                        SDKPlugin.getInstance().getPluginResultListener().onResult(11, "pay fail");
                        EventBus.getDefault().post(new PayResultEvent(11, "pay fail"));
                        final String info = "payInfo:" + payInfo + "\n" + "payMsg:" + payMsg;
                        LogReportUtils.getDefault().onLoginErrorReport(5, 0, info, "", "");
                        IsFastClickUtils.setFastClickTrue("AliPayTag");
                    }

                    @Override
                    public void paySuccess(final int code, final String resultInfo, final String msg) {
                        SDKPlugin.getInstance().getPluginResultListener().onResult(10, "pay success");
                        EventBus.getDefault().post(new PayResultEvent(10, "pay success"));
                        IsFastClickUtils.setFastClickTrue("AliPayTag");
                    }
                });
            } catch (Exception ex) {
                // Anything thrown while starting the payment is only printed, so no result code
                // reaches the listener or the EventBus in that case.
                ex.printStackTrace();
            }
        }
    }
}
