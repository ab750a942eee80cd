/*
 * Sizes and positions the controls of the phone-number registration form to fit the current
 * screen. The constructor first rewrites the container's layout params from the screen width. It
 * then looks up each child by resource name through BaseActivity and passes it to ScreenUtils with
 * a design size and offset, the container's new pixel size, and the 550 and 588 pair used in every
 * call. Controls the caller needs later are stored in public fields; the background panels are
 * only laid out. The SMS and password rows take one of two position sets, chosen by whether a
 * screen dimension is exactly 1080 or 1920.
 */
package com.norralia.gamesdk.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norralia.gamesdk.BaseActivity;
import com.norralia.gamesdk.util.ScreenUtils;

public class RegisterByPhoneLayoutModel extends ViewModel {
	public ImageView iv_login_title;
	// 手机号编辑框
	public Button btn_registerbp_phone_icon;
	public EditText et_registerbp_phone;
	// 验证码编辑框
	public Button btn_registerbp_sms_icon;
	public EditText et_registerbp_input_sms;
	/**
	 * Only looked up before the resolution check; its size and offset are set inside the branch
	 * below, like the SMS icon and the password icon and input.
	 */
	public Button btn_registerbp_send_sms;
	// 密码编辑框
	public Button btn_registerbp_pass_icon;
	public EditText et_registerbp_input_pass;
	
	public TextView ppgame_sdk_registerbp_agree_protocol;

	// "返回"按钮
	public Button btn_registerbp_back;
	public TextView text_registerp_back2login;

	public Button btn_registerbp_confirm;
	public Button btn_registerbp_by_username;

