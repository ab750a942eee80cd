package com.eltator.game.sdk;

/**
 * 渠道支付插件
 */
public interface TWPay {
    boolean isSupportMethod(String method);

    void pay(TWPayParams params);
}
