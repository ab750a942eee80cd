/*
 * Holds the pixel sizes and offsets for the SDK's login, register, phone register, password
 * recovery, change password, phone binding, exit, game list and other panels, all as public static
 * constants in one shared design space. Fields prefixed W_, H_ and S_ are float values, and most
 * L_ and T_ fields are int. The only mutable state is the static W and H pair, which screenStatus
 * swaps to match the current orientation, so every reader in the process sees the result of the
 * last call. px2sp turns a px value into a rounded integer by dividing it by the display's
 * scaledDensity.
 */
package com.norralia.gamesdk.view;

import android.content.Context;
import android.content.res.Configuration;

//定义所有布局view的长宽(px)
public class ViewSize {
	/**
	 * Public, static and not final, so every class in the process shares one value; it starts
	 * false and neither method below reads or writes it.
	 */
	static public boolean isChange = false;// 横竖屏
	/**
	 * The design base size, starting in landscape as 1280 by 720. Unlike the final sizes below,
	 * these two are swapped in place by screenStatus, so their meaning depends on when it was last
	 * called.
	 */
	static public float W = 1280, H = 720;// 设置的初始宽高
	public static final float ZERO = 0;
	//对话框
	public static final float W_dialog = 548;
	/**
	 * Every final size below stays fixed when the screen rotates; only W and H change.
	 */
	public static final float H_dialog = 216;
	public static final float W_alert_dialog = 600.2f;
	// 登陆页面
	public static final float W_login = 550, H_login = 588;
	/**
	 * With L_login_button at 25, the 500 px button spans 25 to 525, which leaves an equal 25 px
	 * margin inside the 550 px login panel.
	 */
	public static final float W_login_button = 500, H_login_button = 77;
	public static final float W_wechat_button = 65;
	public static final float W_weibo_button = 65;
	public static final float W_qq_button = 65;
	public static final float S_share_button = 28;
	public static final float W_share_button = 180, H_share_button = 70;
	public static final float H_qq_button = 65;
	public static final float H_weibo_button = 65;
	public static final float H_wechat_button = 65;
	/**
	 * S_ values are px like the rest; passing one to px2sp scales it, e.g. 30 at scaledDensity 2.0
	 * gives 15.
	 */
	public static final float S_normal_text = 30;
	public static final float W_register_confirm_button = 498, H_register_confirm_button = 77;
	public static final float W_rbp_confirm_button = 500, H_rbp_confirm_button = 66;
	public static final float S_small_button = 28;

	public static final float W_register_button = 170;
	public static final float W_register_by_phone_button = 170;
	public static final float W_rbp_by_username_button = 170, H_rbp_by_username_button = 50;
	/**
	 * The register button is 170 by 60, while the phone register button beside it is 170 by 50 and
	 * has its own S_ value of 20.
	 */
	public static final float H_register_button = 60;
	public static final float H_register_by_phone_button = 50;
	public static final float S_register_by_phone_button = 20;

	public static final float W_left_line = 125;
	/**
	 * Both lines are 125 by 1 at top 400; with left offsets 44 and 321 the left one ends at 169,
	 * leaving a 152 px gap before the right one.
	 */
	public static final float H_left_line = 1;
	public static final float W_right_line = 125;
	public static final float H_right_line = 1;

	public static final float S_title_text = 32;

	/**
	 * At left 167 the 216 px image ends at 383, leaving 167 px on the right of the 550 px panel,
	 * so it is centred.
	 */
	public static final float W_login_image = 216, H_login_image = 85;

