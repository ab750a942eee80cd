package cn.uc.gamesdk.log;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 日期格式化工具类<br>
 * <em>在android.text.format.DateFormat的基础上支持毫秒值的转换</em>
 * 
 */
public class DateFormatUtil {

	/**
	 * 表示毫秒值的格式字符
	 */
	public static final char SUBSTITUTE_CHAR = 'f';

	/**
	 * <code>format</code>
	 * 
	 * @param pattern -
	 *            a {@link java.lang.CharSequence} object. <em>支持以下格式:
	 *            "abc","yyyy","yyyyMM","zzzMMMMMyyyyMMdd","yyyyMMdd kk:mm:ss.fff"</em>
	 * @param time -
	 *            a {@link java.util.Date} object.
	 * @return a {@link java.lang.CharSequence} object.
	 * @desc <em>支持:目前支持android.text.format.DateFormat的格式化信息,增加'f'表示毫秒值
	 * </em>
	 */
	public static final CharSequence format(CharSequence pattern, Date time) {
		// 先使用android Date.format转换
		Calendar cal = new GregorianCalendar();
		cal.setTime(time);
		CharSequence replace = DateFormat.format(pattern,
				cal);
		SpannableStringBuilder sp = new SpannableStringBuilder(replace);
		int length = sp.length();
		for (int i = 0; i < length;) {
			char ch = sp.charAt(i);
			int count = 1; // 字符重复次数
			while (i + count < length && sp.charAt(i + count) == ch)
				count++;
			String text = null;
			int spIndex = 1;
			char subChar = ch;
			if (subChar == SUBSTITUTE_CHAR) {
				// 毫秒值
				int millis = cal.get(Calendar.MILLISECOND);
				text = padLeft(millis, count);
				spIndex = i + count;
			}
			if (text != null) {
				sp.replace(i, spIndex, text);
				count = text.length();
				length = sp.length(); // 长度变化
			}
			i += count;
		}
		if (pattern instanceof Spanned) {
			return new SpannedString(sp);
		}
		return sp.toString();
	}

	/**
	 * <code>padLeft</code>左侧补齐字符串
	 * 
	 * @param source -
	 *            a int object.
	 * @param length -
	 *            a int object.
	 * @return a {@link java.lang.String} object.
	 */
	private static final String padLeft(int source, int length) {
		String temp = String.valueOf(source);
		if (temp.length() < length) {
			char[] cs = new char[length];
			for (int i = 0; i < length; i++) {
				cs[i] = '0';
			}
			temp.getChars(0, temp.length(), cs, (length - temp.length()));
			temp = new String(cs);
		}
		return temp;
	}

}
