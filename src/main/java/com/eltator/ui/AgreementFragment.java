/*
 * Shows the service agreement and the privacy policy in a WebView and switches between them with a
 * radio group. onCreateView inflates and caches the layout once, then onViewCreated builds a fresh
 * WebView inside the container. It also reads cached init JSON from SPUtils to find the two URLs,
 * and loads the service one first. The radio listener later loads whichever URL matches the
 * checked button into that same WebView, and onDestroy tears the WebView down.
 */
package com.eltator.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.eltator.gamesdk.base.AbsFragmentController;
import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.List;

public class AgreementFragment extends AbsFragmentController<AbsViewModel> implements View.OnClickListener {
    private View rootView;
    private WebView webView;
    private FrameLayout webContainer;
    private ImageView backButton;
    private RadioGroup agreementGroup;
    /**
     * Filled in by setupWebView from the cached keyword list; they stay null when there is no
     * cached data or no keyword name matches.
     */
    private String serviceUrl;
    private String privacyUrl;

    @Override
    public AbsViewModel provide() {
        // This fragment needs no view model, so it supplies none.
        return null;
    }

    @Override
    public void onClick(View v) {
        // Popping the back stack returns to whatever fragment was shown before this one.
        if (v == backButton) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once per fragment instance and reused if onCreateView runs
        // again. Layout and ids are resolved by type and name strings through TwUtils.addRInfo
        // rather than R constants.
        if (rootView == null) {
            rootView = inflater.inflate(TwUtils.addRInfo(getActivity(), "layout", "eltator_fragment_agreement"), container, false);
            backButton = rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_back"));
            agreementGroup = rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_rg_agreement"));
            webContainer = rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_fl_webview"));
            if (backButton != null) {
                backButton.setOnClickListener(this);
            }
        }
        // Set on every onCreateView, replacing any earlier listener. The checked id is compared
        // with the two radio button ids, each looked up by name.
        if (agreementGroup != null) {
            agreementGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == TwUtils.addRInfo(getActivity(), "id", "eltator_rb_server_agreement")) {
                        webView.loadUrl(serviceUrl);
                    } else if (checkedId == TwUtils.addRInfo(getActivity(), "id", "eltator_rb_privacy_agreement")) {
                        webView.loadUrl(privacyUrl);
                    }
                }
            });
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Loading is stopped and children are detached, and the WebView is pulled out of its
        // container before destroy(). Any exception on the way, including one from a missing
        // WebView, is printed and ignored.
        try {
            webView.stopLoading();
            webView.removeAllViewsInLayout();
            webView.removeAllViews();
            webContainer.removeAllViews();
            webView.destroy();
            webView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupWebView();
    }

    private void setupWebView() {
        // A new WebView is made for each created view; -1 for both sizes is MATCH_PARENT. Clearing
        // the container first keeps it holding exactly one WebView.
        webView = new WebView(getActivity());
        webView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        if (webContainer != null) {
            webContainer.removeAllViews();
            webContainer.addView(webView);
        }
        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled and zoom uses the built-in controls. Wide viewport with overview
        // mode makes pages start zoomed out to fit the screen width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setBlockNetworkImage(false);
        try {
            // The init response is cached as JSON under this key; an empty default means nothing
            // is cached, and parsing is skipped.
            String initbeforebean_key = (String) SPUtils.get(getActivity(), "initbeforebean数据", "");
            if (!TextUtils.isEmpty(initbeforebean_key)) {
                InitBeforeBean initBeforeBean = JsonUtils.fromJson(initbeforebean_key, InitBeforeBean.class);
                if (initBeforeBean.getData().getUserOnceDetail()!=null) {
                    List<InitBeforeBean.DataDTO.UserOnceDetailDTO.Keyword> keyword = initBeforeBean.getData().getUserOnceDetail().getKeyword();
                    // Names containing "服务" (service) set serviceUrl and names containing "隐私"
                    // (privacy) set privacyUrl; a later match overwrites an earlier one. isTop=0
                    // is joined with & if a query already exists, else with ?, so "/terms" becomes
                    // "/terms?isTop=0" and "/terms?id=3" becomes "/terms?id=3&isTop=0".
                    for (int i = 0; i < keyword.size(); i++) {
                        if (keyword.get(i).getName().contains("服务")) {
                            serviceUrl = keyword.get(i).getUrl();
                            if (serviceUrl.contains("?")) {
                                serviceUrl = serviceUrl + "&isTop=0";
                            } else {
                                serviceUrl = serviceUrl + "?isTop=0";
                            }
                        }
                        if (keyword.get(i).getName().contains("隐私")) {
                            privacyUrl = keyword.get(i).getUrl();
                            if (privacyUrl.contains("?")) {
                                privacyUrl = privacyUrl + "&isTop=0";
                            } else {
                                privacyUrl = privacyUrl + "?isTop=0";
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Parse or data failures are only printed, leaving the URLs as they were before.
            e.printStackTrace();
        }
        // Colour 0 is fully transparent ARGB, so the container's background shows through; the
        // service agreement is the default page.
        webView.setBackgroundColor(0);
        webView.loadUrl(serviceUrl);
    }
}
