/*
 * Hosts a WebView inside a fragment that shows either a remote page or a wrapped HTML snippet,
 * chosen from the fragment arguments. onCreateView binds the title bar and container views, then
 * onViewCreated sets the title and builds a fresh WebView, configures it, attaches a JavaScript
 * bridge and loads the content. URLs whose host matches the argument URL get appid and session
 * parameters from appendSessionParams, which the bridge also applies before opening another
 * browser. File picks from the page wait in one of two callback fields until onActivityResult
 * answers them, and back presses walk the page history before popping the fragment.
 */
package com.eltator.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mrljdx.security.SecurityUtils;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.base.AbsFragmentController;
import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.internal.MD5;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * 唤起webView界面
 */

public class ChildPageWebViewFragment extends AbsFragmentController implements View.OnClickListener {

    public static final String TAG = "ChildPageWebViewFragment";
    /**
     * Argument keys read from getArguments(): a non-empty url wins over html_content, and the
     * url's host also decides which links get session parameters.
     */
    public static final String KEY_URL = "url";
    public static final String KEY_HTML_CONTENT = "html_content";
    public static final String KEY_TITLE = "title";
    public static final String KEY_HIDE_TITLE_BAR = "hide_titleBar";
    private WebView webView;
    private RelativeLayout titleBar;
    private FrameLayout webViewContainer;
    private TextView titleView;
    private ImageView backButton;
    /**
     * Pending file-chooser callbacks, one for the single-Uri form and one for the Uri-array form;
     * each is answered and cleared in onActivityResult.
     */
    private ValueCallback<Uri> filePathCallback;
    private ValueCallback<Uri[]> filePathCallbackArray;
    private ProgressBar progressBar;
    @Override
    public AbsViewModel provide() {
        // No view model is supplied; all state lives in this fragment's fields.
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resource ids are looked up by type and name through TwUtils.addRInfo. The WebView itself
        // is not in this layout; setupWebView creates it and adds it to the container found here.
        View view = inflater.inflate(TwUtils.addRInfo(getActivity(),"layout","eltator_fragment_child_page_webview"), container, false);
        titleBar = view.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_rl_title_bar"));
        titleView = view.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_tv_title"));
        backButton = view.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_iv_back"));
        webViewContainer = view.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_fl_webview"));
        progressBar = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_webview_progress"));
        backButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initTitleBar needs titleBar and titleView, and setupWebView needs webViewContainer and
        // progressBar, so both must run after onCreateView has bound the views.
        super.onViewCreated(view, savedInstanceState);
        initTitleBar();
        setupWebView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the key listener and empties the container before destroy so the WebView no
        // longer sits in the view tree; a failure at any step is only logged.
        try {
            webView.setOnKeyListener(null);
            webView.stopLoading();
            webView.removeAllViewsInLayout();
            webView.removeAllViews();
            webViewContainer.removeAllViews();
            webView.destroy();
            webView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTitleBar() {
        // Title and visibility come only from the arguments; a missing title shows as empty text.
        boolean hideTitleBar = getArguments().getBoolean(KEY_HIDE_TITLE_BAR, false);
        if (hideTitleBar) {
            titleBar.setVisibility(View.GONE);
        }
        String title = getArguments().getString(KEY_TITLE, "");
        titleView.setText(title);
    }

    private void setupWebView() {
        // A new WebView is created on every call, and the container is emptied first, so a rebuild
        // from releaseWebView never leaves two WebViews stacked.
        webView = new WebView(getActivity());
        webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (webViewContainer != null) {
            webViewContainer.removeAllViews();
            webViewContainer.addView(webView);
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        // Pages reach WebJsBridge's @JavascriptInterface methods through the global name
        // centerTwSDK.
        webView.addJavascriptInterface(new WebJsBridge(getActivity()), "centerTwSDK");

        String url = getArguments().getString(KEY_URL, "");
        // With no url, the html_content argument is wrapped and loaded with a null base URL;
        // otherwise the url is loaded after session parameters are appended.
        if (TextUtils.isEmpty(url)) {
            String htmlContent = getArguments().getString(KEY_HTML_CONTENT, "");
            String html = wrapHtml(htmlContent);
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        } else {
            String finalUrl = appendSessionParams(url);
            webView.loadUrl(finalUrl);
        }


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The progress bar is shown when a page starts and hidden when it finishes or when
                // progress reaches 100.
                progressBar.setVisibility(View.GONE);
                LogUtil.e("eltator","加载链接完成  url = "+url);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
                LogUtil.e("eltator","开始加载链接 url = "+url);

            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            // The three openFileChooser overloads store the single-Uri callback, while
            // onShowFileChooser stores the array one; all of them open the same chooser.
            public void openFileChooser(ValueCallback<Uri> uploadMsgs) {
                LogUtil.i("test", "openFileChooser 2");
                filePathCallback = uploadMsgs;
                launchFileChooser();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                LogUtil.i("test", "openFileChooser 1");
                filePathCallback = uploadMsg;
                launchFileChooser();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                filePathCallback = uploadMsg;
                launchFileChooser();
            }

            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                LogUtil.i("www", "onJsAlert"+url+"---"+message+"---"+result.toString());
                return super.onJsAlert(view, url, message, result);
            }

            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                LogUtil.i("www", "onJsConfirm"+url+"---"+message+"---"+result.toString());
                return super.onJsConfirm(view, url, message, result);
            }

            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if(newProgress==100)progressBar.setVisibility(View.GONE);
                progressBar.setProgress(newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                filePathCallbackArray = filePathCallback;
                launchFileChooser();
                return true;
            }
        });


        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are not handled in-app; the URL goes to whatever activity handles
                // ACTION_VIEW for it.
                Uri uri = Uri.parse(url);
                LogUtil.i("DownloadListener uri : " + uri);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(true);

        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the first back key-down is consumed, so held-key repeats and key-up events
                // are ignored. It steps back in page history and pops the fragment when there is
                // none.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (webView!=null&&webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        getFragmentManager().popBackStack();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private String appendSessionParams(String url) {
        // 会话参数只拼给本页所在的域名
        if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(getArguments().getString(KEY_URL, "")).getHost())) {
            return url;
        }
        // Both indexes are taken from the original url and are not updated when a # segment is
        // rewritten below.
        int index = url.indexOf("?");
        int index2 = url.indexOf("#");
        // 带#的链接先在#前拼接参数，之后仍按下方规则继续拼接
        if (url.contains("#")) {
            if (index != -1 && index < index2) {
                String[] split = url.split("#", 2);
                url = split[0] + "&appid=" + TwBaseInfo.gAppId + "&sessionid=" + TwBaseInfo.gSessionObj.getSessionid() + "&phpsessid=" + TwBaseInfo.gSessionObj.getSessionid() + "#" + split[1];
            } else {
                String[] split = url.split("#", 2);
                url = split[0] + "?appid=" + TwBaseInfo.gAppId + "&sessionid=" + TwBaseInfo.gSessionObj.getSessionid() + "&phpsessid=" + TwBaseInfo.gSessionObj.getSessionid() + "#" + split[1];
            }
        }
        if (index == -1) {
            return url + "?appid=" + TwBaseInfo.gAppId + "&sessionid=" + TwBaseInfo.gSessionObj.getSessionid() + "&phpsessid=" + TwBaseInfo.gSessionObj.getSessionid();
        } else {
            // With a ? but no #, index2 is -1, so the last ? is always past it and the parameters
            // are joined with &.
            index = url.lastIndexOf("?");
            if (index != -1 && index > index2) {
                return url + "&appid=" + TwBaseInfo.gAppId + "&sessionid=" + TwBaseInfo.gSessionObj.getSessionid() + "&phpsessid=" + TwBaseInfo.gSessionObj.getSessionid();
            } else {
                return url + "?appid=" + TwBaseInfo.gAppId + "&sessionid=" + TwBaseInfo.gSessionObj.getSessionid() + "&phpsessid=" + TwBaseInfo.gSessionObj.getSessionid();
            }
        }
    }

    private String wrapHtml(String htmlContent) {
        // The viewport meta and the img max-width rule make the snippet fit the device width with
        // images scaled down to it.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: " +
                "100%; width:auto; height:auto;}</style>" +
                "</head><body>" +
                htmlContent +
                "</body></html>";
    }


    /**
     * The context argument is not stored. Each method returns its result to the calling page
     * script or opens a new screen.
     */
    public class WebJsBridge {
        public WebJsBridge(Context context) {
        }

        @JavascriptInterface
        public String getCommonParams() {
            // Returns "" when there is no map. If a put fails, the loop stops and only the entries
            // added so far are serialized.
            Map<String, String> commonParams = TwHttpUtils.getInstance().getCommonParams();
            if (commonParams == null) {
                return "";
            }
            JSONObject jsonObject = new JSONObject();
            try {
                for (String key : commonParams.keySet()) {
                    jsonObject.put(key, commonParams.get(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }

        @JavascriptInterface
        public String getRoleInfo() {
            try {
                // Returns "" when no extra data is stored, when it does not parse, or when gAppId
                // or the uid is not an integer, since parseInt throws and the catch falls through.
                String userExtraDataString = TwConnectSDK.getInstance().getUserExtraDataString();
                if (!TextUtils.isEmpty(userExtraDataString)) {
                    TWUserExtraData twUserExtraData = JsonUtils.fromJson(userExtraDataString, TWUserExtraData.class);
                    if (twUserExtraData == null) {
                        return "";
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("appid", Integer.parseInt(TwBaseInfo.gAppId));
                    jsonObject.put("role_server_id", twUserExtraData.getServerID());
                    jsonObject.put("role_id", twUserExtraData.getRoleID());
                    jsonObject.put("role_level", twUserExtraData.getRoleLevel());
                    jsonObject.put("username", TwBaseInfo.gSessionObj.getUname());
                    jsonObject.put("uid", Integer.parseInt(TwBaseInfo.gSessionObj.getUid()));
                    // The result joins the fixed 16-character literal, the MD5 of the role JSON,
                    // and SecurityUtils.nativeAes applied to that JSON with the same literal and
                    // mode 0.
                    String encrypted_param = "abcdefghijklmnop" + MD5.getMD5String(jsonObject.toString()) + SecurityUtils.nativeAes(jsonObject.toString(), "abcdefghijklmnop", 0);
                    Log.e("douluo", "getRoleInfo length = " + encrypted_param.length());
                    return encrypted_param;
                }
                return "";
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @JavascriptInterface
        public void openExternalBrowser(String url) {

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            LogUtil.e("eltator", "openExternalBrowser = " + url);
            // startsWith("http") already matches https, so any http(s) link gets session
            // parameters, still subject to the host check. Other schemes pass through unchanged.
            if (url.startsWith("http") || url.startsWith("https")) {
                url = appendSessionParams(url);
            }
            LogUtil.e("eltator", "打开外部浏览器 = " + url);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }

        @JavascriptInterface
        public void openInnerBrowser(String url) {
            LogUtil.e("eltator", "openInnerBrowser = " + url);
            // Unlike openExternalBrowser there is no scheme check here; only the host rule in
            // appendSessionParams decides. The result goes to TwCommonWebActivity under the "url"
            // extra.
            url = appendSessionParams(url);
            LogUtil.e("eltator", "打开内部webview = " + url);
            Intent intent = new Intent(getActivity(), TwCommonWebActivity.class);
            intent.putExtra("url", url);
            getActivity().startActivity(intent);
        }

        @JavascriptInterface
        public void reload() {
            // Copies the field into a final local so the posted Runnable keeps a stable reference
            // even if webView is cleared before it runs.
            final WebView view = webView;
            if (view != null) {
                // 桥接方法不在主线程, WebView 只能在主线程调用
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.reload();
                    }
                });
            }
        }
    }

    public void releaseWebView() {
        // Does nothing while no WebView exists. Otherwise it destroys the current one and rebuilds
        // it from the unchanged arguments, so the original url or HTML loads again.
        try {
            if(webView!=null){
                webView.setOnKeyListener(null);
                webView.stopLoading();
                webView.removeAllViewsInLayout();
                webView.removeAllViews();
                webViewContainer.removeAllViews();
                webView.destroy();
                webView = null;
                initTitleBar();
                setupWebView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    private void launchFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        // Request code 0 is the code that onActivityResult matches when it answers the pending
        // callbacks.
        startActivityForResult(Intent.createChooser(intent, "选择操作"), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // On success each pending callback gets the picked Uri and is cleared. If the intent is
        // null, the array form receives an array holding one null.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                if (filePathCallback != null) {
                    Uri result = (intent == null || resultCode != Activity.RESULT_OK) ? null : intent.getData();
                    filePathCallback.onReceiveValue(result);
                    filePathCallback = null;
                }
                if (filePathCallbackArray != null) {
                    Uri result = (intent == null || resultCode != Activity.RESULT_OK) ? null : intent.getData();
                    filePathCallbackArray.onReceiveValue(new Uri[]{result});
                    filePathCallbackArray = null;
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // On cancel both pending callbacks receive null and are cleared, so the page's file
            // input does not stay waiting.
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
            if (filePathCallbackArray != null) {
                filePathCallbackArray.onReceiveValue(null);
                filePathCallbackArray = null;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The on-screen back button mirrors the back-key handling: page history first, then the
        // fragment back stack.
        if(v==backButton){
            if (webView!=null&&webView.canGoBack()) {
                webView.goBack();
            } else {
                getFragmentManager().popBackStack();
            }
        }
    }
}
