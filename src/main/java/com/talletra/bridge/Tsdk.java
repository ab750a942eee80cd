/*
 * Bridges the game-side TWSDK framework to a channel SDK reached through QYManager. Framework
 * requests for privacy consent, init, login, pay, logout, exit and role reporting become QYManager
 * calls. The results of login, logout, pay and exit return through the single SDKListener
 * registered in init, where code 0 leads to the inherited success hooks. The singleton keeps
 * shared state: the rate from getParams is copied into every pay order, and the agreement and
 * privacy URLs are captured once the user consents.
 */
package com.talletra.bridge;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.obmebex.sdkall.QYManager;
import com.obmebex.sdkall.entity.CallbackInfo;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.entity.SdkInitInfo;
import com.obmebex.sdkall.listener.PrivacyCallback;
import com.obmebex.sdkall.listener.SDKListener;
import com.eltator.game.sdk.TWActivityCallbackAdapter;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWSDKParams;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.TwChannelAgreementListener;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.utils.CommonFunctionUtils;

import org.json.JSONObject;

public class Tsdk extends BaseSdkAdapter{
    /**
     * Created by the first getInstance call and reused by every later call.
     */
    private static Tsdk mInstance;
    /**
     * Read from the "rate" key in getParams and passed unchanged into each pay order, so it stays
     * 0 if pay runs before getParams.
     */
    private int mRate;
    /** 渠道隐私弹窗里的服务协议和隐私政策地址, 游戏再次要求展示协议时用 */
    private String agreementUrl, privacyUrl;

    private  Tsdk(){

    }

