/*
 * Runs a background looper that polls the payment service for the outcome of stored orders and
 * reports each result. An order message carries the order id's hash code in its what field and the
 * order's pay-parameter JSON in obj; handleMessage counts attempts per hash in attemptCounts and
 * calls queryPayResult, whose callback finishes the order or schedules another query after five
 * seconds. Finishing an order deletes it from the order database and queues the next stored failed
 * order, so orders are worked through one after another. start must run before any scheduling,
 * since the handler is null until then and every scheduling method does nothing without it.
 */
package com.eltator.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.data.source.payment.Contract;
import com.eltator.gamesdk.data.source.payment.PaymentRepository;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.model.QueryOrderResultBean;
import com.eltator.gamesdk.sql.dao.Order;
import com.eltator.gamesdk.sql.utils.OrderDbUtils;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LogUtil;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayOrderRetryThread extends HandlerThread implements Handler.Callback {
    /**
     * Wait before each follow-up query and before a re-sent report.
     */
    public static final long RETRY_DELAY_MILLIS = 5 * 1000L;
    /**
     * Fixed message types; handleMessage treats any other what value as an order hash.
     */
    private final int MSG_CLEAR_COUNT = 1;
    private final int MSG_DELAYED_QUERY = 2;
    /**
     * Checked in queryPayResult, where count 5 ends the order, and in handleMessage, where a count
     * above 5 only clears the counter.
     */
    private final int MAX_RETRY_COUNT = 5;
    private Handler handler;
    /**
     * Keyed by the decimal text of an order hash; created in onLooperPrepared and read or changed
     * only while handling messages on this thread.
     */
    private HashMap<String, AtomicInteger> attemptCounts;
    /**
     * volatile so isStarted sees the value written by start from any thread.
     */
    private volatile boolean started = false;

    public PayOrderRetryThread(String name) {
        super(name);
    }

    /**
     * Drops pending queries queued under this hash, then posts a message so the attempt count is
     * removed on the looper thread, the only thread that touches the map.
     */
    private void sendClearMessage(int hashCode) {
        if (handler != null) {
            handler.removeMessages(hashCode);
            Message msg = Message.obtain(handler);
            msg.what = MSG_CLEAR_COUNT;
            msg.arg1 = hashCode;
            msg.sendToTarget();
        }
    }

    private void reportPayResult(TWPayParams eltatorParams, String paymentChannel, boolean is_success) {
        //设置完成付之后，进行支付上报

        if (TWSDK.getInstance().getUser() != null) {
            LogReportUtils.getDefault().onPayReport(eltatorParams, paymentChannel, is_success);
            LogUtil.e("setCheckout is " + is_success);
        } else {
            LogUtil.e("TWSDK.getInstance().getUser() == null not onPayReport");
        }
    }


    /**
     * The JSON is parsed twice, once for paymentChannel and once into TWPayParams; if either parse
     * fails the method returns and no further query is scheduled for this order.
     */
    private void queryPayResult(final String resultString, final int count) {

        JSONObject object = null;
        try {
            object = new JSONObject(resultString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (object == null) {
            return;
        }
        final TWPayParams eltatorParams = (TWPayParams) JsonUtils.fromJson(resultString, TWPayParams.class);
        if (eltatorParams == null) {
            return;
        }
        final String paymentChannel = object.optString("paymentChannel");

        LogUtil.e("第" + (count + 1) + " 次失败查询, " + "订单id: " + eltatorParams.getOrderID());
        PaymentRepository.provide().query(eltatorParams.getOrderID(), new Contract.QueryCallback() {
            @Override
            public void onResultLoaded(final QueryOrderResultBean resultBean) {
                // A paid order gets a toast, result code 10, a success report, a cleared counter
                // and removal from the database.
                if (resultBean.getData().isSuccess()) {

                    ToastUtils.toastShow(TWSDK.getInstance().getApplication(), resultBean.getErrorMessage());
                    TWSDK.getInstance().onResult(10, "pay success");
                    reportPayResult(eltatorParams, paymentChannel, true);
                    sendClearMessage(eltatorParams.getOrderID().hashCode());
                    removeOrder(eltatorParams);

                } else if (count == MAX_RETRY_COUNT) {//尝试5次失败
                    reportPayResult(eltatorParams, paymentChannel, false);
                    removeOrder(eltatorParams);

                } else {
                    // Rescheduling under the same hash sends the next message to handleMessage's
                    // default branch, which increments the counter.
                    scheduleQuery(eltatorParams.getOrderID().hashCode(), resultString, RETRY_DELAY_MILLIS);
                }
            }

            @Override
            public void onDataNotAvailable(int str_ret_code, String errorCode, String eltator_m) {
                if (count == MAX_RETRY_COUNT) {
                    reportPayResult(eltatorParams, paymentChannel, false);
                    removeOrder(eltatorParams);

                } else {
                    scheduleQuery(eltatorParams.getOrderID().hashCode(), resultString, RETRY_DELAY_MILLIS);
                }
            }
        });
    }

    /**
     * Queues a MSG_DELAYED_QUERY carrying the hash in arg1; removeMessages here matches messages
     * whose what equals the hash, which are pending order queries for that hash.
     */
    private void scheduleReport(int hashcode, String resultJson, long delay) {
        if (handler != null) {
            handler.removeMessages(hashcode);
            Message msg = Message.obtain(handler);
            msg.what = MSG_DELAYED_QUERY;
            msg.arg1 = hashcode;
            msg.obj = resultJson;
            handler.sendMessageDelayed(msg, delay);
        }
    }

    /**
     * Replaces any pending query for the same hash with one that fires after delay; the hash
     * itself becomes the message's what.
     */
    public void scheduleQuery(int hashcode, String resultJson, long delay) {
        if (handler != null) {
            handler.removeMessages(hashcode);
            Message msg = Message.obtain(handler);
            msg.what = hashcode;
            msg.obj = resultJson;
            handler.sendMessageDelayed(msg, delay);
        }
    }

    /**
     * The order is deleted before the next failed-payment order is looked up; that order, if any,
     * is queried after the standard delay.
     */
    public void removeOrder(TWPayParams eltatorParams) {
        //删除
        LogUtil.e("OrderDbUtils---删除订单信息:" + eltatorParams.getOrderID());
        OrderDbUtils.getDefault().delOrderInfo(TWSDK.getInstance().getApplication(), eltatorParams.getOrderID());
        Order orderInfo = OrderDbUtils.getDefault().queryFirstOrderInfoByPayFail(TWSDK.getInstance().getApplication());
        if (orderInfo != null) {
            scheduleQuery(orderInfo.getOrderId().hashCode(), orderInfo.getPayParams(), RETRY_DELAY_MILLIS);
        }
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Takes the first stored order whose report failed and, after the standard delay, re-sends its
     * pay report as a success through handleMessage.
     */
    public void queryReportFailedOrder() {
        LogUtil.e(("查询... (媒体失败订单)"));
        Order orderInfo = OrderDbUtils.getDefault().queryFirstOrderInfoByReportFail(TwConnectSDK.getInstance().getActivity());
        if (orderInfo != null) {

            LogUtil.e(("查到有媒体失败订单，发起上报"));
            long delay = RETRY_DELAY_MILLIS;
            scheduleReport(orderInfo.getOrderId().hashCode(), orderInfo.getPayParams(), delay);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_CLEAR_COUNT:
                // arg1 holds the hash, and String.valueOf yields the same key form the default
                // branch stores.
                attemptCounts.remove(String.valueOf(msg.arg1));
                break;
            case MSG_DELAYED_QUERY:

                // A null obj or any parse failure is caught and printed, and the message is
                // dropped.
                try {

                    JSONObject object = new JSONObject(msg.obj.toString());
                    final String paymentChannel = object.optString("paymentChannel");
                    final TWPayParams eltatorParams = (TWPayParams) JsonUtils.fromJson(msg.obj.toString(), TWPayParams.class);
                    if (eltatorParams != null) {

                        //媒体上报
                        reportPayResult(eltatorParams, paymentChannel, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                if (msg.obj != null) {
                    String key = String.valueOf(msg.what);
                    String resultString = msg.obj.toString();
                    // Trace: the first message for a hash stores 1 and queries with count 1; later
                    // messages raise it to 2 through 5 and query; the next one exceeds 5 and only
                    // clears the counter.
                    AtomicInteger atomicInteger = attemptCounts.get(key);
                    if (atomicInteger == null) {
                        attemptCounts.put(key, new AtomicInteger(1));
                        queryPayResult(resultString, 1);
                    } else if (atomicInteger.incrementAndGet() > MAX_RETRY_COUNT) {
                        sendClearMessage(msg.what);
                    } else {
                        queryPayResult(resultString, atomicInteger.get());
                    }
                }
                break;
        }

        // Every message is consumed here.
        return true;
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        // Runs on the looper thread before it starts handling messages, so the map exists for
        // every message.
        if (null == attemptCounts) {
            attemptCounts = new HashMap<>();
        }
    }

    /**
     * A second start throws IllegalThreadStateException, which is swallowed, so the first handler
     * and started flag stay in place; getLooper waits until this thread's looper exists, so the
     * handler is bound to it.
     */
    @Override
    public synchronized void start() {
        // 捕捉java.lang.IllegalThreadStateException: Thread already started.的异常，防止崩溃
        try {
            super.start();
            this.started = true;
            handler = new Handler(getLooper(), this);
            LogUtil.e("TwWorker start");
        } catch (Exception e) {
        }
    }

    /**
     * Returns false without calling the superclass, so this method never stops the looper.
     */
    @Override
    public boolean quit() {
        return false;
    }

    /**
     * Same as quit: the superclass is not called and the looper keeps running.
     */
    @Override
    public boolean quitSafely() {
        return false;
    }
}
