package com.eltator.gamesdk.eventbus.event;

/**
 * 登录框内的页面切换事件, code 见 LoginDialog.handleLoginEvent
 */
public class LoginEvent {
    private final String msg;
    private final int code;

    public LoginEvent(String msg, int code) {
        this.msg = msg;
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }
}
