package com.obmebex.sdkall.request;

import android.app.Activity;

import cn.shumaguo.net.HttpManager;
import cn.shumaguo.net.http.AjaxParams;

import com.obmebex.sdkall.constants.Constants;
import com.obmebex.sdkall.interfaces.OnListener;
import com.obmebex.sdkall.utils.LogUtil;
import com.obmebex.sdkall.utils.SharedPreferencesUtils;

public class RequestManager implements OnListener {
    private String url;
    private AjaxParams params;
    private BaseJsonCallBack<? extends Object> callBack;
    private Activity activity;

    public void post(Activity context, HttpManager manager, String url, AjaxParams params, BaseJsonCallBack<? extends Object> callBack) {
        this.url = url;
        this.params = params;
        callBack.setListener(this);
        this.callBack = callBack;
        this.activity = context;
        manager.post(Api.SERVER_URL + url, params, callBack);
    }

    @Override
    public void onResponse(String result) {

        LogUtil.log("-------doForResult----24----");
        SharedPreferencesUtils.setStringApply(activity, "backup_ip", "backup_ip_lastest_key", result);
        Constants.urlEnable = false;
        Api.SERVER_URL = "http://" + result + "/main/index.php?m=index&";
        Api.create().http.post(Api.SERVER_URL + url, params,callBack);
    }
}
