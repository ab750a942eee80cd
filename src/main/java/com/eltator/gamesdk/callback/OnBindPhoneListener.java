package com.eltator.gamesdk.callback;

/**
 * 游戏设置的回调 (OpenAPI)
 */
public interface OnBindPhoneListener {
    void onBindPhoneResult(int code, String msg);
}
