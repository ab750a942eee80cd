/*
 * Application subclass that stores itself in AppUtils.app and passes the base context to
 * SdkManager when attached. It also forwards configuration changes to TwAPI, each time after the
 * superclass handler has run.
 */
package com.eltator.ljzcflbzbmb;

import android.content.Context;
import android.content.res.Configuration;

import com.evnelix.egretapp.SdkManager;
import com.eltator.game.sdk.TWApplication;
import com.eltator.gamesdk.TwAPI;
import com.eltator.utils.AppUtils;

/**
 * @Description: SDK 的代理Application
 */
public class LjzcApplication extends TWApplication {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AppUtils.app = this;
        SdkManager.onAppAttachBaseContext(base, false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TwAPI.getInstance().onConfigurationChanged(newConfig);

    }
}
