package com.evnelix.egretapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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

        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
