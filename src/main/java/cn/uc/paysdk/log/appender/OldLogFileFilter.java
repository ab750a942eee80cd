/*
 * Selects log files whose name date lies more than a given number of whole days before a cutoff
 * date.
 */
package cn.uc.paysdk.log.appender;

import cn.uc.paysdk.log.util.LogFileUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.Date;

/**
 * 日志文件日期过滤器：选出文件名中的日期早于截止日期超过指定天数的文件
 * 
 */
public class OldLogFileFilter implements FileFilter {
    /** 删除日期上限 */
    private Date cutoffDate;
    /** 允许的最长保存天数 */
    private int maxAgeDays;

    /**
     * 
     * @param cutoffDate
     *            删除日期上限
     * @param maxAgeDays
     *            允许的最长保存天数
     */
    public OldLogFileFilter(Date cutoffDate, int maxAgeDays) {
        this.cutoffDate = cutoffDate;
        this.maxAgeDays = maxAgeDays;
    }

    @Override
    public boolean accept(File pathname) {
        return isExpired(cutoffDate, pathname.getName(), maxAgeDays);
    }

    /**
     * 判断文件是否超过保存期限
     * 
     * @param cutofDate
     *            截止日期
     * @param maxAgeDays
     *            保存天数
     */
    static boolean isExpired(Date cutofDate, String fileName, int maxAgeDays) {
        // A name without a parseable date is never treated as expired.
        Date date = LogFileUtil.parseDateFromName(fileName);
        if (date == null) {
            return false;
        } else {
            long diff = cutofDate.getTime() - date.getTime();
            // The division truncates to whole days. With maxAgeDays 1, a file 47 hours old gives 1
            // and is kept, while one 48 hours old gives 2 and is expired. A file dated after the
            // cutoff gives a negative value and is kept.
            return diff / 86400000L > maxAgeDays;
        }
    }
}
