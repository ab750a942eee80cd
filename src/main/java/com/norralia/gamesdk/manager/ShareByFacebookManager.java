/*
 * Holds two static entry points, invite and share, whose bodies are empty, so calling them has no
 * effect.
 */
package com.norralia.gamesdk.manager;

import android.content.Context;

import java.util.ArrayList;

public class ShareByFacebookManager {

	/**
	 * 邀请好友（空实现）
	 * @param context
	 */
	public static void invite(Context context,int gameid){
	}
	
	
	/**
	 * 分享（空实现）
	 * @param context
	 */
	public static void share(Context context, int gameid, ArrayList<String> forbiddenGames) {
	}
	
}
