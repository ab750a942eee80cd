package com.obmebex.sdkall.request;

import android.app.Activity;
import android.text.TextUtils;

import cn.shumaguo.net.http.AjaxCallBack;

import com.obmebex.sdkall.constants.Constants;
import com.obmebex.sdkall.entity.LogInfo;
import com.obmebex.sdkall.frame.QYSdkManager;
import com.obmebex.sdkall.interfaces.OnListener;
import com.obmebex.sdkall.response.Response;
import com.obmebex.sdkall.utils.LogUtil;
import com.obmebex.sdkall.utils.OkHttpUtil;
import com.obmebex.sdkall.utils.Utils;

/**
 * 解析服务器应答交给当前渠道请求；请求失败时先按备用地址列表找服务器
 */
public class BaseJsonCallBack<T extends Response> extends AjaxCallBack {
    private final Activity activity;
    private final Class<T> cls;
    private final int what;
    private OnListener listener;

    public BaseJsonCallBack(Activity activity, Class<T> cls, int what) {
        this.activity = activity;
        this.cls = cls;
        this.what = what;
    }

    public void setListener(OnListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String body) {
        LogUtil.log("response " + what + ": " + body);
        LogInfo.getInstance().setParamsResult(body);
        T response = create();
        try {
            response.parse(body);
        } catch (Exception e) {
            OkHttpUtil.SendLog(Api.SERVER_URL + "a=exceptionLog", activity, e + " : " + body);
            QYSdkManager.request.loadEmptyData(what, response);
            return;
        }
        if (response.getCode() != 15) {
            OkHttpUtil.SendLog2(Api.SERVER_URL + "a=requestLog", activity);
        }
        QYSdkManager.request.loadData(what, response);
    }

    @Override
    public void onFailure(Throwable error, String message) {
        LogUtil.log("request " + what + " failed: " + message);
        String backupIp = Utils.getNOXMeTaData(activity, "qy_backup_ip");
        if (Constants.urlEnable && listener != null && !TextUtils.isEmpty(backupIp)) {
            new MyAsyncTask(Api.create().http.getClient(), backupIp, Utils.getNOXMeTaData(activity, "qy_backup_order"),
                    Utils.getNOXMeTaData(activity, "qy_backup_regex"), listener).execute(0);
            return;
        }
        T response = create();
        response.setMessage(message);
        QYSdkManager.request.loadEmptyData(what, response);
    }

    private T create() {
        try {
            return cls.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
