/*
 * Sends form-encoded HTTP requests through a lazily created singleton. Its shared OkHttp client
 * tags responses with the remote IP and routes calls through DomainSwitchInterceptor. Before
 * sending, addRequestId appends a requestid and requestrole query pair to the URL. syncExecute
 * always does this, and postAsynBackString does it unless the body names certain fields. Each
 * request copies the header template built in the constructor, and the verb lives in an instance
 * field that each call rewrites.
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
import com.eltator.data.DomainSwitchInterceptor;
import com.eltator.gamesdk.internal.MD5;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.LogUtil;

import java.io.IOException;
import java.net.Proxy;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class OkHttpManger {
    public static int PostMethod = 1;
    public static int GetMethod = 2;
    private final String url = "";
    private final String encode = "utf-8";
    private static volatile OkHttpManger instance;
    private String method = "POST";
    private final Headers.Builder headers;
    private static OkHttpClient okHttpClient;
    private final int readTimeout = 10000;
    private final int connectTimeout = 8000;
    private final int writeTimeout = 10000;
    /**
     * Replaces the static client on every construction. Unlike OkHttpEncryptManger, it adds no
     * encrypt or decrypt interceptors and no HTTP-TRANSCODE-VERSION header.
     */
    public OkHttpManger() {

        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                .readTimeout(8000, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                .connectionPool(new ConnectionPool(10, 10, TimeUnit.SECONDS))
                .addNetworkInterceptor(new Interceptor() {
                    // Reads the connected socket's peer address and adds it as a HostAddress
                    // response header; any error is printed and the unchanged response returned.
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response originalResponse = chain.proceed(chain.request());
                        try {
                            if (chain.connection() != null && chain.connection().socket() != null) {
                                if (chain.connection().socket().getInetAddress() != null && !TextUtils.isEmpty(chain.connection().socket().getInetAddress().getHostAddress())) {
                                    originalResponse = originalResponse.newBuilder().addHeader("HostAddress", chain.connection().socket().getInetAddress().getHostAddress()).build();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return originalResponse;
                    }
                })
                .addInterceptor(
                        new DomainSwitchInterceptor()
                )
                .proxy(Proxy.NO_PROXY)
                .followRedirects(true)
                .build();
        headers = new Headers.Builder()
                .add("Accept-Charset", "utf-8")
                .add("Accept-Encoding", "utf-8")
                .add("Accept", "utf-8")
                .add("Content-Type", "application/x-www-form-urlencoded")
                .add("Cache-Control", "no-cache")
                .add("Pragma", "no-cache");

        // Falls back to the http.agent system property when WebView's default user agent cannot be
        // obtained.
        try {

            headers.add("User-Agent", WebSettings.getDefaultUserAgent(TwBaseInfo.gContext) + "; JXTW");
        } catch (Exception e) {
            setSystemUserAgent();
        }

    }

    /**
     * Double-checked locking: the second check inside the lock stops two threads that both saw
     * null from building two clients.
     */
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

    private void setSystemUserAgent() {
        if (headers != null) {
            try {
                headers.set("User-Agent", System.getProperty("http.agent") + "; JXTW");
            } catch (Exception e) {
            }
        }
    }

    /**
     * Null or empty input is returned unchanged. The id is the MD5 of the app key, the current
     * millis and a random int in 0..65534. Any occurrence of requestid in the URL skips both
     * parameters. Example: /pay becomes /pay?requestid=<md5>&requestrole=<role>, while /pay?x=1
     * becomes /pay?x=1&requestid=<md5>&requestrole=<role>.
     */
    public String addRequestId(String url) {
        if (!TextUtils.isEmpty(url)) {
            long time = System.currentTimeMillis();
            StringBuilder tempSb = new StringBuilder(url);
            String tmpCode = TwBaseInfo.gAppKey + time + new Random().nextInt(65535);
            String RequestId = MD5.getMD5String(tmpCode);
            if (!url.contains("requestid")) {
                if (url.contains("?")) {
                    tempSb.append("&requestid=").append(RequestId)
                            .append("&requestrole=").append(TwBaseInfo.requestrole);

                } else {
                    tempSb.append("?requestid=").append(RequestId)
                            .append("&requestrole=").append(TwBaseInfo.requestrole);
                }
            }
            url = tempSb.toString();
        }
        return url;
    }

    /**
     * Adds no request id itself; syncExecute passes an already tagged URL. Every non-GET verb here
     * is POST and carries the form body.
     */
    public Response execute(String url, int method, String body) throws IOException {
        if (OkHttpManger.PostMethod == method) {
            this.method = "POST";
        } else {
            this.method = "GET";
        }

        Request.Builder requestBuilder = new Request
                .Builder()
                .url(url);
        requestBuilder.headers(headers.build());
        //设置请求体
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), body);

        requestBuilder.method(this.method, "GET".equals(this.method) ? null : requestBody);
        Request request = requestBuilder.build();
        return okHttpClient.newCall(request).execute();
    }

    public String postAsynBackString(String url, int method, String body, Callback callback) {
        if (OkHttpManger.PostMethod == method) {
            this.method = "POST";
        } else {
            this.method = "GET";
        }
        // body must be non-null, since contains is called on it. Bodies containing
        // sdk_version_code, package_name or signature_md5 are sent without a request id.
        if (!(body.contains("sdk_version_code")
                || body.contains("package_name")
                || body.contains("signature_md5")
        )) {
            url = addRequestId(url);
        }

        LogUtil.i("addRequestId:" + url);

        Request.Builder requestBuilder = new Request
                .Builder()
                .url(url);
        requestBuilder.headers(headers.build());
        //设置请求体
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), body);

        // requestBody is never null here, so only the verb decides; for GET the builder keeps its
        // default GET with no body.
        if (requestBody != null && !"GET".equals(this.method)) {
            requestBuilder.method(this.method, requestBody);
        }
        Request request = requestBuilder.build();
        okHttpClient.newCall(request).enqueue(callback);
        // The response reaches only callback, on an OkHttp worker thread.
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
        // Unlike postAsynBackString, this always adds a request id, whatever the body. It blocks,
        // and string() reads and closes the body.
        Response response = execute(addRequestId(url), method, body);
        return response.body().string();

    }
}
