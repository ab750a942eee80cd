package com.eltator.game.sdk;

/**
 * 用户同意协议后的回调
 */
public interface TwSDKAgreementCallBack {
    void onAccept();
}
