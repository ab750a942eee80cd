package com.norralia.gamesdk.entity;

import org.json.JSONObject;

/**
 * 咨询记录（问题及回复）
 */
public class InterlocutionRecord {
	private String question;
	private String qTime;
	private String answer;
	private String aTime;

	public InterlocutionRecord(JSONObject obj) {
		question = obj.optString("question");
		qTime = obj.optString("qtime");
		answer = obj.optString("answer");
		aTime = obj.optString("atime");
	}

	public String getQuestion() { return question; }
	public String getqTime() { return qTime; }
	public String getAnswer() { return answer; }
	public String getaTime() { return aTime; }
}