	/**
	 * At left 25 the 500 px background spans 25 to 525, which centres it in the 550 px panel like
	 * the login button.
	 */
	public static final float W_username_background = 500, H_username_background = 195;
	public static final float W_find_username_background = 500, H_find_username_background = 195;
	public static final float W_rgs_username_background = 498, H_rgs_username_background = 195;
	public static final float W_password_background = 408, H_password_background = 59;
	public static final float W_registerbp_input_username_background = 500, H_registerbp_input_username_background = 226;
	public static final float W_binding_phone_background = 498, H_binding_phone_background = 166;
	public static final float W_find_phone_background = 408, H_find_phone_background = 59;
	public static final float W_rbp_sms_background = 408, H_rbp_sms_background = 59;
	public static final float W_rbp_password_background = 408, H_rbp_password_background = 59;
	public static final float W_binding_phone_sms_background = 408, H_binding_phone_sms_background = 59;
	/**
	 * Float fields allow fractional sizes such as 454.8; at left 29 this background ends at 483.8.
	 */
	public static final float W_find_verification_code_background = 454.8f, H_find_verification_code_background = 72;

	public static final float W_username_icon_view = 38, H_username_icon_view = 38;
	public static final float W_password_icon_view = 38, H_password_icon_view = 38;
	public static final float W_rbp_username_icon_view = 38, H_rbp_username_icon_view = 38;

	/**
	 * One declaration mixes width, S_ and height for the phone register SMS edit.
	 */
	public static final float W_rbp_sms_edit = 220, S_rbp_sms_edit = 20, H_rbp_sms_edit = 59;
	public static final float W_rbp_password_edit = 320, H_rbp_password_edit = 59;
	public static final float W_rbp_username_edit = 360, H_rbp_username_edit = 59;

	/**
	 * At left 90 the 360 px username edit ends at 450, inside the background that ends at 525.
	 */
	public static final float W_username_edit = 360, H_username_edit = 59;          //用户编辑栏
	public static final float W_find_username_edit = 400, H_find_username_edit = 59; // 找回密码的用户名编辑栏
	public static final float W_password_edit = 235, H_password_edit = 59;         //密码编辑栏
	public static final float H_content_edit = 250;
	public static final float W_binding_phone_edit = 300, H_binding_phone_edit = 59;

	/**
	 * Here R_ and L_ are declared float, unlike the int L_ and T_ offsets in the blocks below.
	 */
	public static final float W_account_left = 36, H_account_left = 46, R_account_left = 46, L_account_left = 36;
	public static final float W_account_right = 21, H_account_right = 33;
	public static final float H_account_item = 100;
	public static final float S_account_text = 32;

	public static final float S_gamelist_normal_text = 30; //正常字号
	public static final float S_username_text = 28;
	public static final float S_gamelist_name_text = 42;
	public static final float S_button_text = 32;
	public static final float S_customer_button_text = 34;
	public static final float S_register_back_text = 26;
	public static final float S_tabs_text = 24;
	public static final float S_register_agreement_text = 22;
	public static final float S_find_customer_text = 22;
	public static final float S_find_username_text = 24;
	/**
	 * These offsets are int, so they hold whole pixels only; using them in arithmetic with the
	 * float sizes widens the result to float.
	 */
	public static final int L_agree_protocol_text = 25,                //协议
				T_agree_protocol_text = 465,

				L_rbp_back_text = 67,
				T_rbp_back_text = 523,

				L_rbp_back_button = 35,
				T_rbp_back_button = 529,
				S_rbp_back_button = 28,
				
				L_register_by_phone_button = 353,
				T_register_by_phone_button = 505,
				
				L_rbp_by_username_button = 352,
				T_rbp_by_username_button = 514,

				L_rbp_username_icon_view = 49, 
				T_rbp_username_icon_view = 144,
				
				L_username_text = 55,
				T_username_text = 131,
				
				L_username_background = 25,
				T_username_background = 136,
				
				L_registerbp_input_username_background = 25,
				T_registerbp_input_username_background = 126,
				
				L_username_edit = 90,
				T_username_edit = 155,
				
				L_rbp_username_edit = 90,
				T_rbp_username_edit = 135,

				L_userlist_background = 68,
				T_userlist_background = 212,								

				L_userlist_icon = 60,
				T_userlist_icon = 220,

				L_username_icon_view = 49,
				T_username_icon_view = 166,
				
				L_login_image = 167,
				T_login_image = 13,
				
				L_register_agreement_check = 29,
				T_register_agreement_check = 320,
				
