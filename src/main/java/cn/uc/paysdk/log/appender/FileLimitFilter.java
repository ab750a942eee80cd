package cn.uc.paysdk.log.appender;

import java.io.File;

/**
 * 日志文件大小达到上限时触发上传
 */
public class FileLimitFilter implements LogFileFilter {
    private final long limit;

    public FileLimitFilter(long limit) {
        this.limit = limit;
    }

    @Override
    public boolean accept(String fileName) {
        return new File(fileName).length() >= limit;
    }
}
