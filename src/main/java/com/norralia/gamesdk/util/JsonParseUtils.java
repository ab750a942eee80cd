package com.norralia.gamesdk.util;

import com.norralia.gamesdk.entity.PayInfo;

import org.json.JSONObject;

public class JsonParseUtils {

	/** 由平台储值接口的返回构造 PayInfo：data.oid 为订单号，data.content 为支付内容 */
	public static PayInfo parseJson(String json) {
		PayInfo payInfo = new PayInfo();
		try {
			JSONObject data = new JSONObject(json).getJSONObject("data");
			payInfo.setTn(data.optString("oid"));
			payInfo.setOrderInfo(data.optString("content"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return payInfo;
	}
}
