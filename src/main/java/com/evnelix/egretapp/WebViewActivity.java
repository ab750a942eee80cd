/*
 * Shows the address passed in the "url" intent extra inside a WebView built in code and added to
 * the root layout, with a back image that closes the activity. onCreate first may switch the
 * screen to landscape, then turns on cookies and calls initWebView. initWebView sets up the
 * WebView, exposes the "twAnd" JavaScript bridge, hands non-inner links and downloads to other
 * apps through ACTION_VIEW, and loads the page. The back key steps through WebView history before
 * the activity handles it. Cookies are flushed on pause and on state save, and the WebView is torn
 * down in onDestroy.
 */
package com.evnelix.egretapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eltator.utils.AppUtils;

public class WebViewActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "WebViewActivity";
    /**
     * Intent extra key under which callers pass the page address.
     */
    public static final String URL = "url";
    private RelativeLayout mRelativeLayout;
    private WebView mWebView;
    private ImageView mImageViewBack;
    /**
     * Process-wide cookie store, so cookies written here are shared with any other WebView in the
     * app.
     */
    private final CookieManager cookie = CookieManager.getInstance();

    /**
     * 竖屏和横屏
     */
    private void changeOrientationByUrl(String url) {
        // Only ever switches to landscape. A URL with ?orientation=landscape (any case) on a
        // portrait screen requests sensor landscape, while any other value, no parameter or a
        // screen already in landscape leaves it alone. A null url makes Uri.parse throw, and that
        // is only logged.
        try {
            Uri uri = Uri.parse(url);
            String orientation = uri.getQueryParameter("orientation");
            boolean isLandscape = getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_LANDSCAPE;
            if ("landscape".equalsIgnoreCase(orientation) && !isLandscape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        } catch (Exception e) {
            Log.e(TAG, "message: " + e.getMessage());
        }

    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView(final String url) {
        // The layout algorithm is set twice more below; the last call, NARROW_COLUMNS, is the one
        // that holds.
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 设置可以支持缩放
        mWebView.getSettings().setSupportZoom(true);
        // 设置出现缩放工具
        mWebView.getSettings().setBuiltInZoomControls(true);
        //扩大比例的缩放
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Page scripts reach a JavascriptInterfaces instance as window.twAnd; the instance
        // receives this activity and the WebView.
        mWebView.addJavascriptInterface(new JavascriptInterfaces(this, mWebView), "twAnd");
        // Both overloads route through overrideUrlLoading; newer Android versions call the request
        // form and older ones the string form. Returning true means the link was handed off and
        // the WebView does not load it.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                if (overrideUrlLoading(url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (overrideUrlLoading(url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // This client is replaced by the one set after loadUrl, so only the later one stays
        // attached.
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.getSettings().setBlockNetworkImage(false);
        // Compatibility mode lets an https page load some http subresources, such as images.
        mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        mWebView.loadUrl(url);
        // Returning true from onShowFileChooser claims file-chooser requests without opening any
        // picker. The other overrides only call super.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]>
                    filePathCallback, FileChooserParams fileChooserParams) {
                return true;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        // Downloads are not saved inside the app; the file URL is passed to whichever app handles
        // ACTION_VIEW. If no app handles it, the error is only logged.
        mWebView.setDownloadListener((url1, userAgent, contentDisposition, mimetype,
                                      contentLength) -> {
            Uri uri = Uri.parse(url1);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.e(TAG, "message: " + e.getMessage());
            }
        });

        // Pages loaded from file URLs may not read other file URLs or any other origin, while the
        // WebView may still load file content itself.
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setAllowFileAccess(true);

        // Consumes only BACK key-down events while there is history to go back to. Key-up events,
        // and BACK with no history, return false and fall through to the activity's own back
        // handling.
        mWebView.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                        return true;
                    }
                }
            }
            return false;
        });
    }


    /**
     * Returns true only when the URL is not inner and an outside activity was started for it; for
     * example, a non-inner https link opens in a browser. Inner URLs, and outer ones whose start
     * throws (the error is logged), return false so the WebView loads them itself.
     */
    private boolean overrideUrlLoading(String url) {
        if (!AppUtils.isInnerUrl(url)) {
            try {

                if (AppUtils.isDebug()) {
                    Log.d(TAG, url);
                }


                Intent httpIntent = new Intent(Intent.ACTION_VIEW);
                httpIntent.setData(Uri.parse(url));
                startActivity(httpIntent);
                return true;
            } catch (Exception e) {
                Log.e(TAG, "message: " + e.getMessage());
            }
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view == mImageViewBack) {
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Null if the extra is missing; changeOrientationByUrl catches the failure that causes.
        String url = intent.getStringExtra(URL);
        // Runs before setContentView, so any rotation request comes before the views are built.
        changeOrientationByUrl(url);
        setContentView(R.layout.activity_web_view);
        mRelativeLayout = findViewById(R.id.root);
        mImageViewBack = findViewById(R.id.iv_back);
        mImageViewBack.setOnClickListener(this);
        mWebView = new WebView(this);
        mWebView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        mRelativeLayout.addView(mWebView);

        cookie.setAcceptCookie(true);
        // Third-party cookie acceptance is set per WebView, so it needs the instance created
        // above.
        cookie.setAcceptThirdPartyCookies(mWebView, true);

        initWebView(url);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Writes in-memory cookies to storage so they survive if the process is killed in the
        // background.
        cookie.flush();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        cookie.flush();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops loading, removes child views and destroys the WebView, then nulls the field so a
        // repeated call skips this block.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.removeAllViewsInLayout();
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }

        if (mRelativeLayout != null) {
            // Detaches the WebView destroyed above from the root layout.
            mRelativeLayout.removeAllViews();
        }
    }
}
