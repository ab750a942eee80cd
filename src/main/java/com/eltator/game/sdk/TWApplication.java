package com.eltator.game.sdk;

import android.app.Application;
import android.content.Context;

/**
 * SDK 的 Application, 游戏的 Application 继承它, 把应用事件交给 SDK
 */
public class TWApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        TWSDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TWSDK.getInstance().onAppCreate(this);
    }
}
