/*
 * Picks the formatter for a log level from a fixed set created once per registry and reused on
 * every call.
 */
package cn.uc.paysdk.log;

import cn.uc.paysdk.log.appender.ANRLogFormatter;
import cn.uc.paysdk.log.appender.ActionLogFormatter;
import cn.uc.paysdk.log.appender.ReasonLogFormatter;
import cn.uc.paysdk.log.appender.StackLogFormatter;
import cn.uc.paysdk.log.appender.SysLogFormatter;

public class LogFormatterRegistry {
	LogFormatter sdkFormatter = new SysLogFormatter();
	LogFormatter actionFormatter = new ActionLogFormatter();
	LogFormatter reasonFormatter = new ReasonLogFormatter();
	LogFormatter stackFormatter = new StackLogFormatter();
	LogFormatter anrFormatter = new ANRLogFormatter();

	/**
	 * 根据日志的优先级取出对应的的格式刷工具
	 */
	public LogFormatter getFormatter(int level) {
		// Level 1 gives SysLogFormatter, 2 action, 3 reason, 4 stack and 5 ANR. Any other level,
		// including the 6 and 7 that FileAppender handles, returns null, so callers must check for
		// null.
		switch (level) {
		case 1:
			return sdkFormatter;
		case 2:
			return actionFormatter;
		case 3:
			return reasonFormatter;
		case 4:
			return stackFormatter;
		case 5:
			return anrFormatter;
		default:
			return null;
		}
	}

}
