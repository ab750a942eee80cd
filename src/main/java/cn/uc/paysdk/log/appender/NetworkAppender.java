/*
 * Formats single log entries and posts them to the configured log server away from the caller's
 * thread. append hands each entry to a static executor that all instances share, and the queued
 * task runs sendRemote, which formats the entry and uploads it. setExecutor replaces that shared
 * executor for every instance.
 */
package cn.uc.paysdk.log.appender;

import android.text.TextUtils;
import android.util.Log;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.common.utils.LogUploadUtil;
import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.LogEntry;

import java.util.concurrent.Executor;

/**
 * Appender that uploads formatted entries to the log server on the network executor.
 */
public class NetworkAppender extends AbstractLogAppender {

    private static final String TAG = "NetworkAppender";

    static Executor executor = LogContext.NETWORK_EXECUTOR;

    static void setExecutor(Executor executor) { NetworkAppender.executor = executor;  }

    @Override
    protected String formatEntry(LogContext context, LogEntry entry) {
        // With no formatter the content is empty, which makes sendRemote drop the entry.
        return formatter == null? "" : formatter.format(context, entry);
    }

    @Override
    public void append(final LogContext context, final LogEntry entry) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                sendRemote(context, entry);
            }
        });
    }

    @Override
    public void sendRemote(LogContext context, LogEntry entry) {
        final String content = formatEntry(context, entry);
        if (TextUtils.isEmpty(content)) { return; }

        String server = CommonVars.LOG_SERVER;
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(server)) {
            // Upload errors are only logged, so a failed post loses this entry with no retry.
            try {
                Log.d("HTTPDNS_LOG", "Shell上传日志：" + server);
                LogUploadUtil.postLogToRemoteServerByBatch(CommonVars.LOG_SERVER, content);
            } catch (Throwable e) {
                Log.d(TAG, String.valueOf(e.getMessage()));
            }
        }
    }
}
