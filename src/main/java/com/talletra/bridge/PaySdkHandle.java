/*
 * Routes TWPay payment requests to Tsdk's paySDK, which logs and hands them to Tsdk.pay.
 * isSupportMethod reports true for every method name.
 */
package com.talletra.bridge;

import android.app.Activity;
import android.util.Log;

import com.eltator.game.sdk.TWPay;
import com.eltator.game.sdk.TWPayParams;

public class PaySdkHandle implements TWPay {

    public PaySdkHandle(Activity activity) {
        Log.d("eltator","reflect b constronter p");
    }

    @Override
    public boolean isSupportMethod(String s) {
        return true;
    }

    @Override
    public void pay(TWPayParams params) {
        Log.i("eltator","tool pay");
        Tsdk.getInstance().paySDK(params);
    }
}
