/*
 * Holds fixed string codes for seven login methods, from phone and account to TapTap, WeChat, QQ
 * and Douyin; because they are final, they never change at runtime.
 */
package com.eltator.game.sdk.connect;

public class TwLoginType {
    public static final String TYPE_LOGIN_PHONE="phone";//手机登录
    public static final String TYPE_LOGIN_ACCOUNT="account";//账号登录
    public static final String TYPE_LOGIN_ONE_LOGIN="onelogin";//一键登录
    public static final String TYPE_LOGIN_TAPTAP = "taptap";//TapTap登录
    public static final String TYPE_LOGIN_WECHAT = "wechat";
    public static final String TYPE_LOGIN_QQ = "qq";
    public static final String TYPE_LOGIN_DOUYIN = "douyin";
}
