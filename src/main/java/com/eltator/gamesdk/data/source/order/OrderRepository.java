/*
 * Exposes order creation and the pay switch lookup by forwarding each call unchanged to an
 * OrderService made in the constructor. Because the constructor is private, provide() is the only
 * way other classes get an instance.
 */
package com.eltator.gamesdk.data.source.order;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.gamesdk.internal.Singleton;

public final class OrderRepository implements OrderDataSource {

    private final OrderDataSource dataSource;

    private OrderRepository() {
        super();
        dataSource = new OrderService();
    }

    private static final Singleton<OrderRepository> singleton = new Singleton<OrderRepository>() {
        @Override
        public OrderRepository of() {
            return new OrderRepository();
        }
    };

    public static OrderRepository provide() {
        return singleton.create();
    }

    @Override
    public void loadOrder(String user_id, String user_name, TWPayParams twPayParams, Contract.LoadOrderCallback callback) {
        dataSource.loadOrder(user_id, user_name, twPayParams, callback);
    }

    /**
     * The extra openid and ratio arguments are forwarded as given; the service decides how they
     * are sent.
     */
    @Override
    public void loadOrderByChannel(String user_id, String user_name, String openid, String ratio, TWPayParams twPayParams, Contract.LoadOrderCallback callback) {
        dataSource.loadOrderByChannel(user_id, user_name, openid, ratio, twPayParams, callback);
    }

    @Override
    public void loadPaySwitch(String channelId, String siteId, String userName, Contract.loadPaySwitchCallBack callBack) {
        dataSource.loadPaySwitch(channelId, siteId, userName, callBack);
    }

}
