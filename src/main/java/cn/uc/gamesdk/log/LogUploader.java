package cn.uc.gamesdk.log;

import cn.gundam.sdk.shell.param.Params;
import cn.gundam.sdk.shell.util.IOUtil;
import cn.uc.gamesdk.log.entry.ErrorEntry;
import cn.uc.gamesdk.log.entry.EventEntry;
import cn.uc.gamesdk.log.entry.LogEntry;
import cn.uc.gamesdk.request.LogRequest;
import cn.uc.gamesdk.thread.TaskExecutor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class LogUploader {
	private static final String collectKey = "log.collect.sdklog";

	private static final String TAG = "e";

	/**
	 * 记录日志
	 * 
	 * @param param1 -
	 *            属性
	 * @param param2 -
	 *            属性值
	 */
	public static void logEvent(String param1, String param2) {
		logEventTimed(param1, param2, 0);
	}

	/**
	 * 记录日志
	 * 
	 * @param param1 -
	 *            属性
	 * @param param2 -
	 *            属性值
	 * @param eventValue - 事件值累加
	 */
	public static void logEventTimed(String param1, String param2,
			long eventValue) {
		EventEntry conent = new EventEntry();
		conent.setEventId(param1);
		conent.setEventLabel(param2);
		conent.setEventValue(eventValue);

		send(conent);
	}

	/**
	 * 根据日志类别上传SDK日志
	 * 
	 * @param params
	 */
	public static void upload(Params params) {
		uploadWithType(params, 64);
	}

	/**
	 * 根据指定类型上报日志信息<br>
	 * 
	 * @param params -
	 *            上报参数对象集合
	 * @param type -
	 *            指定日志类型
	 */
	public static void uploadWithType(Params params, int type) {

		LogEntry log = new LogEntry(
				params);
		log.setType(type);

		send(log);
	}

	public static void init() {

	}

	/**
	 * 记录错误日志
	 * 
	 * @param clazzName
	 *            -类名称
	 * @param methodName
	 *            -方法名称
	 * @param logBody
	 *            -日志内容
	 * @param status
	 *            -状态码
	 */
	public static void logRecord(String clazzName, String methodName,
			String logBody, int status) {
		ErrorEntry errLog = new ErrorEntry();
		errLog.className = clazzName;
		errLog.methodName = methodName;
		errLog.message = logBody;
		errLog.status = status;

		LogEntry log = new LogEntry(errLog);
		log.setType(32); // 错误日志类型

		send(log);
	}

	/**
	 * 发送消息封装请求对象
	 * 
	 * @param log -
	 *            return void
	 */
	private static void send(final LogEntry log) {
		if (UploadSwitch.isEnabled()) {
			TaskExecutor.execute(new Runnable() {
				@Override
				public void run() {
					// 发送日志
					if (LogRequest.create(collectKey).send(log).isSuccess()) {
						LocalLog.info(TAG, "uploadLog", "upload log succ");
					} else {
						LocalLog.info(TAG, "uploadLog", "upload log fail");
						if (log != null && log.getContent() != null) {
							LocalLog.save(log.getType(), log.getContent());
						}
					}
				}
			});
		}
	}

	/**
	 * 获取日志文件的顺序号
	 * 
	 * @param f
	 * 
	 * @return int 日志顺序号,如果没找到为-1
	 */
	private static int parseLogIndex(File f) {
		int result = -1;
		if (f != null && f.exists()) {
			String fileName = f.getName();

			fileName = stripExtension(fileName);

			String[] nameParts = fileName.split("_", 2);
			if (nameParts.length > 1) {
				String strInt = nameParts[1];
				result = parseInt(strInt, -1);
			}
		}

		return result;
	}

	/**
	 * 读取日志内容
	 * 
	 * @param f
	 * @return 日志内容
	 */
	private static String readLogFile(File f) {
		BufferedReader reader = null;
		StringBuffer txt = new StringBuffer();
		if (f != null && f.exists()) {
			try {
				// 读取
				reader = new BufferedReader(new FileReader(f), 1024);

				String line = reader.readLine();
				while (line != null) {
					txt.append(line + "\r\n");
					line = reader.readLine();
				}

			} catch (Exception exc) {
				LocalLog.warn(TAG, "getLogContentFromFile", "", exc);
			} finally {
				IOUtil.closeQuietly(reader);
			}
		}

		String text = txt.toString();

		return text;
	}

	/**
	 * 去掉字符串中的扩展名(包括点)
	 * 
	 * @param s -
	 *            a {@link java.lang.String} object.
	 * @return a {@link java.lang.String} object.
	 */
	private static String stripExtension(String s) {
		if (s != null && s.length() > 0) {
			int i = s.lastIndexOf('.');
			if (i > -1 && i < s.length()) {
				s = s.substring(0, i);
			}
		}
		return s;
	}

	/**
	 * 从字符串中解析整形
	 * 
	 * @param intInfo -
	 *            int字符串
	 * @param def -
	 *            默认值
	 * @return a int object.
	 */
	private static final int parseInt(String intInfo, int def) {
		int result = def;
		if (intInfo != null && !"".equals(intInfo.trim())) {
			try {
				result = Integer.valueOf(intInfo);
			} catch (Exception exc) {

				try {
					result = Double.valueOf(intInfo).intValue();
				} catch (Exception exe) {
					result = def;
				}

			}
		}

		return result;
	}
}
