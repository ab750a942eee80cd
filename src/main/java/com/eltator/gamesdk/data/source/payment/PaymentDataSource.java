package com.eltator.gamesdk.data.source.payment;

import com.eltator.game.sdk.TWPayParams;

public interface PaymentDataSource {

    void requestWapPayment(String uid, String userName, String channel, TWPayParams payParams, Contract.GetPayCallBack callBack);

    void query(String orderNo, Contract.QueryCallback callback);
}