				L_rbp_confirm_button = 25,
				T_rbp_confirm_button = 407,

				L_real_name_point_text = 46,
				T_real_name_point_text = 138,
				T_real_name_point_text2 = 165,

				L_password_background = 41;

	/**
	 * H_password_text copies H_username_text, so changing 48 changes both; the copied field is
	 * declared earlier in the same list, which Java requires.
	 */
	public static final float H_loss_password_button = 18,//下划线 ,
			H_username_text = 48,//用户名
			H_password_text = H_username_text,//密码 ,
			H_exit_back_button = 53,//取消按钮 ,
			H_exit_confirm_button = 53,//确定按钮 ,
			H_remember_password_check = 38,//记住密码勾选框 ,
			H_agree_protocol_text = 39;//协议 ,
	/**
	 * W_find_password_text reads W_change_password_text (130) and W_password_text reads
	 * W_username_text (314), so each pair moves together.
	 */
	public static final float W_change_password_text = 130,
			W_find_password_text = W_change_password_text,
			W_username_text = 314,//用户名
			W_password_text = W_username_text,//密码 ,
			W_rbp_password_icon_view = 35,
			W_rbp_sms_icon_view = 35,
			W_loss_password_button = 13,//下划线 ,
			W_exit_back_button = 150,//取消按钮 ,
			W_exit_confirm_button = 150,//确定按钮 ,
			W_remember_password_check = 250,//记住密码勾选框 ,
			W_agree_protocol_text = 408,//协议 ,
			W_exit_content_text = 220;// 退出页面内容

	//找回密码
	public static final float W_find_back_button = 28, H_find_back_button = 28;
	/**
	 * A single declaration runs through the customer contact sizes to the verification code sizes;
	 * the comment inside it does not start a new declaration.
	 */
	public static final float W_password_change_point_text = 300, H_password_change_point_text = 60,
			W_find_phone_edit = 350, H_find_phone_edit = 59,
			W_find_phone_icon_button = 38, H_find_phone_icon_button = 38,
			W_find_text_icon_button = 24.7f, H_find_text_icon_button = 28.6f,
			W_find_customer_back_button = 225, H_find_customer_back_button = 90,
	//客服联系方式选择
	W_find_customer_button = 165, H_find_customer_button = 60,
	W_find_customer_talk_to_layout = 475, H_find_customer_talk_to_layout = 100,
	W_find_verification_code_edit = 205, H_find_verification_code_edit = 48, // 找回密码密码更换 验证码
	W_find_verification_code_button = 158.4f, H_find_verification_code_button = 72f; // 找回密码密码更换 获取验证码

	public static final float W_password_change_point_one = 80, H_password_change_point_one = 60;
	/**
	 * With the marker at left 44 and 80 px wide, its text at left 124 starts exactly where the
	 * marker ends. Fields ending in _h hold a second top value for the same view, e.g. the
	 * password edit at 268 or 250.
	 */
	public static final int L_password_change_point_one = 44,
			L_password_change_point_one_text = 124,
			T_password_change_point_one = 148,

			L_rbp_password_icon_view = 49,
			T_rbp_password_icon_view = 296,

			L_loss_password_click_button = 312,
			T_loss_password_click_button = 272,
			T_loss_password_click_button_h = 254,

			L_change_password_text = 380,//更改密码 密码找回 文字
			L_find_password_text = 380,
			T_change_password_text = 255,
			T_find_password_text = 255,
			L_change_password_click_button = 30,                // 密码更换 找回密码点击键
			T_change_password_click_button = 496,

			L_password_edit = 90,                  //密码输入框
			T_password_edit = 268,
			T_password_edit_h = 250,
			L_losss_password_button = 408,                 // 找回密码             确定键
			T_loss_password_button = 237,
			T_loss_password_button_h = 257,
			L_remember_password_check = 33,
			T_remember_password_check = 255,//记住密码勾选框 ,
			T_password_icon_view_h = 260;

