/*
 * Encrypts each outgoing request body with SecurityUtils.nativeAes in mode 0 under a fixed
 * 16-character key. The request is re-sent as a POST whose body is the key, then the MD5 of the
 * plaintext, then the ciphertext, keeping the original content type. encryptRequest builds the
 * same string for a given text.
 */
package com.eltator.data;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import com.mrljdx.security.SecurityUtils;
import com.eltator.gamesdk.internal.MD5;
import com.eltator.gamesdk.utils.LogUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * 拦截器, 对请求体进行加密
 */
public class EncryptInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request originalRequest = chain.request();
        RequestBody requestBody = originalRequest.body();
        Buffer buffer = new Buffer();
        try {
            requestBody.writeTo(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Charset charset = StandardCharsets.UTF_8;
        MediaType contentType = requestBody.contentType();
        if (contentType != null) {
            charset = contentType.charset(StandardCharsets.UTF_8);
        }
        // The body is decoded with the charset from the Content-Type, or UTF-8 when none is
        // declared, before it is hashed and encrypted.
        String paramsStr = buffer.readString(charset);
        String enStr = SecurityUtils.nativeAes(paramsStr, "abcdefghijklmnop", 0);
        String newBody = "abcdefghijklmnop" + MD5.getMD5String(paramsStr) + enStr;
        LogUtil.e("拦截处理后请求字符串 = " + newBody);


        // post() replaces the method as well as the body, so every request that passes through
        // leaves as a POST.
        return chain.proceed(originalRequest.newBuilder()
                .post(RequestBody.create(contentType, newBody))
                .build());

    }

    /**
     * 加密
     *
     * @param paramsStr 原始请求字符串
     * @return 密钥、原串MD5与密文拼接后的字符串
     */
    public String encryptRequest(String paramsStr) {
        LogUtil.e("原串 2 = " + paramsStr);
        String keyStr = "abcdefghijklmnop";
        String enStr = SecurityUtils.nativeAes(paramsStr, keyStr, 0);
        String md5Str = MD5.getMD5String(paramsStr);

        String requestStr = keyStr + md5Str + enStr;
        LogUtil.e("拦截处理后请求字符串 2 = " + requestStr);
        return requestStr;
    }

}
