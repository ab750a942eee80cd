package com.norralia.gamesdk.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norralia.gamesdk.entity.Size;
import com.norralia.gamesdk.view.ViewSize;

/**
 * 按 1280x720 设计稿（ViewSize.W/H）与屏幕的比例重设 view；Size 中为 0 的项不改动
 */
public class LayoutUtil {

	public static void resetText(TextView textView, Context context, Size size, float textSize, DisplayMetrics dm) {
		if (size != null) {
			resetView(textView, size, dm, false);
		}
		float px = textSize / ViewSize.W * dm.widthPixels;
		textView.setTextSize(ViewSize.px2sp(context, px));
	}

	public static void resetTextByRelativeParent(TextView textView, Context context, Size size, float textSize,
			DisplayMetrics dm) {
		resetText(textView, context, size, textSize, dm);
	}

	public static void resetButtonSize(Button button, Context context, Size size, float textSize, DisplayMetrics dm) {
		resetText(button, context, size, textSize, dm);
	}

	public static void resetButtonSizeByRelativeParent(Button button, Context context, Size size, float textSize,
			DisplayMetrics dm) {
		resetText(button, context, size, textSize, dm);
	}

	/**
	 * @param square 为 true 时高度也按宽度的比例换算（保持宽高比）
	 */
	public static void resetView(View view, Size size, DisplayMetrics dm, boolean square) {
		float scaleW = dm.widthPixels / ViewSize.W;
		float scaleH = square ? scaleW : dm.heightPixels / ViewSize.H;
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (size.width > 0) {
			lp.width = (int) (size.width * scaleW);
		}
		if (size.height > 0) {
			lp.height = (int) (size.height * scaleH);
		}
		if (lp instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
			if (size.top > 0) mlp.topMargin = (int) (size.top * scaleH);
			if (size.left > 0) mlp.leftMargin = (int) (size.left * scaleW);
			if (size.right > 0) mlp.rightMargin = (int) (size.right * scaleW);
			if (size.bottom > 0) mlp.bottomMargin = (int) (size.bottom * scaleH);
		}
		view.setLayoutParams(lp);
	}

	public static void resetViewByRelativeParent(View view, Size size, DisplayMetrics dm, boolean square) {
		resetView(view, size, dm, square);
	}
}
