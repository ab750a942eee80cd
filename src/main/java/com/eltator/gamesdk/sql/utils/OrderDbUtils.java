package com.eltator.gamesdk.sql.utils;

import android.content.Context;

import com.eltator.gamesdk.sql.MyDatabaseHelper;
import com.eltator.gamesdk.sql.dao.Order;
import com.eltator.gamesdk.sql.dao.OrderDaoImpl;

/**
 * 本地订单库：支付中的订单（is_report_fail=0）与上报失败的订单（is_report_fail=1）
 */
public class OrderDbUtils {
    private static final OrderDbUtils instance = new OrderDbUtils();
    private static final String WHERE_REPORT_FAIL = MyDatabaseHelper.ORDER_IS_REPORT_FAIL + "=?";

    public static OrderDbUtils getDefault() {
        return instance;
    }

    public void saveOrderInfo(Context context, Order order) {
        new OrderDaoImpl(context).add(order);
    }

    public void delOrderInfo(Context context, String orderId) {
        new OrderDaoImpl(context).delete(orderId, 0);
    }

    public Order queryFirstOrderInfoByPayFail(Context context) {
        return new OrderDaoImpl(context).queryFirst(WHERE_REPORT_FAIL, new String[]{"0"});
    }

    public Order queryFirstOrderInfoByReportFail(Context context) {
        return new OrderDaoImpl(context).queryFirst(WHERE_REPORT_FAIL, new String[]{"1"});
    }
}
