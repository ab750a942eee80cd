package com.norralia.gamesdk.interfa;

/**
 * 支付成功回调
 */
public interface PaySuccessInterface {
	void PaySuccessCallBack();
}
