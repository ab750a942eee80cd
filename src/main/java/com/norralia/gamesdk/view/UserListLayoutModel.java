/*
 * Sizes the saved-account list panel and places its background, the btn_login_showList_up button
 * and the ListView inside it. Unlike the registration forms, it looks views up by ID through
 * RHelper on a plain Activity. It also takes the container height from the screen height rather
 * than deriving it from the width.
 */
package com.norralia.gamesdk.view;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.norralia.gamesdk.util.RHelper;
import com.norralia.gamesdk.util.ScreenUtils;

public class UserListLayoutModel {
	// 用户列表
	public ListView lv_userlist;

	public Button btn_login_showList_up;

	public UserListLayoutModel(Context context,
			RelativeLayout rl_user_list_layout, DisplayMetrics displayMetrics) {
		Activity activity = (Activity) context;
		float widthPercentage = 550f / ViewSize.W;
		float heightPercentage = 588f / ViewSize.H;
		ScreenUtils screenUtils = new ScreenUtils();
		
		RelativeLayout.LayoutParams $lp_container = (RelativeLayout.LayoutParams) rl_user_list_layout.getLayoutParams();

		// 校正主体容器尺寸
		$lp_container.width = (int) (displayMetrics.widthPixels * widthPercentage);
		// Height is the share 588 / ViewSize.H of the screen height, so the panel's aspect ratio
		// changes with the screen.
		$lp_container.height = (int) (displayMetrics.heightPixels * heightPercentage);

		int parentWidth = $lp_container.width;
		int parentHeight = $lp_container.height;

		View v_user_list_input_username_background = activity.findViewById(RHelper
				.getIdResIDByName(context,"v_user_list_input_username_background"));
		screenUtils.reset(displayMetrics,
				v_user_list_input_username_background, 500f, 160f,
				parentWidth, parentHeight, 25, 136, 550f,
				588f);

		btn_login_showList_up = (Button) activity.findViewById(RHelper
				.getIdResIDByName(context,"btn_login_showList_up"));
		screenUtils.reset(displayMetrics, btn_login_showList_up, 35f, 25f,
				parentWidth, parentHeight, 416,180, 550f,
				588f);

		lv_userlist = (ListView) activity.findViewById(RHelper
				.getIdResIDByName(context,"lv_userlist"));
		// The list starts at design x 60 and ends at 60 + 412.8 = 472.8, inside the background
		// panel's x range of 25 to 525.
		screenUtils.reset(displayMetrics, lv_userlist, 412.8f, 276.8f,
						parentWidth, parentHeight, 60,155, 550f, 588f);
	}

}
