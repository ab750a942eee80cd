/*
 * Sends two one-off reports to the server: an install report whose success is remembered under a
 * per-app preference key, and a simulator report whose success is remembered under a fixed key.
 * Each method returns early when its flag is already stored or the network is down. On any failure
 * the flag stays unset, so a later call sends the report again.
 */
package com.eltator.core;

import android.content.Context;
import android.text.TextUtils;

import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.PostFormBuilder;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.SafeLibUtil;
import com.eltator.gamesdk.utils.TWRSAUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class InstallReporter {

	/**
	 * Created lazily by getInstance without any locking.
	 */
	private static InstallReporter instance = null;

	private InstallReporter() {
	}

	/**
	 * Returns the single instance of this class, creating it if necessary.
	 */
	public static InstallReporter getInstance() {
		if (instance == null) {
			instance = new InstallReporter();
		}
		return instance;
	}


	public void reportInstall(final Context context) {
		// The key joins a fixed prefix with TwBaseInfo.gAppId, so each app id keeps its own flag;
		// concatenating with an empty string compares the stored value by its text.
		if ("yes".equals("" + SPUtils.get(context, "tanwanflag" + TwBaseInfo.gAppId, "no"))) {
			return;
		}
		if (Util.isNetworkConnected(context)) {

			JSONObject env = SafeLibUtil.env(context);
			String des_data = null;
			if (env != null) {
				// The "virtual" field is dropped before the environment JSON is encrypted, so it
				// is not part of des_data.
				env.remove("virtual");//安全库虚拟环境检测
				des_data = TWRSAUtils.encryptWithDefault(env.toString());
			}


			PostFormBuilder postFormBuilder = TwHttpUtils.getInstance().post();
			postFormBuilder.url(BaseService.ANDROID_LOG).addDo("install").addParams("action", "install");

			// des_data is attached only when the environment was available and encryption gave a
			// non-empty string; otherwise the request still goes out with only the action
			// parameters.
			if(!TextUtils.isEmpty(des_data)){
				try {
					postFormBuilder.addParams("des_data", URLEncoder.encode(des_data, "utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			postFormBuilder.build().execute(new Callback<BaseData>(BaseData.class) {
				@Override
				protected void onError(int str_ret_code, String str_ret_msg) {

				}

				@Override
				public void onErrorData(int ret, String msg, String opt, String data) {
					super.onErrorData(ret, msg, opt, data);
					// Error payloads go to the log reporter under code 101, and the install flag
					// stays unset.
					LogReportUtils.getDefault().onLoginErrorReport(101, ret, msg, opt, data);
				}


				@Override
				protected void onNext(BaseData baseData) {
					// Only a successful response stores the flag, which makes later calls return
					// early.
					SPUtils.put(context, "tanwanflag" + TwBaseInfo.gAppId, "yes");

				}

			});
		}
	}

	public void reportSimulator(final Context context) {
		// Without the prepared gDes payload there is nothing to send, so nothing is flagged
		// either.
		if (TextUtils.isEmpty(TwBaseInfo.gDes)) {
			return;
		}
		if (("" + SPUtils.get(context, "SIMULATOR", "")).equals("SIMULATOR")) {
			return;
		}
		if (Util.isNetworkConnected(context)) {
			TwHttpUtils.getInstance().post().url(BaseService.SIMULATOR()).addParams("des_data", TwBaseInfo.gDes).build().execute(new Callback<BaseData>(BaseData.class) {

				@Override
				protected void onError(int str_ret_code, String str_ret_msg) {

				}

				@Override
				protected void onNext(BaseData baseData) {
					SPUtils.put(context, "SIMULATOR", "SIMULATOR");
				}

			});
		}
	}

}
