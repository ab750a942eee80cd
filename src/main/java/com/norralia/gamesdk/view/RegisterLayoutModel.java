/*
 * Sizes and positions the controls of the username registration form against the current screen,
 * in the same way as the phone form. The container's layout params are rewritten from the screen
 * width. Each child is then looked up by name through BaseActivity and placed by ScreenUtils with
 * the 550 and 588 design pair. The inputs, buttons, agreement checkbox and text links are stored
 * in public fields; the background panels are only laid out. Unlike the phone form, the container
 * may be a LinearLayout or a RelativeLayout.
 */
package com.norralia.gamesdk.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norralia.gamesdk.BaseActivity;
import com.norralia.gamesdk.util.ScreenUtils;

public class RegisterLayoutModel extends ViewModel {
	public Button btn_register;
	public EditText et_binding_input_pass;
	public EditText et_binding_input_username;
	public EditText et_registerbp_input_pass;
	public TextView tv_binding_title;

	// 账号名编辑框
	public Button view_register_user_icon;
	public EditText et_register_input_username;
	// 密码编辑框
	public Button view_register_password_icon;
	public EditText et_register_input_pass;

	// "返回"按钮
	public Button btn_register_back;
	public TextView ppgame_sdk_agree_protocol;
	public CheckBox cb_register_agreement;

	public Button btn_register_confirm;
	public Button btn_register_by_phone;
	
	public TextView text_back2login;

	/**
	 * context must be a BaseActivity. The container's layout params are cast according to the
	 * container's own type. Only width and height are written, and both belong to
	 * ViewGroup.LayoutParams, so the rest of the constructor treats the two cases alike.
	 */
	public RegisterLayoutModel(Context context, ViewGroup vg_container,
			DisplayMetrics displayMetrics) {
		BaseActivity baseActivity = (BaseActivity) context;
		float widthPercentage = 550f / ViewSize.W;
		float heightPercentage = ViewSize.H;
		ViewGroup.LayoutParams $lp_container;
		if (vg_container instanceof LinearLayout) {
			$lp_container = (LinearLayout.LayoutParams) vg_container
					.getLayoutParams();
		} else {
			$lp_container = (RelativeLayout.LayoutParams) vg_container
					.getLayoutParams();
		}

		// 校正主体容器尺寸
		$lp_container.width = (int) (displayMetrics.widthPixels * widthPercentage);
		// Uses the same width-to-height ratio as the phone form. parentWidth and parentHeight hold
		// the result for every later reset call.
		$lp_container.height = (int) ($lp_container.width * 1.0693878f);

		int parentWidth = $lp_container.width;
		int parentHeight = $lp_container.height;

		ScreenUtils screenUtils = new ScreenUtils();

		ImageView iv_register_title = (ImageView) baseActivity
				.findViewByName("iv_register_title");
		screenUtils.reset(displayMetrics, iv_register_title, 216f, 85f,
				parentWidth, parentHeight, 167, 13, 550f, 588f);

		View v_register_input_username_background = baseActivity
				.findViewByName("v_register_input_username_background");
		// The panel spans design y 136 to 136 + 195 = 331, enclosing the username row at 155 and
		// the password row at 268.
		screenUtils.reset(displayMetrics,
				v_register_input_username_background, 498f, 195f, parentWidth,
				parentHeight, 25, 136, 550f, 588f);

		screenUtils.reset(displayMetrics,
				this.view_register_user_icon = (Button) baseActivity
						.findViewByName("view_register_user_icon"),
				38f, 38f, parentWidth, parentHeight, 49, 166,
				550f, 588f);

		screenUtils.reset(displayMetrics, et_register_input_username = (EditText) baseActivity
				.findViewByName("et_register_input_username"), 360f, 59f,
				parentWidth, parentHeight, 90, 155, 550f, 588f);
		screenUtils.resetTextSize(context, displayMetrics,
				et_register_input_username, 28f);

		View v_register_input_pass_background = baseActivity
				.findViewByName("v_register_input_pass_background");
		screenUtils.reset(displayMetrics, v_register_input_pass_background,
				408f, 59f, parentWidth, parentHeight, 41, 227, 550f,
				588f);

		screenUtils.reset(displayMetrics,
				view_register_password_icon = (Button) baseActivity
						.findViewByName("view_register_password_icon"),
				38f, 38f, parentWidth, parentHeight, 49,
				278, 550f, 588f);

		// The password input is 235 units wide, against 360 for the username input in the row
		// above.
		screenUtils.reset(displayMetrics, et_register_input_pass = (EditText) baseActivity
				.findViewByName("et_register_input_pass"), 235f, 59f,
				parentWidth, parentHeight, 90, 268, 550f, 588f);

		screenUtils.resetTextSize(context, displayMetrics, et_register_input_pass, 28f);
		
		ppgame_sdk_agree_protocol = (TextView) baseActivity.findViewByName("ppgame_sdk_agree_protocol");
		
		screenUtils.reset(displayMetrics, ppgame_sdk_agree_protocol, 408f, 39f,
				parentWidth, parentHeight, 25, 465, 550f,
				588f);
		
		screenUtils.resetTextSize(context, displayMetrics, ppgame_sdk_agree_protocol, 22f);

		screenUtils.reset(displayMetrics, btn_register_back = (Button) baseActivity
				.findViewByName("btn_register_back"), 25f, 24.595919f,
				parentWidth, parentHeight, 25, 524, 550f, 588f);
		screenUtils.resetTextSize(context, displayMetrics, btn_register_back, 38f);
		
		screenUtils.reset(displayMetrics, text_back2login = (TextView) baseActivity
				.findViewByName("text_back2login"), 152f, 32f,
				parentWidth, parentHeight, 54, 517, 550f, 588f);
		
		screenUtils.resetTextSize(context, displayMetrics, text_back2login, 26f);

		screenUtils.reset(displayMetrics, btn_register_confirm = (Button) baseActivity
				.findViewByName("btn_register_confirm"), 498f, 77f,
				parentWidth, parentHeight, 25, 372, 550f, 588f);
		
		screenUtils.resetTextSize(context, displayMetrics, btn_register_confirm, 32f);

		// The agreement checkbox at design y 320 comes before the confirm button at 372, so it
		// lies above it in the form.
		screenUtils.reset(displayMetrics, cb_register_agreement = (CheckBox) baseActivity
				.findViewByName("cb_register_agreement"), 360f, 39.6f,
				parentWidth, parentHeight, 29, 320, 550f, 588f);
		
		screenUtils.resetTextSize(context, displayMetrics, cb_register_agreement, 22f);
		
		// The switch to phone registration occupies x 353 to 523 on the bottom row, opposite the
		// back arrow at x 25.
		screenUtils.reset(displayMetrics, btn_register_by_phone = (Button) baseActivity
				.findViewByName("btn_register_by_phone"), 170f, 50f,
				parentWidth, parentHeight, 353,505, 550f, 588f);
		screenUtils.resetTextSize(context, displayMetrics, btn_register_by_phone, 26f);
	}
}
