package com.eltator.gamesdk.net.model;

/**
 * 获取验证码的结果
 */
public class CommentHttpResult extends BaseData {
    private String sessionid;

    public String getSessionid() {
        return sessionid;
    }
}
