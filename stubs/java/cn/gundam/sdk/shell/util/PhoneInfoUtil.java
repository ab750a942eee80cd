// Stand-in for the UC game SDK (cn.gundam.sdk, vendor code that cannot be had here): device ids, for the context the loader hands
// in. IMEI, IMSI and MAC are not given to apps on this host's Android version: they answer "".
package cn.gundam.sdk.shell.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public class PhoneInfoUtil {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static String getIMEI() {
        return "";
    }

    public static String getIMSI() {
        return "";
    }

    public static String getMAC() {
        return "";
    }

    public static String getAndroidId() {
        return context == null ? "" : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** An id made on first use and kept in the app's preferences. */
    public static String getInstallId() {
        if (context == null) return "";
        SharedPreferences prefs = context.getSharedPreferences("cn.uc.gamesdk.pref", Context.MODE_PRIVATE);
        String id = prefs.getString("install_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("install_id", id).apply();
        }
        return id;
    }
}
