/*
 * Holds the URL, parameter string and result string of a request in one instance shared across the
 * process. Each setter overwrites the earlier value, and toString joins all three.
 */
package com.obmebex.sdkall.entity;

public class LogInfo {
    public static LogInfo instance;
    private String url; // 请求地址
    private String paramsString; // 请求参数
    private String paramsResult; // 返回参数

    /**
     * Creates the instance on the first call and returns that same object afterward. The public
     * field can also be replaced directly.
     */
    public static LogInfo getInstance() {
        if (instance == null) {
            instance = new LogInfo();
        }
        return instance;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setParamsString(String paramString) {
        this.paramsString = paramString;
    }

    public String getParamsString() {
        return paramsString;
    }

    public void setParamsResult(String paramsResult) {
        this.paramsResult = paramsResult;
    }

    public String getParamsResult() {
        return this.paramsResult;
    }

    @Override
    public String toString() {
        return "LogInfo{" +
                "url='" + url +
                ", paramsString='" + paramsString +
                ", paramsResult='" + paramsResult +
                '}';
    }
}
