package com.norralia.gamesdk.util;

import android.content.Context;

import com.norralia.gamesdk.view.ViewSize;

/**
 * 按当前横竖屏设置设计稿宽高
 */
public class ScreenSetting {

	public static void init(Context context) {
		ViewSize.screenStatus(context);
	}
}
