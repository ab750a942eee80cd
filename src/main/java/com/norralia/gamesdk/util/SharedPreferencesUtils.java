package com.norralia.gamesdk.util;

import android.content.Context;

public class SharedPreferencesUtils {

	public static void saveString(Context context, String name, String key, String value) {
		context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
