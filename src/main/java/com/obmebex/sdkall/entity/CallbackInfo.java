package com.obmebex.sdkall.entity;

/**
 * 登录成功后回给游戏的用户信息
 */
public class CallbackInfo {
    public String userId;
    public String platformUserId;
    public String platformId;
    public String timestamp;
    public String sign;

    @Override
    public String toString() {
        return "CallbackInfo{userId=" + userId + ", platformUserId=" + platformUserId + ", platformId=" + platformId
                + ", timestamp=" + timestamp + ", sign=" + sign + "}";
    }
}
