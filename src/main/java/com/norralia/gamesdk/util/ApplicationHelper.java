/*
 * Reads this application's manifest meta-data and keeps each value in a static field, so only the
 * context of the first call is consulted. getAppInfo fetches the ApplicationInfo with meta-data
 * included, getMetaData takes its bundle, and each key getter reads one entry from that bundle.
 */
package com.norralia.gamesdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 程序帮助工具类
 * 
 */

public class ApplicationHelper {

	private static ApplicationInfo appInfo;
	private static Bundle metaInfo;
	private static String qqAppid;
	private static String weiboAppKey;

	public static ApplicationInfo getAppInfo(Context context) {
		if (appInfo == null) {
			try {
				appInfo = context.getPackageManager().getApplicationInfo(
						context.getPackageName(), PackageManager.GET_META_DATA);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();

			}
		}
		return appInfo;
	}

	public static Bundle getMetaData(Context context) {
		if (metaInfo == null) {
			metaInfo = getAppInfo(context).metaData;
		}
		return metaInfo;
	}

	public static String getQQAppId(Context context) {
		if (qqAppid == null) {
			// Concatenating with an empty string turns a numeric or text value into a string; a
			// missing entry becomes the text "null", which is then kept.
			qqAppid = getMetaData(context).get("com_obmebex_qq_appId") + "";
		}
		return qqAppid;
	}

	public static String getWeiboKey(Context context) {
		if (weiboAppKey == null) {
			weiboAppKey = getMetaData(context).get("com_obmebex_weibo_appKey")
					+ "";
		}
		return weiboAppKey;
	}
}
