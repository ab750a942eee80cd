package com.norralia.gamesdk.entity;

import org.json.JSONObject;

/**
 * 服务（问题）类型
 */
public class QuestionType {
	public String tid;
	public String title;

	public QuestionType(JSONObject obj) {
		tid = obj.optString("tid");
		title = obj.optString("title");
	}
}
