package com.norralia.gamesdk.util;

import android.content.Context;

import com.obmebex.sdkall.utils.ResourceIdUtil;

/**
 * 按名称取资源 id
 */
public class RHelper extends ResourceIdUtil {

	public static int getLayoutResIDByName(Context context, String name) {
		return getLayoutId(context, name);
	}

	public static int getIdResIDByName(Context context, String name) {
		return getViewId(context, name);
	}

	public static int getStringResIDByName(Context context, String name) {
		return getStringId(context, name);
	}

	public static int getDrawableResIDByName(Context context, String name) {
		return getDrawableId(context, name);
	}
}
