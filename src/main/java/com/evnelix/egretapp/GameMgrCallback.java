/*
 * Contract the host app implements for GameMgr: SDK setup and login, JSON parsing of bridge
 * messages, handling of messages GameMgr does not cover, a debug flag and the game URL.
 * beforeJsMessage defaults to false, and afterJsMessage does nothing by default.
 */
package com.evnelix.egretapp;

import android.app.Activity;
import android.os.Bundle;

import com.evnelix.egretapp.struct.MessageDataStruct;

public interface GameMgrCallback {
    int PAY_SUCCESS = 0;
    int PAY_FAIL = 1;
    int PAY_CANCEL = 2;

    // SDK初始化
    void onSdkInit(Activity act, Bundle bundle);

    // SDK登录
    void sdkLogin(Activity act);

    // json转对象
    <T> T fromJson(String msg, Class<T> classZ);

    // js 消息处理前回调
    default boolean beforeJsMessage(Activity act, MessageDataStruct jsObj) {
        return false;
    }

    // js 方法
    void onJsMessage(Activity act, MessageDataStruct jsObj);

    // js 消息处理后回调
    default void afterJsMessage(Activity act, MessageDataStruct jsObj) {
    }

    // 调试模式
    boolean isDebug();

    /**
     * Egret 游戏地址
     */
    String getHtmlUrl();

}
