package com.eltator.gamesdk.utils;

import android.util.Log;

/**
 * SDK 日志 (LogUtil 的 i/e, 另加 w)
 */
public class TwLogUtils extends LogUtil {
    public static void w(String msg) {
        if (DEBUG) {
            Log.w("eltator", msg);
        }
    }
}
