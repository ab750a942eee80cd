/*
 * Base for third-party payment helpers: subclasses implement init and reqPay, which takes the
 * order type, pay parameters and extra key-value data and reports back through
 * IThirdPayResultListener.
 */
package com.eltator.game.sdk.plugin;

import android.content.Context;

import com.eltator.game.sdk.TWPayParams;

import java.util.Map;

public abstract class AbstractThirdPayHelper {

    public static final String TYPE_PAY_TIANQIONG = "tw_third_pay_tianqiong";

    public abstract void init(Context context);
    public abstract void reqPay(Context context, String order_type, TWPayParams payParams, Map<String, String> extraData,IThirdPayResultListener payResultListener);

}
