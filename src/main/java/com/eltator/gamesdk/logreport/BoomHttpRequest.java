package com.eltator.gamesdk.logreport;

import com.landebex.boom.BoomRequest;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Boom 的网络请求：json 异步提交到 host + path，返回的 json 交给回调
 */
public class BoomHttpRequest implements BoomRequest {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    @Override
    public void onRequest(String host, String path, JSONObject body, final BoomRequestCallBack callBack) {
        Request request = new Request.Builder()
                .url(host + path)
                .post(RequestBody.create(JSON, body.toString()))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onError(-1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        callBack.onError(response.code(), response.message());
                        return;
                    }
                    callBack.onResponse(new JSONObject(response.body().string()));
                } catch (Exception e) {
                    callBack.onError(-2, e.getMessage());
                } finally {
                    response.close();
                }
            }
        });
    }
}
