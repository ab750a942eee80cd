package com.eltator.game.sdk;

import com.eltator.gamesdk.net.model.ExtensionBean;
import com.eltator.gamesdk.net.model.TwUser;

/**
 * SDK 回调给游戏的结果
 */
public interface TwSDKCallBack {
    void onInitResult(int code);

    void onLoginResult(TwUser user);

    void onExitResult(boolean exit);

    void onLogoutResult(int code);

    void onDeleteAccountResult(boolean success);

    void onPayResult(int code);

    void onExtension(ExtensionBean bean);
}
