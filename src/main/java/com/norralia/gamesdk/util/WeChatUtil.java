/*
 * Wraps the OAuth HTTP calls for login. The app id and secret are read once from application
 * meta-data and cached in static fields. The code is exchanged for a token object, which is also
 * saved to shared preferences. The token can then be checked, refreshed or used to fetch user
 * info. Each call builds a parameter map, issues a GET through HttpUtils, reads the body with
 * StreamUtils, and returns null or false on any exception.
 */
package com.norralia.gamesdk.util;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

public class WeChatUtil {

	/**
	 * Static cache shared by every caller in the process. A null or empty value triggers another
	 * meta-data lookup.
	 */
	private static String appid;// 登录应用appid

	private static String appSecret;// 登录应用对应的AppSecret

	/**
	 * 获取分配给应用的AppID
	 */
	public static String getAppid(Context context) {
		// After the first non-empty lookup, later calls ignore the context and reuse the cached
		// value.
		if (appid == null || "".equals(appid)) {
			appid = ApplicationHelper.getMetaData(context).getString(
					"com_obmebex_weixin_appId");
		}
		System.out.println("appid:"+appid);
		return appid;
	}

	/**
	 * 获取分配给应用的AppSecret
	 */
	public static String getAppSecret(Context context) {
		if (appSecret == null || "".equals(appSecret)) {
			appSecret = ApplicationHelper.getMetaData(context).getString(
					"com_obmebex_weixin_appSecret");
		}
		return appSecret;
	}

	/**
	 * 获取access token
	 * 
	 * @param context
	 * @param code
	 * @return
	 */
	public static JSONObject getAccessToken(Context context, String code) {
		HashMap<String, Object> ps = new HashMap<String, Object>();
		ps.put("appid", getAppid(context));
		ps.put("secret", getAppSecret(context));
		ps.put("code", code);
		ps.put("grant_type", "authorization_code");
		JSONObject jo = null;
		try {
			String result = null;
			result = StreamUtils.read(HttpUtils.get(context, "",
					"https://api.weixin.qq.com/sns/oauth2/access_token", ps));
			System.out.println("result:  :"+result);
			if (result != null && !"".equals(result)) {
				JSONObject jObject = new JSONObject(result);
				System.out.println("result:  :jObject: :"+jObject.toString());
				// A present, non-null errcode marks a failed exchange. The code is only logged and
				// the method returns null.
				boolean isNull = jObject.isNull("errcode");
				System.out.println("isNull =="+isNull);
				if (!isNull) {
					String errcode = jObject.getString("errcode");
					System.out.println("errcode:"+errcode);
				} else {
					// Only a successful response is stored, in preferences file "config" under the
					// app id as key, so each new success replaces the last.
					SharedPreferencesUtils.saveString(context, "config", getAppid(context), jObject.toString());
					jo = jObject;
					System.out.println("jo=="+jo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("____jo=="+jo);
		return jo;
	}
	
	/**
     *  检验授权凭证（access_token）是否有效
     * @param context
     * @param accessToken
     * @param openId
     * @return
     */
    public static boolean auth(Context context, String accessToken, String openId) {
        HashMap<String, Object> ps = new HashMap<String, Object>();
        ps.put("access_token", accessToken);
        ps.put("openid", openId);
        
        try {
			String result = StreamUtils.read(HttpUtils.get(context, "auth", "https://api.weixin.qq.com/sns/auth", ps));
			 if (result != null&& !"".equals(result)) {
				 JSONObject jObject = new JSONObject(result);
				 // The result is true only when errcode is present and equals 0. A body without
				 // errcode, a non-numeric errcode, or any failure gives false.
				 boolean isNull = jObject.isNull("errcode");
				 if (!isNull) {
					 if (jObject.optInt("errcode", -1) == 0)
	                        return true;
				 }
			 }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
    }


	/**
	 * 刷新access token
	 */
	public static String refreshToken(Context context, String refreshToken) {
		HashMap<String, Object> ps = new HashMap<String, Object>();
		ps.put("appid", getAppid(context));
		ps.put("grant_type", "refresh_token");
		ps.put("refresh_token", refreshToken);

		String result = null;
		try {
			// Unlike getAccessToken, the raw response body is returned unparsed, error responses
			// included. The result is null only when reading throws.
			result = StreamUtils.read(HttpUtils.get(context, "refreshToken",
					"https://api.weixin.qq.com/sns/oauth2/refresh_token", ps));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取用户个人信息（UnionID机制）
	 */
	public static String userinfo(Context context, String accessToken,
			String openId) {
		HashMap<String, Object> ps = new HashMap<String, Object>();
		ps.put("access_token", accessToken);
		ps.put("openid", openId);

		String result = null;
		try {
			result = StreamUtils.read(HttpUtils.get(context, "userinfo",
					"https://api.weixin.qq.com/sns/userinfo", ps));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
