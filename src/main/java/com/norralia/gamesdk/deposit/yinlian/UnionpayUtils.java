package com.norralia.gamesdk.deposit.yinlian;

import android.app.Activity;

import com.unionpay.UPPayAssistEx;

/**
 * 银联手机支付：调起支付控件，结果在 onActivityResult（requestCode 10，extra "pay_result"）中返回
 */
public class UnionpayUtils {

	/**
	 * @param tn   平台下单返回的交易流水号
	 * @param mode "00" 正式环境，"01" 测试环境
	 */
	public static void pay(Activity activity, String tn, String mode) {
		UPPayAssistEx.startPay(activity, null, null, tn, mode);
	}
}
