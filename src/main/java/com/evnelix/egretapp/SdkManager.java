/*
 * Starts Bugly crash reporting only once the user has agreed, and records whether the build is
 * debug or release. The app-attach hook sets the AppUtils state and then tries to start Bugly.
 * That attempt succeeds only if consent is already stored, while onAccept starts it whatever is
 * stored. A static flag keeps setup to a single successful run, and reportException sends caught
 * errors only after that run.
 */
package com.evnelix.egretapp;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.eltator.utils.AppUtils;
import com.eltator.utils.DevState;
import com.eltator.utils.LocalStore;
import com.tencent.bugly.crashreport.CrashReport;

public class SdkManager {
    private static final String TAG = "SdkManager";
    public static String buglyId = "YOUR_BUGLY_APP_ID"; // 替换成你的Bugly ID
    public static String appName = "Android";
    /**
     * Set only after every Bugly setup call returns; if one throws, it stays false and a later
     * call tries the whole setup again.
     */
    private static boolean buglyHasInit = false;

    /**
     * LocalStore key for the consent flag; initBugly treats 0, which is also the default when the
     * key is missing, as not agreed.
     */
    private static final String keyHasAgreeProtocol = "has_agree_protocol"; //是否同意隐私协议


    private static void initBugly(Context context, boolean hasAgree, boolean isDebug) {
        try {
            // At attach time hasAgree is false, so Bugly starts only if a nonzero value was stored
            // earlier; onAccept passes true and skips this check.
            int key = LocalStore.getInt(keyHasAgreeProtocol, 0);
            if (!hasAgree && key == 0) {
                return;
            }
            if (buglyHasInit) {//sdk已经初始化
                return;
            }
            CrashReport.initCrashReport(context, buglyId, isDebug); // 初始化 Bugly
            CrashReport.setIsDevelopmentDevice(context, isDebug); // 设置是否为开发设备
            CrashReport.putUserData(context, "AppName", appName); // 设置是哪个游戏
            CrashReport.setDeviceModel(context, Build.MODEL); // 设置设备型号
            CrashReport.setAllThreadStackEnable(context, true, true); // 设置所有线程捕获
            buglyHasInit = true;
        } catch (Exception e) {
            Log.e(TAG, "initBuglyException:" + e.getMessage());
        }
    }

    /**
     * Starts Bugly whatever the stored consent flag holds; it does nothing if Bugly is already
     * running.
     */
    public static void onAccept(Context context, boolean isDebug) {
        try {
            initBugly(context, true, isDebug);
        } catch (Exception e) {
            reportException(e);
        }
    }

    /**
     * appAttach
     */
    public static void onAppAttachBaseContext(Context context, boolean isDebug) {
        if (isDebug) {
            AppUtils.setState(DevState.DEBUG);
        } else {
            AppUtils.setState(DevState.RELEASE);
        }
        initBugly(context, false, isDebug);
    }


    /**
     * Before Bugly has started, errors passed in are dropped. Otherwise the current app memory,
     * formatted by AppUtils, is attached as user data before the exception is posted.
     */
    public static void reportException(Throwable e) {
        if (buglyHasInit) {
            long appMemory = AppUtils.getAppMemory();
            CrashReport.putUserData(AppUtils.app, "AppMemory", AppUtils.formatSize(appMemory));
            CrashReport.postCatchedException(e);
        }
    }
}
