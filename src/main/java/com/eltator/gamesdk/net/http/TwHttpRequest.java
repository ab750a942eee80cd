package com.eltator.gamesdk.net.http;

/**
 * 已构建的请求：参数与编码后的请求体
 */
public abstract class TwHttpRequest {
    public String mParameters;
    public ParamsBean paramsBean;
    protected int method;

    protected TwHttpRequest(ParamsBean paramsBean) {
        this.paramsBean = paramsBean;
        this.mParameters = paramsBean.getmParameters();
    }

    public TwHttpRequest setMethod(int method) {
        this.method = method;
        return this;
    }

    public RequestCall build() {
        return new RequestCall(this);
    }

    /**
     * URL编码后的请求体
     */
    public String getParameters() {
        return mParameters;
    }
}
