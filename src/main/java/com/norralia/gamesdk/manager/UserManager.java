package com.norralia.gamesdk.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.norralia.gamesdk.UserDeclare;
import com.norralia.gamesdk.entity.NetworkError;
import com.norralia.gamesdk.entity.Note;
import com.norralia.gamesdk.entity.User;
import com.norralia.gamesdk.log.Print;
import com.norralia.gamesdk.util.HttpUtils;
import com.norralia.gamesdk.util.PropertiesUtils;
import com.norralia.gamesdk.util.Signature;
import com.norralia.gamesdk.util.StreamUtils;
import com.norralia.gamesdk.util.Util;
import com.norralia.gamesdk.util.WebUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号、配置及上报接口；账号数据保存在 SharedPreferences "user"（用户名 -&gt; 用户 JSON）和 "autoname"，平台配置保存在 "cof"
 */
public class UserManager {
	/** 登录、注册、自动登录成功 */
	public static final int LOGIN_SUCCESS = 5;
	/** 其余接口成功 */
	public static final int SUCCESS = 1;

	Context mContext;
	Handler mHandler;
	PropertiesUtils mProperties = new PropertiesUtils();

	public UserManager(Context context, Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
	}

	public static String getCurrentName(Context context) {
		return context.getSharedPreferences("autoname", Context.MODE_PRIVATE).getString("autoname", "");
	}

