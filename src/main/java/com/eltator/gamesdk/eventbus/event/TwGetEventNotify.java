/*
 * Immutable event object that carries a single message string, fixed once in the constructor.
 */
package com.eltator.gamesdk.eventbus.event;

/**
 * 通知外部获取事件消息
 */

public class TwGetEventNotify {
    private final String mMsg;

    public TwGetEventNotify(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
