package com.eltator.game.sdk.connect;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.eltator.core.InstallReporter;
import com.eltator.core.PayOrderRetryThread;
import com.eltator.game.sdk.PluginLoader;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.TwSDKAgreementCallBack;
import com.eltator.game.sdk.plugin.AbstractThirdLoginHelper;
import com.eltator.game.sdk.plugin.AbstractThirdPayHelper;
import com.eltator.game.sdk.plugin.PluginResultListener;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.callback.OnBindPhoneListener;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.business.BusinessRepository;
import com.eltator.gamesdk.data.source.business.Contract;
import com.eltator.gamesdk.callback.AuthenticationCallBack;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.model.AnnouncementBean;
import com.eltator.gamesdk.net.model.AuthenticationBean;
import com.eltator.gamesdk.net.model.BackupDomainUrlBean;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.model.VersionUpdateBean;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.sql.utils.OrderDbUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.SafeLibUtil;
import com.eltator.gamesdk.utils.TWRSAUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 自有渠道: 初始化前请求, 协议与权限, 初始化, 登录确认, 登出; 接收 UI 插件的结果
 */
public class TwConnectSDK {
    private static TwConnectSDK instance;
    private Activity activity;
    private InitBeforeBean initBeforeBean;
    private TwSDKAgreementCallBack agreementCallBack;
    private final AuthenticationBean authenticationBean = new AuthenticationBean();
    private AuthenticationCallBack authenticationCallBack;
    private String userExtraDataString = "";
    private final Map<String, Object> thirdHelpers = new HashMap<>();
    private OnBindPhoneListener onBindPhoneListener;

    public static synchronized TwConnectSDK getInstance() {
        if (instance == null) {
            instance = new TwConnectSDK();
        }
        return instance;
    }

    /**
     * 是否自有渠道 (没有配置渠道的用户插件)
     */
    public static boolean isEltator() {
        return !PluginLoader.getInstance().isSupportPlugin(PluginLoader.TYPE_USER);
    }

    /**
     * 游戏的 Activity; 渠道包不走自有渠道的初始化, 取 TWSDK 的
     */
    public Activity getActivity() {
        return activity != null ? activity : TWSDK.getInstance().getContext();
    }

    public AuthenticationBean getAuthenticationBean() {
        return authenticationBean;
    }

    public void setAuthenticationCallBack(AuthenticationCallBack callBack) {
        authenticationCallBack = callBack;
    }

    public InitBeforeBean getInitBeforeBean() {
        return initBeforeBean;
    }

    public String getUserExtraDataString() {
        return userExtraDataString;
    }

    public void setUserExtraData(TWUserExtraData extraData) {
        userExtraDataString = JsonUtils.toJson(extraData);
    }

    /**
     * 第三方登录 (微信、抖音): meta-data 中以类型为名配置的插件类, 没有配置时为 null
     */
    public AbstractThirdLoginHelper getThirdLoginHelper(String type) {
        return (AbstractThirdLoginHelper) getThirdHelper(type);
    }

    /**
     * 第三方支付 (天穹): 同上
     */
    public AbstractThirdPayHelper getThirdPayHelper(String type) {
        return (AbstractThirdPayHelper) getThirdHelper(type);
    }

    private synchronized Object getThirdHelper(String type) {
        if (!thirdHelpers.containsKey(type)) {
            Object helper = null;
            Bundle meta = TWSDK.getInstance().getMetaData();
            String className = meta == null ? null : meta.getString(type);
            if (!TextUtils.isEmpty(className)) {
                try {
                    helper = Class.forName(className).newInstance();
                    if (helper instanceof AbstractThirdLoginHelper) {
                        ((AbstractThirdLoginHelper) helper).init(TWSDK.getInstance().getApplication());
                    } else {
                        ((AbstractThirdPayHelper) helper).init(TWSDK.getInstance().getApplication());
                    }
                } catch (Exception e) {
                    LogUtil.e("third helper " + type + ": " + e.getMessage());
                    helper = null;
                }
            }
            thirdHelpers.put(type, helper);
        }
        return thirdHelpers.get(type);
    }

    /**
     * 第三方登录的账号也要退出
     */
    public void logoutForThirdLogin() {
        for (Object helper : thirdHelpers.values()) {
            if (helper instanceof AbstractThirdLoginHelper) {
                ((AbstractThirdLoginHelper) helper).logout(activity);
            }
        }
    }

    private InitBean.Data.UIConfig getUiConfig() {
        String init = (String) SPUtils.get(TWSDK.getInstance().getApplication(), "INITLOGINDATA", "");
        InitBean bean = TextUtils.isEmpty(init) ? null : JsonUtils.fromJson(init, InitBean.class);
        return bean == null || bean.getData() == null ? null : bean.getData().getUiConfig();
    }

