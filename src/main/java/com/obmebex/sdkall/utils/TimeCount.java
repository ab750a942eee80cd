/*
 * A countdown timer that logs each tick. When it finishes while Api.isloading is false, it shows a
 * long toast saying the network is poor and clears the shared QYSdkManager.timeCount timer.
 */
package com.obmebex.sdkall.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Toast;

import com.obmebex.sdkall.frame.QYSdkManager;
import com.obmebex.sdkall.request.Api;

public class TimeCount extends CountDownTimer
{
    @SuppressLint("StaticFieldLeak")
    private final Activity mActivity;
    public TimeCount(Activity Activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture,countDownInterval);
         mActivity = Activity;
    }
    @Override
    public void onTick(long millisUntilFinished) {
        LogUtil.log("onTick = " + millisUntilFinished);
    }
    @Override
    public void onFinish() {
        // If loading is still true at finish, nothing happens and QYSdkManager.timeCount keeps its
        // reference.
        if(!Api.isloading)
        {
            Toast.makeText(mActivity, "网络不佳，请切换网络后重新启动游戏！", Toast.LENGTH_LONG).show();
            // QYSdkManager.timeCount must still be non-null here, or cancel throws
            // NullPointerException.
            QYSdkManager.timeCount.cancel();
            QYSdkManager.timeCount =null;
        }

    }

}
