package com.eltator.gamesdk.utils;

public class Constants {
    /** 支付弹窗是否正在显示 */
    public static boolean TWPAYDIALOGSHOWING = false;
    /** 支付结果是否已回调 */
    public static boolean ISPAYCALLBACK = false;
}
