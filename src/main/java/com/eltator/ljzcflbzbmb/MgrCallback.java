/*
 * Bridges the game's GameMgr layer and the TwAPI SDK. onSdkInit starts the SDK with a callback
 * that turns SDK results (init, login, logout, account deletion, pay, exit) into GameMgr calls.
 * onJsMessage maps string commands from the page's script onto TwAPI actions. Login data is built
 * into a map with uid, token, channel id and values parsed from the user's extension JSON, and
 * Gson decodes the JSON payloads into PayData and ReportData.
 */
package com.eltator.ljzcflbzbmb;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.evnelix.egretapp.GameMgr;
import com.evnelix.egretapp.GameMgrCallback;
import com.evnelix.egretapp.SdkManager;
import com.evnelix.egretapp.event.NativeToJsEvent;
import com.evnelix.egretapp.struct.MessageDataStruct;
import com.google.gson.Gson;
import com.eltator.game.sdk.TwSDKCallBack;
import com.eltator.gamesdk.TwAPI;
import com.eltator.gamesdk.net.model.ExtensionBean;
import com.eltator.gamesdk.net.model.TwUser;
import com.eltator.ljzcflbzbmb.struct.PayData;
import com.eltator.ljzcflbzbmb.struct.ReportData;
import com.eltator.utils.AppUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * GameMgr回调，会将所有GameMgr中待调用的回调的函数转发到这里
 */
public class MgrCallback implements GameMgrCallback {
    private static final String TAG = "MgrCallback";
    /**
     * Manifest meta-data key; a positive int stored under it overrides the channel id reported
     * with the user.
     */
    private static final String keyChannelId = "ELTATOR_GAME_CHANNEL_ID";

    @Override
    public <T> T fromJson(String jsonStr, Class<T> classOfT) {
        T result = null;
        // Any parse failure is logged and mapped to null, so callers must handle a null result
        // instead of an exception.
        try{
            result = new Gson().fromJson(jsonStr, classOfT);
        } catch(Exception e) {
            Log.e(TAG, "fromJson: " + e.getMessage());
            return null;
        }
        return result;
    }

    @Override
    public void onSdkInit(final Activity activity, Bundle savedInstanceState) {

        TwAPI.getInstance().initSDK(activity, savedInstanceState, new TwSDKCallBack() {

            @Override
            public void onInitResult(int initResult) {
                Log.v(TAG, "init "+ initResult);
                // Only 1 counts as success, and then GameMgr is asked to check the login state;
                // any other value is just logged.
                if(initResult==1){
                    GameMgr.checkLoginState(true);
                }else {
                    Log.v(TAG, "初始化失败");
                }
            }

            @Override
            public void onLoginResult(TwUser user) {

                HashMap<String, Object> h_userInfo = new HashMap<>();
                h_userInfo.put("uid", user.getUserID());
                h_userInfo.put("token", user.getToken());
                int channelId = 0;
                try{
                    // A missing key makes getInt return 0, so meta-data of 0 or no entry falls
                    // back to user.getChannelID(), while meta-data of 12 is used as is. If the
                    // package lookup throws, channel_id is left out of the map.
                    ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
                    channelId = ai.metaData.getInt(keyChannelId);
                    if (channelId <= 0)
                        channelId = user.getChannelID();
                    h_userInfo.put("channel_id", channelId);
                }catch (PackageManager.NameNotFoundException ex){
                    Log.e(TAG, ex.getMessage());
                }
                String info = user.getExtension();
                try {
                    // Treats both an empty extension and the literal text "null" as absent; in
                    // that case only a fixed domain is added, with no en, cdn or pushToken.
                    if (!TextUtils.isEmpty(info) && !"null".equals(info)) {
                        JSONObject _user = new JSONObject(info);
                        String _url = _user.optString("domain");
                        String _en = _user.optString("en");
                        h_userInfo.put("en", _en);
                        h_userInfo.put("domain", _url);
                        h_userInfo.put("cdn", _url);
                        String token = AppUtils.getPushToken(activity);
                        h_userInfo.put("pushToken", token);
                    } else {
                        h_userInfo.put("domain", "https://h5-game.example/");
                    }
                } catch(Exception ex) {
                    // A malformed extension is logged and reported through SdkManager, but the
                    // login still goes ahead with whatever keys were already set.
                    Log.e(TAG, ex.getMessage());
                    SdkManager.reportException(ex);
                }
                // Reached even after an extension parse failure, so the game gets whatever keys
                // were gathered.
                GameMgr.onLoginSuc(h_userInfo);
            }

            @Override
            public void onExitResult(final boolean exit) {
                Log.v(TAG, "onExitResult isSuccess=" + exit);
                // An unconfirmed exit does nothing; a confirmed one tells the script through the
                // KeyBack event.
                if (!exit) {
                    return;
                }
                GameMgr.callExternalInterfaceWrap(NativeToJsEvent.KeyBack,"");
            }

            @Override
            public void onLogoutResult(int code) {
                Log.v(TAG, "onLogoutResult resultCode=" + code);
                //注销成功，返回到登录界面处理
                GameMgr.onLogout();
            }

            @Override
            public void onDeleteAccountResult(boolean success) {
                // Calls GameMgr.onLogout whatever success says, the same as a logout.
                Log.v(TAG, "onDeleteAccountResult isSuccess=" + success);
                //注销成功，返回到登录界面处理
                GameMgr.onLogout();
            }

            @Override
            public void onPayResult(int code) {
                // SDK codes 10, 11 and 33 become 0, 1 and 2; any other code, such as 5, is passed
                // on as -1.
                int result = -1;
                switch (code){
                    case 10: result = 0;
                        break;
                    case 11: result = 1;
                        break;
                    case 33: result = 2;
                        break;
                    default:
                        break;
                }
                Log.v(TAG, "onPayResult resultCode=" + code);
                GameMgr.onPayResult(result);
            }

            @Override
            public void onExtension(ExtensionBean bean) {
            }
        });
    }

