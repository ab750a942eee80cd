package com.obmebex.sdkall.interfaces;

public interface OnListener {
    void onResponse(String result);
}
