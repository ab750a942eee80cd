/*
 * Base class for channel observers. onSelf returns true, so the proxy delivers every event to it.
 * The channel-related callbacks have empty bodies, and onInterceptInit lets initialization
 * continue at once. The methods it leaves out, such as onInit and onExit, must be implemented by
 * subclasses.
 */
package com.eltator.gamesdk.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.eltator.gamesdk.model.bo.Intention;

/**
 * 渠道的生命周期观察者, 为渠道对应的事件提供默认空实现.<br>
 * @see FrameworkLifecycleProxy#getObservers()
 */
public abstract class AbsChannelLifecycleObserver implements FrameworkLifecycleObserver {

    @Override
    public boolean onSelf() {
        return true;
    }

    @Override
    public void attachBaseContext(Context base) {

    }

    @Override
    public void onApp(Application application) {

    }

    @Override
    public void onCheckout(Intention checkoutParam) {

    }

    @Override
    public void onIntent(Intention intention) {

    }

    @Override
    public void onInterceptInit(Activity context, Runnable runable) {
        // Running the continuation at once passes initialization on to the next observer in the
        // proxy's chain. An override that never calls it stops initialization at this observer.
        if (null != runable) {
            runable.run();
        }
    }

    @Override
    public void onLogin(Intention loginParam) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onPurchase(Intention payParam) {

    }

    @Override
    public void onRegister(Intention param) {

    }
}
