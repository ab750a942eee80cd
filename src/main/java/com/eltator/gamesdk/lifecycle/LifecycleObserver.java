package com.eltator.gamesdk.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * 一些 Activity, Application 的基础事件声明
 */
interface LifecycleObserver {

    /**
     * Application 由框架提供
     */
    void attachBaseContext(Context base);

    /**
     * {@link Activity#onActivityResult(int, int, Intent)}
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, final Intent data);

    /**
     * {@link Application#onCreate()}
     */
    void onApp(Application application);

    /**
     * Takes no arguments, unlike the Activity callbacks below, and the proxy forwards it unchanged
     * to each receiving observer. This interface is package-private, so code elsewhere reaches
     * these methods through FrameworkLifecycleObserver.
     */
    void onCreate();

    /**
     * {@link Activity#onStart()}
     */
    void onStart(Activity activity);

    /**
     * {@link Activity#onResume()}
     */
    void onResume(Activity activity);

    /**
     * {@link Activity#onPause()}
     */
    void onPause(Activity activity);

    /**
     * {@link Activity#onConfigurationChanged(android.content.res.Configuration)}
     */
    void onConfigurationChanged(Activity activity);

    /**
     * {@link Activity#onStop()}
     */
    void onStop(Activity activity);

    /**
     * {@link Activity#onDestroy()}
     */
    void onDestroy(Activity activity);

    /**
     * {@link Activity#onRequestPermissionsResult(int, String[], int[])}
     */
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
