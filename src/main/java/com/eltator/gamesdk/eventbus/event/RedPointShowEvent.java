package com.eltator.gamesdk.eventbus.event;

/**
 * 消息红点, msg 为未读数
 */
public class RedPointShowEvent {
    private final String msg;

    public RedPointShowEvent(String msg) {
        this.msg = msg;
    }
}
