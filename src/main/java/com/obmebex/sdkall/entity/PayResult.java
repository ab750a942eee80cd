package com.obmebex.sdkall.entity;

/**
 * 上报给服务器的支付结果
 */
public class PayResult {
    public String orderId;
    public int orderStatus;
    public String orderDescr;
    public String Sdkorderid;
    public int paymentId;
}
