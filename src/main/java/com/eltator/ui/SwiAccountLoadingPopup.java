/*
 * Shows a full-width popup with the saved account name and a switch-account button while an
 * automatic login is pending. show() starts a one-second Timer whose ticks go to a main-looper
 * Handler. About two seconds later the popup dismisses itself and calls onUseSavedAccount. Tapping
 * the button instead stops the timer, calls onSwitchAccount and dismisses.
 */
package com.eltator.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltator.gamesdk.utils.TwUtils;

import java.util.Timer;
import java.util.TimerTask;

public class SwiAccountLoadingPopup extends PopupWindow implements View.OnClickListener {

    private View contentView;
    private Activity activity;
    private Button swiButton;

    private String account = "";

    private Timer timer;
    private TimerTask timerTask;
    /**
     * Milliseconds left before the saved account is used; each startTimer resets it to 2000 and
     * each tick lowers it by 1000.
     */
    private long remaining = 2000;
    private TextView loadingText;


    private AutoLoginListener callback;
    private final boolean initialized = true;

    public SwiAccountLoadingPopup(Activity activity) {
        super(activity);
        this.activity = activity;
        initView();
    }

    private void initView() {
        contentView = LayoutInflater.from(activity).inflate(TwUtils.addRInfo(activity, "layout", "eltator_pop_swiaccountloading"), null, false);
        account = TwUtils.getStringKeyForValue(activity, "eltator_account");
        swiButton = contentView.findViewById(TwUtils.addRInfo(activity, "id", "eltator_btn_swi_account"));
        swiButton.setVisibility(View.VISIBLE);
        swiButton.setOnClickListener(this);
        loadingText = contentView.findViewById(TwUtils.addRInfo(activity, "id", "eltator_tv_loading_text"));
        loadingText.setText("亲爱的" + account + "，登录中");
        // Not focusable, and outside touches do not dismiss it, so only the button or the
        // countdown closes it.
        setFocusable(false);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(contentView);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setCallback(AutoLoginListener twSwiAccountCallBack) {
        callback = twSwiAccountCallBack;
    }

    /**
     * The timer starts only when the popup was not already showing, so repeated calls do not start
     * extra timers.
     */
    public void show() {
        if (!isShowing()) {
            showAtLocation(contentView, 49, 0, 0);
            startTimer();
        }
    }

    public void startTimer() {
        remaining = 2000;
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so each tick is posted to the
                // main-looper handler, which is the code that touches the popup.
                handler.sendEmptyMessage(1);
            }
        };
        // The first tick fires at once, then one every 1000 ms.
        timer.schedule(timerTask, 0, 1000);
    }

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Trace from 2000: ticks at 0 s, 1 s and 2 s leave 1000, 0 and -1000; only the third
            // is below zero, so the popup closes about two seconds after show().
            remaining -= 1000;
            Log.i("startTimer", "startTimer" + remaining);
            if (remaining < 0) {
                stopTimer();
                if (activity != null && isShowing()) {
                    dismiss();
                }
                if (callback != null) {
                    callback.onUseSavedAccount();
                }
            }
        }
    };

    private void stopTimer() {
        // Cancelling both the task and the Timer stops later ticks and ends the Timer; nulling the
        // fields makes a second call do nothing.
        try {
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("eltator", "stopTimer:" + e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        // Stops the countdown first, then notifies the listener and dismisses.
        stopTimer();
        if (callback != null) {
            callback.onSwitchAccount();
        }
        dismiss();
    }
}
