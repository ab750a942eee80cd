package com.norralia.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.norralia.gamesdk.entity.User;
import com.norralia.gamesdk.interfa.ITopSDKEventsListener;
import com.norralia.gamesdk.manager.HeartManager;
import com.norralia.gamesdk.manager.OtherManager;
import com.norralia.gamesdk.manager.UserManager;
import com.norralia.gamesdk.util.CancelAuto;
import com.norralia.gamesdk.util.DialogUtil;
import com.norralia.gamesdk.util.PropertiesUtils;
import com.norralia.gamesdk.util.ScreenSetting;
import com.norralia.gamesdk.view.BindingPhoneLayoutModel;
import com.norralia.gamesdk.view.LoginLayoutModel;
import com.norralia.gamesdk.view.PasswordChangeLayoutModel;
import com.norralia.gamesdk.view.RealNameLayoutModel;
import com.norralia.gamesdk.view.RegisterByPhoneLayoutModel;
import com.norralia.gamesdk.view.RegisterLayoutModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台自有登录：账号登录（含已登录账号列表、自动登录）、注册、手机注册、修改密码，登录后按需实名认证和绑定手机；
 * 成功时以 extra "user"（User）回调 ITopSDKEventsListener
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	public static final int SWITCH_USER = 10001;
	public static boolean isActivity = false;
	private static ITopSDKEventsListener listener;
	private static int requestCode;

	private static final int MSG_LOGIN = 1, MSG_AUTO_LOGIN = 2, MSG_SMS = 3, MSG_PASSWORD = 4, MSG_REAL_NAME = 5,
			MSG_BIND_PHONE = 6;
	private static final int REQUEST_USER_LIST = 20;

	private UserManager userManager;
	private DialogUtil dialogUtil;
	private DisplayMetrics dm;
	private String screen;
	private String currentName = "";
	private User loginUser;
	private JSONObject loginData;

	LoginLayoutModel loginModel;
	RegisterLayoutModel registerModel;
	RegisterByPhoneLayoutModel registerByPhoneModel;
	PasswordChangeLayoutModel passwordModel;
	RealNameLayoutModel realNameModel;
	BindingPhoneLayoutModel bindingModel;

	public static void login(int reqCode, ITopSDKEventsListener callback, Activity activity) {
		requestCode = reqCode;
		listener = callback;
		if (reqCode == SWITCH_USER) CancelAuto.cancelAuto(activity);
		activity.startActivity(new Intent(activity, LoginActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isActivity = true;
		ScreenSetting.init(this);
		userManager = new UserManager(this, null);
		dialogUtil = new DialogUtil(this);
		dm = getResources().getDisplayMetrics();
		currentName = UserManager.getCurrentName(this);
		showLogin();
		new Thread() {
			@Override
			public void run() {
				userManager.getConf();
			}
		}.start();
		if (OtherManager.isAuto(this)) {
			request(MSG_AUTO_LOGIN, new Call() {
				@Override
				JSONObject run() throws JSONException {
					return new JSONObject().put("code", new OtherManager().LoginGame(LoginActivity.this));
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isActivity = false;
	}

	private void showLogin() {
		screen = "login";
		setContentView(findLayoutIdByName("ppgame_sdk_activity_login"));
		loginModel = new LoginLayoutModel(this, (RelativeLayout) findViewByName("rl_login_root"), dm, false);
		loginModel.et_login_input_username.setText(currentName);
		listen(loginModel.btn_login, loginModel.btn_to_register, loginModel.btn_login_showList,
				loginModel.btn_login_showList_click, loginModel.btn_login_losspassword_click,
				loginModel.btn_login_changepassword_click, loginModel.btn_login_customer, loginModel.btn_login_findpass);
	}

	private void showRegister() {
		screen = "register";
		setContentView(findLayoutIdByName("ppgame_sdk_activity_register"));
		registerModel = new RegisterLayoutModel(this, (ViewGroup) findViewByName("rl_register_root"), dm);
		listen(registerModel.btn_register_confirm, registerModel.btn_register_back, registerModel.text_back2login,
				registerModel.btn_register_by_phone, registerModel.ppgame_sdk_agree_protocol);
	}

	private void showRegisterByPhone() {
		screen = "registerbp";
		setContentView(findLayoutIdByName("ppgame_sdk_activity_register_by_phone"));
		registerByPhoneModel = new RegisterByPhoneLayoutModel(this, (RelativeLayout) findViewByName("rl_registerbp_root"), dm);
		listen(registerByPhoneModel.btn_registerbp_send_sms, registerByPhoneModel.btn_registerbp_confirm,
				registerByPhoneModel.btn_registerbp_back, registerByPhoneModel.text_registerp_back2login,
				registerByPhoneModel.btn_registerbp_by_username, registerByPhoneModel.ppgame_sdk_registerbp_agree_protocol);
	}

	private void showPasswordChange() {
		screen = "password";
		setContentView(findLayoutIdByName("ppgame_sdk_activity_password_change"));
		passwordModel = new PasswordChangeLayoutModel(this, (RelativeLayout) findViewByName("rl_password_change_root"), dm);
		passwordModel.view_real_name_right_one_text.setText(currentName);
		listen(passwordModel.btn_real_name_binding, passwordModel.btn_real_name_latter);
	}

	private void showRealName() {
		screen = "realname";
		setContentView(findLayoutIdByName("ppgame_sdk_activity_real_name"));
		realNameModel = new RealNameLayoutModel(this, (RelativeLayout) findViewByName("rl_real_name_root"), dm);
		listen(realNameModel.btn_real_name_binding, realNameModel.btn_real_name_latter);
	}

	private void showBindingPhone() {
		screen = "binding";
		setContentView(findLayoutIdByName("ppgame_sdk_activity_binding_phone"));
		bindingModel = new BindingPhoneLayoutModel(this, (RelativeLayout) findViewByName("rl_binding_phone_root"), dm);
		listen(bindingModel.btn_binding_phone_send_sms, bindingModel.btn_binding_phone_binding,
				bindingModel.btn_binding_phone_latter);
	}

	private void listen(View... views) {
		for (View view : views) {
			view.setOnClickListener(this);
		}
	}

	private boolean is(View v, String name) {
		return v.getId() == findViewIdByName(name);
	}

	private static String text(EditText editText) {
		return editText.getText().toString().trim();
	}

	@Override
	public void onClick(View v) {
		if (is(v, "btn_login")) {
			login();
		} else if (is(v, "btn_login_showList") || is(v, "btn_login_showList_click")) {
			Intent intent = new Intent(this, UserListActivity.class);
			intent.putStringArrayListExtra("names",
					new ArrayList<String>(getSharedPreferences("user", MODE_PRIVATE).getAll().keySet()));
			intent.putExtra("height", (float) loginModel.et_login_input_username.getLayoutParams().height);
			startActivityForResult(intent, REQUEST_USER_LIST);
		} else if (is(v, "btn_to_register") || is(v, "btn_registerbp_by_username")) {
			showRegister();
		} else if (is(v, "btn_register_by_phone")) {
			showRegisterByPhone();
		} else if (is(v, "btn_login_changepassword_click")) {
			currentName = text(loginModel.et_login_input_username);
			if (currentName.length() == 0) {
				showToast("请输入账号");
			} else {
				showPasswordChange();
			}
		} else if (is(v, "btn_login_losspassword_click") || is(v, "btn_login_customer") || is(v, "btn_login_findpass")) {
			startActivity(new Intent(this, CustomerServiceActivity.class));
		} else if (is(v, "btn_register_back") || is(v, "text_back2login") || is(v, "btn_registerbp_back")
				|| is(v, "text_registerp_back2login")) {
			showLogin();
		} else if (is(v, "ppgame_sdk_agree_protocol") || is(v, "ppgame_sdk_registerbp_agree_protocol")) {
			new AgreeMentDialog(this, new PropertiesUtils().getProerties(this, "agreement_url"), "用户协议").show();
		} else if (is(v, "btn_register_confirm")) {
			register();
		} else if (is(v, "btn_registerbp_send_sms")) {
			sendSms(text(registerByPhoneModel.et_registerbp_phone));
		} else if (is(v, "btn_binding_phone_send_sms")) {
			sendSms(text(bindingModel.et_binding_phone_input_phone));
		} else if (is(v, "btn_registerbp_confirm")) {
			registerByPhone();
		} else if (is(v, "btn_real_name_binding")) {
			if (screen.equals("password")) changePassword(); else realName();
		} else if (is(v, "btn_real_name_latter")) {
			if (screen.equals("password")) showLogin(); else afterRealName();
		} else if (is(v, "btn_binding_phone_binding")) {
			bindPhone();
		} else if (is(v, "btn_binding_phone_latter")) {
			finishLogin();
		}
	}

	private void login() {
		final String name = text(loginModel.et_login_input_username);
		final String pass = text(loginModel.et_login_input_pass);
		final User saved = userManager.getUser(this, name);
		if (name.length() == 0 || (pass.length() == 0 && saved == null)) {
			showToast("请输入账号和密码");
			return;
		}
		currentName = name;
		request(MSG_LOGIN, new Call() {
			@Override
			JSONObject run() {
				// 未输入密码时以已保存账号的 token 登录
				return pass.length() == 0 ? userManager.autoLogin(saved) : userManager.login(name, pass);
			}
		});
	}

	private void register() {
		final String name = text(registerModel.et_register_input_username);
		final String pass = text(registerModel.et_register_input_pass);
		if (name.length() == 0 || pass.length() == 0) {
			showToast("请输入账号和密码");
		} else if (!registerModel.cb_register_agreement.isChecked()) {
			showToast("请先同意用户协议");
		} else {
			request(MSG_LOGIN, new Call() {
				@Override
				JSONObject run() {
					return userManager.register(name, pass);
				}
			});
		}
	}

	private void sendSms(final String phone) {
		if (phone.length() == 0) {
			showToast("请输入手机号");
			return;
		}
		request(MSG_SMS, new Call() {
			@Override
			JSONObject run() {
				return userManager.sendSms(phone);
			}
		});
	}

	private void registerByPhone() {
		final String phone = text(registerByPhoneModel.et_registerbp_phone);
		final String code = text(registerByPhoneModel.et_registerbp_input_sms);
		final String pass = text(registerByPhoneModel.et_registerbp_input_pass);
		if (phone.length() == 0 || code.length() == 0 || pass.length() == 0) {
			showToast("请输入手机号、验证码和密码");
			return;
		}
		request(MSG_LOGIN, new Call() {
			@Override
			JSONObject run() {
				return userManager.registerByPhone(phone, code, pass);
			}
		});
	}

	private void changePassword() {
		final String oldPass = text(passwordModel.et_real_name_input_name);
		final String newPass = text(passwordModel.et_real_name_input_num);
		if (oldPass.length() == 0 || newPass.length() == 0) {
			showToast("请输入原密码和新密码");
			return;
		}
		request(MSG_PASSWORD, new Call() {
			@Override
			JSONObject run() {
				return userManager.changePassword(currentName, oldPass, newPass);
			}
		});
	}

	private void realName() {
		final String name = text(realNameModel.et_real_name_input_name);
		final String idcard = text(realNameModel.et_real_name_input_num);
		if (name.length() == 0 || idcard.length() == 0) {
			showToast("请输入姓名和身份证号");
			return;
		}
		request(MSG_REAL_NAME, new Call() {
			@Override
			JSONObject run() {
				return userManager.realName(loginUser, name, idcard);
			}
		});
	}

	private void bindPhone() {
		final String phone = text(bindingModel.et_binding_phone_input_phone);
		final String code = text(bindingModel.et_binding_phone_input_sms);
		if (phone.length() == 0 || code.length() == 0) {
			showToast("请输入手机号和验证码");
			return;
		}
		request(MSG_BIND_PHONE, new Call() {
			@Override
			JSONObject run() {
				return userManager.bindPhone(loginUser, phone, code);
			}
		});
	}

	/** 登录成功：保存账号，未实名的先实名认证，未绑定手机的再绑定手机 */
	private void onLoginSuccess(JSONObject userObj) throws JSONException {
		loginUser = userManager.parseJSON(userObj);
		loginData = userObj;
		loginUser.setServerid(UserDeclare.getServerid(this));
		loginUser.setRoleid(UserDeclare.getRoleID(this));
		loginUser.setRolename(UserDeclare.getRole(this));
		OtherManager.rememberCurrentUserName(this, loginUser.getUsername());
		OtherManager.setAuto(this, true);
		UserDeclare.setUser(loginUser);
		saveLogin(null, null);
		UserDeclare.setrealcheck(this, loginUser.getrealcheck());
		if (loginUser.getrealcheck() != 1) {
			showRealName();
		} else {
			afterRealName();
		}
	}

	/** 保存账号（供账号列表和自动登录），实名或绑定手机后一并更新 */
	private void saveLogin(String key, Object value) throws JSONException {
		if (key != null) loginData.put(key, value);
		userManager.saveUser(loginData);
		UserDeclare.saveUserToSP(this, loginData);
	}

	private void afterRealName() {
		if (loginUser.getPhone().length() == 0) {
			showBindingPhone();
		} else {
			finishLogin();
		}
	}

	private void finishLogin() {
		HeartManager.getHeartManager(getApplicationContext()).startHeartbeat();
		Intent data = new Intent();
		data.putExtra("user", loginUser);
		if (listener != null) {
			listener.onEventDispatch(requestCode, data);
		}
		finish();
	}

	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		if (reqCode == REQUEST_USER_LIST && resultCode == UserListActivity.resultCode && data != null
				&& loginModel != null) {
			loginModel.et_login_input_username.setText(data.getStringExtra("name"));
			loginModel.et_login_input_pass.setText("");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && loginUser != null) {
			if (screen.equals("realname")) afterRealName(); else finishLogin();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK && !screen.equals("login") && loginUser == null) {
			showLogin();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private abstract static class Call {
		abstract JSONObject run() throws JSONException;
	}

	private void request(final int what, final Call call) {
		dialogUtil.showLoadingDialod();
		new Thread() {
			@Override
			public void run() {
				JSONObject result;
				try {
					result = call.run();
				} catch (JSONException e) {
					result = new JSONObject();
				}
				handler.sendMessage(handler.obtainMessage(what, result));
			}
		}.start();
	}

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dialogUtil.dismissDialod();
			JSONObject result = (JSONObject) msg.obj;
			int code = result.optInt("code");
			String info = result.optString("msg");
			try {
				switch (msg.what) {
				case MSG_AUTO_LOGIN:
					if (code == 29) {
						onLoginSuccess(new JSONObject(getSharedPreferences("user", MODE_PRIVATE).getString(currentName, "{}")));
					}
					break;
				case MSG_LOGIN:
					if (code == UserManager.LOGIN_SUCCESS) {
						onLoginSuccess(result.getJSONObject("data"));
					} else {
						showToast(info);
					}
					break;
				case MSG_PASSWORD:
					showToast(info);
					if (code == UserManager.SUCCESS) {
						showLogin();
					}
					break;
				case MSG_REAL_NAME:
					if (code == UserManager.SUCCESS) {
						loginUser.setrealcheck(1);
						saveLogin("realcheck", 1);
						UserDeclare.setrealcheck(LoginActivity.this, 1);
						afterRealName();
					} else {
						showToast(info);
					}
					break;
				case MSG_BIND_PHONE:
					if (code == UserManager.SUCCESS) {
						loginUser.setPhone(bindingModel.et_binding_phone_input_phone.getText().toString().trim());
						saveLogin("phone", loginUser.getPhone());
						finishLogin();
					} else {
						showToast(info);
					}
					break;
				default:
					showToast(info);
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				showToast(info);
			}
		}
	};
}
