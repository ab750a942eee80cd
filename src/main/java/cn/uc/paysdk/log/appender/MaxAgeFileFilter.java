/*
 * Accepts a log file for upload once its record count, not its age, is above the limit.
 */
package cn.uc.paysdk.log.appender;

import cn.uc.paysdk.log.util.LogFileUtil;

/**
 * 日志文件超过阈值时触发上传
 * 
 */
public class MaxAgeFileFilter implements LogFileFilter {
    private final long maxAge;

    public MaxAgeFileFilter(long maxAge) {
        super();
        this.maxAge = maxAge;
    }

    @Override
    public boolean accept(String fileName) {
        // With maxAge 50, the 51st record makes this true.
        return LogFileUtil.countRecords(fileName) > maxAge;
    }

}
