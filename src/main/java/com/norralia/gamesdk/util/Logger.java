package com.norralia.gamesdk.util;

/**
 * 调试开关
 */
public class Logger {
	public static boolean DEBUG = false;
}
