package com.obmebex.sdkall.utils;

import android.content.Context;

public class SharedPreferencesUtils {

    public static void setStringApply(Context context, String fileName, String key, String value) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
