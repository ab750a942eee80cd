package com.eltator.gamesdk.net.model;

/**
 * 防沉迷提示事件: 带提示内容时弹认证或防沉迷提示
 */
public class AuthenticationEvent {
    private final AntiOauthContent antiOauthContent;
    private final String msg;

    public AuthenticationEvent(AntiOauthContent antiOauthContent, String msg) {
        this.antiOauthContent = antiOauthContent;
        this.msg = msg;
    }

    public AntiOauthContent getAntiOauthContent() {
        return antiOauthContent;
    }

    public String getMsg() {
        return msg;
    }
}
