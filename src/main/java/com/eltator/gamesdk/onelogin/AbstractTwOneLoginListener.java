package com.eltator.gamesdk.onelogin;

/**
 * 一键登录监听
 *
 */
public abstract class AbstractTwOneLoginListener {
    /**
     * Event codes 1 to 8, each distinct. Every callback below has an empty body, so a subclass
     * overrides only the events it needs.
     */
    public static final int EVENT_ACCOUNT_LOGIN = 1;
    public static final int EVENT_REGISTER = 2;
    public static final int EVENT_ORDER_PHONE = 3;
    public static final int EVENT_BACK = 4;
    public static final int EVENT_ClOSE = 5;
    public static final int EVENT_OTHER_ACCOUNT = 6;
    public static final int EVENT_OTHER_WECHAT = 7;
    public static final int EVENT_OTHER_DOUYIN = 8;
    /**
     * 预取号成功回调
     *
     * @param phone          本机号码
     * @param isRequestToken 是否拉起授权页
     */
    public void onPreGetTokenSuccess(String phone, boolean isRequestToken) {
    }
    /**
     * 预取号失败回调
     *
     * @param code 错误码
     * @param desc 错误描述
     */
    public void onPreGetTokenFail(int code, String desc) {
    }
    /**
     * 拉起授权页成功回调
     */
    public void onAuthActivityCreate() {
    }
    /**
     * 授权页按钮点击事件回调
     *
     * @param type 点击类型
     */
    public void onOperationEvent(int type) {
    }
    /**
     * 获取 token 成功
     *
     * @param processId 流程 id
     * @param token     token
     * @param authCode  授权码
     */
    public void onRequestTokenSuccess(String processId, String token, String authCode) {
    }
    /**
     * 获取 token 失败
     *
     * @param errorCode    错误码
     * @param errorMessage 错误信息
     */
    public void onRequestTokenFail(int errorCode, String errorMessage) {
    }
}
