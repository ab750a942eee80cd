package com.obmebex.sdkall.sdk.request;

public class UCConstants {
    public static  String GAME_ID     			= "1000001";    // 游戏分配的gameId
    public static final String PLATFORM_ID      = "000255";
    public static final String SDK_VERSION      = "9.7.12.0";
    public static  Boolean PERMISSION =false;
}
