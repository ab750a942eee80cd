/*
 * Hosts a WebView that shows a notice page sent over EventBus as a NoticeBean, loading the URL of
 * its first entry. When a session with a user id exists and the URL lacks both session and time
 * parameters, the URL is prefixed with a signed login URL. EventBus registration happens in
 * onCreateView and unregistration in onDestroyView, so notices arrive only while the view exists.
 * Links inside the notice URL stay in the WebView; other links open in TwCommonWebActivity with
 * the same prefixing. A global layout listener reports once the fragment is visible.
 */
package com.eltator.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.internal.MD5;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.model.NoticeBean;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;
import de.greenrobot.event.EventBus;

public class NoticeFragment extends Fragment implements ViewTreeObserver.OnGlobalLayoutListener {
    private WebView webView;
    private View noticeView;
    private String noticeUrl;
    /**
     * Built once when the fragment is constructed, so its time and sign are fixed from then on; it
     * is empty when no session exists. The sign is the MD5 of session id, time in seconds, uid and
     * a fixed suffix, and the target URL is appended after "&url=".
     */
    private final String loginUrlPrefix = TwBaseInfo.gSessionObj == null ? ""
            : "http://www.sdk-portal.example/api/hdlogin/sdk_android.php?phpsessid="
                + TwBaseInfo.gSessionObj.getSessionid()
                + "&userid=" + TwBaseInfo.gSessionObj.getUid()
                + "&time=" + System.currentTimeMillis() / 1000
                + "&sign=" + MD5.getMD5String(TwBaseInfo.gSessionObj.getSessionid()
                     + System.currentTimeMillis() / 1000 + TwBaseInfo.gSessionObj.getUid()
                     + "YOUR_SIGN_SALT")
                + "&url=";
    private Context context;

    private void initWebView(View view) {
        webView = (WebView) view.findViewById(TwUtils.addRInfo("id", "eltator_wv_notice"));
        webView.getSettings().setJavaScriptEnabled(true);// 支持JavaScript
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH); // 提高渲染的优先级
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//设置缓存模式
        webView.setWebViewClient(new NoticeWebViewClient());
        webView.getSettings().setBuiltInZoomControls(false);// 不显示缩放按钮
        webView.getSettings().setUseWideViewPort(true);// 设置此属性，可任意比例缩放。大视图模式
        webView.setInitialScale(70);  // 初始缩放比例 70%
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        // The inflated view is reused across onCreateView calls; it is removed from any earlier
        // parent first, because a view can have only one parent.
        if (null == noticeView) {
            noticeView = inflater.inflate(TwUtils.addRInfo(getActivity(), "layout",
                    "eltator_fragment_notice_newmessage"), null);
        }
        ViewGroup parent = (ViewGroup) noticeView.getParent();
        if (parent != null) {
            parent.removeView(noticeView);
        }
        initWebView(noticeView);

        noticeView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        return noticeView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public class NoticeWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returns true in every case, so the WebView never navigates by itself. Links outside
            // the notice URL open only while an activity and a session uid exist; otherwise they
            // are dropped.
            if(url.contains(noticeUrl)){
                view.loadUrl(url);
            }else {
                if (getActivity() != null && TwBaseInfo.gSessionObj != null && TwBaseInfo.gSessionObj.getUid() != null) {
                    // A URL that already carries phpsessid= and time= is passed on unprefixed.
                    if(url.contains("phpsessid=") && url.contains("time=")){
                        Log.e("GameSdk", "in params url : " + url);
                    }else {
                        url = loginUrlPrefix + url;
                    }
                   startActivity(new Intent(context, TwCommonWebActivity.class).putExtra("url", url));
                }
            }
            return true;
        }

    }

    public void onEventMainThread(NoticeBean notice){
        // Only the first item's URL is used, and it also becomes the noticeUrl that link handling
        // compares against.
        if(notice != null && notice.getData() != null && notice.getData().size()>0){
            noticeUrl = notice.getData().get(0).getURL();
            String loadUrl = noticeUrl;
            if (TwBaseInfo.gSessionObj != null && TwBaseInfo.gSessionObj.getUid() != null){
                if(loadUrl.contains("phpsessid=") && loadUrl.contains("time=")){
                    Log.i("GameSdk", "all params url");
                }else {
                    loadUrl = loginUrlPrefix + loadUrl;
                }
                webView.loadUrl(loadUrl);// 加载需要显示的网页页面
            }else {
                webView.loadUrl(loadUrl);// 加载需要显示的网页页面
            }
        }
    }

    @Override
    public void onGlobalLayout() {
        // The listener stays attached until a layout pass finds the fragment visible, so the 480
        // report is sent once.
        if (isVisible()) {
            LogReportUtils.getDefault().onIntervalReport("480");
            if (noticeView != null) {
                noticeView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }
}
