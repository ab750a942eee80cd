package com.eltator.gamesdk.net.http;

/**
 * 旧接口回调的空实现, 只覆写需要的方法
 */
public class CallBackAdapter<T> extends Callback<T> {

    public CallBackAdapter(Class<T> clazz) {
        super(clazz);
    }

    @Override
    protected void onNext(T t) {
    }

    @Override
    protected void onError(int code, String msg) {
    }
}
