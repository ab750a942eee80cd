package com.eltator.gamesdk.net.http;

import android.app.Activity;

import java.util.Map;

/**
 * 请求构建器的基类
 */
public abstract class TwHttpRequestBuilder {
    protected String url;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    protected Object tag;
    protected boolean isEncrypt;
    protected boolean isShowprogressDia;
    protected Activity mActivity;

    public abstract TwHttpRequestBuilder addDo(String name);

    public abstract TwHttpRequestBuilder addHeader(String key, String val);

    public abstract TwHttpRequestBuilder addMapParams(Map<String, String> params);

    public abstract TwHttpRequestBuilder addParams(String key, String val);

    public abstract RequestCall build();

    public abstract TwHttpRequestBuilder headers(Map<String, String> headers);

    public abstract TwHttpRequestBuilder isShowprogressDia(boolean isShowprogressDia, Activity mActivity);

    public abstract TwHttpRequestBuilder isShowprogressDia(boolean isShowprogressDia, Activity mActivity, String msg);

    public abstract TwHttpRequestBuilder params(Map<String, String> params);

    public abstract TwHttpRequestBuilder removeParams(String key);

    public abstract TwHttpRequestBuilder tag(Object tag);

    public abstract TwHttpRequestBuilder url(String url);
}
