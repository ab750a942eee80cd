package com.obmebex.sdkall.frame;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.shumaguo.net.http.AjaxParams;

import com.obmebex.sdkall.constants.Constants;
import com.obmebex.sdkall.entity.Args;
import com.obmebex.sdkall.entity.CallbackInfo;
import com.obmebex.sdkall.entity.ChargeResult;
import com.obmebex.sdkall.entity.PayResult;
import com.obmebex.sdkall.entity.PlatformInfo;
import com.obmebex.sdkall.entity.PrivaceResult;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.listener.OnThirdSdkListener;
import com.obmebex.sdkall.listener.PrivacyCallback;
import com.obmebex.sdkall.listener.SDKListener;
import com.obmebex.sdkall.request.Api;
import com.obmebex.sdkall.response.ChargeResponse;
import com.obmebex.sdkall.response.LoginResponse;
import com.obmebex.sdkall.response.PlatformResponse;
import com.obmebex.sdkall.response.PrivaceResponse;
import com.obmebex.sdkall.response.Response;
import com.obmebex.sdkall.utils.DeviceUtils;
import com.obmebex.sdkall.utils.LogUtil;
import com.obmebex.sdkall.utils.OaidHelper;
import com.obmebex.sdkall.utils.OkHttpUtil;
import com.obmebex.sdkall.utils.PrivaceUtils;
import com.obmebex.sdkall.utils.TimeCount;
import com.obmebex.sdkall.utils.Utils;

/**
 * 渠道请求基类：与聚合服务器通信（平台信息、隐私协议、登录校验、下单、查单、角色），
 * 渠道 SDK 的部分由子类实现，结果经 getTargetsdkListener() 回到游戏的 SDKListener
 */
public abstract class AllMainRequest {
    private static final int WHAT_PLATFORM = 0;
    private static final int WHAT_LOGIN = 1;
    private static final int WHAT_CHARGE = 2;
    private static final int WHAT_SAVE_CHARGE = 3;
    private static final int WHAT_CHECK_PAY = 4;
    private static final int WHAT_PRIVACY = 5;
    private static final int WHAT_ROLE = 6;

    protected Context mCtx;
    private SDKListener sdkListener;
    private PrivacyCallback privacyCallback;
    private PlatformInfo platformInfo = new PlatformInfo();
    private LoginResponse.LoginData loginData;
    private QYPayInfo payInfo;
    private ProgressDialog dialog;

    private final OnThirdSdkListener targetListener = new OnThirdSdkListener() {
        @Override
        public void onInitSucces() {
            sdkListener.onInit(0);
        }

        @Override
        public void onInitFail(String msg, int code) {
            LogUtil.log("init fail: " + msg);
            sdkListener.onInit(code == 0 ? -1 : code);
        }

        @Override
        public void onLoginSuccess(CallbackInfo callbackInfo) {
            callbackInfo.platformId = getTargetPlatgormId();
            callbackInfo.timestamp = loginData.getTimestamp();
            callbackInfo.sign = loginData.getSign();
            sdkListener.onLogin(callbackInfo, 0);
            showFlaot((Activity) mCtx);
        }

        @Override
        public void onLoginFail(String msg, int code) {
            LogUtil.log("login fail: " + msg);
            sdkListener.onLogin(null, code == 0 ? -1 : code);
        }

        @Override
        public void onPaySuccess(String orderId) {
            sdkListener.onPay(0);
        }

        @Override
        public void onPayFail(String msg, int code) {
            LogUtil.log("pay fail: " + msg);
            sdkListener.onPay(code == 0 ? -1 : code);
        }

        @Override
        public void onLogoutSuccess() {
            hideFlaot((Activity) mCtx);
            sdkListener.onLogout(0);
        }

        @Override
        public void onLogoutFail(String msg, int code) {
            sdkListener.onLogout(code == 0 ? -1 : code);
        }

        @Override
        public void onExitSuccess() {
            sdkListener.onExit(0);
        }
    };

    public AllMainRequest(Context mCtx) {
        this.mCtx = mCtx;
        QYSdkManager.request = this;
        if (TextUtils.isEmpty(Api.SERVER_URL)) {
            Api.SERVER_URL = Utils.getNOXMeTaData(mCtx, "qy_server_url");
        }
    }

