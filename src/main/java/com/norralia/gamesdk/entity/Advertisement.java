package com.norralia.gamesdk.entity;

/**
 * 广告
 */
public class Advertisement {
	public String alias;
	public String image;
	public String type;
	public String link;
}
