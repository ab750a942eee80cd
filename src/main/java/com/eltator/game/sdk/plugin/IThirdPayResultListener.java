/*
 * Receives a payment outcome: a failure message, or pay URL, order id and bitmap.
 */
package com.eltator.game.sdk.plugin;

import android.graphics.Bitmap;

public interface IThirdPayResultListener  {
    void onPayFail(String msg);
    void onPayResultData(String pay_url,String orderid,Bitmap bitmap);
}