    public void showPrivace(PrivacyCallback callback) {
        Activity act = (Activity) mCtx;
        if (PrivaceUtils.contains(act, act.getPackageName(), "isagree")) {
            callback.Agree(0, "", "");
            return;
        }
        privacyCallback = callback;
        Api.create().privacy(act, getCommonParams(), WHAT_PRIVACY);
    }

    public void init(SDKListener listener) {
        sdkListener = listener;
        Activity act = (Activity) mCtx;
        OaidHelper.getInstance().getDeviceIds(act);
        Api.isloading = false;
        QYSdkManager.timeCount = new TimeCount(act, 15000, 1000);
        QYSdkManager.timeCount.start();
        AjaxParams params = getCommonParams();
        params.put("sdkver", getSDKVersionName());
        params.put("platformId", getTargetPlatgormId());
        Api.create().platformInfo(act, params, WHAT_PLATFORM);
    }

    public void login() {
        doThirdLogin(targetListener);
    }

    public void pay(QYPayInfo info) {
        payInfo = info;
        showDialog();
        AjaxParams params = getCommonParams();
        params.put("uid", loginData == null ? "" : loginData.getArgs().getAccountId());
        params.put("cpOrderId", info.getCpOrderId());
        params.put("roleId", info.getRoleId());
        params.put("roleName", info.getRoleName());
        params.put("productId", info.getProductId());
        params.put("productName", info.getProductName());
        params.put("money", String.valueOf(info.getMoney()));
        params.put("payType", String.valueOf(info.getPayType()));
        params.put("moreCharge", String.valueOf(info.getMoreCharge()));
        params.put("rate", String.valueOf(info.getRate()));
        params.put("gameGold", info.getGameGold());
        params.put("callBackStr", info.getCallBackStr());
        Api.create().charge((Activity) mCtx, params, WHAT_CHARGE);
    }

    public void logout() {
        doThridLogout(targetListener);
    }

    public void exit() {
        if (isexitbyExitView()) {
            doThridExit(targetListener);
        } else {
            targetListener.onExitSuccess();
        }
    }

    public PlatformInfo getplatformInfo() {
        return platformInfo;
    }

    public OnThirdSdkListener getTargetsdkListener() {
        return targetListener;
    }

    public void checkTokenByServer(Args args) {
        showDialog();
        AjaxParams params = getCommonParams();
        params.put("platformId", getTargetPlatgormId());
        params.put("args", args.args);
        Api.create().checkToken((Activity) mCtx, params, WHAT_LOGIN);
    }

    public void saveChargeData2Sever(PayResult payResult) {
        AjaxParams params = getCommonParams();
        params.put("oid", payResult.orderId);
        params.put("ostatus", String.valueOf(payResult.orderStatus));
        params.put("descr", payResult.orderDescr);
        params.put("sdkOrderId", payResult.Sdkorderid);
        params.put("paymentId", String.valueOf(payResult.paymentId));
        Api.create().saveCharge((Activity) mCtx, params, WHAT_SAVE_CHARGE);
    }

    /**
     * 角色信息上报聚合服务器
     */
    public void sdkRoleInfo(RoleInfos roleInfo) {
        if (roleInfo == null) {
            return;
        }
        AjaxParams params = getCommonParams();
        params.put("uid", loginData == null ? "" : loginData.getArgs().getAccountId());
        params.put("infoType", String.valueOf(roleInfo.getInfoType()));
        params.put("serverId", roleInfo.getServerId());
        params.put("serverName", roleInfo.getServerName());
        params.put("roleId", roleInfo.getRoleId());
        params.put("roleName", roleInfo.getRoleName());
        params.put("roleLevel", roleInfo.getRoleLevel());
        params.put("vip", roleInfo.getVip());
        params.put("balance", roleInfo.getBalance());
        Api.create().roleInfo((Activity) mCtx, params, WHAT_ROLE);
    }

    public void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void showDialog() {
        if (dialog == null) {
            dialog = new ProgressDialog(mCtx);
            dialog.setMessage("加载中...");
            dialog.setCancelable(false);
        }
        dialog.show();
    }

