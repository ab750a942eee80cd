package com.norralia.gamesdk.deposit.google;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import com.norralia.gamesdk.manager.BillingManager;
import com.norralia.gamesdk.manager.UserManager;

import org.json.JSONObject;

/**
 * Google Play 内购：以平台订单（data：oid、sku）调起 Google Play 购买界面（requestCode 10001），
 * 购买凭证（INAPP_PURCHASE_DATA、INAPP_DATA_SIGNATURE）提交平台确认后回调成功
 */
public class GooglePay {
	public static final int REQUEST_CODE = 10001;
	private Activity activity;
	private String orderData;
	private OnGooglePayFinishListener listener;

	public interface OnGooglePayFinishListener {
		void onPaySuccess();
	}

	public void pay(Activity activity, String data, OnGooglePayFinishListener listener) {
		this.activity = activity;
		this.orderData = data;
		this.listener = listener;
		Intent intent = new Intent("com.android.vending.billing.PURCHASE");
		intent.setPackage("com.android.vending");
		try {
			JSONObject order = new JSONObject(data);
			intent.putExtra("ITEM_ID", order.optString("sku"));
			intent.putExtra("DEVELOPER_PAYLOAD", order.optString("oid"));
			activity.startActivityForResult(intent, REQUEST_CODE);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "Google Play 不可用", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void handle(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		final String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		final String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
		if (purchaseData == null || signature == null) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
				String result = BillingManager.submitGoogleOrder(activity, signature, purchaseData, orderData);
				boolean ok;
				try {
					ok = new JSONObject(result).optInt("code") == UserManager.SUCCESS;
				} catch (Exception e) {
					ok = false;
				}
				final boolean confirmed = ok;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (confirmed) {
							listener.onPaySuccess();
						} else {
							Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}.start();
	}
}
