package com.evnelix.egretapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void loadsTheUrlAndBackFinishes() {
        Intent intent = new Intent().putExtra(WebViewActivity.URL, "http://127.0.0.1/notice.html");
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        WebViewActivity activity = controller.get();

        ViewGroup root = activity.findViewById(R.id.root);
        WebView webView = (WebView) root.getChildAt(root.getChildCount() - 1);
        assertEquals("http://127.0.0.1/notice.html", shadowOf(webView).getLastLoadedUrl());

        // a tap on the back arrow reaches it, not the page added over the layout's views; the page fills root and takes
        // every tap it gets, as on a device (Robolectric's WebView measures 0x0 and takes none)
        webView.setRight(root.getWidth());
        webView.setBottom(root.getHeight());
        webView.setOnTouchListener((view, event) -> true);
        View back = activity.findViewById(R.id.iv_back);
        float x = back.getLeft() + back.getWidth() / 2f;
        float y = back.getTop() + back.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
