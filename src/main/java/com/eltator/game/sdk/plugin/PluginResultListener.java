package com.eltator.game.sdk.plugin;

import com.eltator.game.sdk.TWPayParams;

/**
 * UI 插件把结果交回 SDK 的回调
 */
public interface PluginResultListener {
    void onResult(int code, String msg);

    void onLoginSuccess(String loginJson, String channelId);

    void onLogout();

    void onRealNameSuccess(int code, int age);

    void onUpdateLoginInfo();

    void onDeleteAccountSuccess();

    void onAgreementAndPermissionSuccess();

    void deleteDatabaseOrder(TWPayParams payParams);

    void checkOrderResult(int what, String order);
}
