package com.eltator.gamesdk.utils;

/**
 * 防重复点击
 */
public class IsFastClickUtils {
    private static long lastClickTime;

    /**
     * interval 毫秒内的第二次点击算重复点击
     */
    public static synchronized boolean isFastClick(long interval) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * 一次操作有了结果, 下一次点击立即放行
     */
    public static synchronized void setFastClickTrue(String tag) {
        LogUtil.i("fast click reset: " + tag);
        lastClickTime = 0;
    }
}
