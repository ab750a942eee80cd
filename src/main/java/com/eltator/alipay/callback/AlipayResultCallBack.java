package com.eltator.alipay.callback;

/**
 * 支付宝支付结果, code 为支付宝的 resultStatus
 */
public interface AlipayResultCallBack {
    void paySuccess(int code, String resultInfo, String msg);

    void payFail(int code, String payInfo, String payMsg);

    void payCancel(int code, String payInfo, String payMsg);
}
