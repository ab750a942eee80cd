package com.norralia.gamesdk.util;

import android.content.Context;

/**
 * 读取 assets/ppgamesdk_conf.properties 中的配置
 */
public class PropertiesUtils {

	public String getProerties(Context context, String key) {
		try {
			return new WebUtil().getProperties(context).getProperty(key);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
