package com.eltator.gamesdk.net.model;

import com.google.gson.annotations.SerializedName;

/**
 * V2 接口返回的公共外层：errorCode 为 0 表示成功
 */
public class BaseDataV2 {
    private int errorCode;
    private String errorMessage;
    @SerializedName("request_id")
    private String requestId;
    @SerializedName("sessionid")
    private String sessionId;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
