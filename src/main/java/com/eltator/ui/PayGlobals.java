package com.eltator.ui;

/**
 * 当前支付订单的金额和订单号 (支付框填入, 绑定手机提示按它们判断)
 */
public class PayGlobals {
    public static float price;
    public static String orderId = "";
}
