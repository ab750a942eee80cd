package com.obmebex.sdkall.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Utils {

    /**
     * 读取 meta-data，去掉值前两个字符（占位前缀，使数字也按字符串保存）
     */
    public static String getMeTaData(Context context, String name) {
        String value = getNOXMeTaData(context, name);
        return value.length() > 2 ? value.substring(2) : "";
    }

    /**
     * 读取 meta-data 原值
     */
    public static String getNOXMeTaData(Context context, String name) {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            Object value = meta == null ? null : meta.get(name);
            return value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
