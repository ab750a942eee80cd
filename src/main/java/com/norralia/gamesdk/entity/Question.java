package com.norralia.gamesdk.entity;

/**
 * 提交的问题
 */
public class Question {
	private String tid;
	private String content;

	public Question(String tid, String content) {
		this.tid = tid;
		this.content = content;
	}

	public String getTid() { return tid; }
	public String getContent() { return content; }
}
