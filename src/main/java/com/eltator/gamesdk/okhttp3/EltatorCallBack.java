/*
 * Adapts OkHttp's background-thread callbacks to the main thread. Each outcome becomes a Message:
 * arg1 holds a status and obj holds the body or error text. The statuses are 1 for success, 0 for
 * a transport failure, 301 for an unusable 200 body, 303 for an exception while reading, and
 * otherwise the HTTP code. The main-looper handler then calls the abstract hooks, so subclasses
 * may update UI from them.
 */
package com.eltator.gamesdk.okhttp3;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import com.eltator.gamesdk.utils.LogUtil;

import java.io.IOException;

public abstract class EltatorCallBack implements Callback {


    /**
     * A transport failure with no HTTP response; arg1 0 sends it down the failure path, including
     * onFailShowOnUi.
     */
    @Override
    public void onFailure(Call call, IOException e) {


        Message message = Message.obtain();
        message.obj = e.getMessage();
        message.arg1 = 0;
        handler.sendMessage(message);
    }

    public abstract void onResponse(String data);

    public abstract void onFail(Exception e);

    public abstract void onFail(Exception e, int code);

    public abstract void onFailShowOnUi(Exception e, int code);

    /**
     * Bound to the main looper, so the callback can be created on any thread. On failure both
     * onFail overloads run, then onFailShowOnUi for every status except 301 and 303. For example,
     * HTTP 404 gives onFail(e), onFail(e, 404) and onFailShowOnUi(e, 404).
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 1) {
                onResponse((String) msg.obj);
            } else {
                onFail(new Exception((String) msg.obj));
                onFail(new Exception((String) msg.obj), msg.arg1);
                switch (msg.arg1) {
                    case 301:
                    case 303:
                        break;
                    default:
                        onFailShowOnUi(new Exception((String) msg.obj), msg.arg1);
                        break;

                }
            }

        }
    };

    @Override
    public void onResponse(Call call, Response response) {


        Message message = Message.obtain();
        try {
            //通过onResponse返回来的response判断请求是否成功
            //code=200 .body!=null isSuc  成功
            //其他失败
            if (response.code() == 200) {
                if (response.body() != null && response.isSuccessful()) {

                    message.obj = response.body().string();
                    message.arg1 = 1;
                } else {
                    message.arg1 = 301;
                    message.obj = "response.body 异常";
                }
            } else {
                // HostAddress is set by the managers' network interceptor; without it the default
                // text appears in the message.
                String HostAddress = response.header("HostAddress", "HostAddress is null");

                if (response.body() != null) {
                    message.obj = "HostAddress:" + HostAddress + "\nMessage:" + response.message();
                } else {
                    message.obj = "网络异常";
                }
                message.arg1 = response.code();

            }
        } catch (Exception e) {
            // string() can throw while reading the body; such errors become 303, which skips
            // onFailShowOnUi.
            e.printStackTrace();
            LogUtil.i(e.getMessage());
            message.obj = e.getMessage();
            message.arg1 = 303;
        }
        handler.sendMessage(message);
    }

}
