/*
 * Shows a non-cancelable announcement dialog whose title, body and row of action buttons come from
 * a serialized pop info passed in the fragment arguments. initView binds the views, configures the
 * WebView and then calls showPopInfo, which inflates one evenly weighted button per entry and maps
 * each button's meaning string to an action: copy text, close, bind phone, log out, exit the app
 * or open a link outside the app. onStart sizes the window from dimension resources, falling back
 * to a square based on the screen, and onDestroy tears the WebView down.
 */
package com.eltator.ui;

import android.app.FragmentManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.base.AbsDialogFragmentViewController;
import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.net.model.AnnouncementBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.List;

/**
 * 公告
 * */
public class AnnouncementDialog extends AbsDialogFragmentViewController implements View.OnClickListener {

    /**
     * Set up in initView and destroyed and cleared in onDestroy.
     */
    private WebView webView;
    private ImageView closeButton;
    /**
     * Compared against each navigated link in the WebView client; only a link equal to it is
     * loaded inside the dialog.
     */
    private String url;
    private TextView titleView, contentView;
    private LinearLayout buttonContainer;
    private AnnouncementBean.Data.PopInfo popInfo;
    /**
     * Arguments key under which the pop info must be stored before initView runs, since
     * showPopInfo reads it from there.
     */
    public static final String KEY_POP_INFO = "popInfo";

    @Override
    public AbsViewModel provide() {
        // The dialog needs no view model, so none is supplied.
        return null;
    }

    @Override
    public String getLayoutId() {
        // The layout is identified by resource name, matching the name-based lookups through
        // TwUtils.addRInfo used throughout this class.
        return "eltator_dialog_announcement";
    }

