package com.norralia.gamesdk.util;

import android.content.Context;

import com.norralia.gamesdk.db.DBManager_NetworkError;
import com.norralia.gamesdk.entity.NetworkError;
import com.norralia.gamesdk.log.Print;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 平台接口的 HTTP 请求；请求失败时记入 networkerror.db，由心跳补发
 */
public class HttpUtils {

	public static InputStream postByHttpClient(Context context, String action, String url, Map<String, Object> params) {
		return request(context, action, url, "POST", encode(params));
	}

	public static InputStream get(Context context, String action, String url, Map<String, Object> params) {
		String query = encode(params);
		return request(context, action, query.length() == 0 ? url : url + "?" + query, "GET", null);
	}

	private static String encode(Map<String, Object> params) {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			try {
				for (Map.Entry<String, Object> entry : params.entrySet()) {
					if (sb.length() > 0) sb.append('&');
					sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	private static InputStream request(Context context, String action, String url, String method, String body) {
		Print.out(method + " " + url + (body == null ? "" : " " + body));
		int code = -1;
		String status;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod(method);
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				return new ByteArrayInputStream(WebUtil.readToByte(conn.getInputStream()));
			}
			status = conn.getResponseMessage();
		} catch (Exception e) {
			status = e.toString();
		} finally {
			if (conn != null) conn.disconnect();
		}
		saveNetworkError(context, action, code, status);
		return null;
	}

	private static void saveNetworkError(Context context, String action, int code, String status) {
		NetworkError error = new NetworkError();
		error.ntime = String.valueOf(System.currentTimeMillis() / 1000);
		error.naction = action;
		error.ncode = String.valueOf(code);
		error.nstatus = status;
		DBManager_NetworkError dbManager = null;
		try {
			dbManager = new DBManager_NetworkError(context);
			dbManager.add(error);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dbManager != null) dbManager.closeDB();
		}
	}
}
