package com.norralia.gamesdk.util;

import android.content.Context;

import com.eltator.utils.NetworkUtils;

/**
 * 网络是否可用
 */
public class CheckNetUtils {

	public static boolean isNetworkConnected(Context context) {
		return NetworkUtils.isConnected(context);
	}
}
