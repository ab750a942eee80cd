/*
 * Sizes and places the views of the phone-binding dialog. The layout is designed on a fixed
 * 550×588 canvas. The constructor sizes the dialog container as a fraction of the display and then
 * maps every child's design-space size, position and text size onto that container through
 * ScreenUtils. The context must be a BaseActivity whose layout is already inflated, because views
 * are looked up by name. Only the interactive buttons and inputs are kept in public fields for the
 * caller.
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

/**
 * 绑定手机布局模型
 */
public class BindingPhoneLayoutModel {
	
	public Button btn_binding_phone_icon,
				  btn_binding_phone_sms_icon,
				  btn_binding_phone_send_sms,
				  btn_binding_phone_binding,
				  btn_binding_phone_latter;
	public EditText et_binding_phone_input_phone,
					et_binding_phone_input_sms;
	
	public BindingPhoneLayoutModel(Context context,RelativeLayout contentView,DisplayMetrics dm){
		// Design-space units. Every number passed to reset and resetTextSize below is measured
		// against this 550×588 canvas.
		final float designWidth = 550,designHeight = 588;
		BaseActivity baseActivity = (BaseActivity) context;
		// The dialog takes this share of the display. For example, if ViewSize.W were 1100, scaleX
		// would be 0.5 and a 1920-pixel-wide display would give a 960-pixel dialog.
		float scaleX = designWidth / ViewSize.W ;
		float scaleY = designHeight / ViewSize.H ;
		ScreenUtils util = new ScreenUtils();
		// Changes the container's existing layout params in place, so the container must sit in a
		// RelativeLayout.
		RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
		params3.width = (int) (dm.widthPixels * scaleX);
		params3.height = (int) (dm.heightPixels * scaleY);
		// These are the dialog's pixel size, not the screen's. Children are scaled against the
		// container.
		int screenWidth = params3.width;
		int screenHeight = params3.height;
		
		ImageView iv_binding_phone_title = (ImageView) baseActivity.findViewByName("iv_binding_phone_title");
		// The four numbers line up as width, height, left and top. For example, the title is 216
		// wide at left 167, so it is centered because (550−216)/2 = 167.
		util.reset(dm, iv_binding_phone_title, 216, 85, screenWidth, screenHeight, 167, 13, designWidth, designHeight);
		
		TextView text_binding_phone_title =  (TextView) baseActivity.findViewByName("text_binding_phone_title");
		util.reset(dm, text_binding_phone_title, 406, 57, screenWidth, screenHeight, 44, 98, designWidth, designHeight);
		// Text sizes are also given in design units and scaled to the display by ScreenUtils.
		util.resetTextSize(context, dm, text_binding_phone_title, 26);
		
		View right_one = baseActivity.findViewByName("view_binding_phone_right_one");
		// The two indicator rows share top 158. The second pair is shifted 216 units right (44 to
		// 260 and 76 to 292) to sit beside the first.
		util.reset(dm, right_one, 26, 26, screenWidth, screenHeight, 44, 158, designWidth, designHeight);
		TextView right_one_text = (TextView) baseActivity.findViewByName("view_binding_phone_right_one_text");
		util.reset(dm, right_one_text, 176, 30, screenWidth, screenHeight, 76, 156, designWidth, designHeight);
		util.resetTextSize(context, dm, right_one_text, 20);
		
		View right_two =  baseActivity.findViewByName("view_binding_phone_right_two");
		util.reset(dm, right_two, 26, 26, screenWidth, screenHeight, 260, 158, designWidth, designHeight);
		TextView right_two_text = (TextView) baseActivity.findViewByName("view_binding_phone_right_two_text");
		util.reset(dm, right_two_text, 176, 30, screenWidth, screenHeight, 292, 156, designWidth, designHeight);
		util.resetTextSize(context, dm, right_two_text, 20);
		
		View v_binding_phone_input_username_background =  baseActivity.findViewByName("v_binding_phone_input_username_background");
		// The 498-wide background at left 25 leaves a 26-unit margin on the right. The phone icon
		// and input are placed inside its top area.
		util.reset(dm, v_binding_phone_input_username_background, 498, 166, screenWidth, screenHeight, 25, 200, designWidth, designHeight);
		btn_binding_phone_icon = (Button) baseActivity.findViewByName("btn_binding_phone_icon");
		util.reset(dm, btn_binding_phone_icon, 38, 38, screenWidth, screenHeight, 49, 225, designWidth, designHeight);
		// Each cast must match the view type in the layout, or a ClassCastException is thrown
		// here.
		et_binding_phone_input_phone=(EditText) baseActivity.findViewByName("et_binding_phone_input_phone");
		util.reset(dm, et_binding_phone_input_phone, 300, 59, screenWidth, screenHeight, 85, 214, designWidth, designHeight);
		util.resetTextSize(context, dm, et_binding_phone_input_phone, 28);
		
		View v_binding_phone_input_sms_background =  baseActivity.findViewByName("v_binding_phone_input_sms_background");
		util.reset(dm, v_binding_phone_input_sms_background, 408, 59, screenWidth, screenHeight, 41, 273, designWidth, designHeight);
		btn_binding_phone_sms_icon = (Button) baseActivity.findViewByName("btn_binding_phone_sms_icon");
		util.reset(dm, btn_binding_phone_sms_icon, 30, 30, screenWidth, screenHeight, 55, 311, designWidth, designHeight);
		et_binding_phone_input_sms = (EditText) baseActivity.findViewByName("et_binding_phone_input_sms");
		util.reset(dm, et_binding_phone_input_sms, 250, 59, screenWidth, screenHeight, 85, 296, designWidth, designHeight);
		util.resetTextSize(context, dm, et_binding_phone_input_sms, 28);
		
		btn_binding_phone_send_sms = (Button) baseActivity.findViewByName("btn_binding_phone_send_sms");
		// The send-code button sits on the same row as the code input (top 297 against 296). Its
		// left edge is at 335, past the input's right edge of 85+250 = 335.
		util.reset(dm, btn_binding_phone_send_sms, 163, 55, screenWidth, screenHeight, 335, 297, designWidth, designHeight);
		util.resetTextSize(context, dm, btn_binding_phone_send_sms, 26);
		
		btn_binding_phone_binding = (Button) baseActivity.findViewByName("btn_binding_phone_binding");
		// The two full-width action buttons stack at top 395 and 480. The lower one ends at 550,
		// inside the 588-unit canvas.
		util.reset(dm, btn_binding_phone_binding, 498, 70, screenWidth, screenHeight, 25, 395, designWidth, designHeight);
		util.resetTextSize(context, dm, btn_binding_phone_binding, 32);
		
		btn_binding_phone_latter = (Button) baseActivity.findViewByName("btn_binding_phone_latter");
		util.reset(dm, btn_binding_phone_latter, 498, 70, screenWidth, screenHeight, 25, 480, designWidth, designHeight);
		util.resetTextSize(context, dm, btn_binding_phone_latter, 32);
	}
	
}
