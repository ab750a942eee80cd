package cn.uc.paysdk.log.appender;

/**
 * 日志项未要求检查文件大小（needCheckSize 为 false）时，文件立即可上传；要求检查时交给链上的阈值过滤器
 */
public class SizeCheckFilter implements LogFileFilter {
    private final boolean checkSize;

    public SizeCheckFilter(boolean checkSize) {
        this.checkSize = checkSize;
    }

    @Override
    public boolean accept(String fileName) {
        return !checkSize;
    }
}
