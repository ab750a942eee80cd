package com.eltator.gamesdk.net.http;

import com.eltator.gamesdk.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 旧接口的回调: 返回 {"ret":1,"msg":..,"data":..}, ret 为 1 时把整个返回解析成 T 交给 onNext
 */
public abstract class Callback<T> extends CommomCallBack {
    private final Class<T> clazz;

    public Callback(Class<T> clazz) {
        this.clazz = clazz;
    }

    protected abstract void onNext(T t);

    protected abstract void onError(int code, String msg);

    /**
     * 服务器返回了错误 (ret 不为 1)
     */
    public void onErrorData(int ret, String msg, String opt, String data) {
        onError(ret, msg);
    }

    @Override
    public void onFailure(int code, String msg) {
        Temp.cancelDialogForLoading();
        onError(code, msg);
    }

    @Override
    public void onSucceed(String jsonStr, String url, TwHttpRequest requestBuilder) {
        Temp.cancelDialogForLoading();
        try {
            JSONObject json = new JSONObject(jsonStr);
            int ret = json.optInt("ret", -1);
            if (ret == 1) {
                onNext(JsonUtils.fromJson(jsonStr, clazz));
            } else {
                onErrorData(ret, json.optString("msg"), json.optString("opt"), json.optString("data"));
            }
        } catch (Exception e) {
            onError(-306, "数据解析失败, url = " + url);
        }
    }
}