    /**
     * 登录前是否要先过点字验证 (初始化数据 passportCheck)
     */
    public boolean isNeedVerification() {
        InitBean.Data.UIConfig config = getUiConfig();
        return config != null && config.getPassportCheck() == 1;
    }

    /**
     * 小游戏登录框 (LoginDialogController): meta-data ELTATOR_USE_XGAME_SDK 为 true
     */
    public boolean isUseXGameSDK() {
        Bundle meta = TWSDK.getInstance().getMetaData();
        return meta != null && "true".equalsIgnoreCase(String.valueOf(meta.get("ELTATOR_USE_XGAME_SDK")));
    }

    /**
     * 权限申请前是否先弹说明 (协议的 win_switch)
     */
    public int getPolicyPermissionSwitch() {
        if (initBeforeBean == null || initBeforeBean.getData() == null
                || initBeforeBean.getData().getUserOnceDetail() == null) {
            return 0;
        }
        return initBeforeBean.getData().getUserOnceDetail().getWinSwitch();
    }

    public void showBindPhoneView(Activity activity) {
        SDKPlugin.getInstance().showBindPhoneView(activity);
    }

    public void setOnBindPhoneListener(OnBindPhoneListener listener) {
        onBindPhoneListener = listener;
    }

    public void setBindPhoneResult(int code, String msg) {
        LogUtil.i("bind phone: " + code + " " + msg);
        if (onBindPhoneListener != null) {
            onBindPhoneListener.onBindPhoneResult(code, msg);
        }
    }

    /**
     * 初始化前请求, 之后由 UI 插件弹出协议和权限, 全部同意后回调 agreementCallBack
     */
    public void showAgreement(Activity activity, TwSDKAgreementCallBack callBack) {
        this.activity = activity;
        agreementCallBack = callBack;
        SDKPlugin.getInstance().init();
        SDKPlugin.getInstance().setPluginResultListener(new ResultListener());
        requestInitBefore();
    }

    /**
     * 先取备用域名和本机 IP, 再请求初始化前数据
     */
    public void requestInitBefore() {
        BusinessRepository.provide().loadIPV4(new IpCallBack(true));
        BusinessRepository.provide().loadIPV6(new IpCallBack(false));
        BusinessRepository.provide().loadDomainData(new Contract.GetDomainDataCallBack() {
            @Override
            public void onLoadDomainDataSuccess(BackupDomainUrlBean bean) {
                BaseService.setBackupDomains(bean.getData());
                loadInitBefore();
            }

            @Override
            public void onDataNotAvailable(int errorNum, String errorCode, String requestId) {
                LogUtil.e("domain: " + errorNum + " " + errorCode);
                loadInitBefore();
            }
        });
    }

    private void loadInitBefore() {
        BusinessRepository.provide().loadInitBeforeData(new Contract.GetInitBeforeDataCallBack() {
            @Override
            public void onInitBeforeDataLoad(InitBeforeBean bean) {
                initBeforeBean = bean;
                SPUtils.put(activity, "initbeforebean数据", JsonUtils.toJson(bean));
                SDKPlugin.getInstance().initBeforeEvent(activity, bean);
            }

            @Override
            public void onDataNotAvailable(int errorNum, String errorCode, String requestId) {
                SDKPlugin.getInstance().showInitFailDialog(activity, errorNum, errorCode, requestId, true);
            }
        });
    }

    public void initConfig(final Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        BusinessRepository.provide().loadInitData(new Contract.GetInitCallBack() {
            @Override
            public void onInitSuccess(InitBean initBean) {
                SPUtils.put(activity, "INITLOGINDATA", JsonUtils.toJson(initBean));
                reportInstall(activity);
                loadUpdate(activity);
                TWSDK.getInstance().onResult(1, "init success");
            }

            @Override
            public void onDataNotAvailable(int errorNum, String errorCode, String requestId) {
                SDKPlugin.getInstance().showInitFailDialog(activity, errorNum, errorCode, requestId, false);
            }
        });
    }

    /**
     * 初始化后上报安装与模拟器 (各只报一次); 安全库查出模拟器时, 它的环境数据就是模拟器上报的 gDes
     */
    private void reportInstall(Activity activity) {
        JSONObject env = SafeLibUtil.env(activity);
        if (env != null && env.optInt("emulator") == 1) {
            TwBaseInfo.gDes = TWRSAUtils.encryptWithDefault(env.toString());
        }
        InstallReporter.getInstance().reportInstall(activity);
        InstallReporter.getInstance().reportSimulator(activity);
    }

    /**
     * 初始化后检查新版本, 有更新时由 UI 插件弹出更新框
     */
    private void loadUpdate(final Activity activity) {
        BusinessRepository.provide().loadUpdateData(new Contract.GetUpdateDataCallBack() {
            @Override
            public void onUpdateDataSuccess(VersionUpdateBean bean) {
                if (bean.getData() != null && bean.getData().getIsUpdate() == 1) {
                    SDKPlugin.getInstance().showUpdate(activity, bean);
                }
            }

            @Override
            public void onDataNotAvailable(int errorNum, String errorCode, String requestId) {
                LogUtil.e("update: " + errorNum + " " + errorCode);
            }
        });
    }

