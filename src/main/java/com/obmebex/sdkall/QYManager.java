package com.obmebex.sdkall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.entity.SdkInitInfo;
import com.obmebex.sdkall.frame.AllMainRequest;
import com.obmebex.sdkall.listener.PrivacyCallback;
import com.obmebex.sdkall.listener.SDKListener;
import com.obmebex.sdkall.utils.Utils;

/**
 * 聚合 SDK 入口：渠道请求类由 meta-data com_qy_request 指定（其静态 getInstance(Context)），各调用转给它
 */
public class QYManager {
    private static QYManager instance;
    private AllMainRequest request;

    private QYManager() {
    }

    public static QYManager getInstace() {
        if (instance == null) {
            instance = new QYManager();
        }
        return instance;
    }

    private AllMainRequest getRequest(Context context) {
        if (request == null) {
            String name = Utils.getNOXMeTaData(context, "com_qy_request");
            try {
                request = (AllMainRequest) Class.forName(name).getMethod("getInstance", Context.class).invoke(null, context);
            } catch (Exception e) {
                throw new IllegalStateException("no channel request " + name, e);
            }
        }
        return request;
    }

    public void showPrivace(Activity activity, PrivacyCallback callback) {
        getRequest(activity).showPrivace(callback);
    }

    public void init(SdkInitInfo info, SDKListener listener) {
        getRequest(info.getmCtx()).init(listener);
    }

    public void login() {
        request.login();
    }

    public void pay(QYPayInfo payInfo) {
        request.pay(payInfo);
    }

    public void logout() {
        request.logout();
    }

    public void sdkExit() {
        request.exit();
    }

    public void sdkRoleInfo(RoleInfos roleInfos) {
        request.sdkRoleInfo(roleInfos);
    }

    public void sdkDestroy() {
        request.sdkDestroy();
    }

    public void onStart(Activity activity) {
        request.onStart(activity);
    }

    public void onReStart(Activity activity) {
        request.onReStart(activity);
    }

    public void onResume(Activity activity) {
        request.onResume(activity);
    }

    public void onPause(Activity activity) {
        request.onPause(activity);
    }

    public void onStop(Activity activity) {
        request.onStop(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        request.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        request.onNewIntent(activity, intent);
    }
}
