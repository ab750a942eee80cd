package com.obmebex.sdkall.response;

import com.obmebex.sdkall.entity.PlatformInfo;

public class PlatformResponse extends Response {
    PlatformInfo data;

    public PlatformInfo getData() {
        return data;
    }

    public void setData(PlatformInfo data) {
        this.data = data;
    }
}
