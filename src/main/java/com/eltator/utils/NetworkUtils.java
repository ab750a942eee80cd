/*
 * Reads connectivity and Wi-Fi signal state through system services. getTypeName and getWorkType
 * share one lookup: they treat a null active NetworkInfo as offline, then fetch the info for the
 * active Network. When no info is found they return "NONE" or -1 respectively. isConnected checks
 * only the active NetworkInfo.
 */
package com.eltator.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

/**
 * 网络状态获取工具类
 */

public class NetworkUtils {


    /**
     * 获取当前网络类型名称
     */
    public static String getTypeName(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager.getActiveNetworkInfo() == null) {
            return "NONE";
        }
        // getActiveNetwork was added in API 23, so this path needs at least that level.
        Network network = manager.getActiveNetwork();
        NetworkInfo networkInfo = manager.getNetworkInfo(network);
        if (networkInfo != null) {
            return networkInfo.getTypeName();
        } else {
            return "NONE";
        }
    }

    public static int getWifiLevel(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            //连接的wifi信号
            int rssi = wifiManager.getConnectionInfo().getRssi();
            int level = 0;
            // From API 30 the platform chooses the level range. Older versions split the signal
            // into five levels, 0 to 4, so the maximum can differ between devices.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                level = wifiManager.calculateSignalLevel(rssi);
            } else {
                level = WifiManager.calculateSignalLevel(rssi, 5);//0-4
            }
            return level;
        } else {
            return 0;
        }
    }

    /**
     * 获取当前工作的网络类型
     */
    public static int getWorkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager.getActiveNetworkInfo() == null) {
            return -1;
        }
        Network network = manager.getActiveNetwork();
        NetworkInfo networkInfo = manager.getNetworkInfo(network);
        if (networkInfo != null) {
            // Returns a ConnectivityManager TYPE_* constant such as TYPE_WIFI or TYPE_MOBILE.
            return networkInfo.getType();
        } else {
            return -1;
        }
    }

    /**
     * 是否联网
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        @SuppressLint("MissingPermission") NetworkInfo info = manager.getActiveNetworkInfo();
        // True only when an active network exists and reports that it is connected.
        return info != null && info.isConnected();
    }

}
