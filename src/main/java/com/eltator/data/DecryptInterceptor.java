/*
 * OkHttp interceptor that replaces the body of each 200 response with its decrypted text. The
 * first 16 characters are taken as the key and everything from index 48 onward as ciphertext,
 * which goes to SecurityUtils.nativeAes in mode 1. If decryption does not yield parseable JSON, or
 * the body is too short to slice, the original text is passed on; other status codes pass through
 * untouched.
 */
package com.eltator.data;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import com.mrljdx.security.SecurityUtils;
import com.eltator.gamesdk.utils.LogUtil;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 拦截器，， 对回调结果进行解密
 */
public class DecryptInterceptor implements Interceptor {

    /**
     * 解密
     * @param original 前16位为密钥、第48位起为密文的结果字符串
     * @return 解密后的字符串
     */
    public String decryptResponse(String original) {
        // Uses the same slicing as intercept; a string shorter than 48 characters throws
        // StringIndexOutOfBoundsException to the caller.
        LogUtil.e("拦截结果字符串 = " + original);
        String keyStr = original.substring(0, 16);
        String str = original.substring(48);
        LogUtil.e("待解密字符串 = " + str);
        String enStr = SecurityUtils.nativeAes(str, keyStr, 1);
        LogUtil.e("拦截结果解密后数据 = " + enStr);
        return enStr;
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (response.code() == 200) {
            ResponseBody responseBody = response.body();
            MediaType mediaType = responseBody.contentType();
            // bytes() consumes the body, so each return below builds a new response with a fresh
            // body.
            byte[] responseBodyByteArray = responseBody.bytes();
            String original= new String(responseBodyByteArray);
            LogUtil.e("拦截结果字符串 = " + original);
            try {
                String keyStr = original.substring(0, 16);
                String str = original.substring(48);
                LogUtil.e("待解密字符串 = " + str);
                String enStr = SecurityUtils.nativeAes(str, keyStr, 1);
                LogUtil.e("拦截结果解密后数据 = " + enStr);
                try {
                    new JSONObject(enStr);
                } catch (Exception e) {
                    e.printStackTrace();
                    //解密失败，返回原样数据
                    enStr = original;
                }
                return response.newBuilder().body(ResponseBody.create(mediaType, enStr)).build();
            } catch (Exception e) {
                return response.newBuilder().body(ResponseBody.create(mediaType, original)).build();
            }
        }
        return response;
    }
}
