package cn.uc.gamesdk.log;

public class SdkLog {

	public static void warn(String tag, String method, String msg, Exception exc) {
		Logger.warn(tag, method, msg, exc);
	}

	public static void error(String tag, String method, String msg, Exception exc) {
		Logger.error(tag, method, msg, exc, 0);
	}
}
