package com.eltator.gamesdk.data.source.payment;

import com.eltator.gamesdk.data.source.DataSourceCallback;
import com.eltator.gamesdk.net.model.QueryOrderResultBean;
import com.eltator.gamesdk.net.model.RechargeWebJavaBean;

public final class Contract {

    public interface GetPayCallBack extends DataSourceCallback {
        void onPayInfoResult(RechargeWebJavaBean result);
    }

    public interface QueryCallback extends DataSourceCallback {
        void onResultLoaded(QueryOrderResultBean bean);
    }
}
