package com.eltator.game.sdk;

/**
 * 渠道协议同意回调
 */
public interface TwChannelAgreementListener {
    void onChannelAgreementAccept();
}
