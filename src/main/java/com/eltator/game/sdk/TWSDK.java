package com.eltator.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.eventlistener.TwLifecycleListener;
import com.eltator.gamesdk.lifecycle.FrameworkLifecycleProxy;
import com.eltator.gamesdk.lifecycle.Lifecycle;
import com.eltator.gamesdk.logreport.ReportInitializer;
import com.eltator.gamesdk.net.model.GetTokenResult;
import com.eltator.gamesdk.net.model.TwUser;
import com.eltator.gamesdk.status.TwBaseInfo;

import org.json.JSONObject;

/**
 * SDK 核心: 保存上下文, meta-data, 渠道参数和登录用户, 把插件的结果码转给游戏的 TwSDKCallBack.<br>
 * 结果码: 1 初始化成功, 2 初始化失败, 8 登出成功, 10 支付成功, 11 支付失败, 33 支付取消, 34 退出
 */
public class TWSDK {
    private static final String TAG = "TWSDK";
    private static TWSDK instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Application application;
    private Activity context;
    private Bundle metaData;
    private TWSDKParams sdkParams;
    private TwUser user;
    private TwSDKCallBack callBack;
    private TWActivityCallback activityCallback;

    public static synchronized TWSDK getInstance() {
        if (instance == null) {
            instance = new TWSDK();
            Lifecycle.registerObservers(new TwLifecycleListener());
        }
        return instance;
    }

    public void onAppAttachBaseContext(Application app, Context base) {
        application = app;
        FrameworkLifecycleProxy.of().attachBaseContext(base);
    }

    public void onAppCreate(Application app) {
        application = app;
        try {
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            metaData = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "meta-data: " + e.getMessage());
        }
        sdkParams = new TWSDKParams(metaData);
        TwBaseInfo.init(app);
        ReportInitializer.init(app);
        FrameworkLifecycleProxy.of().onApp(app);
    }

    public void init(Activity activity, TwSDKCallBack twSDKCallBack) {
        context = activity;
        TwBaseInfo.gContext = activity;
        callBack = twSDKCallBack;
    }

    public void setContext(Activity activity) {
        context = activity;
    }

    public Application getApplication() {
        return application;
    }

    public Activity getContext() {
        return context;
    }

    public Bundle getMetaData() {
        return metaData;
    }

    public TWSDKParams getSDKParams() {
        return sdkParams;
    }

    public TwUser getUser() {
        return user;
    }

    public void setActivityCallback(TWActivityCallback callback) {
        activityCallback = callback;
    }

    public TWActivityCallback getActivityCallback() {
        return activityCallback;
    }

    /**
     * 渠道 SDK 的结果, 可能来自其他线程
     */
    public void onResultByChannel(final int code, final String msg) {
        mainHandler.post(() -> onResult(code, msg));
    }

    public void onResult(int code, String msg) {
        Log.i(TAG, "onResult " + code + " " + msg);
        if (code == 8) {
            user = null;
        }
        if (callBack == null) {
            return;
        }
        switch (code) {
            case 1:
            case 2:
                callBack.onInitResult(code);
                break;
            case 8:
                callBack.onLogoutResult(code);
                break;
            case 10:
            case 11:
            case 33:
                callBack.onPayResult(code);
                break;
            case 34:
                callBack.onExitResult(true);
                break;
            default:
                break;
        }
    }

    /**
     * 渠道登录成功: 到服务器确认渠道账号, 得到 SDK 用户
     */
    public void onLoginResult(String loginParams, String extension) {
        String openid = "";
        String accessToken = "";
        try {
            JSONObject json = new JSONObject(loginParams);
            openid = json.optString("openid");
            accessToken = json.optString("access_token");
        } catch (Exception e) {
            Log.e(TAG, "login params: " + e.getMessage());
        }
        AccessRepository.provide().loginChannelConfirm(openid, accessToken, loginParams, new LoginConfirmCallback(openid));
    }

    /**
     * 自有渠道登录成功: 用会话到服务器换取 token
     */
    public void loginConfirm(String userName, String sessionId) {
        AccessRepository.provide().loginConfirm(userName, sessionId, new LoginConfirmCallback(userName));
    }

    public void onDeleteAccountResult(boolean success) {
        if (success) {
            user = null;
        }
        if (callBack != null) {
            callBack.onDeleteAccountResult(success);
        }
    }

    private class LoginConfirmCallback implements Contract.OnLoginConfirmCallback {
        private final String sdkUserId;

        LoginConfirmCallback(String sdkUserId) {
            this.sdkUserId = sdkUserId;
        }

        @Override
        public void onLoginFail(int errorCode, String erroMsg, String requestId, String token, String openId) {
            Log.e(TAG, "login confirm fail " + errorCode + " " + erroMsg);
        }

        @Override
        public void onLoginSuccess(GetTokenResult result) {
            GetTokenResult.Data data = result.getData();
            TwUser twUser = new TwUser();
            twUser.setSuc(true);
            twUser.setSdkUserID(sdkUserId);
            twUser.setUserID(data.getUid());
            twUser.setUsername(data.getUname());
            twUser.setToken(data.getToken());
            twUser.setChannelID(data.getChannelId());
            twUser.setExtension(data.getExtension());
            twUser.setIsReg(data.getIsReg());
            user = twUser;
            if (callBack != null) {
                callBack.onLoginResult(twUser);
            }
        }
    }
}
