package com.eltator.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.eltator.game.sdk.PluginLoader;
import com.eltator.game.sdk.TWActivityCallback;
import com.eltator.game.sdk.TWAgreement;
import com.eltator.game.sdk.TWPay;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWUserAdapter;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.TwExtraEventListener;
import com.eltator.game.sdk.TwSDKAgreementCallBack;
import com.eltator.game.sdk.TwSDKCallBack;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.callback.AuthenticationCallBack;
import com.eltator.gamesdk.callback.LoginForResultListern;
import com.eltator.gamesdk.callback.OnBindPhoneListener;
import com.eltator.gamesdk.data.source.business.BusinessRepository;
import com.eltator.gamesdk.data.source.order.Contract;
import com.eltator.gamesdk.data.source.order.OrderRepository;
import com.eltator.gamesdk.lifecycle.FrameworkLifecycleProxy;
import com.eltator.gamesdk.model.bo.Intention;
import com.eltator.gamesdk.net.model.AuthenticationBean;
import com.eltator.gamesdk.net.model.GetOrderResult;
import com.eltator.gamesdk.net.model.TWOrder;
import com.eltator.gamesdk.net.model.TwUser;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.JsonUtils;
import com.landebex.boom.Boom;

/**
 * 统一 SDK 对外 API: 配置了渠道插件时交给渠道插件, 否则交给自有渠道 (TwConnectSDK 与 UI 插件)
 */
public class TwAPI implements OpenAPI {

    public interface AgreementShowCallBack extends TwSDKAgreementCallBack {
    }

    private static TwAPI instance;
    private Activity activity;
    private TWUserAdapter userPlugin;
    private TWPay payPlugin;
    private TwExtraEventListener extraEventListener;

    public static synchronized TwAPI getInstance() {
        if (instance == null) {
            instance = new TwAPI();
        }
        return instance;
    }

    @Override
    public void initSDK(Activity activity, Bundle savedInstanceState, TwSDKCallBack twAppData) {
        this.activity = activity;
        TWSDK.getInstance().init(activity, twAppData);
        FrameworkLifecycleProxy.of().onCreate();
        FrameworkLifecycleProxy.of().onInit(activity);
        // 渠道用户插件在构造时初始化渠道
        userPlugin = (TWUserAdapter) PluginLoader.getInstance().loadPlugin(PluginLoader.TYPE_USER);
        payPlugin = (TWPay) PluginLoader.getInstance().loadPlugin(PluginLoader.TYPE_PAY);
        if (userPlugin == null) {
            SDKPlugin.getInstance().applyPermission(activity, TwConnectSDK.getInstance().getInitBeforeBean());
            TwConnectSDK.getInstance().initConfig(activity, savedInstanceState);
        }
    }

    @Override
    public void login(Activity activity) {
        FrameworkLifecycleProxy.of().onRequestLogin(activity);
        if (userPlugin != null) {
            userPlugin.login();
        } else {
            TwConnectSDK.getInstance().login(activity);
        }
    }

    @Override
    public void logout(Activity activity) {
        FrameworkLifecycleProxy.of().onLogout(activity);
        if (userPlugin != null) {
            userPlugin.logout();
        } else {
            TwConnectSDK.getInstance().sdkLogout(activity);
        }
    }

    @Override
    public void payV2(final Activity activity, final TWPayParams twPayParams) {
        FrameworkLifecycleProxy.of().onRequestPurchase(activity, Intention.of().setObj(twPayParams));
        Contract.LoadOrderCallback callback = new Contract.LoadOrderCallback() {
            @Override
            public void onGetOrderSuccess(GetOrderResult result) {
                if (payPlugin != null) {
                    twPayParams.setOrderID(result.getData().getOrderId());
                    payPlugin.pay(twPayParams);
                } else {
                    SDKPlugin.getInstance().sdkPay(activity, twPayParams, result.getData());
                }
            }

            @Override
            public void onGetOrderFailData(GetOrderResult result) {
                TWOrder.Dialog dialog = result.getData() == null ? null : result.getData().getDialogData();
                if (dialog != null && "dialog".equals(dialog.getPlayero()) && dialog.getData() != null) {
                    SDKPlugin.getInstance().showAntiAddictionTips(activity, dialog.getData().getButton(), dialog.getData().getMsge());
                }
                ToastUtils.toastShow(activity, result.getErrorMessage());
                TWSDK.getInstance().onResult(11, result.getErrorMessage());
            }

            @Override
            public void onDataNotAvailable(int errorNum, String errorCode, String requestId) {
                ToastUtils.toastShow(activity, errorCode);
                TWSDK.getInstance().onResult(11, errorCode);
            }
        };
        TwUser user = TWSDK.getInstance().getUser();
        String uid = user == null ? "" : String.valueOf(user.getUserID());
        String userName = user == null ? "" : user.getUsername();
        if (payPlugin != null) {
            String ratio = String.valueOf(TWSDK.getInstance().getSDKParams().getInt("rate"));
            OrderRepository.provide().loadOrderByChannel(uid, userName, user == null ? "" : user.getSdkUserID(),
                    ratio, twPayParams, callback);
        } else {
            OrderRepository.provide().loadOrder(uid, userName, twPayParams, callback);
        }
    }

    @Override
    public void exit(Activity activity) {
        FrameworkLifecycleProxy.of().onExit(activity);
        if (userPlugin != null) {
            userPlugin.exit();
        } else {
            TWSDK.getInstance().onResult(34, "exit");
        }
    }

