/*
 * Exposes methods to pages in one WebView through @JavascriptInterface, bound to one activity.
 * WebView calls these on a background thread, so work that touches views or GameMgr moves to the
 * UI thread with runOnUiThread or WebView.post. extensionAction takes {"action":..., "data":{...}}
 * and either finishes the activity or opens a URL: inner URLs load in this WebView, and others
 * open in another app.
 */
package com.evnelix.egretapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.evnelix.egretapp.struct.MessageDataStruct;
import com.eltator.utils.AppUtils;

import org.json.JSONObject;

public class JavascriptInterfaces {

    private final Activity activity;
    private static final String TAG = "twAnd";
    private final WebView mWebView;

    public JavascriptInterfaces(Activity act, WebView web) {
        activity = act;
        mWebView = web;
    }

    @JavascriptInterface
    public void show(String a, String b) {
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setTitle(a)
                .setMessage(b)
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> {

                })
                .show());
    }

    @JavascriptInterface
    public void switchUser() {
        // Goes through GameMgr's dispatcher as a changeAccount message with an empty JSON object;
        // no built-in case matches it, so it reaches the callback's onJsMessage.
        MessageDataStruct jsObj = new MessageDataStruct();
        jsObj.callName = "changeAccount";
        jsObj.value = "{}";

        activity.runOnUiThread(() -> {
            try {
                GameMgr.doJsMessage(jsObj);
            } catch (Exception e) {
                Log.e(TAG, "error: " + e.getMessage());
            }
        });
    }

    @JavascriptInterface
    public void closeActivity() {
        activity.finish();
    }

    @JavascriptInterface
    public void extensionAction(String msg) {
        Log.d("WebJs", msg);
        try {
            JSONObject json = new JSONObject(msg);
            String action = json.optString("action");
            JSONObject data = json.optJSONObject("data");
            // A data object is required for every action, even close_wb, which does not read it;
            // unknown actions are ignored.
            if (TextUtils.isEmpty(action) || data == null) {
                return;
            }
            switch (action) {
                case "close_wb":
                    if (activity != null && !activity.isFinishing()) {
                        activity.finish();
                    }
                    break;
                case "open_url":
                    openUrl(data);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Log.e(TAG, "error: " + e.getMessage());
        }
    }

    private void openUrl(JSONObject json) {

        // type is 0 when missing, and 0 means nothing is opened.
        int openType = json.optInt("type");
        String url = json.optString("url");
        if(TextUtils.isEmpty(url) || openType == 0) {
            return;
        }
        if (AppUtils.isInnerUrl(url)) {
            mWebView.post(() -> mWebView.loadUrl(url));
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);
            } catch (Exception e) {
                Log.e(TAG, "openActive: " + e.getMessage());
            }
        }
    }
}
