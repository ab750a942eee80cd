/*
 * Base appender that holds a formatter and an optional encoder, both set through setters.
 * formatEntry runs the formatter and then the encoder. encrypt is a separate route that
 * FileAppender uses for stored lines.
 */
package cn.uc.paysdk.log.appender;

import android.text.TextUtils;

import cn.uc.paysdk.common.security.Base64DecoderException;
import cn.uc.paysdk.common.security.SecurityUtil;
import cn.uc.paysdk.log.LogAppender;
import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.LogEncoder;
import cn.uc.paysdk.log.LogEntry;
import cn.uc.paysdk.log.LogFormatter;

import java.io.UnsupportedEncodingException;

/**
 * 日志输出基类
 * <p>
 * 内部提供一个编码采集到的日志的方法
 * 
 */
public abstract class AbstractLogAppender implements LogAppender {

	/** 格式刷 */
	protected LogFormatter formatter;
	/**
	 * Optional; when null, formatted text passes through unencoded.
	 */
	protected LogEncoder encoder;

	/**
	 * 设置日志格式刷
	 * 
	 * @param formatter
	 */
	@Override
	public void setFormatter(LogFormatter formatter) {
		this.formatter = formatter;
	}

	/**
	 * 设置日志加密工具
	 * 
	 * @param encoder
	 */
	public void setEncoder(LogEncoder encoder) {
		this.encoder = encoder;
	}

	/**
	 * 利用格式刷格式化日志
	 */
	protected String formatEntry(LogContext context, LogEntry entry) {
		// Without a formatter the result is an empty string, never null, and the encoder is not
		// called.
		if (formatter == null) {
			return "";
		}
		return applyEncoder(formatter.format(context, entry));
	}

	String applyEncoder(String log) {
		// Empty or null text skips the encoder, so "" stays "".
		if (!TextUtils.isEmpty(log) && encoder != null) {
			log = encoder.encode(log);
		}
		return log;
	}

	/**
	 * Returns "" for empty input or when either exception is caught. FileAppender treats that as
	 * nothing to write.
	 */
	String encrypt(String str) {
		String log = "";
		if (!TextUtils.isEmpty(str)) {
			try {
				byte[] encoded = SecurityUtil.encryptM9(str);
				// ISO-8859-1 maps each byte value 0–255 to exactly one char, so the string length
				// equals the byte count and the same charset gives back the original bytes.
				log = new String(encoded, "ISO-8859-1");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (Base64DecoderException e) {
				e.printStackTrace();
			}
		}
		return log;
	}

}
