/*
 * Shows a web page in a dialog under a title bar. The URL and title travel in the fragment's
 * arguments, so they survive recreation. initView reads them back, loads the page, sets the title,
 * changes the title background for some channels and wires the close icon to dismiss.
 */
package com.eltator.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.manager.ChannelControlManager;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;

public class WebViewDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private String url;
    private WebView webView;
    private ImageView closebtn;
    private TextView titletv;
    private String title;

    /** 系统重建弹窗时用, 链接和标题从 arguments 取回 */
    public WebViewDialogFragment() {
    }

    /**
     * Keeps both values in arguments rather than fields, so a recreated instance built by the
     * empty constructor still finds them.
     */
    public WebViewDialogFragment(String url, String title) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        setArguments(args);
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_commom_webview";
    }

    @Override
    public void initView(View view) {
        url = getArguments().getString("url");
        title = getArguments().getString("title");
        webView = view.findViewById(TwUtils.addRInfo("id", "eltator_dialog_webview"));
        titletv = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_top_title"));
        webView.loadUrl(url);
        titletv.setText(title);
        // Only channels other than "1" and "68" where isEltator is false get a solid colour in
        // place of the layout's background; gChannelId must not be null.
        if (!TwBaseInfo.gChannelId.equals("1") && !TwBaseInfo.gChannelId.equals("68") && !ChannelControlManager.isEltator()) {
            titletv.setBackground(null);
            titletv.setBackgroundColor(0xFF3389EC);
        }

        closebtn = view.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia"));
        closebtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Compares by identity, so only the close icon dismisses.
        if (closebtn == v) {
            dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the reference after destruction.
        webView = null;
    }
}
