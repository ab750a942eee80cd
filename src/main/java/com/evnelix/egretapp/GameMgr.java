/*
 * Couples one Egret engine to the host activity and a GameMgrCallback through static state, so
 * initGameMgr must run first, because almost every method uses the stored activity. initGame
 * builds the engine and registers handlers for messages from the script side. sendToNative
 * payloads are parsed by the callback's fromJson into a MessageDataStruct and routed by
 * doJsMessage, which either handles them here or passes them to the callback. Replies and SDK
 * events go back through callExternalInterfaceWrap as JSON with callName and value keys. loginData
 * tracks login: 0 untouched, 1 requested, 2 succeeded, with the data kept for replay.
 */
package com.evnelix.egretapp;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.Toast;

import com.evnelix.egretapp.event.EventData;
import com.evnelix.egretapp.event.NativeToJsEvent;
import com.evnelix.egretapp.struct.LoginData;
import com.evnelix.egretapp.struct.MessageDataStruct;
import com.evnelix.egretapp.struct.SavaFileObj;
import com.evnelix.egretapp.utils.FileManager;
import com.evnelix.egretapp.utils.FileSaver;
import com.evnelix.egretapp.utils.VersionUtil;
import com.eltator.utils.AppUtils;
import com.eltator.utils.LocalStore;
import com.eltator.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;

public class GameMgr {

    private static final String TAG = "LOGIN";
    /**
     * Key names of every message sent to the script side, e.g. {"callName": eventName, "value":
     * 80}.
     */
    protected static final String callName = "callName";
    protected static final String callValue = "value";
    private static Activity mainAct;
    private static Bundle mainBundle;
    private static EgretNativeAndroid nativeAndroid;
    private static GameMgrCallback gameCallback;

    public static final int PAY_SUCCESS = 0;
    public static final int PAY_FAIL = 1;
    public static final int PAY_CANCEL = 2;

    /**
     * sdkInited is set by checkLoginState; until then login requests from the script side are
     * ignored. gameInited is set when the script sends gameStart and gates battery updates.
     */
    static boolean sdkInited;
    static boolean gameInited;


    /**
     * Shared login state read and written by checkLoginState, onLoginSuc and the login cases in
     * doJsMessage.
     */
    static LoginData loginData = new LoginData();

    public static void initGameMgr(Activity act, Bundle bundle) {
        mainAct = act;
        mainBundle = bundle;
    }

    //region 外部方法
    public static void setGameCallback(GameMgrCallback callback) {
        gameCallback = callback;
    }

    public static void initResPath(String url) {
        if (resPath == null) {
            String path = mainAct.getFilesDir().getPath() + "/games";
            String[] arrs = url.split("://");
            if (arrs[0] != null && !arrs[0].isEmpty()) {
                path = path + "/" + arrs[0];
            }
            resPath = arrs[1] != null ? path + "/" + arrs[1] : path;
        }
    }

    public static String getPreloadPath() {
        return mainAct.getFilesDir().getPath() + "/games/preload";
    }

