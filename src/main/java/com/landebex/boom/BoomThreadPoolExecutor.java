package com.landebex.boom;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 事件上传线程池；服务端下发的规则中值为 false 的事件不再上传
 */
public class BoomThreadPoolExecutor extends ThreadPoolExecutor {
    private volatile JSONObject rule;

    public BoomThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    public void setRule(JSONObject rule) {
        this.rule = rule;
    }

    @Override
    public Future<?> submit(Runnable task) {
        if (rule != null && task instanceof BoomRunnable) {
            String event = ((BoomRunnable) task).event.toJson().optString("boom_event");
            if (!rule.optBoolean(event, true)) {
                FutureTask<Object> skipped = new FutureTask<>(task, null);
                skipped.cancel(false);
                return skipped;
            }
        }
        return super.submit(task);
    }
}
