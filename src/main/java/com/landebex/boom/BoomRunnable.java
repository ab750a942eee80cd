package com.landebex.boom;

/**
 * 上传一个事件的任务
 */
public abstract class BoomRunnable implements Runnable {
    protected final BoomEvent event;

    public BoomRunnable(BoomEvent event) {
        this.event = event;
    }
}
