/*
 * Bridges the channel agreement request to Tsdk, whose privacy prompt calls the listener once the
 * user agrees. The constructor only logs, and isSupportMethod answers true for every method name.
 */
package com.talletra.bridge;

import android.app.Activity;
import android.util.Log;

import com.eltator.game.sdk.TWAgreement;
import com.eltator.game.sdk.TwChannelAgreementListener;

public class AgreementHandle implements TWAgreement {

    public AgreementHandle(Activity activity) {
        Log.e("eltator", "AgreementHandle create");
    }


    @Override
    public void requestChannelAgreement(Activity activity, TwChannelAgreementListener listener) {
        Log.e("eltator", "AgreementHandle requestChannelAgreement");
        Tsdk.getInstance().agreementAccept(activity, listener);
    }

    @Override
    public boolean isSupportMethod(String s) {
        return true;
    }
}
