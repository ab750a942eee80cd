package com.eltator.gamesdk.utils;

import android.util.Log;

/**
 * SDK日志，DEBUG 打开时才输出（LogPrintBroadcastReceiver 可打开）
 */
public class LogUtil {
    private static final String TAG = "eltator";
    public static boolean DEBUG = false;

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
