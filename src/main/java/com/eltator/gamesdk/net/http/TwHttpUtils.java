package com.eltator.gamesdk.net.http;

import android.content.Context;

import com.eltator.gamesdk.core.SdkBuildConfig;
import com.eltator.gamesdk.internal.MD5;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.utils.AppUtils;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Random;

/**
 * 网络请求入口：postV2() 返回带公共参数的 V2 请求构建器
 */
public class TwHttpUtils {
    private static volatile TwHttpUtils instance;
    private OnBusinessErrorCodeListener onBusinessErrorCodeListener;

    /**
     * 业务错误码（errorCode != 0）通知
     */
    public interface OnBusinessErrorCodeListener {
        void onErrorCodeNotice(int code, String msg);
    }

    public static TwHttpUtils getInstance() {
        if (instance == null) {
            synchronized (TwHttpUtils.class) {
                if (instance == null) {
                    instance = new TwHttpUtils();
                }
            }
        }
        return instance;
    }

    public OnBusinessErrorCodeListener getOnBusinessErrorCodeListener() {
        return onBusinessErrorCodeListener;
    }

    public void setOnBusinessErrorCodeListener(OnBusinessErrorCodeListener listener) {
        this.onBusinessErrorCodeListener = listener;
    }

    public PostFormV2Builder postV2() {
        return postV2(true);
    }

    /**
     * @param withSession 是否带上当前登录会话的 sessionid（初始化前的请求不带）
     */
    public PostFormV2Builder postV2(boolean withSession) {
        Map<String, String> params = getCommonParams();
        if (withSession && TwBaseInfo.gSessionObj.getSessionid() != null) {
            params.put("sessionid", TwBaseInfo.gSessionObj.getSessionid());
        }
        return new PostFormV2Builder(params);
    }

    /**
     * 旧接口: 明文表单, 不签名不加密
     */
    public PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public PostFormBuilder postBASE_URL() {
        return post().url(BaseService.BASE_URL);
    }

    public PostFormBuilder postDATAS_URL() {
        return post().url(BaseService.DATAS_URL);
    }

    /**
     * 每个请求都带的公共参数
     */
    public Map<String, String> getCommonParams() {
        Context context = TwBaseInfo.gContext != null ? TwBaseInfo.gContext : AppUtils.app;
        Map<String, String> params = new IdentityHashMap<>();
        params.put("app_id", TwBaseInfo.gAppId);
        params.put("channel_id", TwBaseInfo.gChannelId);
        params.put("package_name", context == null ? "" : context.getPackageName());
        params.put("sdk_version_code", String.valueOf(SdkBuildConfig.VERSION_CODE));
        params.put("oaid", TwBaseInfo.gOAId);
        params.put("uuid", context == null ? "" : Util.getDeviceParams(context));
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("request_id", MD5.getMD5String(TwBaseInfo.gAppKey + System.currentTimeMillis() + new Random().nextInt(65535)));
        return params;
    }
}
