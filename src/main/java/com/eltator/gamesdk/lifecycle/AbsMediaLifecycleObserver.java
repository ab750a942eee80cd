/*
 * Base class for media observers, the counterpart of the channel base for the media-side callbacks
 * (exit, logout, login and purchase requests, game actions). onSelf is true and the bodies are
 * empty. onInterceptInit continues at once. Methods not defined here, such as onInit, onLogin and
 * onPurchase, are left to subclasses.
 */
package com.eltator.gamesdk.lifecycle;

import android.app.Activity;
import android.content.Context;

import com.eltator.gamesdk.model.bo.Intention;

/**
 * 媒体的生命周期观察者, 为媒体对应的事件提供默认空实现.<br>
 * @see FrameworkLifecycleProxy#getObservers()
 */
public abstract class AbsMediaLifecycleObserver implements FrameworkLifecycleObserver {

    @Override public boolean onSelf() {
        return true;
    }

    @Override public void attachBaseContext(Context context) {

    }

    @Override public void onExit(Activity context) {

    }

    @Override public void onGameAction(Intention gameParam) {

    }

    @Override public void onIntent(Intention intention) {

    }

    @Override public void onInterceptInit(Activity context, Runnable runable) {
        // Continuing synchronously keeps the intercept chain moving. Skipping this call stops
        // initialization.
        if (null != runable) {
            runable.run();
        }
    }

    @Override public void onLogout(Activity context) {

    }

    @Override public void onRequestLogin(Activity context) {

    }

    @Override public void onRequestPurchase(Activity context, Intention payParam) {

    }

    @Override public void onRegister(Intention param) {

    }
}