    @Override
    public void sdkLogin(Activity activity) {
        TwAPI.getInstance().login(activity);
    }

    @Override
    public void onJsMessage(Activity activity, MessageDataStruct data) {
        // Unknown call names leave evt at -1, which no case in the second switch handles, so they
        // are ignored; "eventReport" and "customerService" are recognised but also do nothing.
        int evt = -1;
        switch (data.callName) {
            case "pay":
                evt = 0;
                break;
            case "ch":
                evt = 1;
                break;
            case "dataReport":
                evt = 2;
                break;
            case "eventReport":
                evt = 3;
                break;
            case "showAgree":
                evt = 4;
                break;
            case "changeAccount":
                evt = 5;
                break;
            case "delAccount":
                evt = 6;
                break;
            case "customerService":
                evt = 7;
                break;
        }
        switch (evt) {
            case 0:
            // "pay" and "ch" share this path: data.value is decoded into PayData and sent to payV2
            // as TWPayParams.
            case 1:
                com.google.gson.Gson gson = new com.google.gson.Gson();
                Log.v("data.value", "data.value=" + data.value);
                PayData payData = gson.fromJson(data.value, PayData.class);
                TwAPI.getInstance().payV2(activity, payData.toParams());
                break;
            case 2:
                Log.v(TAG, "report data:" + data.value);
                com.google.gson.Gson gson2 = new com.google.gson.Gson();
                // data.value is decoded into ReportData and submitted as extra user data.
                ReportData reportData = gson2.fromJson(data.value, ReportData.class);
                TwAPI.getInstance().submitExtendData(activity, reportData.toExtraData());
                break;
            case 3:
                break;
            case 4:
                TwAPI.getInstance().showAgreementDialog();
                break;
            case 5:
                TwAPI.getInstance().logout(activity);
                break;
            case 6:
                TwAPI.getInstance().deleteAccount(activity);
                break;
            case 7:
                break;
        }
    }

    @Override
    public String getHtmlUrl() {
        return "https://h5-game.example/jpcq/index.html";
    }

    @Override
    public boolean isDebug() {
        // Debug mode follows the build's DEBUG flag.
        return BuildConfig.DEBUG;
    }
}
