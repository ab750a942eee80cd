/*
 * Connects the pay dialog to PaymentRepository. requestWapPay asks for a web payment on a channel
 * and returns the result together with that channel. queryPayResult checks the status of an order.
 * Each callback touches the dialog only if it is still present and not destroyed.
 */
package com.eltator.ui;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.data.source.payment.Contract;
import com.eltator.gamesdk.data.source.payment.PaymentRepository;
import com.eltator.gamesdk.net.model.QueryOrderResultBean;
import com.eltator.gamesdk.net.model.RechargeWebJavaBean;

public class PayViewModel extends AbsViewModel<PayDialog> {
    public PayViewModel(PayDialog view) {
        super(view);
    }

    @Override
    public boolean isActive() {
        return view.get() != null && !view.get().isDestroyed();
    }

    /**
     * channel is final so the callback can hand it back with the result, letting the dialog tell
     * which channel the reply belongs to.
     */
    public void requestWapPay(String uid, String userName, final String channel, TWPayParams params) {
        view.get().setLoadingIndicator(true);
        PaymentRepository.provide().requestWapPayment(uid, userName, channel, params, new Contract.GetPayCallBack() {
            @Override
            public void onDataNotAvailable(int code, String message, String requestId) {
                if (isActive()) {
                    view.get().setLoadingIndicator(false);
                    view.get().onPayFailed(code, message, requestId);
                }
            }

            @Override
            public void onPayInfoResult(RechargeWebJavaBean result) {
                if (isActive()) {
                    view.get().setLoadingIndicator(false);
                    view.get().onRechargeResult(channel, result);
                }
            }
        });
    }

    /**
     * With showLoadingProgress false, the indicator is switched off at the start and left alone
     * afterwards, so the query runs silently; with true, it is shown here and cleared in both
     * callbacks.
     */
    public void queryPayResult(final String orderNo, final boolean showLoadingProgress) {
        view.get().setLoadingIndicator(showLoadingProgress);
        PaymentRepository.provide().query(orderNo, new Contract.QueryCallback() {
            @Override
            public void onResultLoaded(QueryOrderResultBean bean) {
                if (isActive()) {
                    if (showLoadingProgress) {
                        view.get().setLoadingIndicator(false);
                    }
                    if (bean.getData() != null && bean.getData().isSuccess()) {
                        view.get().onQueryFailed(bean);
                    } else {
                        // Missing or unsuccessful order data is reported with code -1 and a fixed
                        // message, together with the queried order number and the response's
                        // request id.
                        view.get().onPayQueried(-1, "尚未支付", orderNo, bean.getRequestId());
                    }
                }
            }

            @Override
            public void onDataNotAvailable(int code, String message, String requestId) {
                if (isActive()) {
                    if (showLoadingProgress) {
                        view.get().setLoadingIndicator(false);
                    }
                    view.get().onPayQueried(code, message, orderNo, requestId);
                }
            }
        });
    }
}