    public static Tsdk getInstance(){
        if (mInstance == null){
            mInstance = new Tsdk();
        }

        return mInstance;
    }
    public String getAgreementUrl() {
        return agreementUrl;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    @Override
    public void getParams(TWSDKParams params) {

        mRate = params.getInt("rate");

    }

    @Override
    protected void agreementAccept(Activity activity, TwChannelAgreementListener listener) {
        // Consent gate: only the Agree branch lets the framework continue, through the listener.
        QYManager.getInstace().showPrivace(activity, new PrivacyCallback() {
            @Override
            public void Agree(int code, String agreement, String privacy) {
                // Both URLs stay null until Agree fires, so the getters return null before
                // consent.
                agreementUrl = agreement;
                privacyUrl = privacy;
                listener.onChannelAgreementAccept();
            }

            @Override
            public void disAgree() {
                // Refusing closes every activity in the task and ends the process, and the
                // framework listener is never called.
                activity.finishAffinity();
                System.exit(0);
            }
        });
    }

    @Override
    public void init() {
        Log.i("eltator", "s init sdk");
        SdkInitInfo sdkInitInfo = new SdkInitInfo();
        sdkInitInfo.setmCtx(TWSDK.getInstance().getContext());

        // Later login, logout, pay and exit calls report their results only through this listener,
        // so init has to run before them.
        QYManager.getInstace().init(sdkInitInfo, new SDKListener() {


            @Override
            public void onInit(int i) {
                Log.e("eltator", "渠道初始化结果 = " + i);
                // Code 0 means success. Any other value, such as 1 or -1, goes to initFail.
                if (i == 0) {//初始化成功
                    initSucc();
                } else {//初始化失败

                    initFail();

                }
            }

            @Override
            public void onLogin(Object o, int i) {
                Log.e("eltator", "渠道登录结果 = " + i);
                // Non-zero login codes are dropped silently, and no failure hook is called.
                if (i == 0) {
                    CallbackInfo userDatas = (CallbackInfo) o;
                    // The channel supplies no token, so an empty string is sent. The channel
                    // userId fills both openid and userId in the JSON.
                    String thirdLoginParam = getThirdLoginParam(
                            userDatas.userId, "", userDatas.platformId, userDatas.timestamp, userDatas.sign
                    );
                    // The JSON login parameters go to the framework before loginSucc is called,
                    // with an empty string as the second argument.
                    TWSDK.getInstance().onLoginResult(thirdLoginParam, "");
                    loginSucc();
                }
            }

            @Override
            public void onLogout(int i) {
                if (i == 0) {
                    logoutSucc();
                }
            }

            @Override
            public void onExit(int i) {
                if (i == 0) {
                    // The process is killed only after the channel confirms exit with code 0.
                    // Other codes leave the game running.
                    QYManager.getInstace().sdkDestroy();
                    System.exit(0);
                }
            }

            @Override
            public void onPay(int i) {

                if (i == 0) {
                    paySucc();
                } else {

                    payFail();
                }
            }

        });
        // Each override calls the framework's own handler first and then forwards the same event
        // to QYManager, using the framework context rather than an activity.
        TWSDK.getInstance().setActivityCallback(new TWActivityCallbackAdapter() {
            @Override
            public void onStart() {
                super.onStart();
                QYManager.getInstace().onStart(TWSDK.getInstance().getContext());
            }

            @Override
            public void onRestart() {
                super.onRestart();
                QYManager.getInstace().onReStart(TWSDK.getInstance().getContext());
            }

            @Override
            public void onResume() {
                super.onResume();
                QYManager.getInstace().onResume(TWSDK.getInstance().getContext());
            }

            @Override
            public void onPause() {
                super.onPause();
                QYManager.getInstace().onPause(TWSDK.getInstance().getContext());
            }

            @Override
            public void onStop() {
                super.onStop();
                QYManager.getInstace().onStop(TWSDK.getInstance().getContext());
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                QYManager.getInstace().onActivityResult(TWSDK.getInstance().getContext(), requestCode, resultCode, data);
            }

            @Override
            public void onNewIntent(Intent intent) {
                super.onNewIntent(intent);
                QYManager.getInstace().onNewIntent(TWSDK.getInstance().getContext(), intent);
            }

            @Override
            public void onDestroy() {
                super.onDestroy();
                // Destroying here, and also in onExit, releases the channel SDK whether the game
                // closes through the exit flow or through the activity lifecycle.
                QYManager.getInstace().sdkDestroy();
            }
        });
    }

    /**
     * Builds the login payload as a JSON string and adds device and agent/site identifiers read
     * from the framework context. If a put throws, the stack trace is printed and the partly
     * filled object is still returned.
     */
    private String getThirdLoginParam(String openid, String token, String platformId, String timestamp, String sign) {
        JSONObject ext = new JSONObject();
        try {
            ext.put("openid", openid);
            ext.put("userId", openid);
            ext.put("access_token", token);
            ext.put("platformId", platformId);
            ext.put("timestamp", timestamp);
            ext.put("sign", sign);
            ext.put("uuid", Util.getDeviceParams(TWSDK.getInstance().getContext()));
            ext.put("agent_id", CommonFunctionUtils.getAgentId(TWSDK.getInstance().getContext()));
            ext.put("site_id", CommonFunctionUtils.getSiteId(TWSDK.getInstance().getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ext.toString();

    }

    @Override
    public void login() {
        Log.i("eltator", "s login sdk");
        QYManager.getInstace().login();
    }

    @Override
    public void pay(TWPayParams twparams) {
        Log.i("eltator","twparams" + twparams.getOrderID());
        QYPayInfo qyPayInfo = new QYPayInfo();
        qyPayInfo.setCpOrderId(twparams.getOrderID());
        qyPayInfo.setRoleId(twparams.getRoleId());
        qyPayInfo.setRoleName(twparams.getRoleName());
        // The order ID fills both the CP order ID and the callback string, so the channel's
        // payment callback carries it back.
        qyPayInfo.setCallBackStr(twparams.getOrderID());
        qyPayInfo.setProductId(twparams.getProductId());
        // The cast drops any fraction of the price. For example, 6.5 becomes 6 and 0.99 becomes 0.
        qyPayInfo.setMoney((int) twparams.getPrice());
        qyPayInfo.setPayType(1);
        qyPayInfo.setMoreCharge(0);
        qyPayInfo.setProductName(twparams.getProductName());
        // Uses the rate stored by getParams, which is 0 if getParams never ran.
        qyPayInfo.setRate(mRate);

        qyPayInfo.setGameGold("元宝");
        QYManager.getInstace().pay(qyPayInfo);
    }

    @Override
    public void logout() {
        Log.i("eltator", "s logout sdk");
        QYManager.getInstace().logout();
    }

    @Override
    public void exit() {
        Log.i("eltator", "exit sdk");
        // Only asks the channel to exit. The process itself ends in onExit, after a code 0 result.
        QYManager.getInstace().sdkExit();

    }

    public void submitExtraData(TWUserExtraData twextraData) {
        RoleInfos roleInfos = new RoleInfos();
        // map the data type to the channel's info type; other types are not reported
        if (twextraData.getDataType() == 2) {
            // Each reported type maps to its value minus two: 2 becomes 0, 3 becomes 1 and 4
            // becomes 2. A type of 1 or 5 returns before anything is sent.
            roleInfos.setInfoType(0);
        } else if (twextraData.getDataType() == 3) {
            roleInfos.setInfoType(1);
        } else if (twextraData.getDataType() == 4) {
            roleInfos.setInfoType(2);

        }else {

            return;
        }
        roleInfos.setRoleName(twextraData.getRoleName());
        roleInfos.setRoleId(twextraData.getRoleID());
        roleInfos.setRoleLevel(twextraData.getRoleLevel());
        roleInfos.setServerName(twextraData.getServerName());
        roleInfos.setServerId(twextraData.getServerID());

        // The numeric times are passed as their decimal strings. For example, 1700000000 becomes
        // "1700000000".
        roleInfos.setCreateRoleTime(String.valueOf(twextraData.getRoleCreateTime()));
        roleInfos.setRoleUpLevelTime(String.valueOf(twextraData.getRoleGradeUTime()));
        // A null or empty guild name is replaced with the fixed placeholder text, so the channel
        // never gets an empty party name.
        roleInfos.setPartyName(TextUtils.isEmpty(twextraData.getGuildName()) ? "无帮派" : twextraData.getGuildName());
        roleInfos.setVip(String.valueOf(twextraData.getVip()));
        roleInfos.setBalance(twextraData.getBalance());
        roleInfos.setFightPower(String.valueOf(twextraData.getPower()));

        // Each call with a mapped type sends exactly one role report.
        QYManager.getInstace().sdkRoleInfo(roleInfos);

    }

}
