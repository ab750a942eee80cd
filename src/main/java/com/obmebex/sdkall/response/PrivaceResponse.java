package com.obmebex.sdkall.response;

import com.obmebex.sdkall.entity.PrivaceResult;

public class PrivaceResponse extends Response {

    PrivaceResult data;

    public PrivaceResult getData() {
        return data;
    }

    public void setData(PrivaceResult data) {
        this.data = data;
    }
}
