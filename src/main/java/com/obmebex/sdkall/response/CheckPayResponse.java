package com.obmebex.sdkall.response;

import com.obmebex.sdkall.entity.CheckPayResult;

public class CheckPayResponse extends Response {
    CheckPayResult data;

    public CheckPayResult getData() {
        return data;
    }

    public void setData(CheckPayResult data) {
        this.data = data;
    }
}