	/**
	 * T_login_button at 362 plus the 77 px button height puts its bottom edge at 439.
	 */
	public static final int T_login_button = 362,
			T_password_background = 227,
			T_ouath_text = 458,
			L_ouath_text = 25,
			L_weibo_button = 160;

	// 登陆页面其余位置
	public static final int L_login_button = 25,
			L_password_icon_view = 49,
			T_password_icon_view = 278,
			L_password_text = 78,
			T_password_text = 232,
			L_left_line = 44,
			T_left_line = 400,
			L_right_line = 321,
			T_right_line = 400,
			L_qq_button = 109,
			T_qq_button = 496,
			L_wechat_button = 25,
			T_wechat_button = 496,
			T_weibo_button = 436,
			L_register_button = 350,
			T_register_button = 500,
			L_user_list_button = 416,
			T_user_list_button = 180,
			L_user_list_click_button = 465,
			T_user_list_click_button = 176;
	public static final float W_ouath_text = 180, H_ouath_text = 30;
	/**
	 * At left 312 this 189 px button ends at 501.
	 */
	public static final float W_loss_password_click_button = 189, H_loss_password_click_button = 55;
	public static final float W_user_list_button = 35, H_user_list_button = 25;
	public static final float W_user_list_click_button = 35, H_user_list_click_button = 25;
	/**
	 * At left 68 the 438 px list background ends at 506, starting 212 px down.
	 */
	public static final float W_userlist_background = 438, H_userlist_background = 160;
	/**
	 * The list view's 276.8 px height divided by the 52.8 px item height is about 5.2, so about
	 * five rows fit.
	 */
	public static final float W_userlist_item = 412.8f, H_userlist_item = 52.8f;
	public static final float H_userlist_listview = 276.8f;

	// 注册页面
	public static final float W_register = 550, H_register = 588;
	public static final float W_register_agreement_check = 360, H_register_agreement_check = 39.6f;
	public static final float W_register_back_button = 25, H_register_back_button = 23;
	public static final float W_register_back_text = 152, H_register_back_text = 32;
	/**
	 * At left 25 the 498 px register confirm button from above ends at 523, two pixels narrower
	 * than the login button.
	 */
	public static final int L_register_back_button = 25,
			T_register_back_button = 524,
			L_register_back_text = 54,
			T_register_back_text = 517,
			L_register_confirm_button = 25,
			T_register_confirm_button = 372,
			L_rgs_username_background = 25,
			T_rgs_username_background = 136;

	// 手机注册页面
	public static final float W_rbp_agree_protocol_text = 268, H_rbp_agree_protocol_text = 39;
	public static final float W_rbp_back_button = 25, H_rbp_back_button = 23;
	public static final float W_rbp_back_text = 152, H_rbp_back_text = 32;
	/**
	 * At left 325 the 168 px send button ends at 493.
	 */
	public static final float W_rbp_send_sms_button = 168, H_rbp_send_sms_button = 55, S_rbp_send_sms_button = 20;
	public static final float H_rbp_password_icon_view = 35;
	public static final float H_rbp_sms_icon_view = 35;
	/**
	 * The SMS background starts at top 199 and is 59 px tall, so it ends at 258, 31 px above the
	 * password background at 289.
	 */
	public static final int L_rbp_agree_protocol_text = 25,
			T_rbp_agree_protocol_text = 479,
			L_rbp_password_background = 41,
			T_rbp_password_background = 289,
			L_rbp_password_edit = 90,
			T_rbp_password_edit = 284,
			L_rbp_send_sms_button = 325,
			T_rbp_send_sms_button = 211,
			L_rbp_sms_background = 41,
			T_rbp_sms_background = 199,
			L_rbp_sms_edit = 90,
			T_rbp_sms_edit = 209,
			L_rbp_sms_icon_view = 49,
			T_rbp_sms_icon_view = 221;

