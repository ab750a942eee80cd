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

/** The order store: a first version's store is upgraded and keeps its orders as ones whose payment is unknown. */
@RunWith(RobolectricTestRunner.class)
public class OrderDbUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final OrderDbUtils store = OrderDbUtils.getDefault();

    @Before
    public void freshStore() throws Exception {
        FreshStart.reset();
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
