// Stand-in for the cn.shumaguo.net HTTP library (an outside library not served by a registry): posts a form in the background and
// hands the answer to the callback on the main thread.
package cn.shumaguo.net;

import android.os.Handler;
import android.os.Looper;

import cn.shumaguo.net.http.AjaxCallBack;
import cn.shumaguo.net.http.AjaxParams;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpManager {
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    public OkHttpClient getClient() {
        return client;
    }

    public void post(final String url, AjaxParams params, final AjaxCallBack callBack) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.getParams().entrySet()) {
            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        client.newCall(new Request.Builder().url(url).post(form.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(new Runnable() {
                    public void run() {
                        callBack.onFailure(e, e.toString());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String body = response.body().string();
                main.post(new Runnable() {
                    public void run() {
                        if (code == 200) {
                            callBack.onSuccess(body);
                        } else {
                            callBack.onFailure(null, "http " + code);
                        }
                    }
                });
            }
        });
    }
}
