/*
 * Sends one HTTP request through HttpURLConnection and turns the outcome into an HttpResponse.
 * Chained setters configure URL, user agent, timeout and method; send checks connectivity,
 * doRequest opens the connection through the system default proxy when one is set, and
 * writeAndRead writes the body and reads status and full response. Network failures become
 * negative status codes instead of exceptions, and cancel disconnects the stored connection so
 * that a later IOException is reported as canceled.
 */
package cn.uc.gamesdk.net;

import android.text.TextUtils;

import cn.gundam.sdk.shell.util.IOUtil;
import cn.gundam.sdk.shell.util.NetworkUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

/**
 * 功能：http 网络请求工具
 */
public class HttpRequest {

	public enum HttpMethod {
		GET, POST;
	}

	private static final int DEFAULT_TIMEOUT_SECONDS = 10;
	private static final String DEFAULT_AGENT = "UC";

	private String url;
	private String userAgent;
	private int timeoutMillis;
	private HttpMethod method;

	private HttpURLConnection connection;
	private boolean canceled = false;

	public HttpRequest() {
		this.setTimeoutSeconds(DEFAULT_TIMEOUT_SECONDS);
		this.setMethod(HttpMethod.POST);
	}

	/**
	 * Non-positive values keep the previous timeout; the value applies in milliseconds to both
	 * connect and read, so the default 10 gives 10000 ms each.
	 */
	public HttpRequest setTimeoutSeconds(int seconds) {
		if (seconds <= 0) {
			return this;
		}

		this.timeoutMillis = seconds * 1000;
		return this;
	}

	/**
	 * Empty or null URLs are ignored; if none was ever set, send returns ERR_EMPTY_URL.
	 */
	public HttpRequest setUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return this;
		}

		this.url = url;
		return this;
	}

	public HttpRequest setUserAgent(String userAgent) {
		if (TextUtils.isEmpty(userAgent)) {
			return this;
		}

		this.userAgent = userAgent;
		return this;
	}

	public HttpRequest setMethod(HttpMethod method) {
		this.method = method;
		return this;
	}

	/**
	 * The flag is set before disconnecting so send maps the resulting IOException to ERR_CANCELED;
	 * doRequest also calls this after a completed exchange to release the connection.
	 */
	public void cancel() {
		canceled = true;

		if (this.isConnected()) {
			this.connection.disconnect();
		}

		this.connection = null;
	}

	private boolean isConnected() {
		return !canceled && this.connection != null;
	}

	/**
	 * Returns a response on every path: ERR_NO_NETWORK when offline, otherwise the exchange
	 * result, with an IOException mapped to ERR_CANCELED or ERR_NETWORK depending on whether
	 * cancel ran.
	 */
	public HttpResponse send(byte[] data) {
		HttpResponse ret = null;
		if (NetworkUtil.isNetworkAvailable()) {
			try {
				ret = doRequest(data);
			} catch (IOException e) {
				if (canceled) {
					ret = HttpResponse.fromError(HttpResponse.ERR_CANCELED, "\u53d6\u6d88\u8bf7\u6c42");
				} else {
					ret = HttpResponse.fromError(HttpResponse.ERR_NETWORK, "\u7f51\u7edc\u5f02\u5e38");
				}

			}
		} else {
			// 没有网络
			ret = HttpResponse.fromError(HttpResponse.ERR_NO_NETWORK, "\u6ca1\u6709\u7f51\u7edc");
		}
		return ret;
	}

	private HttpResponse doRequest(byte[] data) throws IOException {
		HttpResponse ret = null;
		if (!TextUtils.isEmpty(this.url)) {
			URL url = new URL(this.url);
			Proxy proxy = resolveProxy();
			HttpURLConnection conn;
			if (proxy != null)
				conn = (HttpURLConnection) url.openConnection(proxy);
			else
				conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod(this.method.name());
			conn.setConnectTimeout(this.timeoutMillis);
			conn.setReadTimeout(this.timeoutMillis); // 读取超时 设置
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setRequestProperty("User-Agent", this.userAgent);

			// Stored before the exchange so cancel can reach the live connection.
			this.connection = conn;
			ret = writeAndRead(data);
			this.cancel();
		} else {
			ret = HttpResponse.fromError(HttpResponse.ERR_EMPTY_URL, "\u8bf7\u6c42\u5730\u5740\u4e3a\u7a7a");
		}
		return ret;
	}

	private HttpResponse writeAndRead(byte[] data) throws IOException {
		HttpResponse ret = null;
		HttpURLConnection conn = this.connection;
		DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
		dos.write(data);
		dos.flush();
		dos.close();

		int statusCode = conn.getResponseCode();
		// Status 400 and above reads the error stream, which may be null and then yields an empty
		// body.
		InputStream is = statusCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
		byte[] body = is != null ? this.readAll(is) : new byte[0];
		ret = HttpResponse.fromBytes(statusCode, body);
		return ret;
	}

	private byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int length = -1;
		while ((length = is.read(buf, 0, buf.length)) != -1) {
			bao.write(buf, 0, length);
		}
		byte[] data = bao.toByteArray();
		IOUtil.closeQuietly(bao);
		return data;
	}

	/**
	 * Without a default host, or with port -1, the connection goes direct.
	 */
	private Proxy resolveProxy() {
		String proxyHost = android.net.Proxy.getDefaultHost();
		int proxyPort = android.net.Proxy.getDefaultPort();

		Proxy proxy = null;
		if (proxyHost != null && -1 != proxyPort)
		{
			InetSocketAddress proxyAddress = new InetSocketAddress(proxyHost, proxyPort);
			proxy = new Proxy(Proxy.Type.HTTP, proxyAddress);
		}
		return proxy;
	}

}
