package com.eltator.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.eltator.gamesdk.sql.dao.Order;
import com.eltator.gamesdk.sql.utils.OrderDbUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.Backend;
import standin.FreshStart;
import standin.Wait;

/** The retry thread gives a stored order up after five queries the backend cannot answer, and goes on with the next. */
@RunWith(RobolectricTestRunner.class)
public class PayOrderRetryThreadTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static String payParams(String orderId) {
        return "{\"orderID\":\"" + orderId + "\",\"price\":6.0,\"paymentChannel\":\"wx\"}";
    }

    private String first() {
        Order order = OrderDbUtils.getDefault().queryFirstOrderInfoByPayFail(context);
        return order == null ? null : order.getOrderId();
    }

    @Test
    public void unknownOrderIsDroppedAfterFiveQueriesThenTheNextFollows() throws Exception {
        FreshStart.reset();
        Backend.start();
        for (String id : new String[] {"TW-GONE-1", "TW-GONE-2"}) {
            Order order = new Order();
            order.setOrderId(id);
            order.setPayParams(payParams(id));
            OrderDbUtils.getDefault().saveOrderInfo(context, order);
        }
        PayOrderRetryThread thread = new PayOrderRetryThread("TwWorker");
        thread.start();
        thread.scheduleQuery("TW-GONE-1".hashCode(), payParams("TW-GONE-1"), PayOrderRetryThread.RETRY_DELAY_MILLIS);
        for (int query = 1; query <= 5; query++) {
            assertEquals("before query " + query, "TW-GONE-1", first());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PayOrderRetryThread.RETRY_DELAY_MILLIS));
            Wait.quiet();
        }
        assertEquals("TW-GONE-2", first());
    }
}
