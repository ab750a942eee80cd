package cn.uc.gamesdk.log;

import cn.gundam.sdk.shell.util.IOUtil;

import java.io.File;
import java.io.FileWriter;

/**
 * 本地日志：上传失败的日志按类型追加到本地文件
 */
public class LocalLog {

	public static void info(String tag, String method, String msg) {
		Logger.info(tag, method, msg);
	}

	public static void warn(String tag, String method, String msg, Exception exc) {
		Logger.warn(tag, method, msg, exc);
	}

	public static void save(int type, String content) {
		if (Logger.context == null) {
			return;
		}
		File dir = new File(Logger.context.getFilesDir(), "ucgamesdk" + File.separator + "logs");
		dir.mkdirs();
		FileWriter writer = null;
		try {
			writer = new FileWriter(new File(dir, "log_" + type + ".txt"), true);
			writer.write(content + "\r\n");
		} catch (Exception e) {
			warn("LocalLog", "save", "", e);
		} finally {
			IOUtil.closeQuietly(writer);
		}
	}
}
