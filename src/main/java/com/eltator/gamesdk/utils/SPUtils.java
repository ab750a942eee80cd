package com.eltator.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具，按默认值/存入值的类型读写
 */
public class SPUtils {
    private static final String FILE_NAME = "eltator_sdk_data";

    public static final String SUPPORTSENSOR = "support_sensor";
    public static final String LAST_PAY_SUCCESS_TYPE = "last_pay_success_type";
    public static final String PERMISSION_INTERVAL_TIME = "permission_interval_time";
    public static final String PERMISSION_STORAGE_STATE = "permission_storage_state";
    public static final String PERMISSION_DEVICE_STATE = "permission_device_state";

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, String.valueOf(object));
        }
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        try {
            if (defaultObject instanceof Integer) {
                return sp.getInt(key, (Integer) defaultObject);
            } else if (defaultObject instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultObject);
            } else if (defaultObject instanceof Float) {
                return sp.getFloat(key, (Float) defaultObject);
            } else if (defaultObject instanceof Long) {
                return sp.getLong(key, (Long) defaultObject);
            }
            return sp.getString(key, (String) defaultObject);
        } catch (ClassCastException e) {
            return defaultObject;
        }
    }
}
