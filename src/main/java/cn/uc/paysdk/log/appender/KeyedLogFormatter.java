/*
 * Formatters whose events carry a subclass-chosen key. The "base" section is built fresh by
 * LogInfoBuilder from the system proxy on every call.
 */
package cn.uc.paysdk.log.appender;

import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.util.LogInfoBuilder;

import org.json.JSONObject;

/**
 * 具备唯一代表字KEY的日志
 * 
 */
public abstract class KeyedLogFormatter extends AbstractLogFormatter {

	public KeyedLogFormatter(int type) {
		super(type);
	}

	@Override
	protected JSONObject buildBase(LogContext.SystemProxy systemProxy) {
		return new LogInfoBuilder().buildInfo(systemProxy);
	}

	/**
	 * 用于定义唯一的标识
	 */
	protected abstract String getEventKey();
}
