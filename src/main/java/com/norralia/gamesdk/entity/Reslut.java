package com.norralia.gamesdk.entity;

import org.json.JSONObject;

/**
 * 接口返回的状态
 */
public class Reslut {
	public int code;
	public String msg;

	public Reslut(JSONObject obj) {
		code = obj.optInt("code");
		msg = obj.optString("msg");
	}
}
