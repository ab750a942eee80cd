/*
 * Sends pay-related requests: creating an order, creating one through a channel, and fetching the
 * pay switch. Each method builds a postV2() request with setEncrypt(true), attaches the parameters
 * as named fields and hands the parsed response to a BaseCallback subclass. That callback turns
 * request errors into onDataNotAvailable and splits parsed responses by error code, where only 0
 * means success.
 */
package com.eltator.gamesdk.data.source.order;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.gamesdk.net.http.BaseCallback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.GetOrderResult;
import com.eltator.gamesdk.net.model.SwitchPlatformBean;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.utils.LogUtil;

public final class OrderService implements OrderDataSource {
    @Override
    public void loadOrder(String user_id, String user_name, final TWPayParams twPayParams, final Contract.LoadOrderCallback callback) {
        // The try covers building and starting the request. An exception there, such as from a
        // null twPayParams, is only logged, and callback is then never invoked.
        try {
            // Both openid and user_id are filled from user_id, whereas loadOrderByChannel takes a
            // separate openid. Price and coin count become text by concatenation with an empty
            // string, so an int price of 6 is sent as "6".
            TwHttpUtils.getInstance()
                    .postV2()
                    .url(BaseService.API_GET_ORDER())
                    .setEncrypt(true)
                    .addParams("openid", user_id)
                    .addParams("user_id", user_id)
                    .addParams("user_name", user_name)
                    .addParams("server_id", twPayParams.getServerId())
                    .addParams("server_name", twPayParams.getServerName())
                    .addParams("role_id", twPayParams.getRoleId())
                    .addParams("role_name", twPayParams.getRoleName())
                    .addParams("money", twPayParams.getPrice() + "")
                    .addParams("pay_gold", twPayParams.getCoinNum() + "")
                    .addParams("product_id", twPayParams.getProductId())
                    .addParams("product_name", twPayParams.getProductName())
                    .addParams("product_desc", twPayParams.getProductDesc())
                    .addParams("cp_order_id", twPayParams.getOrderID())
                    .addParams("ext", twPayParams.getExtension())
                    .build()
                    .execute(new BaseCallback<GetOrderResult>(GetOrderResult.class) {
                        @Override
                        public void onError(int errorCode, String message, String data, String params) {
                            // requestId is not a parameter here but a member reached through
                            // BaseCallback, so the reported request id comes from that callback
                            // object; data and params are not passed on.
                            callback.onDataNotAvailable(errorCode, message, requestId);
                        }

                        @Override
                        public void onNext(GetOrderResult getOrderResult) {
                            // A parsed response with a non-zero error code is still delivered
                            // whole to onGetOrderFailData, so the caller can read its code and
                            // message.
                            if (0 == getOrderResult.getErrorCode()) {
                                callback.onGetOrderSuccess(getOrderResult);
                            } else {
                                callback.onGetOrderFailData(getOrderResult);
                            }
                        }
                    });
        } catch (Exception e) {
            // Logs only the exception message under a getOrder:: prefix; no callback fires.
            LogUtil.e("getOrder::" + e.getMessage());
        }
    }

    @Override
    public void loadOrderByChannel(String user_id, String user_name, String openid, String ratio, final TWPayParams twPayParams, final Contract.LoadOrderCallback callback) {
        try {
            // Same request shape as loadOrder against the channel endpoint, but openid comes from
            // its own argument and a ratio field is added.
            TwHttpUtils.getInstance()
                    .postV2()
                    .url(BaseService.API_GET_ORDER_BY_CHANNEL())
                    .setEncrypt(true)
                    .addParams("user_id", user_id)
                    .addParams("user_name", user_name)
                    .addParams("openid", openid)
                    .addParams("server_id", twPayParams.getServerId())
                    .addParams("server_name", twPayParams.getServerName())
                    .addParams("role_id", twPayParams.getRoleId())
                    .addParams("role_name", twPayParams.getRoleName())
                    .addParams("money", twPayParams.getPrice() + "")
                    .addParams("pay_gold", twPayParams.getCoinNum() + "")
                    .addParams("product_id", twPayParams.getProductId())
                    .addParams("product_name", twPayParams.getProductName())
                    .addParams("product_desc", twPayParams.getProductDesc())
                    .addParams("ratio", ratio)
                    .addParams("cp_order_id", twPayParams.getOrderID())
                    .addParams("ext", twPayParams.getExtension())
                    .build()
                    .execute(new BaseCallback<GetOrderResult>(GetOrderResult.class) {
                        @Override
                        public void onError(int errorCode, String message, String data, String params) {
                            callback.onDataNotAvailable(errorCode, message, requestId);
                        }

                        @Override
                        public void onNext(GetOrderResult getOrderResult) {
                            if (0 == getOrderResult.getErrorCode()) {
                                callback.onGetOrderSuccess(getOrderResult);
                            } else {
                                callback.onGetOrderFailData(getOrderResult);
                            }
                        }
                    });
        } catch (Exception e) {
            // The log prefix matches the one in loadOrder, so a log line alone does not show which
            // of the two requests failed.
            LogUtil.e("getOrder::" + e.getMessage());
        }
    }

    @Override
    public void loadPaySwitch(String channelId, String siteId, String userName, final Contract.loadPaySwitchCallBack callBack) {
        // Unlike the order methods there is no try here, so an exception while building or
        // starting the request propagates to the caller.
        TwHttpUtils.getInstance().postV2()
                .url(BaseService.API_PAY_SWITCH())
                .setEncrypt(true)
                .addParams("channel_id", channelId)
                .addParams("site_id", siteId)
                .addParams("user_name", userName)
                .build()
                .execute(new BaseCallback<SwitchPlatformBean>(SwitchPlatformBean.class) {
                    @Override
                    public void onError(int errorCode, String message, String data, String params) {
                        callBack.onDataNotAvailable(errorCode, message, requestId);
                    }

                    @Override
                    public void onNext(SwitchPlatformBean switchPlatformBean) {
                        if (switchPlatformBean.getErrorCode() == 0) {
                            callBack.onPaySwitch(switchPlatformBean);
                        } else {
                            // A non-zero code goes to onDataNotAvailable with the response's own
                            // code, message and request id, not to a separate failure method. For
                            // example, a response with error code 1 reaches the caller the same
                            // way a request error would.
                            callBack.onDataNotAvailable(switchPlatformBean.getErrorCode(), switchPlatformBean.getErrorMessage(), switchPlatformBean.getRequestId());
                        }
                    }
                });
    }
}
