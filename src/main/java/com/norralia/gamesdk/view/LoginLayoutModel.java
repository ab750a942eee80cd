/*
 * Sizes and places the child views of the login panel on a 550×588 design canvas that is scaled to
 * the screen width. The constructor resizes the wrapper RelativeLayout and looks up each child by
 * resource name through BaseActivity.findViewByName. It passes each child's design size and
 * offset, along with the wrapper's pixel size, to ScreenUtils.reset, and its font size to
 * resetTextSize. The isIncludeQQWechat flag moves the password row lower. Most looked-up views are
 * kept in public fields, so callers can work with them after construction.
 */
package com.norralia.gamesdk.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norralia.gamesdk.BaseActivity;
import com.norralia.gamesdk.util.ScreenUtils;

public class LoginLayoutModel extends ViewModel {
	/**
	 * Assigned last in the constructor. It gets the same 438×160 rectangle at (68, 212) as
	 * v_user_list_input_username_background, so the list covers that background.
	 */
	public ListView lv_userlist;

	/**
	 * Reads the current configuration on each call, so the result reflects rotation at call time.
	 * Any orientation other than landscape, including undefined, gives false.
	 */
	public boolean isLandscape(Context context) {
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			return true;
		}
		return false;
	}

	public LoginLayoutModel(Context context, RelativeLayout wrapRl, DisplayMetrics displayMetrics, boolean isIncludeQQWechat) {
		// The cast throws ClassCastException if context is not a BaseActivity. findViewByName
		// comes from that class.
		BaseActivity activity = (BaseActivity) context;
		// These are design canvas units. Every reset call below gives a view's width, height, left
		// and top in these units, together with the wrapper's pixel size RL_w×RL_h.
		float bsWidth = 550f;
		float bsHeight = 588f;
		// The panel width is a fraction of the reference width ViewSize.W. The panel height comes
		// from a fixed ratio below, not from scaleH.
		float scaleW = bsWidth / ViewSize.W;
		float scaleH = bsHeight / ViewSize.H;
		ScreenUtils screenUtils = new ScreenUtils();
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) wrapRl.getLayoutParams();
		layoutParams.width = (int) (displayMetrics.widthPixels * scaleW);
		// Height follows width at a fixed ratio, whatever the screen height. For example, a 540 px
		// wide panel gets (int)(540 × 1.0693878) = 577 px. The params object is changed in place,
		// without a setLayoutParams call.
		layoutParams.height = (int) (layoutParams.width * 1.0693878F);
		int RL_w = layoutParams.width;
		int RL_h = layoutParams.height;

		//登录标题
		ImageView iv_login_title = (ImageView) activity.findViewByName("iv_login_title");
		// The left offset 550/2-216/2 is 275-108 = 167 in integer math, which centres the 216-wide
		// title on the 550-wide canvas.
		screenUtils.reset(displayMetrics, iv_login_title, 216f, 85f, RL_w, RL_h, 550/2-216/2, 13, bsWidth, bsHeight);
		//用户名输入框
		View v_login_input_username_background = (View) activity.findViewByName("v_login_input_username_background");
		screenUtils.reset(displayMetrics, v_login_input_username_background, 500, 195, RL_w, RL_h, 25, 136, bsWidth, bsHeight);
		btn_login_user_icon = (Button) activity.findViewByName("btn_login_user_icon");
		screenUtils.reset(displayMetrics, btn_login_user_icon, 38, 38, RL_w, RL_h, 49, 166, bsWidth, bsHeight);
		et_login_input_username = (EditText) activity.findViewByName("et_login_input_username");
		screenUtils.reset(displayMetrics, et_login_input_username, 360, 59, RL_w, RL_h, 90, 155, bsWidth, bsHeight);
		screenUtils.resetTextSize(context, displayMetrics, et_login_input_username, 28);

		btn_login_showList = (Button) activity.findViewByName("btn_login_showList");
		screenUtils.reset(displayMetrics, btn_login_showList, 35, 25, RL_w, RL_h, 416, 180, bsWidth, bsHeight);

		v_user_list_input_username_background = (View) activity.findViewByName("v_user_list_input_username_background");
		// This uses the same rectangle as lv_userlist at the end of the constructor, so the
		// drop-down list lines up with this background under the username field.
		screenUtils.reset(displayMetrics, v_user_list_input_username_background, 438, 160, RL_w, RL_h, 68, 212, bsWidth, bsHeight);
	
		// Same 35×25 size as btn_login_showList, but placed at x 465 instead of 416.
		btn_login_showList_click = (Button) activity.findViewByName("btn_login_showList_click");
		screenUtils.reset(displayMetrics, btn_login_showList_click, 35, 25, RL_w, RL_h, 465, 176, bsWidth, bsHeight);
		//密码输入框
		btn_login_password_icon = (Button) activity.findViewByName("btn_login_password_icon");
		// With QQ/WeChat login, the password icon, the password field and the forgot-password
		// click area each sit 18 units lower: 278, 268 and 272 instead of 260, 250 and 254.
		if (isIncludeQQWechat) { //如果登录方式为qq微信，bottom
			screenUtils.reset(displayMetrics, btn_login_password_icon, 38, 38, RL_w, RL_h, 49, 278, bsWidth, bsHeight);
		}else{ //按钮为普通登录，top
			screenUtils.reset(displayMetrics, btn_login_password_icon, 38, 38, RL_w, RL_h, 49, 260, bsWidth, bsHeight);
		}
		et_login_input_pass = (EditText) activity.findViewByName("et_login_input_pass");
		if (isIncludeQQWechat) { //如果登录方式为qq微信，bottom
			screenUtils.reset(displayMetrics, et_login_input_pass, 235, 59, RL_w, RL_h, 90, 268, bsWidth, bsHeight);
		}else{ //按钮为普通登录，top
			screenUtils.reset(displayMetrics, et_login_input_pass, 235, 59, RL_w, RL_h, 90, 250, bsWidth, bsHeight);
		}
		screenUtils.resetTextSize(context, displayMetrics, et_login_input_pass, 28);
		// Unlike the click area that follows, this small 13×18 marker stays at y 237 in both
		// modes.
		btn_login_losspassword = (Button) activity.findViewByName("btn_login_losspassword");
		screenUtils.reset(displayMetrics, btn_login_losspassword, 13, 18, RL_w, RL_h, 408, 237, bsWidth, bsHeight);
		btn_login_losspassword_click = (Button) activity.findViewByName("btn_login_losspassword_click");
		if (isIncludeQQWechat) { //如果登录方式为qq微信，bottom
			screenUtils.reset(displayMetrics, btn_login_losspassword_click, 189, 55, RL_w, RL_h, 312, 272, bsWidth, bsHeight);
		}else{ //按钮为普通登录，top
			screenUtils.reset(displayMetrics, btn_login_losspassword_click, 189, 55, RL_w, RL_h, 312, 254, bsWidth, bsHeight);
		}
		screenUtils.resetTextSize(context, displayMetrics, btn_login_losspassword_click, 24);
		//切换到注册
		btn_to_register = (Button) activity.findViewByName("btn_to_register");
		screenUtils.reset(displayMetrics, btn_to_register, 170, 60, RL_w, RL_h, 350, 500, bsWidth, bsHeight);
		screenUtils.resetTextSize(context, displayMetrics, btn_to_register, 26);
		//登录
		btn_login = (Button) activity.findViewByName("btn_login");
		screenUtils.reset(displayMetrics, btn_login, 500, 77, RL_w, RL_h, 25, 362, bsWidth, bsHeight);
		screenUtils.resetTextSize(context, displayMetrics, btn_login, 32);
		//"第三方登陆"相关
		ppgame_sdk_login_line_left = (View) activity.findViewByName("ppgame_sdk_login_line_left");
		screenUtils.reset(displayMetrics, ppgame_sdk_login_line_left, 125, 1, RL_w, RL_h, 44, 400, bsWidth, bsHeight);
		ppgame_sdk_login_line_right = (View) activity.findViewByName("ppgame_sdk_login_line_right");
		screenUtils.reset(displayMetrics, ppgame_sdk_login_line_right, 125, 1, RL_w, RL_h, 321, 400, bsWidth, bsHeight);
		ppgame_sdk_login_used_ouath = (TextView) activity.findViewByName("ppgame_sdk_login_used_ouath");
		screenUtils.reset(displayMetrics, ppgame_sdk_login_used_ouath, 180, 30, RL_w, RL_h, 25, 458, bsWidth, bsHeight);
		screenUtils.resetTextSize(context, displayMetrics, ppgame_sdk_login_used_ouath, 20);
		ppgame_sdk_oauth_wechat_button = (Button) activity.findViewByName("ppgame_sdk_oauth_wechat_button");
		screenUtils.reset(displayMetrics, ppgame_sdk_oauth_wechat_button, 65, 65, RL_w, RL_h, 25, 496, bsWidth, bsHeight);
		ppgame_sdk_oauth_qq_button = (Button) activity.findViewByName("ppgame_sdk_oauth_qq_button");
		screenUtils.reset(displayMetrics, ppgame_sdk_oauth_qq_button, 65, 65, RL_w, RL_h, 109, 496, bsWidth, bsHeight);
		
		btn_login_changepassword_click = (Button) activity.findViewByName("btn_login_changepassword_click");
		// Prints the helper, the metrics and the looked-up button to standard output before the
		// button is positioned.
		System.out.println("screenUtils:"+screenUtils+" \n"
				+ " displayMetrics:"+displayMetrics+" \n"
				+ " btn_login_changepassword_click:"+btn_login_changepassword_click+"");
		// Placed on row y 496 like the WeChat and QQ buttons, at x 30 next to their 25 and 109.
		screenUtils.reset(displayMetrics, btn_login_changepassword_click, 165, 65, RL_w, RL_h, 30, 496, bsWidth, bsHeight);

		screenUtils.resetTextSize(context, displayMetrics, btn_login_changepassword_click, 24);
		btn_login_customer = (Button) activity.findViewByName("btn_login_customer");
		screenUtils.reset(displayMetrics, btn_login_customer, 165, 60, RL_w, RL_h, 345, 488, bsWidth, bsHeight);
		screenUtils.resetTextSize(context, displayMetrics, btn_login_customer, 22);
		// The find-password and customer buttons share row y 488 at opposite sides, x 3 and x 345,
		// each 165 wide, so the right one ends at 510.
		btn_login_findpass = (Button) activity.findViewByName("btn_login_findpass");
		screenUtils.reset(displayMetrics, btn_login_findpass, 165, 61, RL_w, RL_h, 3, 488, bsWidth, bsHeight);
		screenUtils.resetTextSize(context, displayMetrics, btn_login_findpass, 22);
		lv_userlist = (ListView) activity.findViewByName("lv_userlist");
		screenUtils.reset(displayMetrics, lv_userlist, 438, 160, RL_w, RL_h, 68, 212, bsWidth, bsHeight);
	
		
	}

	/**
	 * Public view references. The ones the constructor looks up are set by the time it returns.
	 */
	public Button btn_login_user_icon;
	public EditText et_login_input_username;
	public Button btn_login_showList;
	public View v_user_list_input_username_background;

	public Button btn_login_showList_click;
	
	public TextView tv_to_findpass;
	public CheckBox cb_remember_password;
	public Button btn_login_password_icon;//密码输入框

	// 密码
	public EditText et_login_input_pass;
	// 忘记密码
	public Button btn_login_losspassword;// 小标
	public Button btn_login_losspassword_click;// click
	// 注册
	public Button btn_to_register;
	public Button btn_login;
	
	public View ppgame_sdk_login_line_left;
	public View ppgame_sdk_login_line_right;
	public TextView ppgame_sdk_login_used_ouath;//第三方登陆
	public Button ppgame_sdk_oauth_wechat_button;//微信按钮
	public Button ppgame_sdk_oauth_qq_button;//qq按钮
	public Button btn_login_changepassword_click;
	public Button btn_login_customer;
	public Button btn_login_findpass;

}
