package cn.uc.gamesdk.log;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import cn.gundam.sdk.shell.log.LogLevel;
import cn.gundam.sdk.shell.log.StorageType;
import cn.gundam.sdk.shell.util.PhoneInfoUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 日志记录器
 * 
 */
public class LogRecorder {

	/**
	 * 调试模式
	 */
	private static final boolean debugEnabled = false;

	/**
	 * 调试模式
	 */
	private static final boolean verboseEnabled = false;

	/**
	 * 系统的显示信息
	 */
	private Map<String, String> deviceInfo = null;
	/**
	 * Android Context
	 */
	private Context context = null;
	/**
	 * SDK版本
	 */
	private String version;
	/**
	 * 日志的命名空间
	 */
	private static final String TAG = "sdk-shell";
	/**
	 * SDK产品名称
	 */
	private String product;

	private LogRecorder(Context context, String version, String product) {
		this.context = context;
		this.version = version;
		this.product = product;
	}

	/**
	 * 创建日志对象
	 * 
	 * @param context -
	 *            Android Context
	 * @param version -
	 *            SDK版本
	 * @param product -
	 *            SDK名称
	 * @return LogRecorder
	 */
	public static final LogRecorder create(Context context, String version,
			String product) {
		LogRecorder lr = new LogRecorder(context, version, product);

		return lr;
	}

	/**
	 * 获取日志保存的文件夹存储位置
	 * 
	 * @param level
	 * @return String
	 */
	private String getLogDir(LogLevel level) {
		StorageType storageType = StorageType.SDCARD;

		// 错误日志和统计日志在外部存储不可写时存放到内部存储
		if (level == LogLevel.ERROR || level == LogLevel.STAT) {
			if (!TextUtil.isExternalStorageWritable()) { // 如果没有挂载存储设备
				storageType = StorageType.INTERNAL;
			}
		}

		String path = getLogFolder(level, storageType);

		return path;
	}

	/**
	 * 取得 日志文件的保存目录 SD卡目录：{sdcard}/ucgamesdk/0/logs/{type}
	 * 内部存储目录：{files}/{type}
	 * 
	 * @param level -
	 *            日志级别
	 * @param storageType -
	 *            存储类型
	 * @return Folder Path
	 */
	private String getLogFolder(LogLevel level, StorageType storageType) {
		String path = getStorageRoot(context, storageType);
		if (path != null) {
			String folder = null;
			switch (level) {
			case ERROR:
				if (storageType == StorageType.SDCARD)
					folder = String.format("%s/ucgamesdk/%d/logs/errlog", path, Integer.valueOf(0));
				else
					folder = String.format("%s/errlog", path);
				break;
			case STAT:
				if (storageType == StorageType.SDCARD)
					folder = String.format("%s/ucgamesdk/%d/logs/statlog", path, Integer.valueOf(0));
				else
					folder = String.format("%s/statlog", path);
				break;
			case ANAL:
				folder = String.format("%s/ucgamesdk/%s/logs/analog", path, Integer.valueOf(0));
				break;
			case DEBUG:
			case INFO:
				folder = String.format("%s/ucgamesdk/%d/logs/debuglog", path, Integer.valueOf(0));
				break;
			case WARN:
				folder = String.format("%s/ucgamesdk/%d/logs/warnlog", path, Integer.valueOf(0));
				break;
			default:
				folder = null;
				break;
			}

			return folder;
		}
		return null;
	}

	/**
	 * 获取日志文件保存的文件名:{levelName}_{yyyyMMddkk}.{version}.log
	 * 
	 * @param level -
	 *            日志级别
	 * @param version -
	 *            SDK版本
	 * @return String
	 */
	private String buildFileName(LogLevel level, String version) {
		String fileName = null;
		String formattedDate = TextUtil.formatNow("yyyyMMddkk");
		if (level == LogLevel.ERROR || level == LogLevel.STAT
				|| level == LogLevel.ANAL)
			formattedDate = TextUtil.formatNow("yyyyMMddkkmm");

		switch (level) {
		case DEBUG:
		case INFO:
			fileName = String.format("%s_%s.%s.%s", "debug", formattedDate,
					version, "log");
			break;
		case WARN:
			fileName = String.format("%s_%s.%s.%s", "warn", formattedDate,
					version, "log");
			break;
		case ERROR:
			fileName = String.format("%s_%s.%s.%s", "error", formattedDate,
					version, "log");
			break;
		case STAT:
			fileName = String.format("%s_%s.%s.%s", "stat", formattedDate,
					version, "log");
			break;
		case ANAL:
			fileName = String.format("%s_%s.%s.%s", "anal", formattedDate,
					version, "log");
			break;
		default:
			fileName = String.format("%s_%s.%s.%s", "unknown", formattedDate,
					version, "log");
			break;

		}

		return fileName;
	}

	/**
	 * 格式化日志信息条目
	 * 
	 * @param line
	 *            日志项
	 * @param level
	 *            日志级别
	 * @return fmt date`line
	 */
	private String formatLine(String line, LogLevel level) {

		StringBuffer sb = new StringBuffer();

		if (level != LogLevel.ANAL) {
			String formattedDate = TextUtil
					.formatNow("yyyy-MM-dd kk:mm:ss.fff");

			sb.append(formattedDate + "`");
		}

		return sb.append(line + "\r\n").toString();
	}

