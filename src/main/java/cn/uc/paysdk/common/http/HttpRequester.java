/*
 * Sends one HTTP or HTTPS request configured through chained setters and returns the outcome as an
 * HttpResponse instead of throwing. send wraps doRequest, which opens a URLConnection (through the
 * device's default HTTP proxy when one is set), applies the method, timeouts, content type, user
 * agent and added headers, then passes control to execute to write the body and read the reply.
 * The connection field and cancelled flag are shared with cancel, so a cancel call made while a
 * request runs disconnects it, and the resulting IOException is reported as ERROR_CANCELLED rather
 * than ERROR_NETWORK.
 */
package cn.uc.paysdk.common.http;

import android.content.Context;
import android.text.TextUtils;

import cn.uc.paysdk.common.security.StreamUtil;
import cn.uc.paysdk.common.utils.SSLUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Http请求。
 */
public class HttpRequester {

    private static final String USER_AGENT = "UC";
    /**
     * Converted by setTimeoutSeconds to 10000 ms and used for both the connect and the read
     * timeout.
     */
    private static final int DEFAULT_TIMEOUT_SECONDS = 10;

    private Context context;
    private HttpMethod method;
    private URLConnection connection;
    private HashMap<String, String> headers;
    /**
     * Set by cancel, which doRequest also calls after each completed request; send reads it to
     * tell a cancellation from a network failure.
     */
    private boolean cancelled = false;

    private int timeoutMillis;
    private String url;
    private String userAgent;
    /**
     * 是否https请求。
     */
    private boolean https = false;

    public HttpRequester(Context context) {
        this.headers = new HashMap<String, String>();
        this.context = context;
        this.setTimeoutSeconds(DEFAULT_TIMEOUT_SECONDS);
        this.setMethod(HttpMethod.POST);
    }

    /**
     * Zero or negative values are ignored and the previous timeout stays; for example 15 becomes
     * 15000 ms.
     */
    public HttpRequester setTimeoutSeconds(int timeoutSeconds) {
        if (timeoutSeconds <= 0) {
            return this;
        }
        this.timeoutMillis = timeoutSeconds * 1000;
        return this;
    }

    public HttpRequester setUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return this;
        }
        this.url = url;
        this.https = this.url.startsWith("https");
        return this;
    }

    /**
     * Headers with a null or empty value are skipped; adding the same header name again replaces
     * the earlier value.
     */
    public HttpRequester addHeader(String header, String value) {
        if (TextUtils.isEmpty(value)) {
            return this;
        }
        this.headers.put(header, value);
        return this;
    }

    /**
     * A null or empty value keeps the current user agent; the field starts null until this is
     * called.
     */
    public HttpRequester setUserAgent(String userAgent) {
        if (TextUtils.isEmpty(userAgent)) {
            return this;
        }
        this.userAgent = userAgent;
        return this;
    }

    public HttpRequester setMethod(HttpMethod method) {
        this.method = method;
        return this;
    }

    /**
     * isActive is read before cancelled is set, so disconnect happens only when a connection
     * exists and has not already been cancelled; a second call only clears the field again.
     */
    public void cancel() {
        boolean active = this.isActive();
        this.cancelled = true;
        if (active) {
            if (https) {
                ((HttpsURLConnection) connection).disconnect();
            } else {
                ((HttpURLConnection) connection).disconnect();
            }
        }
        this.connection = null;
    }

    private boolean isActive() {
        return !this.cancelled && this.connection != null;
    }

    /**
     * Only IOException is mapped to an error response; other runtime exceptions pass through to
     * the caller.
     */
    public HttpResponse send(byte[] data, String contentType) {
        try {
            return this.doRequest(data, contentType);
        } catch (IOException e) {
            return this.cancelled ? HttpResponse.of(HttpResponse.ERROR_CANCELLED, "取消请求") :
                    HttpResponse.of(HttpResponse.ERROR_NETWORK, "网络异常");
        }
    }

    private HttpResponse doRequest(byte[] data, String contentType) throws IOException {
        // Checked before any connection is opened, so an empty URL never reaches the network.
        if (TextUtils.isEmpty(this.url)) {
            return HttpResponse.of(HttpResponse.ERROR_EMPTY_URL, "请求地址为空");
        }

        URL u = new URL(url);
        Proxy proxy = buildProxy();
        if (null != proxy) {
            this.connection = u.openConnection(proxy);
        } else {
            this.connection = u.openConnection();
        }

        if (https) {
            ((HttpsURLConnection) connection).setRequestMethod(method.name());
            // Every HTTPS connection gets SSLUtils.setCertificate before it connects.
            SSLUtils.setCertificate((HttpsURLConnection) connection);
        } else {
            ((HttpURLConnection) connection).setRequestMethod(method.name());
        }
        this.connection.setConnectTimeout(timeoutMillis);
        this.connection.setReadTimeout(timeoutMillis);
        // Output is enabled for every method, including GET, because execute always writes the
        // body.
        this.connection.setDoOutput(true);
        this.connection.setUseCaches(false);
        this.connection.setRequestProperty("Content-Type", contentType);
        this.connection.setRequestProperty("User-Agent", this.userAgent);

        // Custom headers are applied after Content-Type and User-Agent, so one with the same name
        // overrides them.
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            String header = entry.getKey();
            String value = entry.getValue();
            this.connection.setRequestProperty(header, value);
        }

        HttpResponse response = this.execute(data);

        // Disconnects and marks the requester cancelled once a reply has been read; this step is
        // not reached when execute throws.
        this.cancel();

        return response;
    }

    private HttpResponse execute(byte[] data) throws IOException {
        URLConnection conn = this.connection;
        // data must be non-null; writing a null array throws NullPointerException, which send does
        // not catch.
        DataOutputStream out = new DataOutputStream(conn.getOutputStream());
        out.write(data);
        out.flush();
        out.close();

        int statusCode = https ? ((HttpsURLConnection) connection).getResponseCode() : ((HttpURLConnection) connection).getResponseCode();
        // For status 400 and above the error stream is read instead of the input stream; a null
        // error stream gives an empty array, e.g. a 404 with no body yields status 404 and zero
        // bytes.
        InputStream stream = statusCode >= 400 ? ((HttpURLConnection) connection).getErrorStream() : conn.getInputStream();
        return HttpResponse.of(statusCode, stream != null ? readAll(stream) : new byte[0]);
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; the input stream is not closed here.
     */
    private byte[] readAll(InputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] bt = new byte[1024];
        int n;
        while ((n = stream.read(bt, 0, 1024)) != -1) {
            out.write(bt, 0, n);
        }

        byte[] res = out.toByteArray();
        StreamUtil.close(out);
        return res;
    }

    /**
     * 使用代理
     */
    private Proxy buildProxy() {
        Proxy proxy = null;
        String proxyAddress = android.net.Proxy.getDefaultHost();
        int port = android.net.Proxy.getDefaultPort();

        // A proxy is used only when both a host and a port other than -1 are set; otherwise the
        // connection is direct.
        if (null != proxyAddress && (-1 != port)) {
            InetSocketAddress socketAddress = new InetSocketAddress(proxyAddress, port);
            proxy = new Proxy(Proxy.Type.HTTP, socketAddress);
        }

        return proxy;
    }

    public enum HttpMethod {
        GET, POST
    }

}
