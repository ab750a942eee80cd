/*
 * Shows a web notice page in a dialog whose WebView loads the URL passed in the "path" argument
 * and whose window is sized in onStart from the "aspect_ratio" argument and the screen. Page
 * scripts reach the JsBridge under the name "centerTwSDK" to open links in an external browser or
 * in TwCommonWebActivity, reload the page, and read the common HTTP params or the packed role
 * info. Links that open on the notice page's own host get the app id and session id added by
 * appendSessionParams. The bridge reads the webView and path fields that initView sets and
 * onDestroy clears.
 */
package com.eltator.ui;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.mrljdx.security.SecurityUtils;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.base.AbsDialogFragmentViewController;
import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.internal.MD5;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.Map;

import org.json.JSONObject;

public class NoticeDialog extends AbsDialogFragmentViewController {

    private WebView webView;
    private ImageView closeButton;
    /**
     * URL of the notice page, read in initView; its host decides which links appendSessionParams
     * changes.
     */
    private String path;

    /**
     * Returns the URL unchanged unless its host equals the host of path; TextUtils.equals also
     * counts two null hosts as equal.
     */
    private String appendSessionParams(String url) {
        // 会话参数只拼给本弹窗页面所在的域名
        if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(path).getHost())) {
            return url;
        }
        //判断是否包含问号
        int queryParamStart = url.indexOf("?");
        int fragmentStart = url.indexOf("#");
        boolean keyFragment = url.contains("#");
        if (keyFragment) {
            if (queryParamStart != -1 && queryParamStart < fragmentStart) {
                // 如果 ? 在 # 之前，将会话参数添加到查询参数部分
                url = url.split("#", 2)[0] + "&appid=" + TwBaseInfo.gAppId + "&sessionid=" + TwBaseInfo.gSessionObj.getSessionid() + "&phpsessid=" + TwBaseInfo.gSessionObj.getSessionid() + "#" + url.split("#", 2)[1];
            } else {
                url = url.split("#", 2)[0] + "?appid=" + TwBaseInfo.gAppId + "&sessionid=" + TwBaseInfo.gSessionObj.getSessionid() + "&phpsessid=" + TwBaseInfo.gSessionObj.getSessionid() + "#" + url.split("#", 2)[1];
            }
        }
        if (queryParamStart == -1) {
            // 如果原 URL 中没有 ?，直接追加会话参数
            url += "?appid=" + TwBaseInfo.gAppId + "&sessionid=" + TwBaseInfo.gSessionObj.getSessionid() + "&phpsessid=" + TwBaseInfo.gSessionObj.getSessionid();
        } else {
            int lastQueryParamStart = url.lastIndexOf("?");
            if (lastQueryParamStart != -1 && lastQueryParamStart > fragmentStart) {
                // 最后一个 ? 在原 # 位置之后，用 & 追加会话参数
                url += "&appid=" + TwBaseInfo.gAppId + "&sessionid=" + TwBaseInfo.gSessionObj.getSessionid() + "&phpsessid=" + TwBaseInfo.gSessionObj.getSessionid();
            } else {
                // 否则用 ? 追加会话参数
                url += "?appid=" + TwBaseInfo.gAppId + "&sessionid=" + TwBaseInfo.gSessionObj.getSessionid() + "&phpsessid=" + TwBaseInfo.gSessionObj.getSessionid();

            }
        }
        return url;
    }

    /**
     * Only adds a log line to the base dismissal.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        Log.i("eltator", "news dialog dismiss");
    }

    @Override
    public void show(FragmentManager fm, String tag) {
        super.show(fm, tag);
        Log.e("eltator", tag);
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_activity";
    }

    @Override
    public void initView(View view) {
        webView = view.findViewById(TwUtils.addRInfo("id", "eltator_webview_notice"));
        closeButton = view.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                NoticeDialog.this.dismiss();
            }
        });
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//是否允许通过js打开窗口
        // This second layout-algorithm call replaces the SINGLE_COLUMN value set above.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.addJavascriptInterface(new JsBridge(getActivity()), "centerTwSDK");
        path = getArguments().getString("path");
        webView.setWebViewClient(new WebViewClient());

        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(path);
    }

    @Override
    public AbsViewModel provide() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            webView.setOnKeyListener(null);
            webView.stopLoading();
            webView.removeAllViewsInLayout();
            webView.removeAllViews();
            webView.destroy();
            // Clearing the field lets JsBridge.reload see null and skip a destroyed view.
            webView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Bundle.getFloat gives 0 when the key is absent.
            double aspectRatio = getArguments().getFloat("aspect_ratio"); // 宽高比
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            if (getDialog() == null || getDialog().getWindow() == null) {
                return;
            }
            float closeBtnSize = getActivity().getResources().getDimension(TwUtils.addRInfo(getActivity(), "dimen", "eltator_dialog_activity_close_button_size"));
            int width, height;
            // Landscape 1920x1080 with ratio 1.6 and a 60px button: height 972, width (972-60)*1.6
            // = 1459. Portrait 1080x1920: width 972, height 972/1.6+60 = 667.
            if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
                // 横屏：从高度方向缩放
                height = (int) (displayMetrics.heightPixels * 0.9);
                width = (int) ((height - closeBtnSize) * aspectRatio); // 减去按钮高度
            } else {
                // 竖屏：从宽度方向缩放
                width = (int) (displayMetrics.widthPixels * 0.9);
                height = (int) (width / aspectRatio + closeBtnSize); // 增加按钮高度
            }

            getDialog().getWindow().setLayout(width, height);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class JsBridge {
        public JsBridge(Context context) {

        }

        @JavascriptInterface
        public void openExternalBrowser(String url) {
            Intent intent = new Intent();                                      //创建了一个Intent对象
            intent.setAction("android.intent.action.VIEW");                    //指定动作为android.intent.action.VIEW
            LogUtil.e("eltator", "openExternalBrowser = " + url);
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
            url = appendSessionParams(url);
            LogUtil.e("eltator", "打开内部webview = " + url);
            Intent intent = new Intent(getActivity(), TwCommonWebActivity.class);
            intent.putExtra("url", url);
            getActivity().startActivity(intent);
        }

        @JavascriptInterface
        public void reload() {
            // Copies the field into a final local so the posted task uses the same instance even
            // if onDestroy clears the field later.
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

        @JavascriptInterface
        public String getCommonParams() {
            Map<String, String> result = TwHttpUtils.getInstance().getCommonParams();
            if (result == null) {
                return "";
            }
            JSONObject params = new JSONObject();
            try{
                for (String s : result.keySet()) {
                    params.put(s, result.get(s));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return params.toString();
        }

        @JavascriptInterface
        public String getRoleInfo() {
            try {
                String extraInfo = TwConnectSDK.getInstance().getUserExtraDataString();
                if (TextUtils.isEmpty(extraInfo)) {
                    return "";
                }
                TWUserExtraData extraData = (TWUserExtraData) JsonUtils.fromJson(extraInfo, TWUserExtraData.class);
                if (extraData == null) {
                    return "";
                }
                JSONObject object = new JSONObject();
                object.put("appid", Integer.parseInt(TwBaseInfo.gAppId));
                object.put("role_server_id", extraData.getServerID());
                object.put("role_id", extraData.getRoleID());
                object.put("role_level", extraData.getRoleLevel());
                object.put("username", TwBaseInfo.gSessionObj.getUname());
                object.put("uid", Integer.parseInt(TwBaseInfo.gSessionObj.getUid()));
                String data = object.toString();
                String key = "AES_KEY_16_BYTES";
                String md5 = MD5.getMD5String(data);
                String aes = SecurityUtils.nativeAes(data, key, 0);
                // The returned string is the key, then the MD5 of the plain JSON, then the
                // encrypted JSON, joined with no separator.
                String result = key + md5 + aes;
                Log.e("douluo", "getRoleInfo length = " + result.length());
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
    }
}
