package com.eltator.gamesdk.data.source.payment;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.gamesdk.internal.Singleton;

public final class PaymentRepository implements PaymentDataSource {

    private final PaymentDataSource dataSource;

    private PaymentRepository() {
        dataSource = new PaymentService();
    }

    private static final Singleton<PaymentRepository> singleton = new Singleton<PaymentRepository>() {
        @Override
        public PaymentRepository of() {
            return new PaymentRepository();
        }
    };

    public static PaymentRepository provide() {
        return singleton.create();
    }

    @Override
    public void requestWapPayment(String uid, String userName, String channel, TWPayParams payParams, Contract.GetPayCallBack callBack) {
        dataSource.requestWapPayment(uid, userName, channel, payParams, callBack);
    }

    @Override
    public void query(String orderNo, Contract.QueryCallback callback) {
        dataSource.query(orderNo, callback);
    }
}
