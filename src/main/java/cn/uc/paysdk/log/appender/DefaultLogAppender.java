package cn.uc.paysdk.log.appender;

import android.util.Log;

import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.LogEntry;

/**
 * 输出到 logcat
 */
public class DefaultLogAppender extends AbstractLogAppender {

    @Override
    public void append(LogContext context, LogEntry entry) {
        int priority = entry.getLevel() == 1 ? Log.DEBUG : entry.getLevel() == 3 ? Log.WARN
                : entry.getLevel() == 4 || entry.getLevel() == 6 ? Log.ERROR : Log.INFO;
        Log.println(priority, entry.getMethodName(), entry.getClassName() + " " + entry.getCode() + " " + entry.getMessage());
    }
}
