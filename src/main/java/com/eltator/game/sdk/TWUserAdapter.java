package com.eltator.game.sdk;

/**
 * 渠道用户插件: 登录, 登出, 退出, 角色数据上报
 */
public abstract class TWUserAdapter {

    public abstract void login();

    public abstract void logout();

    public abstract void exit();

    /**
     * 角色数据上报给渠道 (上报到服务器由 TwAPI 完成)
     */
    public void submitExtraData(TWUserExtraData extraData) {
    }

    public abstract void startGameCenter(String channelId);

    public abstract void showAgreementDialog();

    public abstract boolean isSupportMethod(String method);
}
