package cn.uc.paysdk.log.appender;

/**
 * 由多个 {@link LogFileFilter} 组成的过滤器
 */
public interface LogFilter extends LogFileFilter {
}
