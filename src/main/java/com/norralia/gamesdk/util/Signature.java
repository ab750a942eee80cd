/*
 * Builds a request signature from a parameter map and hashes it. parse turns each entry into
 * "key=value", sorts those strings, joins them with no separator, appends the token from the
 * application meta-data and passes the result to MD5, which returns 32 lowercase hex characters.
 */
package com.norralia.gamesdk.util;

import android.content.Context;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 操作签名类
 */
public class Signature {

	/**
	 * @param hashmap
	 *            参数
	 */
	public static String parse(Context context, HashMap<String, Object> hashmap) {
		// A null map gives null, but an empty map still signs: the input is then just the token. A
		// null key or value throws on toString.
		if (hashmap != null) {
			int size = hashmap.size();
			String keyArray[] = new String[size];
			int i = 0;
			for (Map.Entry<String, Object> entry : hashmap.entrySet()) {
				String key = entry.getKey().toString();
				String value = entry.getValue().toString();
				keyArray[i] = key + "=" + value;
				i++;
			}
			// The whole "key=value" strings are sorted, not just the keys. For example {b:2, a:1}
			// gives "a=1b=2" before the token is appended.
			Arrays.sort(keyArray);
			i = 0;
			StringBuffer buffer = new StringBuffer();
			for (; i < size; i++) {
				buffer.append(keyArray[i]);
			}
			String keyCode = ApplicationHelper.getAppInfo(context).metaData
					.getString("com_obmebex_sdkProtocolToken");
			String signStr = buffer.toString() + keyCode;
			return MD5(signStr);
		} else {
			return null;
		}
	}

	/**
	 * Returns null when the digest cannot be computed. The string is encoded with the platform
	 * default charset.
	 */
	public static String MD5(String signStr) {
		final char HEX_DIGITS[] = { '0', '1', '2', '3', '4', '5', '6', '7','8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
		try {
			byte[] btInput = signStr.getBytes();
			// 获得MD5摘要算法的 MessageDigest 对象
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			// 使用指定的字节更新摘要
			mdInst.update(btInput);
			// 获得密文
			byte[] md = mdInst.digest();
			// 把密文转换成十六进制的字符串形式
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// The unsigned shift and the mask give the high nibble even for negative bytes.
				// For example 0xAB (-85) becomes 'A' then 'B', and after toLowerCase the output
				// holds "ab".
				str[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
				str[k++] = HEX_DIGITS[byte0 & 0xf];
			}
			return new String(str).toLowerCase();
		} catch (Exception e) {
			e.printStackTrace();
        }
		return null;
	}
}
