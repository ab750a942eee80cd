/*
 * Selects log files whose name date is more than maxAgeDays before the cutoff, measured in
 * milliseconds. FileAppender uses it with the current time and one day to clear space.
 */
package cn.uc.paysdk.log.appender;

import cn.uc.paysdk.log.util.LogFileUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.Date;

/**
 * Selects log files whose record was too old
 * 
 */
public class StaleLogFileFilter implements FileFilter {
    /**
     * 86,400,000 ms, which fits in an int.
     */
    private static final long MILLIS_PER_DAY = 1000 * 60 * 60 * 24;
    private final Date cutoffDate;
    private final int maxAgeDays;

    /**
     * 
     * @param cutoffDate
     *            截止日期
     * @param maxAgeDays
     *            最大保存天数
     */
    public StaleLogFileFilter(Date cutoffDate, int maxAgeDays) {
        this.cutoffDate = cutoffDate;
        this.maxAgeDays = maxAgeDays;
    }

    @Override
    public boolean accept(File pathname) {
        return isExpired(pathname.getName(), cutoffDate, maxAgeDays);
    }

    /**
     * 判断持久化的时间是否比截止日期晚超过maxAgeDays天
     */
    static boolean isExpired(String fileName, Date cutofDate, long maxAgeDays) {
        // A name without a parseable date is never deleted.
        Date date = LogFileUtil.parseDateFromName(fileName);
        if (date == null) {
            return false;
        } else {
            long diff = cutofDate.getTime() - date.getTime();
            // An exact millisecond comparison: with maxAgeDays 1, a file 25 hours old is expired.
            // OldLogFileFilter truncates to whole days and keeps that file. The long parameter
            // keeps the product from overflowing.
            return diff > maxAgeDays * MILLIS_PER_DAY;
        }
    }
}
