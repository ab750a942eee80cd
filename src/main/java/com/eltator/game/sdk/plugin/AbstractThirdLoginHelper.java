/*
 * Base for third-party login helpers keyed by TapTap, WeChat and Douyin type strings; subclasses
 * must implement init and login, while logout defaults to doing nothing.
 */
package com.eltator.game.sdk.plugin;

import android.content.Context;

public abstract class AbstractThirdLoginHelper {
    public static final String TYPE_TAPTAP="tw_third_login_taptap";
    public static final String TYPE_WECHAT = "tw_third_login_wechat";
    public static final String TYPE_DOUYIN = "tw_third_login_douyin";

    public abstract void init(Context context);
    public abstract void  login(Context context);
    public void logout(Context context) {
    }
}
