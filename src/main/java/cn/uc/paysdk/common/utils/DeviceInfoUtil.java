package cn.uc.paysdk.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.util.DisplayMetrics;

public class DeviceInfoUtil {

    public static String getScreenPixels(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    public static int getScreenDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * 设备支持的 OpenGL ES 版本
     */
    public static String getVersionFromPackageManager(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am == null ? "" : am.getDeviceConfigurationInfo().getGlEsVersion();
    }
}