    private AjaxParams getCommonParams() {
        Activity act = (Activity) mCtx;
        AjaxParams params = new AjaxParams();
        params.put("game", Utils.getNOXMeTaData(act, "com_game_name"));
        params.put("channel", Constants.channel);
        params.put("mobile", "android");
        params.put("phoneid", DeviceUtils.getPhoneId(act));
        params.put("timestamp", "" + System.currentTimeMillis() / 1000);
        params.put("apknum", Utils.getNOXMeTaData(act, "com_pakage_num"));
        params.put("pvc", Utils.getMeTaData(act, "com_game_pvc"));
        params.put("oaid", DeviceUtils.getOAID(act));
        params.put("sign", OkHttpUtil.getsign(act));
        return params;
    }

    /**
     * 服务器应答：平台信息、下单、支付结果、隐私协议在此处理，其余交给渠道
     */
    public void loadData(int what, Response response) {
        switch (what) {
            case WHAT_PLATFORM:
                Api.isloading = true;
                if (response.getCode() == 15) {
                    platformInfo = ((PlatformResponse) response).getData();
                    doThridInit(targetListener);
                } else {
                    targetListener.onInitFail(response.getMessage(), response.getCode());
                }
                break;
            case WHAT_CHARGE:
                hideDialog();
                if (response.getCode() == 15) {
                    ChargeResult chargeResult = ((ChargeResponse) response).getData();
                    Constants.PAYMENT_ID = chargeResult.paymentId;
                    doThirdPay(payInfo, chargeResult, targetListener);
                } else {
                    targetListener.onPayFail(response.getMessage(), response.getCode());
                }
                break;
            case WHAT_SAVE_CHARGE:
                saveChargeData(response.getCode() == 15);
                break;
            case WHAT_PRIVACY:
                PrivaceResult result = ((PrivaceResponse) response).getData();
                showPrivacyDialog(result.uaUrl, result.privacyUrl);
                break;
            case WHAT_LOGIN:
                loginData = ((LoginResponse) response).getData();
                loadData2(what, response);
                break;
            default:
                loadData2(what, response);
                break;
        }
    }

    /**
     * 请求失败或应答无法解析
     */
    public void loadEmptyData(int what, Response response) {
        switch (what) {
            case WHAT_PLATFORM:
                targetListener.onInitFail(response.getMessage(), -1);
                break;
            case WHAT_CHARGE:
                hideDialog();
                targetListener.onPayFail(response.getMessage(), -1);
                break;
            case WHAT_SAVE_CHARGE:
                saveChargeData(false);
                break;
            case WHAT_PRIVACY:
                showPrivacyDialog("", "");
                break;
            default:
                loadEmptyData2(what, response);
                break;
        }
    }

    private void showPrivacyDialog(final String uaUrl, final String privacyUrl) {
        new PrivacyDialog((Activity) mCtx, uaUrl, privacyUrl, new PrivacyDialog.PrivacyCallback() {
            @Override
            public void ExitGame() {
                privacyCallback.disAgree();
            }

            @Override
            public void Agree() {
                privacyCallback.Agree(0, uaUrl, privacyUrl);
            }
        }).show();
    }

    public abstract void hideFlaot(Activity currentAct);

    public abstract void showFlaot(Activity currentAct);

    public abstract boolean isexitbyExitView();

    public abstract void setcurrentmCtx(Activity currentActivity);

    public abstract void doThridOpenForumPage(Activity currentAct);

    public abstract void doThridOpenForumScene(Activity currentAct, String somdid);

    public abstract String getSDKVersionName();

    public abstract String getTargetPlatgormId();

    public abstract void doThridInit(OnThirdSdkListener thirdListener);

    public abstract void doThirdLogin(OnThirdSdkListener thirdListener);

    public abstract void doThridLogout(OnThirdSdkListener thirdListener);

    public abstract void doThridExit(OnThirdSdkListener thirdListener);

    public abstract void doThirdPay(QYPayInfo tpi, ChargeResult chargeResult, OnThirdSdkListener thirdListener);

    public abstract void loadData2(int what, Response response);

    public abstract void loadEmptyData2(int what, Response response);

    public abstract void saveChargeData(Boolean isSuccess);

    public abstract void sdkSwitchUser();

    public abstract void sdkDestroy();

    public abstract void onResume(Activity mCtx);

    public abstract void onPause(Activity mCtx);

    public abstract void onReStart(Activity mCtx);

    public abstract void onStart(Activity mCtx);

    public abstract void onStop(Activity mCtx);

    public abstract void onActivityResult(Activity currentAct, int requestCode, int resultCode, Intent data);

    public abstract void onNewIntent(Activity mCtx, Intent intent);
}