	/** 每个平台请求都带的公共参数 */
	public static HashMap<String, Object> addCommon(Context context) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("channel", Util.getNOXMeTaData(context, "com_obmebex_channel"));
		maps.put("time", System.currentTimeMillis() / 1000 + WebUtil.getAPISystemTime(context));
		maps.put("device", WebUtil.getPhoneType());
		maps.put("os", WebUtil.getSystemNum());
		return maps;
	}

	/** 心跳间隔（秒） */
	public static String heartbeat_frequency(Context context) {
		return context.getSharedPreferences("cof", Context.MODE_PRIVATE).getString("heartbeat_frequency", "60");
	}

	public static void setRole(Context context, String roleid, String rolename) {
		UserDeclare.setRoleID(context, roleid);
		UserDeclare.setRole(context, rolename);
		User user = UserDeclare.getUser(context);
		if (user != null) {
			user.setRoleid(roleid);
			user.setRolename(rolename);
		}
	}

	public static void setServer(Context context, String serverid, String serverName) {
		UserDeclare.setServerid(context, serverid);
		UserDeclare.setServerName(context, serverName);
		User user = UserDeclare.getUser(context);
		if (user != null) {
			user.setServerid(serverid);
		}
	}

	/** 上报角色等级 */
	public static void setRank(final Context context, final String rank) throws Exception {
		final User user = UserDeclare.getUser(context);
		if (user == null) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("username", user.getUsername());
				params.put("server", user.getServerid());
				params.put("roleid", user.getRoleid());
				params.put("rank", rank);
				new UserManager(context, null).post("rank_url", "rank", params);
			}
		}.start();
	}

	public User parseJSON(JSONObject obj) throws JSONException {
		User user = new User();
		user.setUserid(obj.getString("userid"));
		user.setUsername(obj.getString("username"));
		user.setNickname(obj.optString("nickname"));
		user.setOpenuid(obj.optString("openuid"));
		user.setSex(obj.optString("sex"));
		user.setLogintime(obj.optString("logintime"));
		user.setSign(obj.optString("sign"));
		user.setAccesstoken(obj.optString("accesstoken"));
		user.setPhone(obj.optString("phone"));
		user.setrealcheck(obj.optInt("realcheck"));
		return user;
	}

	/** 保存登录过的账号，供账号列表和自动登录使用 */
	public void saveUser(JSONObject userObj) {
		mContext.getSharedPreferences("user", Context.MODE_PRIVATE).edit()
				.putString(userObj.optString("username"), userObj.toString()).commit();
	}

	public User getUser(Context context, String name) {
		String userData = context.getSharedPreferences("user", Context.MODE_PRIVATE).getString(name, "");
		if (userData.equals("")) {
			return null;
		}
		try {
			return parseJSON(new JSONObject(userData));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public JSONObject login(String username, String password) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("username", username);
		params.put("password", password);
		return post("login_url", "login", params);
	}

	public JSONObject autoLogin(User user) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("username", user.getUsername());
		params.put("accesstoken", user.getAccesstoken());
		return post("auto_login_url", "autoLogin", params);
	}

	public JSONObject register(String username, String password) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("username", username);
		params.put("password", password);
		return post("register_url", "register", params);
	}

	public JSONObject sendSms(String phone) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("phone", phone);
		return post("send_sms_url", "sendSms", params);
	}

	public JSONObject registerByPhone(String phone, String code, String password) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("phone", phone);
		params.put("code", code);
		params.put("password", password);
		return post("register_by_phone_url", "registerByPhone", params);
	}

	public JSONObject changePassword(String username, String oldPassword, String newPassword) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("username", username);
		params.put("password", oldPassword);
		params.put("newpassword", newPassword);
		return post("change_password_url", "changePassword", params);
	}

	public JSONObject realName(User user, String name, String idcard) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("username", user.getUsername());
		params.put("accesstoken", user.getAccesstoken());
		params.put("name", name);
		params.put("idcard", idcard);
		return post("real_name_url", "realName", params);
	}

	public JSONObject bindPhone(User user, String phone, String code) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("username", user.getUsername());
		params.put("accesstoken", user.getAccesstoken());
		params.put("phone", phone);
		params.put("code", code);
		return post("bind_phone_url", "bindPhone", params);
	}

	/** 取平台配置存入 "cof"；服务器时间与本机的差存为 lag */
	public void getConf() {
		JSONObject result = post("conf_url", "conf", new HashMap<String, Object>());
		JSONObject data = result.optJSONObject("data");
		if (result.optInt("code") != SUCCESS || data == null) {
			return;
		}
		SharedPreferences.Editor editor = mContext.getSharedPreferences("cof", Context.MODE_PRIVATE).edit();
		Iterator<String> keys = data.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			editor.putString(key, data.optString(key));
		}
		if (data.has("time")) {
			editor.putLong("lag", data.optLong("time") - System.currentTimeMillis() / 1000);
		}
		editor.commit();
	}

	public String getConfByKey(String key) {
		return mContext.getSharedPreferences("cof", Context.MODE_PRIVATE).getString(key, "");
	}

	public void heartbeatReporting(Note note) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("accesstoken", note.getAccesstoken());
		params.put("phonebrand", note.getPhonebrand());
		params.put("resolution", note.getResolution());
		params.put("role", note.getRole());
		params.put("roleid", note.getRoleid());
		params.put("server", note.getServer());
		params.put("state", note.getState());
		params.put("username", note.getUsername());
		params.put("version", note.getVersion());
		post("heartbeat_url", "heartbeat", params);
	}

	/** 补发因网络错误未送达的请求记录 */
	public void networkerror(NetworkError error) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("ntime", error.ntime);
		params.put("naction", error.naction);
		params.put("ncode", error.ncode);
		params.put("nstatus", error.nstatus);
		post("network_error_url", "networkerror", params);
	}

	public void submitShareSuccess(String platform) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("username", getCurrentName(mContext));
		params.put("platform", platform);
		post("share_url", "shareSuccess", params);
	}

	/** 以公共参数和签名请求平台，网络失败时返回 code -1 */
	JSONObject post(String urlKey, String action, HashMap<String, Object> params) {
		HashMap<String, Object> maps = addCommon(mContext);
		maps.putAll(params);
		maps.put("sign", Signature.parse(mContext, maps));
		try {
			String response = StreamUtils.read(HttpUtils.postByHttpClient(mContext, action,
					mProperties.getProerties(mContext, urlKey), maps));
			if (response != null) {
				return new JSONObject(response);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Print.out(action + " 请求失败");
		JSONObject fail = new JSONObject();
		try {
			fail.put("code", -1);
			fail.put("msg", "网络异常，请稍后再试");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return fail;
	}
}
