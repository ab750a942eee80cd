package com.eltator.gamesdk.onelogin;

import android.app.Activity;
import android.content.Context;

/**
 * 本机号码一键登录抽象类
 *
 */

public abstract class AbstractOneLoginHelper {
    /**
     * 设置一键登录回调
     *
     * @param twOneLoginListener 一键登录回调
     */
    public void setAbstractTwOneLoginListener(AbstractTwOneLoginListener twOneLoginListener) {
    }
    /**
     * 初始化一键登录控件
     *
     * @param context 上下文
     * @param appId   一键登录 AppId
     */
    public void init(Context context, String appId) {
    }
    /**
     * 开始预取号
     */
    public void preGetToken() {
    }
    /**
     * 开始预取号
     *
     * @param isRequestToken 预取号成功后是否拉起授权页
     */
    public void preGetToken(boolean isRequestToken) {
    }
    /**
     * 是否预取号成功
     *
     * @return 是否预取号成功
     */
    public boolean isPreGetTokenSuccess() {
        // Every method in this base class does nothing, and pre-fetch never reports success here,
        // so a subclass has to override each method it supports.
        return false;
    }
    /**
     * 拉起授权页
     */
    public void requestToken(Activity activity, boolean isHiddenRegister) {
    }
    /**
     * 拉起授权页
     */
    public void requestToken(Activity activity, String xieyi, boolean isHiddenRegister, boolean isShowBack) {
    }
}
