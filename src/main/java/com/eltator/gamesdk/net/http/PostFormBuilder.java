package com.eltator.gamesdk.net.http;

import android.app.Activity;
import android.text.TextUtils;

import com.eltator.gamesdk.okhttp3.OkHttpManger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * 旧接口的 post builder: 明文表单, 不签名; addDo 为接口名 (参数 do)
 */
public class PostFormBuilder extends TwHttpRequestBuilder {
    private String msg = "加载中...";

    @Override
    public PostFormBuilder addDo(String name) {
        return addParams("do", name);
    }

    @Override
    public PostFormBuilder addHeader(String key, String val) {
        if (headers == null) {
            headers = new IdentityHashMap<>();
        }
        headers.put(key, val);
        return this;
    }

    @Override
    public PostFormBuilder addMapParams(Map<String, String> map) {
        if (params == null) {
            params = new IdentityHashMap<>();
        }
        params.putAll(map);
        return this;
    }

    @Override
    public PostFormBuilder addParams(String key, String val) {
        if (params == null) {
            params = new IdentityHashMap<>();
        }
        params.put(key, val);
        return this;
    }

    @Override
    public RequestCall build() {
        if (params == null) {
            params = new IdentityHashMap<>();
        }
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            try {
                body.append(body.length() > 0 ? "&" : "").append(entry.getKey()).append('=')
                        .append(TextUtils.isEmpty(entry.getValue()) ? "" : URLEncoder.encode(entry.getValue(), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        ParamsBean paramsBean = new ParamsBean();
        paramsBean.setUrl(url);
        paramsBean.setmActivity(mActivity);
        paramsBean.setTag(tag);
        paramsBean.setParams(params);
        paramsBean.setEncrypt(false);
        paramsBean.setHeaders(headers);
        paramsBean.setmParameters(body.toString());
        paramsBean.setShowprogressDia(isShowprogressDia);
        paramsBean.setDiaMsg(msg);
        return new PostFormRequest(paramsBean, new ArrayList<FileInput>()).setMethod(OkHttpManger.PostMethod).build();
    }

    @Override
    public PostFormBuilder headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    @Override
    public PostFormBuilder isShowprogressDia(boolean isShowprogressDia, Activity mActivity) {
        this.isShowprogressDia = isShowprogressDia;
        this.mActivity = mActivity;
        return this;
    }

    @Override
    public PostFormBuilder isShowprogressDia(boolean isShowprogressDia, Activity mActivity, String msg) {
        this.msg = msg;
        return isShowprogressDia(isShowprogressDia, mActivity);
    }

    @Override
    public PostFormBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public PostFormBuilder removeParams(String key) {
        if (params != null) {
            params.remove(key);
        }
        return this;
    }

    @Override
    public PostFormBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }
}
