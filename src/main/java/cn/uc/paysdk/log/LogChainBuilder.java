/*
 * Chooses the appenders for one log entry. A default appender is always included. When the entry's
 * level passes the configured level, a file appender is added for subcodes 1, 2, 4 and 5, or a
 * network appender for subcode 3. A single appender is returned as is; several are wrapped in a
 * composite.
 */
package cn.uc.paysdk.log;

import cn.uc.paysdk.log.appender.CompositeLogAppender;
import cn.uc.paysdk.log.appender.DefaultLogAppender;
import cn.uc.paysdk.log.appender.FileAppender;
import cn.uc.paysdk.log.appender.FileLimitFilter;
import cn.uc.paysdk.log.appender.LogFileFilter;
import cn.uc.paysdk.log.appender.LogFilter;
import cn.uc.paysdk.log.appender.LogFilterChain;
import cn.uc.paysdk.log.appender.MaxAgeFileFilter;
import cn.uc.paysdk.log.appender.NetworkAppender;
import cn.uc.paysdk.log.appender.SizeCheckFilter;
import cn.uc.paysdk.log.appender.UploadWriter;
import cn.uc.paysdk.log.util.LogFileUtil;

import java.util.ArrayList;
import java.util.List;

public class LogChainBuilder {

    /**
     * 行为日志级别，列为配置值，值为 1 时记录日志
     */
    private static final int[][] LOG_MATRIX = {
            {0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0},
            {0, 1, 0, 1, 1},
            {0, 1, 0, 1, 1},
            {0, 0, 1, 1, 1},
            {0, 1, 0, 1, 1},
            {0, 1, 0, 1, 1},
            {0, 0, 0, 0, 0},
    };

    public LogAppender buildChain(LogContext context, LogEntry record) {
        LogConfig config = context.getConfig();

        List<LogAppender> appenders = new ArrayList<LogAppender>();

        DefaultLogAppender onWriter = new DefaultLogAppender();
        appenders.add(onWriter);

        // The level picks the LOG_MATRIX row and the config value picks the column. For example,
        // level 4 with config 1 reads 1, so output is added, while level 1 reads only zeros and
        // never adds any.
        if (isLoggable(record.getLevel(), config.getLogLevel())) {
            if (record.getSubCode() == 2 || record.getSubCode() == 1
                    || record.getSubCode() == 4 || record.getSubCode() == 5) {

                String fileName = LogFileUtil.fileNameForType(record.getSubCode());
                // 可写入文件，生成相应的 appender
                LogFileFilter fileFilter = null;
                // Subcodes 2 and 4 are filtered by the config's maximum age; subcodes 1 and 5 by
                // its file limit.
                if (record.getSubCode() == 2 || record.getSubCode() == 4) {
                    fileFilter = new MaxAgeFileFilter(config.getMaxAge());
                } else if (record.getSubCode() == 1 || record.getSubCode() == 5){
                    fileFilter = new FileLimitFilter(config.getFileLimit());
                }

                if (fileFilter != null) {
                    // The size check, built from the entry's flag, runs before the age or limit
                    // filter.
                    LogFilter fifo = new LogFilterChain()
                            .add(new SizeCheckFilter(record.isFlagged()))
                            .add(fileFilter);
                    FileAppender fileAppender = new FileAppender();
                    fileAppender.setEncoder(LogContext.M9_LOG_ENCODER);
                    fileAppender.setFilter(fifo);
                    fileAppender.setListener(new UploadWriter(true));

                    // 设置日志文件的命名
                    fileAppender.setFileName(fileName);
                    NetworkAppender networkAppender = new NetworkAppender();
                    networkAppender.setEncoder(LogContext.M9_LOG_ENCODER);
                    // A network appender with the same encoder is set as the file appender's
                    // fallback.
                    fileAppender.setFallbackAppender(networkAppender);

                    appenders.add(fileAppender);
                }
            } else if (record.getSubCode() == 3) {
                NetworkAppender networkAppender = new NetworkAppender();
                networkAppender.setEncoder(LogContext.M9_LOG_ENCODER);
                appenders.add(networkAppender);
            }
        }

        if (appenders.size() == 0) {
            return null;
        }

        // When no file or network appender was added, the default appender is returned alone.
        if (appenders.size() == 1) {
            return appenders.get(0);
        }
        return new CompositeLogAppender(appenders);

    }

    /**
     * Out-of-range values return false before the lookup. Column 0 admits no level, column 1
     * admits levels 3, 4, 6 and 7, column 2 admits only level 5, and columns 3 and 4 admit levels
     * 3 to 7.
     */
    static boolean isLoggable(int level, int type) {
        return level > 0 && level < 8
                && type >= 0 && type <= 4
                && LOG_MATRIX[level][type] == 1;
    }
}
