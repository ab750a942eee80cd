/*
 * Holds the action names that page JavaScript sends to native code, such as saving files, paying,
 * logging in, sharing, storing key-value data and reporting events. The values are the exact
 * strings exchanged with the scripts, so they must match what the scripts send, and several Java
 * names differ from their strings.
 */
package com.evnelix.egretapp.event;

public class JsToNativeEvent {
    /**
     * The string is tosave_File, with an underscore, unlike the camelCase strings around it.
     */
    public static final String SaveFile = "tosave_File";//保存资源
    public static final String UpdateCacheFile = "updateCacheFile";//更新缓存文件
    public static final String DeleteNoUseCacheFile = "deleteNoUseCacheFile";//删除没有用的文件
    /**是否在缓存中*/
    public static final String IsOnCache = "isOnCahch";
    public static final String DataReport = "dataReport";//数据上报
    public static final String GameStart = "gameStart";//游戏开始
    public static final String CustomerService = "customerService";//客服中心
    public static final String Dianzhan = "dianzhan";//点赞
    /**
     * Named OpenActive, but the string is openURL.
     */
    public static final String OpenActive = "openURL";//打开活动页
    /**
     * Named Pa, but the string is pay; its reply is PaCallback in NativeToJsEvent.
     */
    public static final String Pa = "pay";//支付
    public static final String Login = "login";//登录
    public static final String ExitGame = "exitGame";//退出
    public static final String Share = "share";//分享

    /**
     * 调整服务器
     */
    public static final String UpdateCdn = "updateCdn";
    public static final String SaveVersionFile = "saveVersionFile";//资源管理器保存文件

    /**切换账号*/
    public static final String ChangeAccount = "changeAccount";
    /**
     * 删除账号
     */
    public static final String DelAccount = "delAccount";
    /**
     * 保存本地数据
     */
    public static final String setItem = "setItem";
    /**
     * 获取本地数据
     */
    public static final String getItem = "getItem";

    public static final String ShowAgree = "showAgree";//展示隐私弹窗

    /** 用户点击登录*/
    public static final String ClickLogin = "click_login";

    /**渠道号*/
    public static final String Ch = "ch";

    public static final String CopyText= "copyText";//复制文本

    //获取当前网络状态
    public static final String networkInfo = "networkInfo";

    public static final String EventReport= "eventReport";//事件上报

    public static final String Survey= "showSurveyView";//问卷调查

    public static final String GiveMark= "giveMark";//去用户评分(给好评)

    /**
     * Its reply is pushMsgBack in NativeToJsEvent.
     */
    public static final String pushMsg= "pushMsg";//要求推送通知

    /**
     * Its reply is isSupportBack in NativeToJsEvent.
     */
    public static final String isSupport = "isSupport";

    /**
     * Its reply is traceRouteBack in NativeToJsEvent.
     */
    public static final String traceRoute = "traceRoute";

}
