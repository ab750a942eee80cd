package com.norralia.gamesdk.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {

	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}

	/** 读取 manifest 中的 meta-data，不存在时为 "" */
	public static String getNOXMeTaData(Context context, String key) {
		Object value = ApplicationHelper.getMetaData(context).get(key);
		return value == null ? "" : value.toString();
	}
}
