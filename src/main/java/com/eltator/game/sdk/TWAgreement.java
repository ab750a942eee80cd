package com.eltator.game.sdk;

import android.app.Activity;

/**
 * 渠道协议插件
 */
public interface TWAgreement {
    void requestChannelAgreement(Activity activity, TwChannelAgreementListener listener);

    boolean isSupportMethod(String method);
}
