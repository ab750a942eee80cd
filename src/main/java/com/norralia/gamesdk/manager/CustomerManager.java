/*
 * Customer-service network calls: fetching question types, reading the user's question-and-answer
 * records, submitting a question, and sending a loginOtherUcapp request. Each public method first
 * checks the connection. When offline it posts a no-network toast through the given Handler and
 * returns null. Otherwise it adds the common parameters, signs them and posts to an endpoint read
 * from the properties, then parses the JSON reply. Network and JSON errors are thrown to the
 * caller, not caught.
 */
package com.norralia.gamesdk.manager;

import android.content.Context;
import android.os.Handler;

import com.norralia.gamesdk.UserDeclare;
import com.norralia.gamesdk.entity.InterlocutionRecord;
import com.norralia.gamesdk.entity.Question;
import com.norralia.gamesdk.entity.QuestionType;
import com.norralia.gamesdk.entity.Reslut;
import com.norralia.gamesdk.util.CheckNetUtils;
import com.norralia.gamesdk.util.HttpUtils;
import com.norralia.gamesdk.util.PropertiesUtils;
import com.norralia.gamesdk.util.RHelper;
import com.norralia.gamesdk.util.Signature;
import com.norralia.gamesdk.util.StreamUtils;
import com.norralia.gamesdk.util.Toasts;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerManager {

	public static final String NEXT = "next";
	public static final String GAME_LIST = "gameList";
	/** 上下文 */
	Context mContext = null;
	PropertiesUtils mProperties = new PropertiesUtils();
	/** 无网络通知 */
	Runnable mRunnable;
	/**
	 * May be null; offline calls then return null without any toast.
	 */
	Handler mHandler;

	public CustomerManager(Context context, Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
		// Built once so every offline call posts the same toast; the toast uses the context given
		// to the constructor.
		mRunnable = new Runnable() {

			@Override
			public void run() {
				Toasts
						.makeText(
								context,
								context.getString(RHelper
										.getStringResIDByName(context,
												"ppgame_sdk_text_no_net")));
			}
		};
	}

	/**
	 * 得到系統提供的所有服務類型
	 * 
	 * @throws Exception
	 */
	public List<QuestionType> getQuestionType() throws Exception {
		if (!CheckNetUtils.isNetworkConnected(mContext)) {
			if (mHandler != null) {
				mHandler.post(mRunnable);
			}
			return null;
		}
		List<QuestionType> types = null;
		String getServiceTypeUrl = mProperties.getProerties(mContext,
				"get_service_type_url");
		HashMap<String, Object> maps = UserManager.addCommon(mContext);
		// sign is put last, so the signing call receives every other parameter.
		maps.put("sign", Signature.parse(mContext, maps));
		InputStream in = HttpUtils.postByHttpClient(mContext, "questionTypes",
				getServiceTypeUrl, maps);
		String stype = StreamUtils.read(in);
		JSONObject object = new JSONObject(stype);
		// One QuestionType per element of the data array; a reply without data throws
		// JSONException.
		JSONArray array = object.getJSONArray("data");
		int size = array.length();
		types = new ArrayList<QuestionType>();
		for (int i = 0; i < size; i++) {
			JSONObject jo = array.getJSONObject(i);
			QuestionType temp = new QuestionType(jo);
			types.add(temp);
		}
		return types;
	}

	/**
	 * 得到咨询记录
	 * 
	 * @return 咨詢記錄 包括回复
	 * @throws Exception
	 */
	public HashMap<String, Object> getInterlocutionRecords() throws Exception {
		if (!CheckNetUtils.isNetworkConnected(mContext)) {
			if (mHandler != null) {
				mHandler.post(mRunnable);
			}
			return null;
		}
		String getComQuestionsUrl = mProperties.getProerties(mContext,
				"get_com_questions_url");
		String response = "";
		HashMap<String, Object> maps = UserManager.addCommon(mContext);
		maps.put("username", UserManager.getCurrentName(mContext));
		maps.put("sign", Signature.parse(mContext, maps));
		InputStream in = HttpUtils.postByHttpClient(mContext,
				"getInterlocutionRecords", getComQuestionsUrl, maps);
		response = StreamUtils.read(in);
		JSONObject jo = new JSONObject(response);

		// The Reslut is built from the whole reply. The returned map holds it under result and the
		// parsed records under list.
		Reslut result = new Reslut(jo);
		JSONArray array = jo.getJSONArray("data");
		int size = array.length();

		HashMap<String, Object> hashMap = new HashMap<String, Object>();

		List<InterlocutionRecord> records = new ArrayList<InterlocutionRecord>();
		for (int i = 0; i < size; i++) {
			JSONObject object = array.getJSONObject(i);
			InterlocutionRecord record = new InterlocutionRecord(object);
			records.add(record);
		}

		hashMap.put("result", result);
		hashMap.put("list", records);

		return hashMap;
	}

	/**
	 * 提交问题
	 * 
	 * @param question
	 * @throws Exception
	 */
	public JSONObject submitQuestion(Question question) throws Exception {
		if (!CheckNetUtils.isNetworkConnected(mContext)) {
			if (mHandler != null) {
				mHandler.post(mRunnable);
			}
			return null;
		}
		String postResult = "";
		String getComQuestionsUrl = mProperties.getProerties(mContext,
				"submiti_ssues_url");
		HashMap<String, Object> maps = UserManager.addCommon(mContext);
		// Server and role come from the stored user, not from the question.
		maps.put("server", UserDeclare.getUser(mContext).getServerid());
		maps.put("role", UserDeclare.getUser(mContext).getRolename());
		maps.put("username", UserManager.getCurrentName(mContext));
		maps.put("tid", question.getTid());
		maps.put("content", question.getContent());
		maps.put("sign", Signature.parse(mContext, maps));
		InputStream in = HttpUtils.postByHttpClient(mContext, "submitQuestion",
				getComQuestionsUrl, maps);
		postResult = StreamUtils.read(in);
		JSONObject jsonObj = new JSONObject(postResult);
		return jsonObj;
	}

	/**
	 * 请求登录其他 uc app
	 * 
	 * @throws Exception
	 */
	public JSONObject loginOtherUcapp(String target) throws Exception {
		if (!CheckNetUtils.isNetworkConnected(mContext)) {
			if (mHandler != null) {
				mHandler.post(mRunnable);
			}

			return null;
		}
		String downloadUrl = mProperties.getProerties(mContext,
				"login_other_ucapp_url");
		InputStream in = null;
		JSONObject jsonObj = null;
		String response = "";
		HashMap<String, Object> returnMaps = UserManager.addCommon(mContext);
		returnMaps.put("target", target);
		returnMaps.put("username", UserManager.getCurrentName(mContext));
		returnMaps.put("accesstoken", UserDeclare.getUser(mContext)
				.getAccesstoken());
		returnMaps.put("sign", Signature.parse(mContext, returnMaps));
		in = HttpUtils.postByHttpClient(mContext, "loginOtherUcapp",
				downloadUrl, returnMaps);
		response = StreamUtils.read(in);
		JSONObject object = new JSONObject(response);
		// optString gives "" when data is absent, and the method returns null. Otherwise it gives
		// the text of data, whether data is a nested object or a JSON-encoded string, and that
		// text is parsed again.
		String data = object.optString("data");
		if (data == null || "".equals(data)) {
			return null;
		}
		jsonObj = new JSONObject(data);
		return jsonObj;
	}
}
