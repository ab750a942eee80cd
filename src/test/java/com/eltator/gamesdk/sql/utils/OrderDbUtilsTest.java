package com.eltator.gamesdk.sql.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.eltator.gamesdk.sql.dao.Order;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import standin.FreshStart;

/** The order store: orders whose payment is unknown (is_report_fail 0) and orders whose report failed (1). */
@RunWith(RobolectricTestRunner.class)
public class OrderDbUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final OrderDbUtils store = OrderDbUtils.getDefault();

    @Before
    public void freshStore() throws Exception {
        FreshStart.reset();
    }

    private void save(String orderId, int reportFail) {
        Order order = new Order();
        order.setOrderId(orderId);
        order.setPayParams("{\"orderID\":\"" + orderId + "\"}");
        order.setType("wx");
        order.setIsReportFail(reportFail);
        store.saveOrderInfo(context, order);
    }

    @Test
    public void payFailAndReportFailRowsAreApart() {
        save("A", 1);
        save("A", 0);
        save("B", 0);
        Order first = store.queryFirstOrderInfoByPayFail(context);
        assertEquals("A", first.getOrderId());
        assertEquals(0, first.getIsReportFail());
        assertEquals("wx", first.getType());
        assertEquals(1, store.queryFirstOrderInfoByReportFail(context).getIsReportFail());
        // a paid order leaves the pay-fail rows only
        store.delOrderInfo(context, "A");
        assertEquals("B", store.queryFirstOrderInfoByPayFail(context).getOrderId());
        assertEquals("A", store.queryFirstOrderInfoByReportFail(context).getOrderId());
        store.delOrderInfo(context, "B");
        assertEquals(null, store.queryFirstOrderInfoByPayFail(context));
    }

    @Test
    public void aFirstVersionStoreIsUpgradedAndItsOrdersArePayFail() {
        File file = context.getDatabasePath("eltator.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("create table eltator_order_table (id integer primary key autoincrement, order_id text, pay_params text)");
        old.execSQL("insert into eltator_order_table (order_id, pay_params) values ('OLD', '{}')");
        old.setVersion(1);
        old.close();
        Order order = store.queryFirstOrderInfoByPayFail(context);
        assertEquals("OLD", order.getOrderId());
        assertEquals("", order.getType());
    }
}
