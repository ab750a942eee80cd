/*
 * Sends form-encoded HTTP requests through one shared OkHttp client. Its chain passes calls
 * through DomainSwitchInterceptor, EncryptInterceptor and DecryptInterceptor, and it tags each
 * response with the remote IP. getInstance returns a lazily built singleton, whose constructor
 * fills the static client and a header template that every request copies. execute and syncExecute
 * block the caller, while postAsynBackString queues the call and reports only through the given
 * Callback, such as an EltatorCallBack. The HTTP verb is kept in an instance field that each call
 * rewrites.
 */
package com.eltator.gamesdk.okhttp3;

import android.text.TextUtils;
import android.webkit.WebSettings;

import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import com.eltator.data.DecryptInterceptor;
import com.eltator.data.DomainSwitchInterceptor;
import com.eltator.data.EncryptInterceptor;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.LogUtil;

import java.io.IOException;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

/**
 * SDK接口请求加解密
 */

public class OkHttpEncryptManger {

    public static int PostMethod = 1;
    public static int GetMethod = 2;
    private final String url = "";
    private final String encode = "utf-8";
    private static volatile OkHttpEncryptManger instance;
    private String method = "POST";
    private final Headers.Builder headers;
    private static OkHttpClient okHttpClient;
    private final int readTimeout = 10000;
    private final int connectTimeout = 8000;
    private final int writeTimeout = 10000;

    /**
     * Each construction replaces the static client, so all instances use the client built last.
     */
    public OkHttpEncryptManger() {

        // Application interceptors run in the order added, so DomainSwitchInterceptor sees a
        // request before EncryptInterceptor and DecryptInterceptor; the network interceptor sits
        // inside them, nearest the socket. Connect and read timeouts use the literals 10000 and
        // 8000 ms; only the write timeout reads its field.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                .readTimeout(8000, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                .connectionPool(new ConnectionPool(10, 10, TimeUnit.SECONDS))
                .addNetworkInterceptor(
                        new Interceptor() {
                            // Runs per network attempt on a live connection, so the socket's peer
                            // address is known; it is added as a HostAddress header, which
                            // EltatorCallBack puts into its text for non-200 replies. Lookup
                            // errors are swallowed and the response is still returned.
                            @Override
                            public Response intercept(Chain chain) throws IOException {
                                Response originalResponse = chain.proceed(chain.request());
                                try {
                                    if (chain.connection() != null
                                            && chain.connection().socket() != null
                                            && chain.connection().socket().getInetAddress() != null
                                            && !TextUtils.isEmpty(chain.connection().socket().getInetAddress().getHostAddress())) {

                                        originalResponse = originalResponse.newBuilder()
                                                .addHeader("HostAddress", chain.connection().socket().getInetAddress().getHostAddress())
                                                .build();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                return originalResponse;
                            }
                        }
                )
                .addInterceptor(
                        new DomainSwitchInterceptor()
                )
                .addInterceptor(
                        new EncryptInterceptor()
                )
                .addInterceptor(
                        new DecryptInterceptor()
                )
                .proxy(Proxy.NO_PROXY)
                .followRedirects(true)
                .build();
        // The builder stays mutable; each request calls build() on it to get its own immutable
        // copy.
        headers = new Headers.Builder()
                .add("Accept-Charset", "utf-8")
                .add("Accept-Encoding", "utf-8")
                .add("Accept", "utf-8")
                .add("Content-Type", "application/x-www-form-urlencoded")
                .add("HTTP-TRANSCODE-VERSION", "v1")
                .add("Cache-Control", "no-cache")
                .add("Pragma", "no-cache");

        // If the WebView user agent cannot be read, the http.agent system property is used with
        // the same suffix; set replaces any earlier value.
        try {

            headers.add("User-Agent", WebSettings.getDefaultUserAgent(TwBaseInfo.gContext) + "; JXTW");
        } catch (Exception e) {
            setSystemUserAgent();
        }

    }

    /**
     * Double-checked locking on the volatile field: the first check keeps later calls lock-free,
     * the second stops two threads that both saw null from building two clients.
     */
    public static OkHttpEncryptManger getInstance() {
        if (instance == null) {
            synchronized (OkHttpEncryptManger.class) {
                if (instance == null) {
                    instance = new OkHttpEncryptManger();
                }

            }
        }
        return instance;
    }

    private void setSystemUserAgent() {
        if (headers != null) {
            try {
                headers.set("User-Agent", System.getProperty("http.agent") + "; JXTW");
            } catch (Exception e) {
            }
        }
    }

    /**
     * Any method other than PostMethod, GetMethod included, sends GET, and the RequestBody built
     * for it is dropped because OkHttp rejects a body on GET.
     */
    public Response execute(String url, int method, String body) throws IOException {
        if (OkHttpEncryptManger.PostMethod == method) {
            this.method = "POST";
        } else {
            this.method = "GET";
        }
        Request.Builder requestBuilder = new Request
                .Builder()
                .url(url);
        requestBuilder.headers(headers.build());

        // 设置请求体
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), body);
        requestBuilder.method(this.method, "POST".equals(this.method) ? requestBody : null);
        Request request = requestBuilder.build();
        return okHttpClient.newCall(request).execute();
    }

    /**
     * For GET no method call is made, leaving Request.Builder's default GET. The return value is
     * always null; the response or IOException reaches callback on an OkHttp worker thread.
     */
    public String postAsynBackString(String url, int method, String body, Callback callback) {
        if (OkHttpEncryptManger.PostMethod == method) {
            this.method = "POST";
        } else {
            this.method = "GET";
        }
        LogUtil.i("addRequestId:" + url);
        Request.Builder requestBuilder = new Request
                .Builder()
                .url(url);
        requestBuilder.headers(headers.build());
        //设置请求体
        RequestBody requestBody = "POST".equals(this.method) ? RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), body) : null;
        if (requestBody != null) {
            requestBuilder.method(this.method, requestBody);
        }
        Request request = requestBuilder.build();
        okHttpClient.newCall(request).enqueue(callback);
        return null;
    }


    /**
     * 同步请求
     *
     * @param url
     * @return String
     * @throws IOException
     */
    public String syncExecute(String url, int method, String body) throws IOException {
        // Blocks the calling thread, so it must not run on Android's main thread; string() reads
        // the body to its end and closes it.
        Response response = execute(url, method, body);
        return response.body().string();
    }
}
