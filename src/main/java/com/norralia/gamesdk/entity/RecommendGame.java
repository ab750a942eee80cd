package com.norralia.gamesdk.entity;

import org.json.JSONObject;

/**
 * 游戏中心推荐的游戏
 */
public class RecommendGame {
	public String alias;
	public String link;
	public String name;
	public String icon;
	public String download_total;
	public String size;
	public float star;

	public RecommendGame(JSONObject obj) {
		if (obj == null) {
			return;
		}
		alias = obj.optString("alias");
		link = obj.optString("link");
		name = obj.optString("name");
		icon = obj.optString("icon");
		download_total = obj.optString("download_total");
		size = obj.optString("size");
		star = (float) obj.optDouble("star", 0);
	}
}
