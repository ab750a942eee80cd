package cn.uc.gamesdk.log;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

public class TextUtil {
	/**
	 * 检查存储设备是否正确挂载
	 * 
	 * @return boolean
	 */
	public static boolean isExternalStorageWritable() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			//内存空间是否可写
			return Environment.getExternalStorageDirectory().canWrite();
		} else {
			return false;
		}
	}
	/**
	 * 格式化当前时间
	 * 
	 * @param fmtPattern -
	 *            a {@link java.lang.String} object.
	 * @return a {@link java.lang.String} object.
	 */
	public static String formatNow(String fmtPattern) {
		String formattedDate = (String) DateFormatUtil.format(fmtPattern,
				new Date(System.currentTimeMillis()));
		return formattedDate;
	}
	
	/**
	 * 使用`符号对字符串组拼接
	 * 
	 * @param strs -
	 *            a {@link java.lang.String} object.
	 * @return 拼接结果
	 */
	public static String joinFields(String... strs) {
		StringBuilder sb = new StringBuilder();
		int isize = strs.length;
		for (int i = 0; i < isize; i++) {
			if (TextUtil.isBlank(strs[i]))
				strs[i] = "";

			sb.append(strs[i]);
			if (i + 1 < isize)
				sb.append('`');
		}

		return sb.toString();
	}

	/**
	 * 将map里面的信息转换为字符串
	 * 
	 * @desc 字串格式由"key=value`key=value"构成
	 * @param map -
	 *            a {@link java.util.Map} object.
	 * @return a {@link java.lang.String} object.
	 */
	public static String joinMaps(Map<String, String>... map) {
		if (map != null && map.length > 0) {
			StringBuilder mapInfo = new StringBuilder();
			for (Map<String, String> item : map) {
				StringBuilder sb = new StringBuilder();
				if (item != null) {

					for (Iterator<String> iterator = item.keySet().iterator(); iterator
							.hasNext();) {
						String key = iterator.next();
						sb.append(String.format("%s=%s", key, item.get(key)));

						if (iterator.hasNext()) {
							sb.append('`');
						} else {
							if (mapInfo.length() > 0) {
								mapInfo.append('`');
							}
							mapInfo.append(sb);
							break;
						}
					}
				}
			}
			return mapInfo.toString();
		}

		return "";
	}

	/**
	 * 将异常类追加到信息字串上
	 * 
	 * @param msg -
	 *            信息
	 * @param exc -
	 *            a {@link java.lang.Exception} object.
	 * @return a {@link java.lang.String} object.
	 */
	public final static String appendException(String msg, Exception exc) {
		if (exc != null) {
			if (!TextUtil.isBlank(msg))
				msg = msg + "\r\n" + stackTraceOf(exc);
			else
				msg = stackTraceOf(exc);
		}

		return msg;
	}

	private static String stackTraceOf(Exception exc) {
		// 记录堆栈信息
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		exc.printStackTrace(new PrintStream(baos));

		return baos.toString();
	}

	/**
	 * Returns true if the string is null, empty or only whitespace.
	 * 
	 * @param str
	 * @return true if the string is null, empty or only whitespace
	 */
	public final static boolean isBlank(String str) {
		if (str == null || str.length() == 0 || str.trim().length() == 0)
			return true;
		else
			return false;
	}

}
