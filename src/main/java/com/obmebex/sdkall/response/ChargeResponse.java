package com.obmebex.sdkall.response;

import com.obmebex.sdkall.entity.ChargeResult;

public class ChargeResponse extends Response {
    ChargeResult data;

    public ChargeResult getData() {
        return data;
    }

    public void setData(ChargeResult data) {
        this.data = data;
    }
}
