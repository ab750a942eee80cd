package com.eltator.gamesdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

/**
 * H5 支付中转页: 打开支付地址, 页面跳到微信/支付宝的 scheme 时调起客户端; 从客户端回来后关闭,
 * 支付框随后查询订单结果. extras: pay_url 支付地址, bg 通道 ("wei" 微信, "alipay" 支付宝)
 */
public class TwWebReActivity extends Activity {
    private boolean appOpened;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String app = "wei".equals(getIntent().getStringExtra("bg")) ? "微信" : "支付宝";
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    appOpened = true;
                } catch (Exception e) {
                    Toast.makeText(TwWebReActivity.this, "请先安装" + app, Toast.LENGTH_SHORT).show();
                    finish();
                }
                return true;
            }
        });
        String payUrl = getIntent().getStringExtra("pay_url");
        if (payUrl == null || payUrl.isEmpty()) {
            finish();
            return;
        }
        webView.loadUrl(payUrl);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (appOpened) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
