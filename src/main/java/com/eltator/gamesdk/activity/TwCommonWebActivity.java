package com.eltator.gamesdk.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.eltator.gamesdk.logreport.LogReportUtils;
import com.evnelix.egretapp.WebViewActivity;

/**
 * SDK 的网页页面 (客服、协议、公告链接): 与壳的 WebViewActivity 同一页面, extra "url";
 * extra "action" 为打开时上报的打点 id
 */
public class TwCommonWebActivity extends WebViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String action = getIntent().getStringExtra("action");
        if (!TextUtils.isEmpty(action)) {
            LogReportUtils.getDefault().onIntervalReport(action);
        }
    }
}