    @Override
    public void submitExtendData(Activity activity, TWUserExtraData twUserExtraData) {
        TwConnectSDK.getInstance().setUserExtraData(twUserExtraData);
        TwUser user = TWSDK.getInstance().getUser();
        if (user != null) {
            BusinessRepository.provide().roleReport(String.valueOf(user.getUserID()), user.getUsername(), twUserExtraData, null);
        }
        if (userPlugin != null) {
            userPlugin.submitExtraData(twUserExtraData);
        }
    }

    @Override
    public void showPersonalCenter(Activity activity) {
        SDKPlugin.getInstance().showPersonalCenter(activity);
    }

    @Override
    public void showOnlineService(Activity activity) {
        SDKPlugin.getInstance().showOnlineService(activity);
    }

    @Override
    public void showAgreement(final Activity activity, final TwSDKAgreementCallBack agreementCallBack) {
        this.activity = activity;
        TWSDK.getInstance().setContext(activity);
        TWAgreement agreement = (TWAgreement) PluginLoader.getInstance().loadPlugin(PluginLoader.TYPE_AGREEMENT);
        if (agreement != null) {
            agreement.requestChannelAgreement(activity, agreementCallBack::onAccept);
        } else {
            TwConnectSDK.getInstance().showAgreement(activity, agreementCallBack);
        }
    }

    @Override
    public boolean isBindPhone() {
        return TwBaseInfo.gSessionObj.getBindPhone() == 1;
    }

    @Override
    public void showBindPhoneView(Activity activity) {
        SDKPlugin.getInstance().showBindPhoneView(activity);
    }

    @Override
    public void setExtraEventListener(TwExtraEventListener listener) {
        extraEventListener = listener;
    }

    @Override
    public void onStart() {
        TWActivityCallback callback = TWSDK.getInstance().getActivityCallback();
        if (callback != null) {
            callback.onStart();
        }
        FrameworkLifecycleProxy.of().onStart(activity);
    }

    @Override
    public void onResume() {
        TWActivityCallback callback = TWSDK.getInstance().getActivityCallback();
        if (callback != null) {
            callback.onResume();
        }
        FrameworkLifecycleProxy.of().onResume(activity);
    }

    @Override
    public void onPause() {
        TWActivityCallback callback = TWSDK.getInstance().getActivityCallback();
        if (callback != null) {
            callback.onPause();
        }
        FrameworkLifecycleProxy.of().onPause(activity);
    }

    @Override
    public void onStop() {
        TWActivityCallback callback = TWSDK.getInstance().getActivityCallback();
        if (callback != null) {
            callback.onStop();
        }
        FrameworkLifecycleProxy.of().onStop(activity);
    }

    @Override
    public void onRestart() {
        TWActivityCallback callback = TWSDK.getInstance().getActivityCallback();
        if (callback != null) {
            callback.onRestart();
        }
    }

    @Override
    public void onDestroy() {
        TWActivityCallback callback = TWSDK.getInstance().getActivityCallback();
        if (callback != null) {
            callback.onDestroy();
        }
        FrameworkLifecycleProxy.of().onDestroy(activity);
        // 未发出的 Boom 事件存到 files/boom, 下次启动时重发
        Boom.release();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        FrameworkLifecycleProxy.of().onConfigurationChanged(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        TWActivityCallback callback = TWSDK.getInstance().getActivityCallback();
        if (callback != null) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
        FrameworkLifecycleProxy.of().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        FrameworkLifecycleProxy.of().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onNewIntent(Intent intent) {
        TWActivityCallback callback = TWSDK.getInstance().getActivityCallback();
        if (callback != null) {
            callback.onNewIntent(intent);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public void setOnBindPhoneCallBack(OnBindPhoneListener listener) {
        TwConnectSDK.getInstance().setOnBindPhoneListener(listener);
    }

    @Override
    public void deleteAccount(Activity activity) {
        SDKPlugin.getInstance().sdkDeleteAccount(activity, TWSDK.getInstance().getUser(),
                TwConnectSDK.getInstance().getInitBeforeBean());
    }

    @Override
    public AuthenticationBean getAuthenticationBean() {
        return TwConnectSDK.getInstance().getAuthenticationBean();
    }

    @Override
    public String getAgreement() {
        return JsonUtils.toJson(TwConnectSDK.getInstance().getInitBeforeBean());
    }

    @Override
    public void setScreenOrientation(int screenOrientation) {
        if (activity != null) {
            activity.setRequestedOrientation(screenOrientation);
        }
    }

    @Override
    public void extraChanged(int reqCode, String s, Bundle bundle) {
        if (extraEventListener != null) {
            extraEventListener.onEvent(s, bundle);
        }
    }

    @Override
    public void showAgreementDialog() {
        if (userPlugin != null) {
            userPlugin.showAgreementDialog();
        } else {
            SDKPlugin.getInstance().showAgreement(activity, TwConnectSDK.getInstance().getInitBeforeBean());
        }
    }

    @Override
    public void startGameCenter() {
        if (userPlugin != null) {
            userPlugin.startGameCenter(TwBaseInfo.gChannelId);
        }
    }

    @Override
    @Deprecated
    public void setLoginForResultListern(LoginForResultListern listern) {
    }

    @Override
    public void setAuthenticationCallBack(AuthenticationCallBack cb) {
        TwConnectSDK.getInstance().setAuthenticationCallBack(cb);
    }
}
