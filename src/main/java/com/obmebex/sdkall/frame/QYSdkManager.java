package com.obmebex.sdkall.frame;

import com.obmebex.sdkall.utils.TimeCount;

/**
 * 框架共用状态
 */
public class QYSdkManager {
    /** 初始化时的网络超时提示 */
    public static TimeCount timeCount;
    /** 当前渠道请求，接收服务器应答 */
    public static AllMainRequest request;
}
