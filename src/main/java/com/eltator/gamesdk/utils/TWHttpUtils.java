package com.eltator.gamesdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.eltator.utils.AppUtils;

/**
 * 读取 AndroidManifest 中的 meta-data
 */
public class TWHttpUtils {

    public static String getStringFromMateData(Context context, String key) {
        return AppUtils.getAppMetaData(context, key);
    }

    public static int getIntFromMateData(Context context, String key) {
        try {
            return Integer.parseInt(getStringFromMateData(context, key).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean getBooleanFromMateData(Context context, String key) {
        String value = getStringFromMateData(context, key);
        return !TextUtils.isEmpty(value) && Boolean.parseBoolean(value.trim());
    }
}
