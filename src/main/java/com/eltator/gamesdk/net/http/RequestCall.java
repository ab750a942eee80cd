package com.eltator.gamesdk.net.http;

import com.eltator.gamesdk.okhttp3.EltatorCallBack;
import com.eltator.gamesdk.okhttp3.OkHttpEncryptManger;
import com.eltator.gamesdk.okhttp3.OkHttpManger;

import java.util.Map;

/**
 * 发起请求：加密请求走 OkHttpEncryptManger，其余走 OkHttpManger；结果在主线程回调
 */
public class RequestCall {
    private final TwHttpRequest twHttpRequest;

    public RequestCall(TwHttpRequest twHttpRequest) {
        this.twHttpRequest = twHttpRequest;
    }

    public TwHttpRequest getTwHttpRequest() {
        return twHttpRequest;
    }

    /**
     * 不关心结果的请求
     */
    public void execute() {
        execute(null);
    }

    public void execute(final CommomCallBack callBack) {
        final ParamsBean paramsBean = twHttpRequest.paramsBean;
        final String url = paramsBean.getUrl();
        Map<String, String> params = paramsBean.getParams();
        if (callBack != null && params != null && params.get("request_id") != null) {
            callBack.requestId = params.get("request_id");
        }
        if (paramsBean.isShowprogressDia()) {
            Temp.showDialogForLoading(paramsBean.getmActivity(), paramsBean.getDiaMsg(), true);
        }
        EltatorCallBack eltatorCallBack = new EltatorCallBack() {
            @Override
            public void onResponse(String data) {
                if (callBack != null) {
                    callBack.onAfter(data, url, twHttpRequest);
                }
            }

            @Override
            public void onFail(Exception e) {
            }

            @Override
            public void onFail(Exception e, int code) {
                Temp.cancelDialogForLoading();
                if (callBack != null) {
                    callBack.onFailure(code, e.getMessage());
                }
            }

            @Override
            public void onFailShowOnUi(Exception e, int code) {
                if (callBack != null) {
                    callBack.onFailShowOnUi(code, e.getMessage());
                }
            }
        };
        String body = twHttpRequest.getParameters();
        if (paramsBean.isEncrypt()) {
            OkHttpEncryptManger.getInstance().postAsynBackString(url, twHttpRequest.method, body, eltatorCallBack);
        } else {
            OkHttpManger.getInstance().postAsynBackString(url, twHttpRequest.method, body, eltatorCallBack);
        }
    }
}
