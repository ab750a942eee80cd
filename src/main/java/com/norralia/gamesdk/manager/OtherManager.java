/*
 * Static helpers for session state kept in SharedPreferences, plus one instance method that
 * re-logs the current user. LoginGame rebuilds the saved user record, keyed by the current name,
 * and sends it to UserManager.autoLogin. The auto-login flag lives under key "isauto" in the
 * "isauto" file, and the remembered name lives under "autoname" in the "autoname" file.
 * exitGameNormal clears the auto-login flag, sends the heartbeat logout and then clears
 * UserDeclare.
 */
package com.norralia.gamesdk.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.norralia.gamesdk.UserDeclare;
import com.norralia.gamesdk.entity.User;
import com.norralia.gamesdk.log.Print;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherManager {
	

	/**
	 * 登录游戏
	 * @param context
	 * @return
	 */
	public int LoginGame(Context context) {
		
		try {
			int code;
			UserManager userManager = new UserManager(context, null);
			String name = userManager.getCurrentName(context);
			SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
			String userData = preferences.getString(name, "");
			// -777 means no saved record for the current name; a record that fails to parse
			// returns the same code.
			if(userData.equals("")){
				return -777;
			}
			JSONObject userObj = new JSONObject(userData);
			User user = userManager.parseJSON(userObj);
			
			JSONObject obj = userManager.autoLogin(user);
			code = obj.optInt("code");
			
			// Only a server code of 5 returns 29; any other code, including a missing one read as
			// 0, returns -29.
			if(code == 5){
				return 29;
			}else{
				return -29;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return -777;
		}
	}

	
	/**
	 * 发送退出游戏的广播
	 * @param context
	 */
	public static void finish(Context context) {
		Intent intent = new Intent();
		intent.setAction("com.xunle.action.broadcast");
		// Sends a broadcast with no extras, so any receiver registered for this fixed action is
		// notified.
		context.sendBroadcast(intent);
	}
	
	
	/**
	 * 保存当前登录用户用户名
	 */
	public static void rememberCurrentUserName(Context context , String currentUsername){
		SharedPreferences preferences = context.getSharedPreferences("autoname", Context.MODE_PRIVATE);
		// commit writes synchronously, so the name is saved before this method returns.
		preferences.edit().putString("autoname", currentUsername).commit();
		Print.out(preferences + "autoname+>>>>>");
	}
	
	/**
	 * 是否开启自动登录功能
	 */
	public static void setAuto(Context context , boolean isAuto){
		SharedPreferences preference = context.getSharedPreferences("isauto", Context.MODE_PRIVATE);
		preference.edit().putBoolean("isauto", isAuto).commit();
		Print.out("isauto："+ preference.getBoolean("isauto", false));
	}
	
	/**
	 * 关闭游戏的时候清除自动登录状态，账号信息（UserDeclare）
	 * @param context
	 */
	public static void exitGameNormal(Context context){

		SharedPreferences preference = context.getSharedPreferences("isauto", Context.MODE_PRIVATE);
		preference.edit().putBoolean("isauto", false).commit();
		Print.out("isauto："+ preference.getBoolean("isauto", false));
		
		// The heartbeat is stopped before clearUser because sendMessage checks UserDeclare.isLogin
		// first, so the logout report can only be sent while the user is still set.
		HeartManager.getHeartManager(context).stopHeartbeat(context);
		
		UserDeclare.clearUser(context);
	}
	
	/**
	 * 直接取出是否自动登录
	 */
	public static boolean isAuto(Context context){
		SharedPreferences preference = context.getSharedPreferences("isauto", Context.MODE_PRIVATE);
		return preference.getBoolean("isauto", false);
	}
	
}