    /**
     * 电池电量
     */
    public static int getBatteryPercentage() {
        // Remaining charge as a percentage from 0 to 100.
        BatteryManager batteryManager = (BatteryManager) mainAct.getSystemService(Context.BATTERY_SERVICE);
        return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public static void batteryUpdate(int value) {
        // Dropped until the script reports gameStart, so no battery message reaches the game
        // before it runs.
        if (gameInited) {
            callExternalInterfaceWrap(NativeToJsEvent.BatteryUpdate, value);
        }
    }

    public static boolean isDebug() {
        if (gameCallback != null) {
            return gameCallback.isDebug();
        }
        return false;
    }

    public static EgretNativeAndroid initGame() {
        // The engine goes into the static field before the checks below, so the field stays set
        // even when this method returns null.
        nativeAndroid = new EgretNativeAndroid(mainAct);
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(mainAct, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return null;
        }

        /**
         * 是否显示FPS
         */
        nativeAndroid.config.showFPS = false;
        /**
         * 设置显示FPS的单位时间
         */
        nativeAndroid.config.fpsLogTime = 30;
        nativeAndroid.config.disableNativeRender = false;
        /**
         * 是否清空本地数据缓存
         */
        nativeAndroid.config.clearCache = false;
        nativeAndroid.config.loadingTimeout = 0;
        nativeAndroid.config.immersiveMode = false;
        nativeAndroid.config.useCutout = false;
        // 预加载路径
        nativeAndroid.config.preloadPath = getPreloadPath() + "/game";

        setExternalInterfaces(nativeAndroid);
        AppUtils.compactEgret(mainAct);

        // Without a callback the engine is initialized with an empty URL.
        String url = "";
        if (gameCallback != null) {
            url = gameCallback.getHtmlUrl();
        }

        if (!nativeAndroid.initialize(url)) {
            Toast.makeText(mainAct, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return null;
        }

        // Returns null when external storage is not mounted, even though initialize has already
        // succeeded.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }


        return nativeAndroid;
    }

    // 初始化sdk
    public static void initSdk() {
        if (gameCallback != null) {
            gameCallback.onSdkInit(mainAct, mainBundle);
        }
    }
//endregion


//region sdk回调 SdkManager

    /**
     * 初始化登录状态
     *
     * @param loginSuccess 是否调起SDK登录
     */
    public static void checkLoginState(boolean loginSuccess) {
        // Called from the SDK side and marks the SDK ready on every call. Only a call made while
        // loginState is 0 moves it to 1 and, if loginSuccess is true, starts the SDK login.
        sdkInited = true;
        if (loginData.loginState == 0) {
            loginData.loginState = 1;
            if (loginSuccess && gameCallback != null) {
                gameCallback.sdkLogin(mainAct);
                Log.v(TAG, "初始化登录===");
            }
        }
    }

    // 登录成功
    public static void onLoginSuc(HashMap<String, Object> data) {
        ((EvnelixActivity) mainAct).hideNavigationBar();
        // Requires the stored activity to be an EvnelixActivity for the cast above. Keeping the
        // data with state 2 lets a later login or click_login message replay this success without
        // calling the SDK again.
        loginData.data = data;
        loginData.loginState = 2;
        callExternalInterfaceWrap(NativeToJsEvent.LoginSuccess, new JSONObject(data).toString());
    }

    public static void onLogout() {
        loginData.clear();
        callExternalInterfaceWrap(NativeToJsEvent.LoginOut, "");
    }

    public static void onPayResult(int resultCode) {
        // Built by string concatenation, e.g. PAY_CANCEL (2) gives {"code":2}.
        String jsonData = "{\"code\":" + resultCode + "}";
        callExternalInterfaceWrap(NativeToJsEvent.PaCallback, jsonData);
    }

    public static void onPushMessage(MessageDataStruct obj) {
        callExternalInterfaceWrap(NativeToJsEvent.pushMsgBack, obj.value);
    }

    private static void onGameStart() {
        // Set first so that the battery update at the end of this method goes through.
        gameInited = true;
        // 安全区域获取
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Window window = mainAct.getWindow();
            View decorView = window.getDecorView();
            WindowInsets insets = decorView.getRootWindowInsets();
            if (insets != null) {
                DisplayCutout cutout = insets.getDisplayCutout();
                if (cutout != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("top", cutout.getSafeInsetTop());
                    map.put("bottom", cutout.getSafeInsetBottom());
                    map.put("left", cutout.getSafeInsetLeft());
                    map.put("right", cutout.getSafeInsetRight());

                    Map<String, Object> args = new HashMap<>();
                    args.put("safeArea", map);
                    DisplayMetrics displayMetrics = mainAct.getResources().getDisplayMetrics();
                    //得到屏幕高度
                    int screenHeight = displayMetrics.heightPixels;
                    //得到屏幕宽度
                    int screenWidth = displayMetrics.widthPixels;
                    args.put("screenHeight", screenHeight);
                    args.put("screenWidth", screenWidth);
                    callExternalInterfaceWrap(NativeToJsEvent.SystemInfo, new JSONObject(args).toString());
                }
            }
        }

        batteryUpdate(getBatteryPercentage());
    }

//endregion

    //region 处理js消息
    // 注册js调用的接口
    private static void setExternalInterfaces(EgretNativeAndroid nativeAndroid) {
        // 处理js发送过来的数据
        nativeAndroid.setExternalInterface("sendToNative",
                message -> {
                    // Any exception from parsing or from doJsMessage is logged and dropped, and
                    // the script side gets no error reply. Without a callback, messages cannot be
                    // parsed and are ignored.
                    try {
                        if (gameCallback == null) {
                            return;
                        }
                        MessageDataStruct jsObj = gameCallback.fromJson(message, MessageDataStruct.class);
                        doJsMessage(jsObj);
                    } catch (Exception e) {
                        //处理异常
                        Log.e(TAG, "setExternalInterface: " + e.getMessage());
                    }
                });

        // 更新版本回调
        nativeAndroid.setExternalInterface("updateCacheFile",
                message -> {
                    // The message is "name:version", e.g. "a.json:3", and only the first two parts
                    // are used. The last version seen for each name is kept in VersionUtil.
                    String[] arrs = message.split(":");
                    VersionUtil util = VersionUtil.getInstance();
                    String oldVersion = util.getString(arrs[0]);

                    boolean noRepeat = (oldVersion != null && oldVersion.equals(arrs[1]));
                    if (noRepeat) {
                        // 版本一致无需处理
                        return;
                    }
                    // The new version is recorded even when nothing is deleted below.
                    util.putString(arrs[0], arrs[1]);

                    // Deleting needs an earlier non-empty version and a cache root set by
                    // updateCdn. Example: resPath "R", old version "2", name "a.json" deletes
                    // "R2/a.json" and "R2/a.json#header"; the version is appended directly to
                    // resPath.
                    if (oldVersion == null || oldVersion.isEmpty() || resPath == null) {
                        return;
                    }
                    // 删除旧版本
                    String url = resPath + oldVersion + "/" + arrs[0];
                    FileManager.delete(url);
                    FileManager.delete(url + "#header");
                });

        nativeAndroid.setExternalInterface("@onState", message -> Log.e(TAG, "Get @onState: " + message));
        nativeAndroid.setExternalInterface("@onError", message -> Log.e(TAG, "Get @onError: " + message));
        nativeAndroid.setExternalInterface("@onJSError", message -> Log.e(TAG, "Get @onJSError: " + message));
    }

    public static void openActive(String url) {
        // Inner URLs open in the in-app WebViewActivity. Any other URL goes to a viewer app by
        // ACTION_VIEW, and if no app can be started, the failure is only logged.
        if (AppUtils.isInnerUrl(url)) {
            Intent intent = new Intent(mainAct, WebViewActivity.class);
            intent.putExtra("url", url);
            mainAct.startActivity(intent);
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                mainAct.startActivity(intent);
            } catch (Exception e) {
                Log.e(TAG, "openActive: " + e.getMessage());
            }
        }
    }

