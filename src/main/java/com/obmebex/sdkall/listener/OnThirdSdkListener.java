package com.obmebex.sdkall.listener;

import com.obmebex.sdkall.entity.CallbackInfo;

/**
 * 渠道请求向框架回报结果
 */
public interface OnThirdSdkListener {
    void onInitSucces();

    void onInitFail(String msg, int code);

    void onLoginSuccess(CallbackInfo callbackInfo);

    void onLoginFail(String msg, int code);

    void onPaySuccess(String orderId);

    void onPayFail(String msg, int code);

    void onLogoutSuccess();

    void onLogoutFail(String msg, int code);

    void onExitSuccess();
}
