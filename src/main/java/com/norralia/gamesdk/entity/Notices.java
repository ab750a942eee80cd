package com.norralia.gamesdk.entity;

/**
 * 本地闹钟通知
 */
public class Notices {
	public String title;
	public String content;
	public String image;
	public String time;
	public int hour;
	public int monute;

	@Override
	public String toString() {
		return "Notices [title=" + title + ", content=" + content + ", image=" + image + ", time=" + time + "]";
	}
}
