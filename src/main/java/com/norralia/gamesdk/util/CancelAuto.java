/*
 * Turns off auto-login by storing false under the isauto key of the private isauto preferences
 * file, committed synchronously so later reads see it.
 */
package com.norralia.gamesdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 取消自动登录
 **/
public class CancelAuto {
	public static final void cancelAuto(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("isauto", Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putBoolean("isauto", false);
		editor.commit();

	}
}
