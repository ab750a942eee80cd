package org.renreria.crash.net.Okhttp;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 崩溃上报的网络请求（同步，在上报线程里调用）。client 取 HttpActionParams 里的名字：
 * shortConnectClient 不复用连接，其余用常规 client
 */
public class OkHttpManger {
    private static volatile OkHttpManger instance;
    private final OkHttpClient standardClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();
    private final OkHttpClient shortConnectClient = standardClient.newBuilder()
            .connectionPool(new ConnectionPool(0, 1, TimeUnit.SECONDS))
            .build();

    public static OkHttpManger getInstance() {
        if (instance == null) {
            synchronized (OkHttpManger.class) {
                if (instance == null) {
                    instance = new OkHttpManger();
                }
            }
        }
        return instance;
    }

    /**
     * 提交 json，返回的 json 解析成回调的泛型类型
     */
    public <T> void postJson2(String url, int method, String contentType, String client, JSONObject json, CallBack<T> callBack) {
        OkHttpClient okHttpClient = HttpActionParams.shortConnectClient.equals(client) ? shortConnectClient : standardClient;
        Request.Builder builder = new Request.Builder().url(url);
        if (method == HttpActionParams.PostMethod) {
            builder.post(RequestBody.create(MediaType.parse(contentType), json.toString()));
        }
        T result;
        try (Response response = okHttpClient.newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("http " + response.code());
            }
            result = new Gson().fromJson(response.body().string(), responseType(callBack));
        } catch (Exception e) {
            callBack.onFailure(e);
            return;
        }
        try {
            callBack.onResponse(result);
        } catch (Exception e) {
            callBack.onFailure(e);
        }
    }

    private static Type responseType(CallBack<?> callBack) {
        for (Type type : callBack.getClass().getGenericInterfaces()) {
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == CallBack.class) {
                return ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        return String.class;
    }
}
