/*
 * Fans every append out to a list of child appenders, in list order.
 */
package cn.uc.paysdk.log.appender;

import cn.uc.paysdk.log.LogAppender;
import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.LogEntry;
import cn.uc.paysdk.log.LogFormatter;

import java.util.List;

/**
 * 组合输入
 * 
 */
public class CompositeLogAppender extends AbstractLogAppender {

    /**
     * Stored as given, so later changes to the caller's list affect which children receive
     * entries.
     */
    private List<LogAppender> appenders;

    public CompositeLogAppender(List<LogAppender> appenders) {
        super();
        this.appenders = appenders;
    }

    @Override
    public void setFormatter(LogFormatter formatter) {
        super.setFormatter(formatter);
        // Each child gets the same formatter. setEncoder is not overridden, so children keep their
        // own encoders.
        if (appenders != null) {
            for (LogAppender appender : appenders) {
                appender.setFormatter(formatter);
            }
        }
    }

    @Override
    public void append(LogContext context, LogEntry entry) {
        // append and appendSync need a non-null list. An exception from one child stops delivery
        // to the children after it.
        for (LogAppender appender : appenders) {
            appender.append(context, entry);
        }
    }

    public List<LogAppender> getAppenders() {
        return appenders;
    }

	@Override
	public void appendSync(LogContext context, LogEntry entry) {
		for (LogAppender appender : appenders) {
            appender.appendSync(context, entry);
        }
	}
}
