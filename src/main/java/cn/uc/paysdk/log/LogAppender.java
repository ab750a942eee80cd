package cn.uc.paysdk.log;

/**
 * 日志输出者：经 {@link LogFormatter} 格式化后输出到 logcat、文件或日志服务器
 */
public interface LogAppender {

    void setFormatter(LogFormatter formatter);

    void append(LogContext context, LogEntry entry);

    /** 在调用线程中输出，默认同 append */
    default void appendSync(LogContext context, LogEntry entry) {
        append(context, entry);
    }

    /** 直接发往日志服务器，只有网络输出者实现 */
    default void sendRemote(LogContext context, LogEntry entry) {
    }
}
