package com.eltator.gamesdk.callback;

import com.eltator.gamesdk.net.model.AuthenticationBean;

/**
 * 游戏设置的回调 (OpenAPI): 实名认证结果 (code 1 已实名, age 年龄)
 */
public interface AuthenticationCallBack {
    void onResult(AuthenticationBean bean);
}
