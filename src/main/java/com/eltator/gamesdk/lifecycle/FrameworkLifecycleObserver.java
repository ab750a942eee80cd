package com.eltator.gamesdk.lifecycle;

import android.app.Activity;

import com.eltator.gamesdk.model.bo.Intention;

/**
 * 框架中的事件都是通过此接口实现的<br>
 * 框架在特定的情况下(如 Activity.onStart)广播事件, 让其他 {@link LifecycleObserver} 收到.<br>
 * 此接口实现类主要用于实现{@link FrameworkLifecycleProxy}的回调, 由它代理统一分发此类回调<br>
 */
public interface FrameworkLifecycleObserver extends LifecycleObserver {

    /**
     * 是否接收框架分发的事件
     */
    boolean onSelf();

    /**
     * Like every event here, the proxy forwards this in registration order to observers whose
     * onSelf() is true at that moment. An observer can therefore switch reception between events.
     */
    void onCheckout(Intention intent);

    /**
     * 游戏退出
     */
    void onExit(Activity context);

    /**
     * 初始化
     */
    void onInit(Activity context);

    /**
     * onRegister below is the exception: the proxy passes it on only when the intention's priority
     * is at least 6.
     */
    void onIntent(Intention param);

    /**
     * 注册事件
     */
    void onRegister(Intention intention);

    /**
     * 请求登录
     * @param context 调起的 Activity
     */
    void onRequestLogin(Activity context);

    void onGameAction(Intention gameParam);

    /**
     * 登录.
     */
    void onLogin(Intention loginParam);

    /**
     * 退出登录.
     */
    void onLogout(Activity context);

    /**
     * 请求调起支付
     * @param context 调起的 Activity
     */
    void onRequestPurchase(Activity context, Intention payParam);

    /**
     * 发起支付请求
     */
    void onPurchase(Intention payParam);

    /**
     * 拦截初始化, 实现方完成准备工作后调用 runnable.run() 继续初始化流程
     */
    void onInterceptInit(Activity context, Runnable runable);

}
