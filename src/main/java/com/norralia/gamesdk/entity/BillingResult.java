package com.norralia.gamesdk.entity;

import org.json.JSONObject;

/**
 * 平台储值接口的返回：data 为订单数据（JSON），content 为支付渠道所需内容（支付宝订单串、银联 tn 或提示文字）
 */
public class BillingResult {
	private String data = "{}";
	private String content = "";

	public BillingResult(String json) {
		try {
			JSONObject dataObj = new JSONObject(json).optJSONObject("data");
			if (dataObj != null) {
				data = dataObj.toString();
				content = dataObj.optString("content");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getData() {
		return data;
	}

	public String getContent() {
		return content;
	}
}
