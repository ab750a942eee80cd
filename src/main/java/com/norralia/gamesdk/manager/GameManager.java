/*
 * Fetches game and advertisement data from server URLs read from properties, and reports game
 * downloads. Every public method first checks connectivity; when offline it posts mRunnable to the
 * caller's Handler, if one was given, so the no-network toast appears on that handler's thread,
 * and then returns null or nothing. Each online request builds the common parameters from
 * UserManager.addCommon, adds any method-specific fields, signs the whole map with
 * Signature.parse, stores the result under "sign", and posts the map through HttpUtils.
 * getGameList and getAdList pass JSON and network exceptions to the caller. getGameDetail and
 * submitDownloadRecord catch and print them instead.
 */
package com.norralia.gamesdk.manager;

import android.content.Context;
import android.os.Handler;

import com.norralia.gamesdk.entity.Advertisement;
import com.norralia.gamesdk.entity.RecommendGame;
import com.norralia.gamesdk.log.Print;
import com.norralia.gamesdk.util.CheckNetUtils;
import com.norralia.gamesdk.util.HttpUtils;
import com.norralia.gamesdk.util.PropertiesUtils;
import com.norralia.gamesdk.util.RHelper;
import com.norralia.gamesdk.util.Signature;
import com.norralia.gamesdk.util.StreamUtils;
import com.norralia.gamesdk.util.Toasts;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameManager {

	public static final String NEXT = "next";						// 是否存在下一页
	public static final String GAME_LIST = "gameList";				// 游戏列表
	
	PropertiesUtils mProperties = new PropertiesUtils();
	Context mContext;
	Handler mHandler;
	Runnable mRunnable;
	
	public GameManager(final Context context,Handler handler){
		mContext = context;
		mHandler = handler;
		
		// Built once and reused by every offline path, so each offline call only posts this
		// runnable.
		mRunnable = new Runnable() {
			
			@Override
			public void run() {

				Toasts.makeText(context, context.getString(RHelper.getStringResIDByName(context, 
						"ppgame_sdk_text_no_net")));				
			}
		};
	}
	
	/**
	 * 获取 游戏列表
	 * @return
	 * @throws Exception
	 */
	public HashMap<String,Object> getGameList() throws Exception{
		
		boolean isNetAvailable = CheckNetUtils.isNetworkConnected(mContext);
		if (!isNetAvailable) {
			if (mHandler != null) {
				mHandler.post(mRunnable);
			}

			return null;
		}		
		ArrayList<RecommendGame> gameList = new ArrayList<RecommendGame>();
		String url = mProperties.getProerties(mContext, "game_list_url");
		
		// Extra fields must be put before Signature.parse is called so the signature covers them;
		// "sign" is added last and is not part of what was signed.
		HashMap<String, Object> params = UserManager.addCommon(mContext);
		String sign = Signature.parse(mContext,params);	
		params.put("sign", sign);
		
		String result = StreamUtils.read(HttpUtils.postByHttpClient(mContext, "games", url, params));

		JSONObject json = new JSONObject(result);
		// A missing "data" field falls back to an empty object, which yields isNext false. "rows"
		// is then an empty string, and new JSONArray("") throws JSONException to the caller.
		String data = json.optString("data", "{}");
		
		json = new JSONObject(data);
		boolean isNext = json.optBoolean(NEXT);
		JSONArray array = new JSONArray(json.optString("rows"));
		int len = array.length();
		if (len > 0) {
			for (int i = 0; i < len; i++) {
				JSONObject obj = array.getJSONObject(i);
				RecommendGame game = new RecommendGame(obj);
				gameList.add(game);
			}
		}

		// The request map is cleared and reused as the return value, so the result holds only
		// GAME_LIST (an ArrayList of RecommendGame) and NEXT (a Boolean).
		params.clear();

		params.put(GAME_LIST, gameList);
		params.put(NEXT, isNext);
		
		return params;
	}
	
	
	/**
	 * 获取 广告列表
	 * @return
	 * @throws Exception
	 */
	public ArrayList<Advertisement> getAdList() throws Exception{
		
		boolean isNetAvailable = CheckNetUtils.isNetworkConnected(mContext);
		if (!isNetAvailable) {
			if (mHandler != null) {
				mHandler.post(mRunnable);
			}

			return null;
		}	
		
		String url = mProperties.getProerties(mContext, "ad_list_url");
		
		HashMap<String, Object> params = UserManager.addCommon(mContext);
		String sign = Signature.parse(mContext,params);
		params.put("sign", sign);
		
		String result = StreamUtils.read(HttpUtils.postByHttpClient(mContext, "advList", url, params));
		
		JSONObject json = new JSONObject(result);
		// Unlike getGameList, a response without a "data" array throws JSONException here.
		JSONArray array = json.getJSONArray("data");
		int len = array.length();
		
		ArrayList<Advertisement> resultList = new ArrayList<Advertisement>();
		for(int i = 0; i < len; i++){
			JSONObject obj = array.getJSONObject(i);
			
			Advertisement ad = new Advertisement();
			ad.alias = obj.optString("game");	// 别名
			ad.image = obj.optString("image");// 图片地址
			ad.type = obj.optString("type");	// 广告类型
			ad.link = obj.optString("link");	// 链接
			
			resultList.add(ad);
		}
		
		return resultList;
	}
	
	
	/**
	 * 获取游戏的详细信息
	 * @param alias
	 * @return
	 */
	public RecommendGame getGameDetail(String alias) {
		
		boolean isNetAvailable = CheckNetUtils.isNetworkConnected(mContext);
		if (!isNetAvailable) {
			if (mHandler != null) {
				mHandler.post(mRunnable);
			}

			return null;
		}	
		
		RecommendGame game = null;
		try {
			String url = mProperties.getProerties(mContext, "game_detail_url");
			
			HashMap<String, Object> params = UserManager.addCommon(mContext);
			// The alias is added before signing, so it is covered by the signature.
			params.put("alias", alias);

			String sign = Signature.parse(mContext, params);
			params.put("sign", sign);
			String result = StreamUtils.read(HttpUtils.postByHttpClient(mContext, "gameInfo", url, params));
			
			JSONObject obj = new JSONObject(result);
			JSONObject dataObj = obj.optJSONObject("data");
			game = new RecommendGame(dataObj);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return game;
	}	
	
	
	/**
	 * 提交 某个游戏被下载记录
	 */
	public void submitDownloadRecord(String alias){
		
		boolean isNetAvailable = CheckNetUtils.isNetworkConnected(mContext);
		if (!isNetAvailable) {
			if (mHandler != null) {
				mHandler.post(mRunnable);
			}

			return;
		}	
		
		try {
			String url = mProperties.getProerties(mContext, "download_record_url");
			HashMap<String,Object> params = UserManager.addCommon(mContext);
			params.put("alias", alias);
			// This request also carries the current user name, added before signing like the
			// alias.
			params.put("username", UserManager.getCurrentName(mContext));
			
			String sign = Signature.parse(mContext, params);
			params.put("sign", sign);
			
			// The response is not read; reaching the log line only means the post returned without
			// throwing.
			HttpUtils.postByHttpClient(mContext, "gameInfo", url, params);
			Print.out("下载成功回调");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
