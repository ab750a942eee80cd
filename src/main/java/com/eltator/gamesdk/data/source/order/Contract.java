package com.eltator.gamesdk.data.source.order;

import com.eltator.gamesdk.data.source.DataSourceCallback;
import com.eltator.gamesdk.net.model.GetOrderResult;
import com.eltator.gamesdk.net.model.SwitchPlatformBean;

public final class Contract {

    public interface LoadOrderCallback extends DataSourceCallback {
        void onGetOrderSuccess(GetOrderResult result);

        void onGetOrderFailData(GetOrderResult result);
    }

    public interface loadPaySwitchCallBack extends DataSourceCallback {
        void onPaySwitch(SwitchPlatformBean bean);
    }
}
