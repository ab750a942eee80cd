package com.obmebex.sdkall.utils;

import android.util.Log;

import com.obmebex.sdkall.constants.Constants;

public class LogUtil {
    private static final String TAG = "QYSDK";

    public static void log(String msg) {
        if (Constants.getInstance().isLogFlag()) {
            Log.i(TAG, msg);
        }
    }
}
