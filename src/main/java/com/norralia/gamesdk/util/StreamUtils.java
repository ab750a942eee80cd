/*
 * Reads a whole InputStream into a UTF-8 string, closes the stream, logs the text and strips up to
 * three leading byte-order marks. A null stream is logged and gives null.
 */
package com.norralia.gamesdk.util;

import com.norralia.gamesdk.log.Print;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 流工具类
 */
public class StreamUtils {

	/**
	 * 从流中读取字符串
	 */
	public static String read(InputStream inputStream) throws Exception {

		String str = null;
		if (inputStream == null) {
			Print.out("-------- InputStream is null -------");
			return str;
		}
		ByteArrayOutputStream buff = new ByteArrayOutputStream();
		int count;
		byte[] buffer = new byte[1024];
		while ((count = inputStream.read(buffer)) != -1) {
			buff.write(buffer, 0, count);
		}
		buff.close();
		inputStream.close();
		str = new String(buff.toByteArray(), "utf-8");
		Print.out("str===" + str);
		
		// Each check removes at most one leading U+FEFF, so with three checks a fourth mark would
		// stay in the result.
		if(str.startsWith("\ufeff")){
			str = str.substring(1);
		}
		
		if(str.startsWith("\ufeff")){
			str = str.substring(1);
		}
		
		if(str.startsWith("\ufeff")){
			str = str.substring(1);
		}
		
		return str;
	}
}