    /**
     * 登录后的公告与活动弹窗 (show_type 2: 登录后)
     */
    private void loadAnnouncement(final Activity activity) {
        BusinessRepository.provide().loadAnnouncementDialog(2, null, new Contract.GetAnnouncementDialogCallback() {
            @Override
            public void onAnnouncementDialogSuccess(AnnouncementBean bean) {
                SDKPlugin.getInstance().showAnnouncement(activity, bean);
            }

            @Override
            public void onDataNotAvailable(int errorNum, String errorCode, String requestId) {
                LogUtil.e("announcement: " + errorNum + " " + errorCode);
            }
        });
    }

    public void login(Activity activity) {
        this.activity = activity;
        SDKPlugin.getInstance().sdkLogin(activity, TwBaseInfo.gChannelId);
    }

    public void sdkLogout(Activity activity) {
        AccessRepository.provide().sdkLogout(TwBaseInfo.gSessionObj.getSessionid(),
                new com.eltator.gamesdk.data.source.access.Contract.OnCommonCallback() {
                    @Override
                    public void onRequestSuccess(BaseDataV2 data) {
                        SDKPlugin.getInstance().getPluginResultListener().onLogout();
                    }

                    @Override
                    public void onDataNotAvailable(int errorNum, String errorCode, String requestId) {
                        LogUtil.e("logout: " + errorNum + " " + errorCode);
                        SDKPlugin.getInstance().getPluginResultListener().onLogout();
                    }
                });
    }

    private static class IpCallBack implements Contract.GetDataJsonCallBack {
        private final boolean v4;

        IpCallBack(boolean v4) {
            this.v4 = v4;
        }

        @Override
        public void onSuccess(String ip) {
            if (v4) {
                TwBaseInfo.IPV4 = ip;
            } else {
                TwBaseInfo.IPV6 = ip;
            }
        }

        @Override
        public void onDataNotAvailable(int errorNum, String errorCode, String requestId) {
            LogUtil.e("ip: " + errorNum + " " + errorCode);
        }
    }

    private class ResultListener implements PluginResultListener {
        @Override
        public void onResult(int code, String msg) {
            TWSDK.getInstance().onResult(code, msg);
        }

        @Override
        public void onLoginSuccess(String loginJson, String channelId) {
            try {
                JSONObject json = new JSONObject(loginJson);
                TWSDK.getInstance().loginConfirm(json.optString("openid"), json.optString("sessionid"));
            } catch (Exception e) {
                LogUtil.e("login json: " + e.getMessage());
            }
            SDKPlugin.getInstance().initFloatView(activity);
            loadAnnouncement(activity);
        }

        @Override
        public void onLogout() {
            LogReportUtils.getDefault().onLogoutResult();
            TWSDK.getInstance().onResult(8, "logout success");
        }

        @Override
        public void onRealNameSuccess(int code, int age) {
            authenticationBean.setCode(code);
            authenticationBean.setAge(age);
            if (authenticationCallBack != null) {
                authenticationCallBack.onResult(authenticationBean);
            }
        }

        @Override
        public void onUpdateLoginInfo() {
            AccessRepository.provide().loadLoginInfoData(TwBaseInfo.gSessionObj.getSessionid(),
                    new com.eltator.gamesdk.data.source.access.Contract.LoginCallback() {
                        @Override
                        public void onLoginSuccess(LoginInfoBean bean) {
                            TwBaseInfo.gSessionObj.setInfoBean(activity, bean);
                        }

                        @Override
                        public void onLoginFail(int code, String msg, String url, String params, String requestId) {
                            LogUtil.e("login info: " + code + " " + msg);
                        }
                    });
        }

        @Override
        public void onDeleteAccountSuccess() {
            TWSDK.getInstance().onDeleteAccountResult(true);
        }

        @Override
        public void onAgreementAndPermissionSuccess() {
            if (agreementCallBack != null) {
                agreementCallBack.onAccept();
            }
        }

        private final PayOrderRetryThread payOrderRetryThread = new PayOrderRetryThread("TwWorker");

        @Override
        public void deleteDatabaseOrder(TWPayParams payParams) {
            OrderDbUtils.getDefault().delOrderInfo(TWSDK.getInstance().getApplication(), payParams.getOrderID());
        }

        @Override
        public void checkOrderResult(int what, String order) {
            if (!payOrderRetryThread.isStarted()) {
                payOrderRetryThread.start();
            }
            payOrderRetryThread.scheduleQuery(what, order, PayOrderRetryThread.RETRY_DELAY_MILLIS);
        }
    }
}
