package com.obmebex.sdkall.request;

import android.app.Activity;

import cn.shumaguo.net.HttpManager;
import cn.shumaguo.net.http.AjaxParams;

import com.obmebex.sdkall.entity.LogInfo;
import com.obmebex.sdkall.response.ChargeResponse;
import com.obmebex.sdkall.response.CheckPayResponse;
import com.obmebex.sdkall.response.LoginResponse;
import com.obmebex.sdkall.response.PlatformResponse;
import com.obmebex.sdkall.response.PrivaceResponse;
import com.obmebex.sdkall.response.Response;

/**
 * 服务器接口，应答按 what 交给当前渠道请求
 */
public class Api {
    /** 服务器地址，取自 meta-data qy_server_url，备用地址生效后改写 */
    public static String SERVER_URL;
    /** 平台信息已取到 */
    public static boolean isloading;

    private static Api instance;
    public HttpManager http = new HttpManager();

    public static Api create() {
        if (instance == null) {
            instance = new Api();
        }
        return instance;
    }

    public void platformInfo(Activity act, AjaxParams params, int what) {
        post(act, "a=init", params, PlatformResponse.class, what);
    }

    public void privacy(Activity act, AjaxParams params, int what) {
        post(act, "a=privacy", params, PrivaceResponse.class, what);
    }

    public void checkToken(Activity act, AjaxParams params, int what) {
        post(act, "a=checkToken", params, LoginResponse.class, what);
    }

    public void charge(Activity act, AjaxParams params, int what) {
        post(act, "a=charge", params, ChargeResponse.class, what);
    }

    public void saveCharge(Activity act, AjaxParams params, int what) {
        post(act, "a=saveCharge", params, Response.class, what);
    }

    public void checkPay(Activity act, AjaxParams params, int what) {
        post(act, "a=checkPay", params, CheckPayResponse.class, what);
    }

    public void roleInfo(Activity act, AjaxParams params, int what) {
        post(act, "a=role", params, Response.class, what);
    }

    private <T extends Response> void post(Activity act, String url, AjaxParams params, Class<T> cls, int what) {
        LogInfo.getInstance().setUrl(SERVER_URL + url);
        LogInfo.getInstance().setParamsString(params.toString());
        new RequestManager().post(act, http, url, params, new BaseJsonCallBack<T>(act, cls, what));
    }
}
