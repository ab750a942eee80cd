// Stand-in for Tencent Bugly's CrashReport (native code reporting to Tencent's servers, not had here).
// It keeps what the app sets and logs each caught exception instead of sending it.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class CrashReport {
    private static final String TAG = "CrashReport";
    public static final Map<String, String> userData = new HashMap<>();

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Log.i(TAG, "init " + appId);
    }

    public static void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
    }

    public static void putUserData(Context context, String key, String value) {
        userData.put(key, value);
    }

    public static void setDeviceModel(Context context, String deviceModel) {
        userData.put("model", deviceModel);
    }

    public static void setAllThreadStackEnable(Context context, boolean crashEnable, boolean anrEnable) {
    }

    public static void postCatchedException(Throwable thr) {
        Log.e(TAG, "caught", thr);
    }
}
