package com.norralia.gamesdk.entity;

/**
 * UCPay 返回结果，格式 tn=订单号&amp;resultCode=结果码（9000 成功，6001 取消，8000 处理中）
 */
public class PayResult {
	public static final String SUCCESS = "9000";
	public static final String CANCELED = "6001";
	public static final String PENDING = "8000";

	public String tn = "";
	public String resultCode = "";

	public void decodeUPPayResult(String result) {
		if (result == null) {
			return;
		}
		for (String pair : result.split("&")) {
			int eq = pair.indexOf('=');
			if (eq < 0) {
				continue;
			}
			String key = pair.substring(0, eq);
			if (key.equals("tn")) {
				tn = pair.substring(eq + 1);
			} else if (key.equals("resultCode")) {
				resultCode = pair.substring(eq + 1);
			}
		}
	}

	public boolean isSuccess() {
		return SUCCESS.equals(resultCode);
	}

	public boolean isCanceled() {
		return CANCELED.equals(resultCode);
	}

	public boolean isPending() {
		return PENDING.equals(resultCode);
	}
}