    private static void setItem(MessageDataStruct struct) {
        try {

            // value must be JSON such as {"key":"k","value":"v"}. optString yields "" for absent
            // keys, so a missing or empty key or value stores nothing.
            JSONObject data = new JSONObject(struct.value);
            String key = data.optString("key");
            String value = data.optString("value");
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                return;
            }
            LocalStore.putString(key, value);
        } catch (Exception e) {
            Log.e(TAG, "setItem: " + e.getMessage());
        }
    }

    private static void getItem(MessageDataStruct struct) {
        try {
            JSONObject json = new JSONObject(struct.value);
            String key = json.optString("key");
            if (TextUtils.isEmpty(key)) {
                return;
            }
            // An unknown key or an empty stored value sends no reply at all.
            String value = LocalStore.getString(key, "");
            if (TextUtils.isEmpty(value)) {
                return;
            }
            JSONObject resultObj = new JSONObject();
            resultObj.put("key", key);
            resultObj.put("value", value);
            callExternalInterfaceWrap(NativeToJsEvent.getItem, resultObj.toString());
        } catch (Exception e) {
            Log.e(TAG, "setItem: " + e.getMessage());
        }
    }

    /**
     * Reply is {"isSupport":0|1,"extra":<JSON text>,"method":name}, where extra is a string
     * holding device and app details plus feature fields, not a nested object. Unknown names get
     * isSupport 0 and extra "{}".
     */
    public static void isSupportMethod(MessageDataStruct struct) {
        try {
            JSONObject resultObj = new JSONObject();
            JSONObject extra = new JSONObject();

            extra.put("brand", Build.BRAND);
            extra.put("model", Build.MODEL);
            extra.put("product", Build.PRODUCT);
            extra.put("api", Build.VERSION.SDK_INT);
            extra.put("pkg", mainAct.getPackageName());
            extra.put("name", mainAct.getApplicationInfo().loadLabel(mainAct.getPackageManager()));
            switch (struct.value) {
                case "pushMsg":
                    String token = AppUtils.getPushToken(mainAct);
                    // Push counts as supported only when a push token is present.
                    resultObj.put("isSupport", TextUtils.isEmpty(token) ? 0 : 1);
                    extra.put("token", token);
                    extra.put("third", AppUtils.getThirdToken(mainAct));
                    resultObj.put("extra", extra.toString());
                    break;
                case "setItem":
                case "getItem":
                    resultObj.put("isSupport", 1);
                    resultObj.put("extra", extra.toString());
                    break;
                case "networkInfo":
                    resultObj.put("isSupport", 1);
                    extra.put("isConnected", NetworkUtils.isConnected(mainAct));
                    extra.put("typeName", NetworkUtils.getTypeName(mainAct));
                    extra.put("type", NetworkUtils.getWorkType(mainAct));
                    extra.put("wifiLevel", NetworkUtils.getWifiLevel(mainAct));
                    resultObj.put("extra", extra.toString());
                    break;
                default:
                    resultObj.put("isSupport", 0);
                    resultObj.put("extra", "{}");
                    break;
            }
            resultObj.put("method", struct.value);
            callExternalInterfaceWrap(NativeToJsEvent.isSupportBack, resultObj.toString());
        } catch (Exception e) {
            Log.e(TAG, "isSupportMethod: " + e.getMessage());
        }
    }


    private static void callExternalInterface(Map<String, Object> data) {
        // Messages are dropped without notice while there is no engine or data is null.
        if (data != null && nativeAndroid != null) {
            JSONObject jsonObject = new JSONObject(data);
            String jsonString = jsonObject.toString();
            Log.i(TAG, "sendToJS: " + jsonString);
            nativeAndroid.callExternalInterface("sendToJS", jsonString);
        }
    }

    public static void callExternalInterfaceWrap(EventData eventData, Object value) {
        Map<String, Object> params = new HashMap<>();
        params.put(callName, eventData.name);
        params.put(callValue, value);
        GameMgr.callExternalInterface(params);
    }

    public static void exitGame() {
        System.exit(0);
    }

    /**
     * 文件缓存路径
     */
    private static String resPath;

    /**
     * Runs for every parsed sendToNative message and for JavascriptInterfaces.switchUser. Names
     * without a case here go to the callback's onJsMessage. Exceptions propagate to the caller,
     * and afterJsMessage runs at the end.
     */
    protected static void doJsMessage(MessageDataStruct jsObj) throws Exception {
        Log.v(TAG, "doJsMessage: " + jsObj.callName + ", " + jsObj.value);
        if (gameCallback != null && gameCallback.beforeJsMessage(mainAct, jsObj)) {
            gameCallback.afterJsMessage(mainAct, jsObj);
        }

        switch (jsObj.callName) {
            case "updateCdn":
                initResPath(jsObj.value);
                break;
            case "openURL":
                openActive(jsObj.value);
                break;
            case "pushMsg":
                onPushMessage(jsObj);
                break;
            case "copyText":
                ClipboardManager cmb = (ClipboardManager) mainAct.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("", jsObj.value));
                break;
            case "exitGame":
                exitGame();
                break;
            case "gameStart":
                onGameStart();
                break;
            case "isOnCahch":
                boolean isOnCahch = FileManager.hasFilesCache(mainAct, jsObj.value);
                // The reply maps the queried value to the cache check result, e.g. value "a.png"
                // gives {"a.png":true}.
                callExternalInterfaceWrap(NativeToJsEvent.IsOnCacheBack, new JSONObject().put(jsObj.value, isOnCahch).toString());
                break;
            case "isSupport":
                isSupportMethod(jsObj);
                break;

            case "setItem":
                setItem(jsObj);
            case "getItem":
                getItem(jsObj);
                break;
            case "tosave_File":
                if (gameCallback != null) {
                    // value is parsed into a SavaFileObj whose from and to fields go to FileSaver;
                    // nothing happens without a callback.
                    SavaFileObj fileObj = gameCallback.fromJson(jsObj.value, SavaFileObj.class);
                    FileSaver.loadSaveFile(mainAct, fileObj.from, fileObj.to);
                }
                break;
            case "login":
            case "click_login":
                // Ignored until the SDK has called checkLoginState. After a success, the stored
                // data is resent as LoginSuccess; otherwise the state becomes 1 and the SDK login
                // starts.
                if (sdkInited) {
                    if (loginData.loginState == 2) {
                        onLoginSuc(loginData.data);
                    } else {
                        loginData.loginState = 1;
                        if (gameCallback != null) {
                            Log.v(TAG, "js通知登录===");
                            gameCallback.sdkLogin(mainAct);
                        }
                    }
                }
                break;
            default:
                if (gameCallback != null) {
                    gameCallback.onJsMessage(mainAct, jsObj);
                    break;
                }
        }

        if (gameCallback != null) {
            gameCallback.afterJsMessage(mainAct, jsObj);
        }
    }
//endregion
}
