package com.obmebex.sdkall.listener;

public interface PrivacyCallback {
    /**
     * 同意
     */
    void Agree(int id, String symid, String requestUrl);

    /**
     * 不同意
     */
    void disAgree();
}