	// 找回密码页面其余尺寸
	public static final float W_find = 550, H_find = 588;
	public static final float W_find_back_text = 182, H_find_back_text = 32;
	/**
	 * At left 25 the 496 px OK button ends at 521.
	 */
	public static final float W_find_ok_button = 496, H_find_ok_button = 77;
	public static final float H_find_password_text = 35;
	public static final float W_find_username_icon_button = 38, H_find_username_icon_button = 38;
	/**
	 * The four customer contact rows start at tops 130, 180, 230 and 280, a 50 px step.
	 */
	public static final int L_find_back_button = 28,
			T_find_back_button = 509,
			L_find_back_text = 60,
			T_find_back_text = 505,
			L_find_customer_back_button = 324,
			T_find_customer_back_button = 474,
			L_find_customer_button = 345,
			T_find_customer_button = 488,
			L_find_customer_talk_to_layout = 35,
			T_find_customer_talk_to_layout = 130,
			T_find_customer_email_layout = 180,
			T_find_customer_visit_web_layout = 230,
			T_find_customer_number_layout = 280,
			L_find_ok_button = 25,
			T_find_ok_button = 375,
			L_find_phone_background = 41,
			T_find_phone_background = 207,
			L_find_phone_edit = 107,
			T_find_phone_edit = 243,
			L_find_phone_icon_button = 49,
			T_find_phone_icon_button = 253,
			L_find_text_icon_button = 65,
			T_find_text_icon_button = 290,
			L_find_username_background = 25,
			T_find_username_background = 126,
			L_find_username_edit = 109,
			T_find_username_edit = 146,
			L_find_username_icon_button = 49,
			T_find_username_icon_button = 156,
			L_find_verification_code_background = 29,
			T_find_verification_code_background = 275,
			L_find_verification_code_button = 328,
			T_find_verification_code_button = 275,
			L_find_verification_code_edit = 100,
			T_find_verification_code_edit = 286;

	// 修改密码
	public static final float W_changePassw_button = 310, H_changePassw_button = 95, S_changePassw_button = 36;
	/**
	 * The change password edit is 90 px tall, and its button's S_ value is 36.
	 */
	public static final float H_changePassw_edit = 90;
	public static final float S_changePassw_text = 32;
	public static final float W_change_password_click_button = 165, H_change_password_click_button = 65;
	public static final float H_change_password_text = 35;

	// 绑定手机
	public static final float W_binding_button = 200, H_binding_button = 90, S_binding_button = 34;
	public static final float H_binding_edit = 95;
	public static final float W_binding_submit_button = 360;
	public static final float W_bind_verification_code_edittext = 250, H_bind_verification_code_edittext = 35;
	public static final float W_binding_phone_latter_button = 498, H_binding_phone_latter_button = 70;
	/**
	 * Both 498 by 70 binding buttons sit at left 25; "now" at top 395 ends at 465, 15 px above
	 * "later" at 480.
	 */
	public static final float W_binding_phone_now_button = 498, H_binding_phone_now_button = 70;
	public static final float W_binding_phone_point_one = 26, H_binding_phone_point_one = 26;
	public static final float W_binding_phone_point_two = 26, H_binding_phone_point_two = 26;
	public static final float W_binding_phone_point_text = 176, H_binding_phone_point_text = 30;
	public static final float W_binding_phone_point_text_two = 176, H_binding_phone_point_text_two = 30;
	public static final float W_binding_phone_send_sms_button = 163, H_binding_phone_send_sms_button = 55, S_binding_phone_send_sms_button = 26;
	public static final float W_binding_phone_sms_edit = 250, H_binding_phone_sms_edit = 59, S_binding_phone_sms_edit = 26;
	public static final float W_binding_phone_sms_icon_view = 30, H_binding_phone_sms_icon_view = 30;
	public static final float W_binding_phone_text = 406, H_binding_phone_text = 57;
	public static final float W_binding_phone_view = 38, H_binding_phone_view = 38;
	/**
	 * Each 26 px marker is followed by its text 6 px later: marker one spans 44 to 70 with its
	 * text at 76, and marker two spans 260 to 286 with its text at 292.
	 */
	public static final int L_bind_verification_code_edittext = 33,
			T_bind_verification_code_edittext = 255,
			L_binding_phone_background = 25,
			T_binding_phone_background = 200,
			L_binding_phone_edit = 85,
			T_binding_phone_edit = 214,
			L_binding_phone_latter_button = 25,
			T_binding_phone_latter_button = 480,
			L_binding_phone_now_button = 25,
			T_binding_phone_now_button = 395,
			L_binding_phone_point_one = 44,
			T_binding_phone_point_one = 158,
			L_binding_phone_point_text = 76,
			T_binding_phone_point_text = 156,
			L_binding_phone_point_text_two = 292,
			T_binding_phone_point_text_two = 156,
			L_binding_phone_point_two = 260,
			T_binding_phone_point_two = 158,
			L_binding_phone_send_sms_button = 335,
			T_binding_phone_send_sms_button = 297,
			L_binding_phone_sms_background = 41,
			T_binding_phone_sms_background = 273,
			L_binding_phone_sms_edit = 85,
			T_binding_phone_sms_edit = 296,
			L_binding_phone_sms_icon_view = 55,
			T_binding_phone_sms_icon_view = 311,
			L_binding_phone_text = 44,
			T_binding_phone_text = 98,
			L_binding_phone_view = 49,
			T_binding_phone_view = 225;

