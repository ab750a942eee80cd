package com.norralia.gamesdk.deposit.zhifubao;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.norralia.gamesdk.interfa.PaySuccessInterface;

/**
 * 支付宝支付：结果以广播 pay_result（extra msg 为 success/fail）通知，成功时回调 PaySuccessInterface
 */
public class Zhifubao {
	private final Activity activity;
	private final PaySuccessInterface callback;

	public Zhifubao(Activity activity, PaySuccessInterface callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public void pay(final String orderInfo) {
		new Thread() {
			@Override
			public void run() {
				String result = new PayTask(activity).pay(orderInfo, true);
				final boolean success = "9000".equals(resultStatus(result));
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent("pay_result");
						intent.setPackage(activity.getPackageName());
						intent.putExtra("msg", success ? "success" : "fail");
						activity.sendBroadcast(intent);
						Toast.makeText(activity, success ? "支付成功" : "支付失败", Toast.LENGTH_SHORT).show();
						if (success) {
							callback.PaySuccessCallBack();
						}
					}
				});
			}
		}.start();
	}

	/** 支付宝返回 resultStatus={9000};memo={...};result={...} */
	public static String resultStatus(String result) {
		if (result == null) return "";
		int start = result.indexOf("resultStatus={");
		if (start < 0) return "";
		start += "resultStatus={".length();
		return result.substring(start, result.indexOf('}', start));
	}
}
