package com.obmebex.sdkall.listener;

/**
 * 渠道结果回调，code 为 0 表示成功
 */
public interface SDKListener {
    void onInit(int code);

    void onLogin(Object callbackInfo, int code);

    void onLogout(int code);

    void onExit(int code);

    void onPay(int code);
}