	// 退出页面
	public static final float W_exit = 456, H_exit = 237;
	/**
	 * The exit image height of 328.8 is greater than the 237 px exit panel height.
	 */
	public static final float H_exit_image = 328.8f;
	public static final float W_exit_title_text = 150, H_exit_title_text = 45;
	public static final float H_exit_content_text = 40;
	/**
	 * Both 150 px buttons leave 45 px margins in the 456 px exit panel: confirm spans 45 to 195
	 * and back spans 261 to 411.
	 */
	public static final int L_exit_back_button = 261,
			T_exit_back_button = 113,
			L_exit_confirm_button = 45,
			T_exit_confirm_button = 113,
			L_exit_content_text = 45,
			T_exit_content_text = 58,
			L_exit_title_text = 160,
			T_exit_title_text = 6;

	// 游戏列表
	public static final float W_gamelist_button = 160, H_gamelist_button = 70, S_gamelist_button = 34;
	/**
	 * Game list icons are square at 150 px, and a page is 280 px tall.
	 */
	public static final float W_gamelist_icon = 150, H_gamelist_icon = 150;
	public static final float H_gamelist_page = 280;

	// 其他
	public static final float W_real_name_point_text = 470, H_real_name_point_text = 100;
	public static final float W_record_button = 200, H_record_button = 75;
	public static final float W_showlist_button = 80, H_showlist_button = 100;
	/**
	 * L_submit_button is float here, unlike most L_ offsets, which are int.
	 */
	public static final float H_submit_button = 95, L_submit_button = 85;
	public static final float H_userinfo_layout = 110;

	//像素转sp
	public static int px2sp(Context pContext, float pxValue) {
		// scaledDensity is the display density multiplied by the user's font scale, so the result
		// follows the system font size setting.
		final float fontScale = pContext.getResources().getDisplayMetrics().scaledDensity;
		// Adding 0.5 before the int cast rounds positive values to the nearest whole number, e.g.
		// 28 at scaledDensity 1.5 gives 18.67 + 0.5 = 19.17, which becomes 19. Negative inputs are
		// truncated toward zero instead.
		return (int) (pxValue / fontScale + 0.5f);
	}

	//根据横竖屏切换大小
	public static void screenStatus(Context pContext) {
		// Only portrait and landscape are handled; any other orientation value leaves W and H
		// unchanged.
		if (pContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// The check makes repeated calls harmless: starting at 1280 by 720, portrait swaps to
			// 720 by 1280, and a second portrait call finds W already 720 and does nothing. This
			// works only while the pair holds 1280 and 720.
			if (W != 720) {
				float temp = W;
				W = H;
				H = temp;
			}
		} else if (pContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// The reverse case: landscape restores 1280 by 720 only when W is not already 1280, so
			// W and H are never swapped twice in a row.
			if (W != 1280) {
				float temp = W;
				W = H;
				H = temp;
			}
		}
	}
}
