/*
 * Lists the events native code sends back to page JavaScript. Each is an EventData whose name is
 * the exact string the scripts receive and whose desc is a short readable description. Several are
 * replies to JsToNativeEvent requests and add a Back or Callback suffix to the request name, for
 * example isOnCahch to isOnCahchBack and getItem to getItemBack.
 */
package com.evnelix.egretapp.event;

public class NativeToJsEvent {

    /**登录成功*/
    public final static EventData LoginSuccess = new EventData("loginSuccess", "登录成功");

    /**登出*/
    public final static EventData LoginOut = new EventData("loginOut", "登出");

    /**内存警告*/
    public final static EventData DieMemoryWarning= new EventData("dieMemoryWarning","内存警告");

    /**系统信息*/
    public final static EventData SystemInfo = new EventData("systemInfo", "系统信息");

    /**是否在缓存中*/
    public final static EventData IsOnCacheBack = new EventData("isOnCahchBack", "当前级别的资源 是否在缓存中");

    /**
     * Unlike the other event strings, BatteryUpdate starts with a capital letter, and scripts must
     * match that case.
     */
    public final static EventData BatteryUpdate = new EventData("BatteryUpdate", "电量更新");

    /** 推送消息*/
    public final static EventData pushMsgBack = new EventData("pushMsgBack", "推送消息");

    /**是否支持申明的方法*/
    public final static EventData isSupportBack = new EventData("isSupportBack", "是否支持申明的方法");

    /**网络请求路径*/
    public final static EventData traceRouteBack = new EventData("traceRouteBack", "网络请求路径");

    /**支付回调*/
    public final static EventData PaCallback = new EventData("payCallback", "支付回调");

    /**登录失败*/
    public final static EventData LoginFail = new EventData("loginFail", "登录失败");

    /**用户点击返回键*/
    public final static EventData KeyBack = new EventData("keyBack", "用户点击返回键");
    /**设置原生包本地资源版本数据*/
    public final static EventData SetNativeVerData = new EventData("setNativeVerData", "设置原生包本地资源版本数据");

    /**保存资源返回*/
    public final static EventData SaveFileCallback = new EventData("saveFileCallback", "保存资源返回");

    /**评分回调*/
    public final static EventData GiveMackBack = new EventData("giveMackBack", "评分回调");

    /**获取本地缓存*/
    public final static EventData getItem = new EventData("getItemBack", "获取本地缓存");

}
