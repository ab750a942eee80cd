package com.eltator.gamesdk.data.source.order;

import com.eltator.game.sdk.TWPayParams;

public interface OrderDataSource {

    void loadOrder(String user_id, String user_name, TWPayParams twPayParams, Contract.LoadOrderCallback callback);

    void loadOrderByChannel(String user_id, String user_name, String openid, String ratio, TWPayParams twPayParams, Contract.LoadOrderCallback callback);

    void loadPaySwitch(String channelId, String siteId, String userName, Contract.loadPaySwitchCallBack callBack);
}
