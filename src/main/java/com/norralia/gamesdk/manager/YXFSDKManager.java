/*
 * Keeps one synchronized instance plus a static current Activity, and shows or hides the floating
 * view through FloatManager for that Activity. Each call to getInstance with a different non-null
 * Activity replaces the stored one, so later float calls use the latest Activity passed in. The
 * main-thread checks only log a message and never stop the call. The float methods need
 * getInstance to have been called first with a non-null Activity, since they read acontext without
 * checking it.
 */
package com.norralia.gamesdk.manager;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.norralia.gamesdk.floats.FloatManager;
import com.norralia.gamesdk.util.LogUtil;

public class YXFSDKManager {
    private static final String TAG="-----YXFSDKManager-----";

    public static int redNoticesCount = -1;

    private UserManager userManager;
    private static YXFSDKManager instance = null;
    private static Activity acontext;
    private static boolean isLandscape = false;

    public static boolean isConnecthaveProclation = false;
    public static boolean isIdentity = false;

    private static Dialog tip_dialog;
    public static boolean is_show_float_tip = false;

    private YXFSDKManager(Activity context){

        acontext = context;
        LogUtil.getInstance(TAG).d("初始化");
    }

    public static synchronized YXFSDKManager getInstance(Activity context)
    {
        LogUtil.getInstance(TAG).d("-----getInstance-----");
        // Calling off the main thread is only logged; the instance is still created or returned.
        if(Looper.myLooper() != Looper.getMainLooper()){
            LogUtil.getInstance(TAG).d("实例化失败,未在主线程调用");
        }
        if(null == instance)
        {
            LogUtil.getInstance(TAG).d("null == instance");
            instance = new YXFSDKManager(context);
        } else if (context != null && context != acontext) {
            acontext = context;
        }
        return instance;
    }

    public boolean isLandscape() {
        return isLandscape;
    }
    public static void setIsLandscape(boolean isLandscape) {
        YXFSDKManager.isLandscape = isLandscape;
    }


    /**
     * 隐藏浮标
     */
    public void removeFloatView() {
    	LogUtil.getInstance(TAG).d("------浮点隐藏------");
		LogUtil.getInstance(TAG).d("acontext.isFinishing = " + acontext.isFinishing());
		if(Looper.myLooper() != Looper.getMainLooper()){
            LogUtil.getInstance(TAG).d("隐藏浮标失败,未在主线程调用");
        }
		// Skipped while the Activity is finishing, so FloatManager is not asked to work with an
		// Activity that is closing.
		if (!acontext.isFinishing()) {
			FloatManager.getInstance(acontext).removeFloatView();
		}
    };

	/**
	 * 开启浮标
	 */
	public void showFloatView() {
		LogUtil.getInstance(TAG).d("------浮点启动------");
		LogUtil.getInstance(TAG).d("acontext.isFinishing = " + acontext.isFinishing());
        if(Looper.myLooper() != Looper.getMainLooper()){
            LogUtil.getInstance(TAG).d("显示浮标失败,未在主线程调用");
        }
		// The same finishing check as in removeFloatView guards the show call.
		if (!acontext.isFinishing()) {
		 	FloatManager.getInstance(acontext).showFloatView();
		}
	}


}