	/**
	 * 获取存储的根据目录,如果是SDCARD就拼接出sdcard路径
	 * 
	 * @param type -
	 *            存储类型
	 * @return a {@link String} object.
	 */
	private String getStorageRoot(Context context, StorageType type) {
		String root = null;
		switch (type) {
		case INTERNAL: {
			if (context != null) {
				root = context.getFilesDir().getPath();
			} else {
				root = null;
			}
		}
			break;
		case SDCARD:
			File sdcard = Environment.getExternalStorageDirectory();
			if (sdcard != null && sdcard.canWrite()) {
				root = sdcard.getAbsolutePath();
			} else {
				root = null;
			}
			break;
		default:
			break;
		}

		return root;
	}

	/**
	 * 记录debug日志
	 * 
	 * @param clazzName
	 *            -类名
	 * @param methodName
	 *            - 方法名
	 * @param message
	 *            -日志项
	 */
	public void logDebug(String clazzName, String methodName, String message) {
		String line = formatEntry(clazzName, methodName, message);
		Log.d(TAG, message);

		writeLog(line, LogLevel.DEBUG, this.product);
	}

	/**
	 * info日志, 空实现
	 * 
	 * @param clazzName
	 *            -类名
	 * @param methodName
	 *            - 方法名
	 * @param message
	 *            -日志项
	 */
	public void logInfo(String clazzName, String methodName, String message) {
	}

	/**
	 * 记录warning日志
	 * 
	 * @param clazzName
	 *            -类名
	 * @param methodName
	 *            - 方法名
	 * @param message
	 *            -日志项描述
	 * @param exc
	 *            - a {@link java.lang.Exception} object.
	 */
	public void logWarn(String clazzName, String methodName, String message,
			Exception exc) {
		message = TextUtil.appendException(message, exc);
		Log.w(TAG, message);

		String formatMsg = formatEntry(clazzName, methodName, message);

		writeLog(formatMsg, LogLevel.WARN, this.product);
	}

	/**
	 * 记录Error日志
	 * 
	 * @param clazzName
	 *            -类名
	 * @param methodName
	 *            - 方法名
	 * @param message
	 *            -日志项描述
	 * @param exc
	 *            -异常信息
	 * @param state
	 *            -日志状态类型
	 */
	public void logError(String clazzName, String methodName, String message,
			Exception exc, int state) {
		message = TextUtil.appendException(message, exc);
		Log.e(TAG, message);

		message = message.replace("\n", "<br>").replace("\r", "");
		String bodyInfo = TextUtil
				.joinFields(clazzName, methodName,
						"0",
						String.valueOf(state), "", "", "", message, this.version);

		LogUploader.logRecord(clazzName, methodName, message, state);

		writeLog(bodyInfo, LogLevel.ERROR, this.product);
	}

	/**
	 * 记录统计信息
	 * 
	 * @param statusCode
	 *            -状态码
	 */
	public void reportStatusCode(int statusCode) {
		Map<String, String> extra = null;
		reportStatus(statusCode, extra);
	}

	/**
	 * 报告状态码和耗时<br>
	 * 
	 * @param statusCode
	 *            -状态码
	 * @param cost
	 *            -耗时(纳秒)
	 */
	public void reportCost(int statusCode, long cost) {
		Map<String, String> extra = new HashMap<String, String>();
		extra.put("cost", String.valueOf(cost) + "ns");

		reportStatus(statusCode, extra);
	}

	/**
	 * 报告状态和错误里面
	 * 
	 * @param statusCode
	 *            -状态码
	 * @param extra
	 *            -扩展信息
	 */
	public void reportStatus(int statusCode, Map<String, String> extra) {

		// 初始化device属性
		if (deviceInfo == null) {

			deviceInfo = new HashMap<String, String>();
			deviceInfo.put("imei", PhoneInfoUtil.getIMEI());
			deviceInfo.put("mac", PhoneInfoUtil.getMAC());
			deviceInfo.put("imsi", PhoneInfoUtil.getIMSI());
			deviceInfo.put("os", (""+"API Level-" + android.os.Build.VERSION.SDK));
			deviceInfo
					.put(
							"device",
							android.os.Build.MANUFACTURER + " "
									+ android.os.Build.MODEL + "-"
									+ android.os.Build.VERSION.RELEASE);
			deviceInfo.put("androidId", PhoneInfoUtil.getAndroidId());
			deviceInfo.put("installId", PhoneInfoUtil.getInstallId());
			deviceInfo.put("ver", this.version);
			deviceInfo.put("prd", this.product);
		}

		deviceInfo.put("status", String.valueOf(statusCode));
		deviceInfo.put("tm", TextUtil.formatNow("yyyy-MM-dd kk:mm:ss.fff"));

		String line = TextUtil.joinMaps(deviceInfo, extra);

		writeLog(line, LogLevel.ANAL, this.product);
	}

	/**
	 * 格式化日志条目
	 * 
	 * @param clazzName
	 *            -类名
	 * @param methodName
	 *            -方法名
	 * @param msg
	 *            - a {@link java.lang.String} object.
	 * @return a {@link java.lang.String} object.
	 */
	private final String formatEntry(String clazzName, String methodName,
			String msg) {
		msg = msg.replace("\n", "<br>").replace("\r", "");
		String line = TextUtil.joinFields(
				clazzName, methodName, msg, this.version);

		return line;
	}

	/**
	 * 日志写入, 空实现
	 * 
	 * @param msg
	 *            - a {@link java.lang.String} object.
	 * @param level
	 *            -日志级别
	 * @param product
	 *            -SDK产品名称
	 */
	public void writeLog(String msg, LogLevel level, String product) {
	}
}
