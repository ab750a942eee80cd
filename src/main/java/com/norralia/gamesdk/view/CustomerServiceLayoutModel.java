package com.norralia.gamesdk.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norralia.gamesdk.BaseActivity;
import com.norralia.gamesdk.util.ScreenUtils;

public class CustomerServiceLayoutModel {
	public Button btn_customer_back;
	public TextView tv_customer_talk_to;
	public TextView tv_customer_email;
	public TextView tv_customer_visit_web;
	public TextView tv_customer_number;

	public CustomerServiceLayoutModel(Context context, RelativeLayout wrapRl, DisplayMetrics displayMetrics) {
		BaseActivity activity = (BaseActivity) context;
		float bsWidth = ViewSize.W_find;
		float bsHeight = ViewSize.H_find;
		ScreenUtils screenUtils = new ScreenUtils();
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) wrapRl.getLayoutParams();
		layoutParams.width = (int) (displayMetrics.widthPixels * bsWidth / ViewSize.W);
		layoutParams.height = (int) (layoutParams.width * bsHeight / bsWidth);
		int RL_w = layoutParams.width;
		int RL_h = layoutParams.height;

		tv_customer_talk_to = item(activity, screenUtils, displayMetrics, "tv_customer_talk_to", ViewSize.T_find_customer_talk_to_layout, RL_w, RL_h);
		tv_customer_email = item(activity, screenUtils, displayMetrics, "tv_customer_email", ViewSize.T_find_customer_email_layout, RL_w, RL_h);
		tv_customer_visit_web = item(activity, screenUtils, displayMetrics, "tv_customer_visit_web", ViewSize.T_find_customer_visit_web_layout, RL_w, RL_h);
		tv_customer_number = item(activity, screenUtils, displayMetrics, "tv_customer_number", ViewSize.T_find_customer_number_layout, RL_w, RL_h);

		btn_customer_back = (Button) activity.findViewByName("btn_customer_back");
		screenUtils.reset(displayMetrics, btn_customer_back, ViewSize.W_find_customer_back_button, ViewSize.H_find_customer_back_button,
				RL_w, RL_h, ViewSize.L_find_customer_back_button, ViewSize.T_find_customer_back_button, bsWidth, bsHeight);
		screenUtils.resetTextSize(context, displayMetrics, btn_customer_back, ViewSize.S_customer_button_text);
	}

	private TextView item(BaseActivity activity, ScreenUtils screenUtils, DisplayMetrics displayMetrics, String name,
			int top, int RL_w, int RL_h) {
		TextView textView = (TextView) activity.findViewByName(name);
		screenUtils.reset(displayMetrics, textView, ViewSize.W_find_customer_talk_to_layout, ViewSize.H_find_customer_talk_to_layout,
				RL_w, RL_h, ViewSize.L_find_customer_talk_to_layout, top, ViewSize.W_find, ViewSize.H_find);
		screenUtils.resetTextSize(activity, displayMetrics, textView, ViewSize.S_find_customer_text);
		return textView;
	}
}
