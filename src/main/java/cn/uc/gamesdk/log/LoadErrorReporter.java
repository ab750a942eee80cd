package cn.uc.gamesdk.log;

/**
 * 上报外壳加载失败的环节（release: 释放 apk, proxy: 创建委派）
 */
public class LoadErrorReporter {

	public static void report(String stage) {
		Logger.warn("LoadErrorReporter", "report", "load failed: " + stage, null);
		LogUploader.logEvent("shell_load_error", stage);
	}
}
