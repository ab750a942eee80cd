/*
 * Provides a BaseSdkAdapter whose hooks all do nothing. Because init never calls initSucc, an
 * instance driven through initSDK stays in StateIniting, and loginSDK then only records a pending
 * login.
 */
package com.talletra.bridge;

import android.app.Activity;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDKParams;
import com.eltator.game.sdk.TwChannelAgreementListener;

public class TwSDKAdapter extends BaseSdkAdapter{
    @Override
    public void getParams(TWSDKParams params) {

    }

    @Override
    protected void agreementAccept(Activity activity, TwChannelAgreementListener listener) {

    }

    @Override
    public void init() {

    }

    @Override
    public void login() {

    }

    @Override
    public void pay(TWPayParams params) {

    }

    @Override
    public void logout() {

    }

    @Override
    public void exit() {

    }


}
