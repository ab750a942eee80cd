package com.eltator.gamesdk.deeplink.floatlink;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 从外部链接(deeplink)进入游戏时显示的"返回"浮标: 点击回到打开游戏的应用
 */
public class TwDeeplinkFloat {
    private static TwDeeplinkFloat instance;
    private TextView linkFloat;

    public static synchronized TwDeeplinkFloat getInstance() {
        if (instance == null) {
            instance = new TwDeeplinkFloat();
        }
        return instance;
    }

    public void createFloat(final Activity activity) {
        if (activity == null || activity.isFinishing() || linkFloat != null) {
            return;
        }
        linkFloat = new TextView(activity);
        linkFloat.setText("< 返回");
        linkFloat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                destroyLinkFloat();
                activity.moveTaskToBack(true);
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(linkFloat, params);
    }

    public void destroyLinkFloat() {
        if (linkFloat != null && linkFloat.getParent() != null) {
            ((ViewGroup) linkFloat.getParent()).removeView(linkFloat);
        }
        linkFloat = null;
    }
}
