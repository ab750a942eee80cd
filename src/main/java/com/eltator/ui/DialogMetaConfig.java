/*
 * Reads four dialog and menu settings from the SDK meta-data through a lazily created singleton.
 * Each getter returns "" when TWSDK has no meta-data and passes "" as the default for its key.
 */
package com.eltator.ui;

import com.eltator.game.sdk.TWSDK;

/**
 * dialog 相关的 meta-data 配置
 */
public class DialogMetaConfig {

    /**
     * Meta-data key names, held as final instance fields and read by the getters below.
     */
    public final String xLoginDialog = "TW_XLOGIN_DIALOG";

    public final String loginDialog = "TW_LOGIN_DIALOG";

    public final String payDialog = "TW_PAY_DIALOG";

    public final String homeMenu = "TW_HOME_MENU";

    /**
     * The holder class is initialized on its first use, so INSTANCE is created once, when
     * getInstance is first called.
     */
    public static class SingletonHolder {
        private static final DialogMetaConfig INSTANCE = new DialogMetaConfig();

        private SingletonHolder() {
        }

        public static DialogMetaConfig getInstance() {
            return SingletonHolder.INSTANCE;
        }
    }

    public static DialogMetaConfig getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Private, so the holder is the only place an instance is made.
     */
    private DialogMetaConfig() {
    }

    /**
     * 读取悬浮菜单配置
     */
    public String getHomeMenu() {
        if (TWSDK.getInstance().getMetaData() != null) {
            return TWSDK.getInstance().getMetaData().getString(homeMenu, "");
        }
        return "";
    }


    public String getLoginDialog() {
        if (TWSDK.getInstance().getMetaData() != null) {
            return TWSDK.getInstance().getMetaData().getString(loginDialog, "");
        }
        return "";
    }

    public String getXLoginDialog() {
        if (TWSDK.getInstance().getMetaData() != null) {
            return TWSDK.getInstance().getMetaData().getString(xLoginDialog, "");
        }
        return "";
    }

    public String getPayDialog() {
        if (TWSDK.getInstance().getMetaData() != null) {
            return TWSDK.getInstance().getMetaData().getString(payDialog, "");
        }
        return "";
    }
}
