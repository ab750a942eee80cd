/*
 * Reads basic facts about the running app and device: the app's display label, the device's
 * Android ID setting and the Wi-Fi IPv4 address as a number. The first two methods catch lookup
 * failures and fall back to an empty string instead of throwing.
 */
package org.renreria.crash.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class CommonUtils {

    private static final String TAG = "CommonFunctionUtils";

    /**
     * 获取项目名称
     */
    public static String getAppName(Context context) {
        // Stays empty if the package lookup fails, so callers get "" rather than an exception.
        String app_name = "";
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            app_name = packInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return app_name;
    }

    /**
     * 获取设备信息
     */
    public static String getDeviceParams(Context ctx) {

        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String android_id = "";
        try {
            // An exception leaves the empty string, while a setting that is not found makes
            // getString return null.
            android_id = Settings.System.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return android_id;
    }
    /**
     * 获取ip
     */
    public static long getIPAdress(Context context) {
        // Fallback value returned when the Wi-Fi connection reports no address.
        long ipAdress = 1001;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        // getIpAddress packs the IPv4 address into an int and gives 0 when there is none; the int
        // keeps its sign when widened, so the long can be negative.
        int ipAddress = connectionInfo.getIpAddress();
        if (ipAddress != 0) {
            ipAdress = ipAddress;
        }
        return ipAdress;
    }
}
