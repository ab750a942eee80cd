/*
 * Retries a request against backup hosts when the first attempt fails or its answer does not echo
 * the request's id. The id comes from the request: from a URL parameter containing requestid, or
 * otherwise from a request_id form field in the body. It is compared with the field of the same
 * name in the JSON response. On a mismatch, a missing response or an empty id, intercept walks the
 * list BaseService.getUrlList returns for the URL, swapping only scheme and host, and stops
 * retrying once an attempt matches. A 405 is returned at once.
 */
package com.eltator.data;

import android.text.TextUtils;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LogUtil;

import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 拦截器, 切换域名
 */
public class DomainSwitchInterceptor implements Interceptor {
    private final String TAG = "DomainInterceptor";

    //备用域名
    public List<String> backupUrls = new ArrayList<>();
    /**
     * Overwritten with the backup list size at the start of every intercept call; it bounds the
     * retry loop.
     */
    private int urlCount = 0;

    /**
     * 处理备用域名的逻辑
     * 此方法负责处理当默认域名失效时，动态切换到备用域名的逻辑
     * 它首先从基础服务中获取默认的URL列表，然后根据尝试次数选择合适的备用域名
     * 最后，它创建一个新的URL对象，用以替换默认URL，并记录相关日志
     *
     * @param request  当前的请求对象，用于获取默认的URL
     * @param tryCount 尝试次数，用于选择备用域名
     * @return 返回一个新的HttpUrl对象，包含备用域名；失败时返回原URL
     */
    private HttpUrl resolveBackupUrl(Request request, int tryCount) {
        // Only scheme and host are taken from backup entry tryCount, so port, path and query stay.
        // For example, a request to path /pay with a backup entry on host B becomes /pay on host
        // B. When the index is past the list, the same host is tried again.
        HttpUrl httpUrl = request.url();
        String requestId = (String) request.tag();
        // 记录默认的域名失效链接
        LogUtil.e(TAG, "DomainInterceptor:默认的域名失效的链接为 - " + request.url().toString());

        // 解析备用域名并构建新的URL对象以替换默认域名
        URI oldBackupURI = null;
        try {
            // 获取备用的域名列表
            List<String> backupUrls = BaseService.getUrlList(request.url().toString());
            String backup = backupUrls.get(tryCount);

            URL backupURL = new URL(backup);
            oldBackupURI = backupURL.toURI();
            httpUrl = httpUrl.newBuilder()
                    .scheme(oldBackupURI.getScheme())
                    .host(oldBackupURI.getHost())
                    .build();
            // 记录切换后的域名链接
            LogUtil.e(TAG, "DomainInterceptor:域名切换的链接为 - " + httpUrl.url().toString());
            return httpUrl;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpUrl;
    }

    /**
     * 安全地执行请求
     * 该方法尝试执行给定的请求并捕获可能发生的异常
     *
     * @param chain    当前执行链的对象，用于执行请求
     * @param original 需要执行的原始请求
     * @return 执行请求的结果，如果发生异常则返回null
     */
    private Response proceedSafely(Interceptor.Chain chain, Request original) {
        // Turning an IOException into null lets intercept treat a network failure like a bad
        // answer and move on to the backups.
        Response response = null;
        try {
            response = chain.proceed(original);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 从请求中提取 'requestId'
     *
     * @param request   原始请求对象
     * @param requestId 'requestId' 的键名
     * @return 提取到的 'requestId' 值，如果无法提取则返回空字符串
     */
    private String extractRequestId(Request request, String requestId) {
        // In the body case, 11 is the length of request_id= and the value ends at the next &. For
        // example, body a=1&request_id=abc&b=2 gives prefix request_id=abc&b=2, & at index 14,
        // value abc. With no & after it, the rest of the body is taken. A missing field makes
        // indexOf return -1 so substring throws, and a missing body throws too; both give the
        // empty string.
        try {
            // 如果需要从请求体中提取 'requestId'
            if(requestId.equals("request_id"))
            {
                RequestBody requestBody = request.body();
                // 创建一个缓冲区用于存放请求体数据
                Buffer buffer = new Buffer();
                // 将请求体数据写入缓冲区
                requestBody.writeTo(buffer);
                // 获取请求体的字符集，默认为 UTF-8
                Charset charset = StandardCharsets.UTF_8;
                MediaType contentType = requestBody.contentType();
                if (contentType != null) {
                    charset = contentType.charset(StandardCharsets.UTF_8);
                }
                // 从缓冲区中读取字符串
                String paramsStr = buffer.readString(charset);
                // 从字符串中提取 request_id
                String prefix = paramsStr.substring(paramsStr.indexOf("request_id="));
                int i = prefix.indexOf("&");
                String requestid = "";
                if (i > 11) {
                    requestid = prefix.substring(11, i);
                } else {
                    requestid = prefix.substring(11);
                }
                return requestid;
            }
            // 如果需要从 URL 参数中提取 'requestId'
            else {
                // For URLs, the first query parameter whose text contains requestid wins, and the
                // text after its first = is returned; a parameter without = throws and also yields
                // the empty string.
                String[] strings = request.url().toString().split("\\?");
                if (strings.length > 1) {
                    String[] params = strings[1].split("&");
                    // 遍历 URL 参数，查找 'requestId'
                    for (int i = 0; i < params.length; i++) {
                        if (params[i].contains("requestid")) {
                            return params[i].split("=")[1];
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // 获取原始请求
        Request originalRequest = chain.request();

        // 尝试执行原始请求
        Response response = proceedSafely(chain, originalRequest);

        // A 405 answer is passed through without reading its body or trying any backup.
        if (response != null && response.code() == 405) {
            return response;
        }
        String requestUrl = originalRequest.url().toString();
        LogUtil.e(TAG, "当前请求的URL = " + requestUrl);
        // The key name decides both where the id is read from the request and which JSON field of
        // the response must echo it.
        String requestId = "requestid";
        if (!requestUrl.contains("requestid")) {
            requestId = "request_id";
        }

        // 获取备用URL列表并设置备用URL总数
        List<String> backupUrls2 = BaseService.getUrlList(requestUrl);
        urlCount = backupUrls2.size();
        LogUtil.e(TAG, "备用域名大小 = " + urlCount);

        // 从请求中获取requestId
        String requestId_fromUrl = extractRequestId(originalRequest, requestId);
        LogUtil.e(TAG, "request Id key 为 = " + requestId);
        LogUtil.e(TAG, "请求的" + requestId + " = " + requestId_fromUrl);
        String requestId_fromService = "";
        if (response != null) {
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                // bytes() consumes the body, so the response is rebuilt from the same bytes before
                // it can be returned.
                byte[] responseBodyByteArray = responseBody.bytes();
                String json = new String(responseBodyByteArray);
                LogUtil.e(TAG, "normal request_id for json:" + json);
                requestId_fromService = JsonUtils.getValue(json, requestId);
                ResponseBody body = ResponseBody.create(response.body().contentType(), responseBodyByteArray);
                response = response.newBuilder().body(body).build();
            }
        }

        // IP 地址请求直接使用请求中的 requestId
        if (requestUrl.contains("https://ip") || requestUrl.contains("http://ip") || requestUrl.contains("https://ipv6") || requestUrl.contains("http://ipv6")) {
            requestId_fromService = requestId_fromUrl;
        }

        // 循环处理备用URL
        for (int i = 0; i < urlCount; i++) {
            // 如果当前响应为空或requestId不匹配，则尝试备用URL
            if (response == null || TextUtils.isEmpty(requestId_fromService) || !requestId_fromUrl.equals(requestId_fromService)) {
                LogUtil.e(TAG, "DomainInterceptor:Request is not successful - " + i);
                final Request.Builder builder = originalRequest.newBuilder();
                HttpUrl httpUrl = resolveBackupUrl(originalRequest, i);
                try {
                    Response backupResponse = chain.proceed(builder.url(httpUrl).build());
                    ResponseBody responseBody = backupResponse.body();
                    byte[] responseBodyByteArray = responseBody.bytes();
                    String json = new String(responseBodyByteArray);
                    LogUtil.e(TAG, "httpUrl.toString() = :" + httpUrl.toString());
                    LogUtil.e(TAG, "request_id for json:" + json);
                    requestId_fromService = JsonUtils.getValue(json, requestId);
                    // IP 地址请求直接使用请求中的 requestId
                    if (requestUrl.contains("https://ip") || requestUrl.contains("http://ip") || requestUrl.contains("https://ipv6") || requestUrl.contains("http://ipv6")) {
                        requestId_fromService = requestId_fromUrl;
                    }
                    ResponseBody body = ResponseBody.create(backupResponse.body().contentType(), responseBodyByteArray);
                    response = backupResponse.newBuilder().body(body).build();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        // 如果所有请求都失败，则重新执行原始请求
        if (response == null) {
            // Reached only when no attempt produced a response, including when the backup list is
            // empty; an IOException here reaches the caller.
            return chain.proceed(originalRequest);
        } else {
            return response;
        }
    }
}
