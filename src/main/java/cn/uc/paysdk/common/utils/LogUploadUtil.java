/*
 * Uploads a log batch as an encrypted token and reports whether the server confirmed it. Each call
 * makes a fresh symmetric key and wraps the content with SignedTokenBuilder. It then POSTs the
 * bytes and decrypts the reply with the same key, so success depends on the reply being encrypted
 * under that key. getHostNameAndPort supplies the Host header, taken from the configured log
 * server rather than from the target URL.
 */
package cn.uc.paysdk.common.utils;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.common.http.HttpRequester;
import cn.uc.paysdk.common.http.HttpResponse;
import cn.uc.paysdk.common.security.SignedTokenBuilder;
import cn.uc.paysdk.common.security.SymmetricCipher;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * log 上传至远程服务器工具类，加密发送
 */
public class LogUploadUtil {

	public static boolean postLogToRemoteServerByBatch(String urlString, String content) throws Throwable {
		//先检查网络是否可用
		if (!APNUtil.isNetworkAvailable(CommonVars.context)) {
			// No network means false, so the caller can treat the batch as not sent.
			return false;
		}

		String uploadContent = content;
		// An empty string counts as already sent, while null is not caught here and goes on to
		// buildToken.
		if (uploadContent != null && uploadContent.length() == 0) {
			return true;
		}
        HttpRequester httpRequester = null;
        try {
		    httpRequester = new HttpRequester(CommonVars.context);
		    httpRequester.setMethod(HttpRequester.HttpMethod.POST);
		    // A new key per call means each reply can only be read with the key generated for that
		    // request.
		    String privateKey = SymmetricCipher.generateKey(16);
		    //加密后编码成字节流
		    byte[] bytes = SignedTokenBuilder.buildToken(uploadContent, privateKey, "shell").getBytes("UTF-8");
		    HttpResponse response = httpRequester.setUrl(urlString)
		    .addHeader("host", getHostNameAndPort(CommonVars.LOG_SERVER))
		    .send(bytes, "binary/octet-stream");
		    // Any status other than 200 falls through to false.
		    if(response.getStatusCode() == HttpURLConnection.HTTP_OK) {
		    	byte[] resultBytes = response.getBytes();
		    	String result = SymmetricCipher.decrypt(new String(resultBytes), privateKey);
		    	// Success requires the decrypted body to equal OK, ignoring case.
		    	return "OK".equalsIgnoreCase(result);
		    }
		} finally 
		{
			if (null != httpRequester) {
	        	// cancel runs on every exit, including when buildToken or send throws; those
	        	// exceptions still propagate to the caller.
	        	httpRequester.cancel();
	        }
		}
		return false;
	}

    public static String getHostNameAndPort(String urlStr) {
        URL url;
        try {
            url = new URL(urlStr);
            if (url.getPort() != -1) {
                return url.getHost() + ":" + url.getPort();
            } else {
                return url.getHost();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return "";
        }
    }
}
