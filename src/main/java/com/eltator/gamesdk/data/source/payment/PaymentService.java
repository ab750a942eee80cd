package com.eltator.gamesdk.data.source.payment;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.gamesdk.net.http.BaseCallback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.QueryOrderResultBean;
import com.eltator.gamesdk.net.model.RechargeWebJavaBean;
import com.eltator.gamesdk.net.service.BaseService;

/**
 * 支付网络请求实现
 */
public final class PaymentService implements PaymentDataSource {

    @Override
    public void requestWapPayment(String uid, String userName, String channel, TWPayParams payParams, final Contract.GetPayCallBack callBack) {
        TwHttpUtils.getInstance().postV2().setEncrypt(true).url(BaseService.API_WAP_PAYMENT())
                .addParams("user_id", uid)
                .addParams("user_name", userName)
                .addParams("pay_type", channel)
                .addParams("order_id", payParams.getOrderID())
                .addParams("money", payParams.getPrice() + "")
                .addParams("product_name", payParams.getProductName())
                .addParams("voucher_code", payParams.getVoucherCode())
                .addParams("hb", payParams.isHb() ? "1" : "0")
                .build().execute(new BaseCallback<RechargeWebJavaBean>(RechargeWebJavaBean.class) {
            @Override
            public void onError(int ret, String msg, String url, String params) {
                callBack.onDataNotAvailable(ret, msg, requestId);
            }

            @Override
            public void onNext(RechargeWebJavaBean bean) {
                if (bean.getErrorCode() == 0) {
                    callBack.onPayInfoResult(bean);
                } else {
                    callBack.onDataNotAvailable(bean.getErrorCode(), bean.getErrorMessage(), bean.getRequestId());
                }
            }
        });
    }

    @Override
    public void query(String orderNo, final Contract.QueryCallback callback) {
        TwHttpUtils.getInstance().postV2().setEncrypt(true).url(BaseService.API_QUERY_ORDER())
                .addParams("order_id", orderNo)
                .build().execute(new BaseCallback<QueryOrderResultBean>(QueryOrderResultBean.class) {
            @Override
            public void onError(int ret, String msg, String url, String params) {
                callback.onDataNotAvailable(ret, msg, requestId);
            }

            @Override
            public void onNext(QueryOrderResultBean bean) {
                if (bean.getErrorCode() == 0) {
                    callback.onResultLoaded(bean);
                } else {
                    callback.onDataNotAvailable(bean.getErrorCode(), bean.getErrorMessage(), bean.getRequestId());
                }
            }
        });
    }
}
