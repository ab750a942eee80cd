package cn.uc.paysdk.log.appender;

import java.util.ArrayList;
import java.util.List;

/**
 * 过滤器链：任一过滤器认为文件可上传即可上传
 */
public class LogFilterChain implements LogFilter {
    private final List<LogFileFilter> filters = new ArrayList<LogFileFilter>();

    public LogFilterChain add(LogFileFilter filter) {
        filters.add(filter);
        return this;
    }

    @Override
    public boolean accept(String fileName) {
        for (LogFileFilter filter : filters) {
            if (filter.accept(fileName)) {
                return true;
            }
        }
        return false;
    }
}
