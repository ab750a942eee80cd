package com.eltator.game.sdk;

import android.app.Activity;

/**
 * 渠道账号删除回调
 */
public interface TwChannelAccountHandleListener {
    /**
     * 渠道账号删除成功回调
     * @param activity
     */
    void onAccountDeleteSuccess(Activity activity);
}
