package com.eltator.gamesdk.statistics.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.eltator.utils.NetworkUtils;

import java.util.UUID;

/**
 * 设备标识与网络状态
 */
public class Util {
    private static String uuid = "";

    /**
     * 设备唯一标识：ANDROID_ID，取不到时生成一个随机值，进程内缓存
     */
    public static String getDeviceParams(Context context) {
        if (TextUtils.isEmpty(uuid)) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            uuid = TextUtils.isEmpty(androidId) ? UUID.randomUUID().toString() : androidId;
        }
        return uuid;
    }

    /**
     * 设置缓存的设备标识，传空串则下次重新获取
     */
    public static void setUUID(String value) {
        uuid = value;
    }

    public static boolean isNetworkConnected(Context context) {
        return NetworkUtils.isConnected(context);
    }
}
