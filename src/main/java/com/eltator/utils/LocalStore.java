/*
 * Key-value storage in one private SharedPreferences file named by KEY_LOCAL_NAME, reached through
 * AppUtils.app. Until app is assigned, reads return the given default and writes and removals do
 * nothing. Writes use apply, which updates the in-memory values at once and saves to disk in the
 * background. Because of this, a read right after a put sees the new value.
 */
package com.eltator.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储工具
 * 任意地方都 可以保存数据
 */

public class LocalStore {

    /**
     * Every method opens this same file, so keys from all callers share one namespace.
     */
    private static final String KEY_LOCAL_NAME = "tw_compact_store";


    public static int getInt(String key, int defVal) {
        if (AppUtils.app == null) return defVal;
        SharedPreferences sharedPreferences =
                AppUtils.app.getSharedPreferences(KEY_LOCAL_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, defVal);
    }

    public static String getString(String key, String defVal) {
        if (AppUtils.app == null) return defVal;
        SharedPreferences sharedPreferences =
                AppUtils.app.getSharedPreferences(KEY_LOCAL_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, defVal);
    }

    /**
     * Despite its name, defVal here is the value being stored, not a fallback.
     */
    public static void putInt(String key, int defVal) {
        if (AppUtils.app == null) return;
        SharedPreferences sharedPreferences =
                AppUtils.app.getSharedPreferences(KEY_LOCAL_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, defVal);
        editor.apply();
    }

    /**
     * As with putInt, defVal is the value written under key.
     */
    public static void putString(String key, String defVal) {
        if (AppUtils.app == null) return;
        SharedPreferences sharedPreferences =
                AppUtils.app.getSharedPreferences(KEY_LOCAL_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, defVal);
        editor.apply();
    }

    public static void remove(String key) {
        if (AppUtils.app == null) return;
        SharedPreferences sharedPreferences =
                AppUtils.app.getSharedPreferences(KEY_LOCAL_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.apply();
    }
}
