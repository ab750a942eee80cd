package cn.uc.gamesdk.log;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * 外壳日志入口，记录交给 LogRecorder
 */
public class Logger {
	private static final String TAG = "sdk-shell";
	private static LogRecorder recorder;
	static Context context;

	public static void init(Context ctx, String version) {
		context = ctx.getApplicationContext();
		recorder = LogRecorder.create(context, version, "ucgamesdk");
	}

	public static void debug(String klass, String method, String msg) {
		if (recorder != null) {
			recorder.logDebug(klass, method, msg);
		} else {
			Log.d(TAG, msg);
		}
	}

	public static void info(String klass, String method, String msg) {
		if (recorder != null) {
			recorder.logInfo(klass, method, msg);
		}
	}

	public static void warn(String klass, String method, String msg, Exception exc) {
		if (recorder != null) {
			recorder.logWarn(klass, method, msg, exc);
		} else {
			Log.w(TAG, msg, exc);
		}
	}

	public static void error(String klass, String method, String msg, Exception exc, int stage) {
		if (recorder != null) {
			recorder.logError(klass, method, msg, exc, stage);
		} else {
			Log.e(TAG, msg, exc);
		}
	}

	public static void stat(int status) {
		if (recorder != null) {
			recorder.reportStatusCode(status);
		}
	}

	public static void stat(int status, long cost) {
		if (recorder != null) {
			recorder.reportCost(status, cost);
		}
	}

	public static void stat(int status, Map<String, String> extra) {
		if (recorder != null) {
			recorder.reportStatus(status, extra);
		}
	}
}