    /**
     * Reads the pop info again on each call and returns without touching any view when it is
     * absent; it must run after initView has bound titleView, contentView and buttonContainer.
     */
    public void showPopInfo() {
        popInfo = (AnnouncementBean.Data.PopInfo) getArguments().getSerializable(KEY_POP_INFO);
        if (popInfo == null) return;
        contentView.setVisibility(View.VISIBLE);
        titleView.setText(popInfo.getContentTitle());
        contentView.setText(popInfo.getContentBody());

        final List<AnnouncementBean.Data.PopInfo.Button> contentButtons = popInfo.getContentButtons();
        if (contentButtons != null && contentButtons.size() > 0) {
            buttonContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < contentButtons.size(); i++) {
                // Inflated with no parent and then given explicit layout params below; the root of
                // that layout must be a Button for the cast to succeed.
                Button button = (Button) LayoutInflater.from(getActivity()).inflate(TwUtils.addRInfo(getActivity(), "layout", "eltator_view_announcement_button"), null, false);
                if (button == null) continue;
                // Zero width with weight 1 splits the row evenly: with three entries, each button
                // gets a third of the container width.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                params.weight = 1;
                // Only buttons after the first get a left margin of the tw_dp_5 dimension, so the
                // spacing appears between buttons and not before the first one.
                if (i > 0) {
                    int dp_5 = (int) getActivity().getResources().getDimension(TwUtils.addRInfo(getActivity(), "dimen", "tw_dp_5"));
                    params.setMargins(dp_5, 0, 0, 0);
                }
                button.setLayoutParams(params);
                // Captured as final so each anonymous listener acts on its own entry rather than
                // on the loop index.
                final AnnouncementBean.Data.PopInfo.Button contentButton = contentButtons.get(i);
                button.setText(contentButton.getName());

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dispatches on the meaning string; copy places the meaningExt text on the
                        // clipboard, and any meaning not matched by a branch just closes the
                        // dialog.
                        if ("copy".equals(contentButton.getMeaning())) {
                            //复制
                            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("label", contentButton.getMeaningExt());
                            clipboard.setPrimaryClip(clip);
                            ToastUtils.toastShow(getActivity(), "文本已复制到剪贴板");
                        } else if ("userBack".equals(contentButton.getMeaning())) {
                            //直接关闭
                            dismiss();
                        } else if ("bindPhone".equals(contentButton.getMeaning())) {
                            //绑定手机
                            TwConnectSDK.getInstance().showBindPhoneView(getActivity());
                        } else if ("userLogout".equals(contentButton.getMeaning())) {
                            //注销账号
                            TwConnectSDK.getInstance().sdkLogout(getActivity());
                            // The dialog closes only after the logout call has been made.
                            dismiss();
                        } else if ("appLogout".equals(contentButton.getMeaning())) {
                            //退出游戏
                            dismiss();
                            // The dialog is dismissed first, then every activity in the task of
                            // the connect SDK's activity is finished before the process exits.
                            TwConnectSDK.getInstance().getActivity().finishAffinity();
                            System.exit(0);
                        } else if("onFile".equals(contentButton.getMeaning())){
                            // Hands meaningExt to the system as a VIEW intent so an external app
                            // handles it; the dialog stays open.
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            LogUtil.e("eltator","打开外部浏览器 = "+contentButton.getMeaningExt());
                            Uri content_url = Uri.parse(contentButton.getMeaningExt());
                            intent.setData(content_url);
                            getActivity().startActivity(intent);
                        } else {
                            dismiss();
                        }
                    }
                });
                buttonContainer.addView(button);
            }
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // Logs the tag at error level on every show.
        Log.e("eltator", tag);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        Log.i("eltator", "news dialog dismiss");
    }

    @Override
    public void initView(View rootView) {
        // Without a root view nothing can be bound, so the dialog closes right away.
        if (rootView == null) {
            //rootView 为null 直接销毁dialog
            this.dismiss();
            return;
        }
        webView = rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_webview"));
        this.closeButton = rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_close"));
        titleView = rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_title"));
        contentView = rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_content"));
        buttonContainer = rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_ll_button_list"));
        closeButton.setOnClickListener(this);
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // This second call replaces the SINGLE_COLUMN algorithm set a few lines above, so
        // NARROW_COLUMNS is what takes effect.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true consumes the navigation, so nothing is loaded when the hosting
                // activity is gone or finishing.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return true;
                }
                // Any link that differs from url opens in TwCommonWebActivity; a matching link is
                // reloaded here. Both paths return true, so the WebView never performs its default
                // navigation.
                if (!url.equals(AnnouncementDialog.this.url)) {
                    getActivity().startActivity((new Intent(getActivity(), TwCommonWebActivity.class)).putExtra("url", url));
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        // Back presses and outside touches do not close the dialog; only the close button or a
        // content button can.
        this.setCancelable(false);
        // Runs last because it writes into the views bound above.
        showPopInfo();
    }

    @Override
    public void onClick(View v) {
        // Only the close button is registered with this listener.
        if (v == closeButton) {
            this.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If initView returned early, webView is null and the resulting exception is caught and
        // printed instead of crashing the teardown.
        try {
            webView.setOnKeyListener(null);
            webView.stopLoading();
            webView.removeAllViewsInLayout();
            webView.removeAllViews();
            webView.destroy();
            // Dropping the reference lets the destroyed WebView be collected.
            webView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //设置窗口大小
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        try {
            // Preferred size comes from two dimension resources; when both are positive they are
            // applied and the method returns, and a failed lookup falls through to the
            // screen-based sizing.
            float width = getResources().getDimension(TwUtils.addRInfo(getActivity(), "dimen", "eltator_announcement_dialog_width"));
            float height = getResources().getDimension(TwUtils.addRInfo(getActivity(), "dimen", "eltator_announcement_dialog_height"));

            if (width > 0 && height > 0) {
                getDialog().getWindow().setLayout((int) width, (int) height);
                return;
            }
        } catch (Exception ignored) {
        }
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        // Fallback is a square of 80% of the shorter screen side: a 1920x1080 landscape screen
        // gives an 864x864 window.
        if (dm.widthPixels > dm.heightPixels) {
            getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.8f), (int) (dm.heightPixels * 0.8f));
        } else {
            getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.8f), (int) (dm.widthPixels * 0.8f));
        }
    }
}
