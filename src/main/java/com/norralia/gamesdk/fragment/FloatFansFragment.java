/*
 * Shows a fans web page in a WebView. When the view is built, a background thread calls
 * CustomerManager.loginOtherUcapp with FANS and posts either the reply's "url" or a failure to
 * MyHandler. MyHandler runs on the main thread and either loads that url or shows a failure toast.
 * MyWebViewClient shows the loading layout while pages load and swaps in a bundled error page when
 * a load fails. MyWebChromeClient turns page alert and confirm calls into native dialogs kept in
 * alertDialog, which onDestroy dismisses, and JsInterface lets page script finish the host
 * activity.
 */
package com.norralia.gamesdk.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.norralia.gamesdk.manager.CustomerManager;
import com.norralia.gamesdk.util.RHelper;
import com.norralia.gamesdk.util.ScreenUtils;
import com.norralia.gamesdk.util.StringUtil;
import com.norralia.gamesdk.util.Toasts;
import com.norralia.gamesdk.view.TitleView;

import org.json.JSONObject;

public class FloatFansFragment extends BaseFragment {

    private WebView _mWebView;
    TitleView mTitleView;
    LinearLayout mLoadingLinearLayout;
    AlertDialog alertDialog;

    protected static final String FANS = "2";

    protected static final int REQUEST_SERVER_SUCCESS = 1;
    protected static final int REQUEST_SERVER_FAIL = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Resources are looked up by name through RHelper, so the layout and the ids used in
        // findView must exist under these exact names.
        View layout = inflater.inflate(RHelper.getLayoutResIDByName(mContext,"ppgame_sdk_view_web"), container, false);
        findView(layout);
        // Must come after findView, because initView uses the views that findView assigns.
        initView();
        return layout;
    }

    private void findView(View layout){
        mTitleView = (TitleView) layout.findViewById(RHelper.getIdResIDByName(mContext,"webview_title"));
        mLoadingLinearLayout = (LinearLayout) layout.findViewById(RHelper.getIdResIDByName(mContext,"loading_root"));
        _mWebView = (WebView) layout.findViewById(RHelper.getIdResIDByName(mContext,"webview_content"));
    }

    private void initView(){
        mTitleView.mNameTextView.setText(RHelper.getStringResIDByName(mContext, "ppgame_sdk_fans"));
        ScreenUtils.setWebViewAttribute(_mWebView);
        _mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        _mWebView.setWebViewClient(new MyWebViewClient(mLoadingLinearLayout));
        // Page script reaches JsInterface under the global name "android", for example
        // android.closeButton().
        _mWebView.addJavascriptInterface(new JsInterface(), "android");
        _mWebView.setWebChromeClient(new MyWebChromeClient());
        _mWebView.getSettings().setJavaScriptEnabled(true);
        // The handler is created on the calling main thread before the worker starts, so the
        // worker never sees it null and its messages are handled on the main thread.
        mHandler = new MyHandler();
        new Thread() {
            public void run() {
                try {
                    // The server request runs off the main thread. mHandler is also given to
                    // CustomerManager.
                    JSONObject json = new CustomerManager(mContext, mHandler)
                            .loginOtherUcapp(FloatFansFragment.FANS);
                    Message msg = Message.obtain();
                    // There are three outcomes. A non-empty url sends REQUEST_SERVER_SUCCESS with
                    // the url in obj. A null reply, or a reply whose "url" is missing or empty
                    // (optString gives ""), sends REQUEST_SERVER_FAIL.
                    if (json != null) {

                        String url = json.optString("url");
                        if (!StringUtil.isEmpty(url)) {
                            msg.what = REQUEST_SERVER_SUCCESS;
                            msg.obj = url;
                            mHandler.sendMessage(msg);
                        } else
                            mHandler.sendEmptyMessage(REQUEST_SERVER_FAIL);
                    } else
                        mHandler.sendEmptyMessage(REQUEST_SERVER_FAIL);

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception is also reported as REQUEST_SERVER_FAIL, so the user still
                    // gets the failure toast.
                    mHandler.sendEmptyMessage(REQUEST_SERVER_FAIL);
                }

            };
        }.start();
    }

    /**
     * Shared by the worker thread and the main thread, and set in initView before the worker
     * starts.
     */
    Handler mHandler;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the most recent page dialog is held, because each alert or confirm call overwrites
        // alertDialog.
        if(alertDialog!=null)
            alertDialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    public class MyWebViewClient extends WebViewClient {

        LinearLayout loadingLinearLayout;

        public MyWebViewClient(LinearLayout loadingLinearLayout) {
            super();
            this.loadingLinearLayout = loadingLinearLayout;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            loadingLinearLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            loadingLinearLayout.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The failing page is replaced with the bundled error page from the app's assets.
            view.loadUrl("file:///android_asset/html/error/error.html");
        }
    }

    class MyWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   final JsResult result) {
            // Returning true tells the WebView not to show its own dialog, so this code must
            // settle the JsResult. The two buttons call confirm or cancel, and
            // setCancelable(false) keeps the dialog from being dismissed without one of them,
            // which would leave the page's script waiting.
            alertDialog = new AlertDialog.Builder(mContext)
                    .setMessage(message)
                    .setPositiveButton(
                            mContext.getString(RHelper.getStringResIDByName(mContext,
                                    "ppgame_sdk_text_sure")),
                            new AlertDialog.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    result.confirm();
                                }
                            })
                    .setNegativeButton(
                            mContext.getString(RHelper.getStringResIDByName(mContext,
                                    "ppgame_sdk_text_cancel")),
                            new AlertDialog.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    result.cancel();
                                }
                            }).create();
            alertDialog.setCancelable(false);
            alertDialog.show();
            return true;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {
            // Same pattern as onJsConfirm, with only a confirm button, because an alert has
            // nothing to cancel.
            alertDialog = new AlertDialog.Builder(mContext)
                    .setMessage(message)
                    .setPositiveButton(
                            mContext.getString(RHelper.getStringResIDByName(mContext,
                                    "ppgame_sdk_text_sure")),
                            new AlertDialog.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    result.confirm();
                                }
                            }).create();
            alertDialog.setCancelable(false);
            alertDialog.show();
            return true;
        }

    }

    public class JsInterface{

        JsInterface() {}

        /**
         * Closes the screen by finishing the host activity.
         */
        @JavascriptInterface
        public void closeButton(){
            ((Activity)mContext).finish();
        }
    }

    @SuppressLint("HandlerLeak")
    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Any other message code is ignored here and passed to the base handler.
            switch (msg.what) {
                case REQUEST_SERVER_FAIL:
                    Toasts.makeText(mContext, RHelper.getStringResIDByName(mContext,
                            "ppgame_sdk_toast_request_fail"));
                    break;
                case REQUEST_SERVER_SUCCESS:
                    // obj holds the url string the worker thread set.
                    String url = (String) msg.obj;
                    _mWebView.loadUrl(url);
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
