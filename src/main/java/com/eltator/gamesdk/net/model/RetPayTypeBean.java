/*
 * Carries a numeric code and one nested pay-type payload, alongside whatever the BaseData parent
 * holds, with accessors only and no checks.
 */
package com.eltator.gamesdk.net.model;

/**
 * desc   : 获取支付渠道
 */
public class RetPayTypeBean extends BaseData {

    private int code;
    private RetPayTypeDataBean data;

    public int getCode() {
        return code;
    }

    public RetPayTypeDataBean getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(RetPayTypeDataBean data) {
        this.data = data;
    }
}