	/**
	 * context must be a BaseActivity, since it is cast to one to find views by name, and
	 * rll_container must already carry RelativeLayout.LayoutParams. Their width and height are
	 * overwritten here before any child is sized, because every reset call below reads the new
	 * values.
	 */
	public RegisterByPhoneLayoutModel(Context context,
			RelativeLayout rll_container, DisplayMetrics displayMetrics) {
		BaseActivity baseActivity = (BaseActivity) context;
		// Share of the screen width the form takes: 550 design units out of ViewSize.W.
		float widthPercentage = 550f / ViewSize.W;
		float heightPercentage = ViewSize.H;
		ScreenUtils screenUtils = new ScreenUtils();

		RelativeLayout.LayoutParams $llp_container = (RelativeLayout.LayoutParams) rll_container.getLayoutParams();
		
		// 校正主体容器尺寸
		$llp_container.width = (int) (displayMetrics.widthPixels * widthPercentage);
		// Height follows the width by a fixed ratio rather than the screen height, so the form
		// keeps one shape on any aspect ratio; a 1000 px wide container becomes (int) 1069.3878 =
		// 1069 px tall.
		$llp_container.height = (int) ($llp_container.width * 1.0693878f);

		ImageView iv_login_title = (ImageView) baseActivity.findViewByName("iv_registerbp_title");
		// Each reset call passes the view, its design width and height, the container's pixel
		// width and height, its design x and y offset, and the same 550 and 588 pair.
		screenUtils.reset(displayMetrics, iv_login_title, 216f, 85f,
				$llp_container.width, $llp_container.height, 167, 13, 550f,
				588f);

		// This panel spans design y 126 to 126 + 226 = 352, enclosing the phone row at 135, the
		// SMS row and the password row.
		View v_registerbp_input_username_background = baseActivity.findViewByName("v_registerbp_input_username_background");
		screenUtils.reset(displayMetrics,
				v_registerbp_input_username_background, 500f, 226f,
				$llp_container.width, $llp_container.height, 25, 126, 550f,
				588f);
		
		screenUtils.reset(displayMetrics, btn_registerbp_phone_icon = (Button) baseActivity.findViewByName("btn_registerbp_phone_icon"),
				38f, 38f, $llp_container.width, $llp_container.height, 49, 144, 550f,
				588f);
		screenUtils.reset(displayMetrics, et_registerbp_phone = (EditText) baseActivity.findViewByName("et_registerbp_phone"), 360f, 59f,
				$llp_container.width, $llp_container.height, 90, 135, 550f,
				588f);
		screenUtils.resetTextSize(context, displayMetrics, et_registerbp_phone, 28f);
		
		View v_registerbp_input_sms_background = baseActivity.findViewByName("v_registerbp_input_sms_background");
		screenUtils.reset(displayMetrics,v_registerbp_input_sms_background, 408f, 59f,
				$llp_container.width, $llp_container.height, 41, 199, 550f,
				588f);
		btn_registerbp_sms_icon = (Button) baseActivity.findViewByName("btn_registerbp_sms_icon");
		
		// The SMS input is placed at y 209 here and placed again inside the branch below; the
		// later call's values are the ones that stay.
		screenUtils.reset(displayMetrics, et_registerbp_input_sms = (EditText) baseActivity.findViewByName("et_registerbp_input_sms"), 220f, 59f,
				$llp_container.width, $llp_container.height, 90, 209, 550f,
				588f);
		screenUtils.resetTextSize(context, displayMetrics, et_registerbp_input_sms, 28f);
		
		
		btn_registerbp_send_sms = (Button) baseActivity.findViewByName("btn_registerbp_send_sms");
		
		View v_registerbp_input_pass_background = baseActivity.findViewByName("v_registerbp_input_pass_background");
		screenUtils.reset(displayMetrics,v_registerbp_input_pass_background, 408f, 59f,
				$llp_container.width, $llp_container.height, 41, 289, 550f,
				588f);
		btn_registerbp_pass_icon = (Button) baseActivity.findViewByName("btn_registerbp_pass_icon");
		et_registerbp_input_pass = (EditText) baseActivity.findViewByName("et_registerbp_input_pass");
		// True when either screen dimension equals exactly 1080 or 1920, in either orientation. A
		// 1080 by 2340 screen matches, while 1440 by 2560 or 720 by 1280 does not and takes the
		// else branch. The bitwise | evaluates all four comparisons but gives the same result as
		// ||.
		boolean is1080P = displayMetrics.widthPixels == 1920
				| displayMetrics.heightPixels == 1080
				| displayMetrics.heightPixels == 1920
				| displayMetrics.widthPixels == 1080;
		// On matching screens the lower rows sit further down: password input at y 296 instead of
		// 284, SMS icon at 229 instead of 221, SMS input at 217 instead of 209, send button at 217
		// instead of 211.
		if (is1080P) {
			System.out.println("分辨率是1080或以上的的-------");
			screenUtils.reset(displayMetrics, btn_registerbp_pass_icon, 35f, 35f,
					$llp_container.width, $llp_container.height, 49, 308, 550f,
					588f);
			screenUtils.reset(displayMetrics, et_registerbp_input_pass, 320f, 59f,
					$llp_container.width, $llp_container.height, 90, 296, 550f,
					588f);
			screenUtils.reset(displayMetrics, btn_registerbp_sms_icon, 35f, 35f,
					$llp_container.width, $llp_container.height, 49, 229, 550f,
					588f);
			screenUtils.reset(displayMetrics, et_registerbp_input_sms, 220f, 59f,
					$llp_container.width, $llp_container.height, 90, 217, 550f,
					588f);
			screenUtils.reset(displayMetrics, btn_registerbp_send_sms, 168f, 55f,
					$llp_container.width, $llp_container.height, 325, 217, 550f,
					588f);
		} else {
			System.out.println("分辨率是1080一下的的-------");
			screenUtils.reset(displayMetrics, btn_registerbp_pass_icon, 35f, 35f,
					$llp_container.width, $llp_container.height, 49, 296, 550f,
					588f);
			screenUtils.reset(displayMetrics, et_registerbp_input_pass, 320f, 59f,
					$llp_container.width, $llp_container.height, 90, 284, 550f,
					588f);
			screenUtils.reset(displayMetrics, btn_registerbp_sms_icon, 35f, 35f,
					$llp_container.width, $llp_container.height, 49, 221, 550f,
					588f);
			screenUtils.reset(displayMetrics, et_registerbp_input_sms, 220f, 59f,
					$llp_container.width, $llp_container.height, 90, 209, 550f,
					588f);
			screenUtils.reset(displayMetrics, btn_registerbp_send_sms, 168f, 55f,
					$llp_container.width, $llp_container.height, 325, 211, 550f,
					588f);
		}
		
		screenUtils.resetTextSize(context, displayMetrics, et_registerbp_input_sms, 28f);
		
		screenUtils.resetTextSize(context, displayMetrics, et_registerbp_input_pass, 28f);
		screenUtils.resetTextSize(context, displayMetrics, btn_registerbp_send_sms, 26f);
		
		ppgame_sdk_registerbp_agree_protocol = (TextView) baseActivity.findViewByName("ppgame_sdk_registerbp_agree_protocol");
		
		// The protocol text sits at design y 479, just under the confirm button, which ends at 407
		// + 66 = 473.
		screenUtils.reset(displayMetrics, ppgame_sdk_registerbp_agree_protocol, 268f, 39f,
				$llp_container.width, $llp_container.height, 25, 479, 550f,
				588f);
		
		screenUtils.resetTextSize(context, displayMetrics,ppgame_sdk_registerbp_agree_protocol, 22f);
		
		btn_registerbp_back = (Button) baseActivity.findViewByName("btn_registerbp_back");

		// The back arrow ends at design x 35 + 25 = 60, leaving a gap before the back-to-login
		// text at x 67 on the same bottom row.
		screenUtils.reset(displayMetrics, btn_registerbp_back,
				25f,
                 24.595919f,  $llp_container.width, $llp_container.height, 35, 529, 550f,
				588f   );
		
		screenUtils.resetTextSize(context, displayMetrics, btn_registerbp_back, 28f);

		screenUtils.reset(displayMetrics, text_registerp_back2login = (TextView) baseActivity.findViewByName("text_registerp_back2login"), 152f,
				32f , $llp_container.width, $llp_container.height, 67, 523, 550f,
				588f);
		screenUtils.resetTextSize(context, displayMetrics, text_registerp_back2login, 26f);
		screenUtils.reset(displayMetrics, btn_registerbp_confirm = (Button) baseActivity.findViewByName("btn_registerbp_confirm"), 500f,
				66f, $llp_container.width, $llp_container.height,
				25, 407, 550f,  588f);
		
		screenUtils.resetTextSize(context, displayMetrics, btn_registerbp_confirm, 32f);
		// The switch to username registration occupies x 352 to 522 at the right end of the bottom
		// row, inside the 550-unit width.
		screenUtils.reset(displayMetrics, btn_registerbp_by_username = (Button) baseActivity.findViewByName("btn_registerbp_by_username"), 170f,
				50f , $llp_container.width, $llp_container.height,
				352, 514, 550f, 588f);
		screenUtils.resetTextSize(context, displayMetrics, btn_registerbp_by_username, 26f);
		
	}
}
