package com.norralia.gamesdk.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.norralia.gamesdk.view.ViewSize;

/**
 * 按设计稿比例重设 view 的尺寸和位置
 */
public class ScreenUtils {

	/**
	 * 设计稿中 baseW x baseH 的容器里，位于 (left, top)、大小 w x h 的 view，按容器实际大小 parentW x parentH 等比换算
	 */
	public void reset(DisplayMetrics displayMetrics, View view, float w, float h, int parentW, int parentH,
			int left, int top, float baseW, float baseH) {
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		lp.width = (int) (w / baseW * parentW);
		lp.height = (int) (h / baseH * parentH);
		lp.leftMargin = (int) (left / baseW * parentW);
		lp.topMargin = (int) (top / baseH * parentH);
		view.setLayoutParams(lp);
	}

	/** 字号按设计稿宽度（ViewSize.W）与屏幕宽度的比例换算 */
	public void resetTextSize(Context context, DisplayMetrics displayMetrics, TextView textView, float fontSize) {
		float px = fontSize / ViewSize.W * displayMetrics.widthPixels;
		textView.setTextSize(ViewSize.px2sp(context, px));
	}

	public static void setWebViewAttribute(WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
	}
}
