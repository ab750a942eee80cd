package com.landebex.boom;

import org.json.JSONObject;

/**
 * Boom 的网络请求由接入方实现（Boom.init 传入）
 */
public interface BoomRequest {

    void onRequest(String host, String path, JSONObject body, BoomRequestCallBack callBack);

    interface BoomRequestCallBack {
        void onError(int code, String message);

        void onResponse(JSONObject response);
    }
}
