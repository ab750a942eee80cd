package com.norralia.gamesdk.util;

import android.content.Context;
import android.util.TypedValue;

import com.obmebex.sdkall.utils.ResourceIdUtil;

/**
 * 按名称取资源；view size 为 res/values/norralia_view_sizes.xml 中的 float 型 dimen（1280x720 设计稿的 px）
 */
public class ResoureUtils extends ResourceIdUtil {

	public static float getViewSizeFromResoure(Context context, String name) {
		TypedValue value = new TypedValue();
		context.getResources().getValue(getDimenId(context, name), value, true);
		return value.getFloat();
	}

	public static int getStringIdFromResoure(Context context, String name) {
		return getStringId(context, name);
	}

	public static String getStringFromResoure(Context context, String name) {
		return context.getString(getStringId(context, name));
	}

	public static int getViewIdFromResoure(Context context, String name) {
		return getViewId(context, name);
	}

	public static int getLayoutFromResoure(Context context, String name) {
		return getLayoutId(context, name);
	}

	public static int getDrawableIdFromResoure(Context context, String name) {
		return getDrawableId(context, name);
	}
}
