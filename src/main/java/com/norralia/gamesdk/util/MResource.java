package com.norralia.gamesdk.util;

import android.content.Context;

import com.obmebex.sdkall.utils.ResourceIdUtil;

/**
 * 按类型和名称取资源 id
 */
public class MResource extends ResourceIdUtil {

	public static int getIdentifier(Context context, String type, String name) {
		return getIdByType(context, type, name);
	}
}
