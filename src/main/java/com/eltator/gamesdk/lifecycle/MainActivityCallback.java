package com.eltator.gamesdk.lifecycle;

import android.app.Activity;
import android.os.Bundle;

import com.eltator.game.sdk.TWActivityCallback;

/**
 * 主 Activity 回调, 在 {@link TWActivityCallback} 基础上增加了 onCreate.
 */

public interface MainActivityCallback extends TWActivityCallback {

    /**
     * onCreate
     *
     * @param activity       当前Activity
     * @param savedInstanceState Activity.onCreate 传入的 savedInstanceState
     */
    public void onCreate(Activity activity, Bundle savedInstanceState);

}
