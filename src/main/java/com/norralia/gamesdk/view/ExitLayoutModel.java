package com.norralia.gamesdk.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norralia.gamesdk.BaseActivity;
import com.norralia.gamesdk.util.ScreenUtils;

/**
 * 带广告图的退出界面：标题、广告图、分隔线，下方“前往”和“确定退出”按钮
 */
public class ExitLayoutModel {
	public TextView exit_title;
	public ImageView iv_content;
	public View exit_horizontal_line;
	public Button btn_exit_to_go;
	public Button btn_exit_to_confirm;

	public ExitLayoutModel(Context context, RelativeLayout wrapRl, DisplayMetrics displayMetrics) {
		BaseActivity activity = (BaseActivity) context;
		float bsWidth = ViewSize.W_exit;
		float bsHeight = ViewSize.H_exit_image + 150;
		ScreenUtils screenUtils = new ScreenUtils();
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) wrapRl.getLayoutParams();
		layoutParams.width = (int) (displayMetrics.widthPixels * bsWidth / ViewSize.W);
		layoutParams.height = (int) (layoutParams.width * bsHeight / bsWidth);
		int RL_w = layoutParams.width;
		int RL_h = layoutParams.height;

		exit_title = (TextView) activity.findViewByName("exit_title");
		screenUtils.reset(displayMetrics, exit_title, ViewSize.W_exit_title_text, ViewSize.H_exit_title_text, RL_w, RL_h,
				ViewSize.L_exit_title_text, ViewSize.T_exit_title_text, bsWidth, bsHeight);
		iv_content = (ImageView) activity.findViewByName("iv_content");
		screenUtils.reset(displayMetrics, iv_content, bsWidth, ViewSize.H_exit_image, RL_w, RL_h, 0, 55, bsWidth, bsHeight);
		exit_horizontal_line = activity.findViewByName("exit_horizontal_line");
		screenUtils.reset(displayMetrics, exit_horizontal_line, bsWidth, 1, RL_w, RL_h, 0, 390, bsWidth, bsHeight);
		btn_exit_to_go = (Button) activity.findViewByName("btn_exit_to_go");
		screenUtils.reset(displayMetrics, btn_exit_to_go, ViewSize.W_exit_back_button, ViewSize.H_exit_back_button, RL_w, RL_h,
				ViewSize.L_exit_confirm_button, 405, bsWidth, bsHeight);
		btn_exit_to_confirm = (Button) activity.findViewByName("btn_exit_to_confirm");
		screenUtils.reset(displayMetrics, btn_exit_to_confirm, ViewSize.W_exit_confirm_button, ViewSize.H_exit_confirm_button, RL_w, RL_h,
				ViewSize.L_exit_back_button, 405, bsWidth, bsHeight);
		screenUtils.resetTextSize(context, displayMetrics, btn_exit_to_go, ViewSize.S_button_text);
		screenUtils.resetTextSize(context, displayMetrics, btn_exit_to_confirm, ViewSize.S_button_text);
	}
}
