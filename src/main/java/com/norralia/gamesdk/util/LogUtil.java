package com.norralia.gamesdk.util;

import com.norralia.gamesdk.log.Print;

/**
 * 按 tag 输出日志（经 Print）
 */
public class LogUtil {
	private final String tag;

	private LogUtil(String tag) {
		this.tag = tag;
	}

	public static LogUtil getInstance(String tag) {
		return new LogUtil(tag);
	}

	public void d(String msg) {
		Print.log(2, tag, msg);
	}
}
