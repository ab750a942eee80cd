package com.obmebex.sdkall.utils;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

public class DeviceUtils extends PrivaceUtils {

    public static String getPhoneId(Activity activity) {
        String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * OaidHelper 取到的 oaid，没有时为空
     */
    public static String getOAID(Activity activity) {
        return activity.getSharedPreferences("qy", Context.MODE_PRIVATE).getString("oaid", "");
    }
}
