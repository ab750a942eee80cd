package com.norralia.gamesdk.interfa;

/**
 * 请求结果回调
 */
public interface IHandleResult {
	void handleResult(int code, String msg);
}
