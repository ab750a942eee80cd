/*
 * Reports the SDK version as fixed code 520 and name 5.2.0.
 */
package com.eltator.gamesdk;

/**
 * SDK版本
 */
public class TwVersion {
    // 比较方法
    public static int getVersionCode() {
        return 520;
    }

    //显示方法
    public static String getVersionName() {
        return "5.2.0";
    }
}
