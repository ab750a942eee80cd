package cn.uc.paysdk.common.utils;

/**
 * 追踪记录：写入致命/耗时日志后置位，表示有追踪记录需要发送
 */
public class TraceRecord {
    public static boolean SEND = false;
}
