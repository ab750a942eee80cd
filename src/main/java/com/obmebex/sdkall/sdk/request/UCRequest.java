/*
 * Adapts the game's login, payment, logout, exit, role reporting and lifecycle calls to one of two
 * back ends chosen at init: when the platform flag ml is "1", the platform's own login, deposit
 * and exit screens are used; otherwise the UC game SDK is used. Both login paths end in a server
 * token check, whose reply comes back through loadData2 and is passed on to the target SDK
 * listener. UC results arrive later through the annotated event receiver. Own-login deposits
 * report back through a broadcast plus onActivityResult, and their open orders are kept on a
 * stack. The fields ml, mp, orderId and uid are shared across these paths, so doThridInit must run
 * before the other calls; until it does, ml is empty and every check takes the UC side.
 */
package com.obmebex.sdkall.sdk.request;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.shumaguo.net.http.AjaxParams;
import cn.uc.gamesdk.UCGameSdk;

import com.obmebex.sdkall.constants.Constants;
import com.obmebex.sdkall.entity.Args;
import com.obmebex.sdkall.entity.CallbackInfo;
import com.obmebex.sdkall.entity.ChargeResult;
import com.obmebex.sdkall.entity.CheckPayResult;
import com.obmebex.sdkall.entity.PayResult;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.entity.UserInfos;
import com.obmebex.sdkall.frame.AllMainRequest;
import com.obmebex.sdkall.listener.OnThirdSdkListener;
import com.obmebex.sdkall.request.Api;
import com.obmebex.sdkall.response.CheckPayResponse;
import com.obmebex.sdkall.response.LoginResponse;
import com.obmebex.sdkall.response.Response;
import com.obmebex.sdkall.utils.LogUtil;
import com.obmebex.sdkall.utils.Utils;
import com.norralia.gamesdk.DepositsActivity;
import com.norralia.gamesdk.ExitActivity;
import com.norralia.gamesdk.LoginActivity;
import com.norralia.gamesdk.UserDeclare;
import com.norralia.gamesdk.entity.User;
import com.norralia.gamesdk.interfa.ITopSDKEventsListener;
import com.norralia.gamesdk.manager.UserManager;
import com.norralia.gamesdk.manager.YXFSDKManager;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class UCRequest extends AllMainRequest {

    public static final String TAG = "UCRequest";
    private static UCRequest instance;
    /**
     * Text amount last sent through the non-8 payment path, with a trailing ".0" stripped.
     */
    public String AMOUNT;

    /**
     * Order currently being paid or checked. It is set from the charge result, then replaced by
     * cpOrderId on the PAYMENT_ID 8 path and by the popped deposit order in onActivityResult, so
     * checkpay and saveCharge use whichever was written last.
     */
    private String orderId;
    private String uc_sid;
    /**
     * First set by the own-login callback, then overwritten by the server's accountId when a login
     * reply arrives; it is passed as accountId to UC payments.
     */
    private String uid;

    private User user;
    private RoleInfos roleInfos = new RoleInfos();

    /**
     * Platform switch read in doThridInit: "1" selects own login, deposit, float view and exit. It
     * starts as "" so every check takes the UC branch until init has run.
     */
    private String ml = "";
    /**
     * Read only by doThridLogout: "1" reports logout success at once without calling the UC SDK.
     */
    private String mp = "";

    /**
     * Set when the hosting activity was brought to front. The UC-mode lifecycle hooks and
     * sdkDestroy then return early.
     */
    public boolean mRepeatCreate = false;

    @Override
    public void hideFlaot(Activity currentAct) {
        // The float view only exists on the own-login side, so in UC mode this does nothing.
        if (ml.equals("1")) YXFSDKManager.getInstance(currentAct).removeFloatView();
    }

    @Override
    public void showFlaot(Activity currentAct) {
        if (ml.equals("1")) YXFSDKManager.getInstance(currentAct).showFloatView();
    }

    @Override
    public boolean isexitbyExitView() {
        return true;
    }

    @Override
    public void setcurrentmCtx(Activity currentActivity) {

    }

    @Override
    public void doThridOpenForumPage(Activity currentAct) {

    }

    @Override
    public void doThridOpenForumScene(Activity currentAct, String somdid) {

    }

    @Override
    public String getSDKVersionName() {
        return "9.7.12.0";
    }

    /**
     * Runs once, from getInstance. The context must be an Activity, because it is cast without a
     * check.
     */
    private UCRequest(Context mCtx) {
        super(mCtx);
        Constants.getInstance().setDebug(false);
        Constants.getInstance().setLogFalg(false);

        // May later be replaced by a fixed channel in doThridInit when own login is chosen.
        Constants.channel = Utils.getMeTaData(mCtx,"com_game_channel");

        Activity activity = (Activity) mCtx;
        // A relaunch brought to front finishes the activity at once and skips reading pull-up data
        // and registering the UC receiver; mRepeatCreate then makes the lifecycle hooks return
        // early.
        if ((activity.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            Log.i(TAG, "onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
            mRepeatCreate = true;
            activity.finish();
            return;
        }
        Intent intent = activity.getIntent();
        // Pull-up data is taken from the intent's data URI and, if that is empty, from the "data"
        // extra; initUcSdk passes it on as pullup_info.
        pullupInfo = intent.getDataString();
        if (TextUtils.isEmpty(pullupInfo)) {
            pullupInfo = intent.getStringExtra("data");
            LogUtil.log("pullupInfo----->>>" + pullupInfo);
        }

        //注册SDK事件监听器
        UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);

    }

    /**
     * Lazily creates the single instance. Later calls return it and ignore their context argument.
     */
    public static UCRequest getInstance(Context mCtx) {
        Log.e(TAG, "----------------------- UCRequest getInstance -------------------------");

        if (instance == null) {
            instance = new UCRequest(mCtx);
        }
        return instance;
    }

    @Override
    public String getTargetPlatgormId() {
        return "000255";
    }

    @Override
    public void doThridInit(OnThirdSdkListener thirdListener) {
        Log.e(TAG, "----- QuanYouRequest init ---");

        // ml and mp come from the platform info and decide which branch every later call takes.
        ml = getplatformInfo().apexl;
        mp = getplatformInfo().apexp;
        Constants.testStr = getplatformInfo().yysqp;

        // ml 为 "1" 时使用自有登录，否则使用 UC SDK
        if(ml.equals("1")){
            // The own-login side needs no SDK start-up, so success is reported at once and the
            // channel is forced to a fixed value.
            Constants.channel = "160068";
            thirdListener.onInitSucces();
        }else{
            // UC init is asynchronous; success or failure arrives through receiver events 1 and 2.
            initUcSdk();
        }
    }

    /**
     * 初始化 UC SDK
     */
    public void initUcSdk(){
        ParamInfo gameParamInfo = new ParamInfo();
        // Integer.parseInt throws NumberFormatException if GAME_ID is not a plain integer.
        gameParamInfo.setGameId(Integer.parseInt(UCConstants.GAME_ID));
        gameParamInfo.setEnableUserChange(true);
        gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("debugMode",false);
        sdkParams.put("gameParams", gameParamInfo);
        sdkParams.put("pullup_info",pullupInfo);
        sdkParams.put("game_had_request_permission",UCConstants.PERMISSION);
        LogUtil.log("init pullupInfo----->>>" + pullupInfo);
        try {
            // A missing-activity exception is only logged, so no init callback fires in that case.
            UCGameSdk.defaultSdk().initSdk((Activity) mCtx, sdkParams);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doThirdLogin(OnThirdSdkListener thirdListener) {
        Log.e(TAG, "----- QuanYouRequest login -----");

        if(ml.equals("1")){
            // Skips opening a second login screen while one is already showing.
            if (!UserDeclare.isLoginActivity()) {
                LogUtil.log("------ login 1 ------");
                LoginActivity.login(10002, loginCallBack, (Activity) mCtx);
            }
        }else{
            try {
                isSwitchAccout = false;
                // The result comes through receiver event 4 (sid) or event 5 (failure), not
                // through the thirdListener passed in.
                UCGameSdk.defaultSdk().login((Activity) mCtx,null);
            } catch (AliLackActivityException e) {
                e.printStackTrace();
            } catch (AliNotInitException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 自有登录回调
     */
    ITopSDKEventsListener loginCallBack = new ITopSDKEventsListener() {
        @Override
        public void onEventDispatch(int event, Intent data) {
            LogUtil.log("------ loginCallBack 1 ------");

            // Only a non-null user leads to a token check; a missing user produces no callback at
            // all.
            user = (User) data.getSerializableExtra("user");
            if (user != null) {
                LogUtil.log("Sdk-user-->" + user.toString());
                String openid = user.getOpenuid();
                String nickname = user.getNickname();
                String sex = user.getSex();
                String LoginTime = user.getLogintime();
                String Sign = user.getSign();
                uid = user.getUserid();
                checkToken(uid, openid, nickname, sex, LoginTime, Sign);
            }
        }
    };

    /**
     * UC login path: sends {"sid": sid} to the server for checking.
     */
    private void checkToken(String sid) {
        final Args args = new Args();
        args.args = getJsonStr(sid);
        super.checkTokenByServer(args);
    }

    /**
     * Own-login path: sends the six user fields as JSON for the server to check.
     */
    private void checkToken(String userid, String openid, String nickname, String sex, String LoginTime, String Sign) {
        final Args args = new Args();
        args.args = getJsonStr(userid, openid, nickname, sex, LoginTime, Sign);
        super.checkTokenByServer(args);
    }

    /**
     * Returns "" if building the JSON fails.
     */
    private String getJsonStr(String sid) {
        String str = "";
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("sid", sid);
            str = jobj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    private String getJsonStr(String userid, String openid, String nickname, String sex, String LoginTime, String Sign) {
        String str = "";
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("userid", userid);
            jobj.put("openuid", openid);
            jobj.put("nickname", nickname);
            jobj.put("sex", sex);
            jobj.put("logintime", LoginTime);
            jobj.put("Sign", Sign);
            str = jobj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * An empty reply only closes the dialog; no success or failure reaches the listener.
     */
    @Override
    public void loadEmptyData2(int what, Response response) {
        LogUtil.log("------ loadEmptyData2 ------" + response.toString());
        hideDialog();
    }

    /**
     * Handles server replies by request tag: 1 is the login token check and 4 is the order query
     * from checkpay. Only code 15 is treated as success in both.
     */
    @Override
    public void loadData2(int what, Response response) {
        LogUtil.log("----------- TargetRequest callback -----------");
        LogUtil.log("response code:" + response.getCode() + " | msg:" + response.getMessage() + " | what:" + what);
        switch (what) {
            case 1:// 调用服务器接口

                CallbackInfo callbackInfo = new CallbackInfo();

                LogUtil.log("---------- 0 ---");

                LoginResponse loginResponse = (LoginResponse) response;
                LogUtil.log("---------- 1 ---");
                UserInfos data = loginResponse.getData().getArgs();
                LogUtil.log("---------- 2 ---" + data.toString());
                // uid takes the server's accountId before the code is checked, so it changes even
                // when the login fails.
                uid = data.getAccountId();

                if (response.getCode() == 15) {
                    hideDialog();
                    callbackInfo.userId = uid;
                    // The server accountId is reported as both the game user id and the platform
                    // user id.
                    callbackInfo.platformUserId = callbackInfo.userId;
                    LogUtil.log("check token back--->>>" + callbackInfo.userId + " | " + callbackInfo.platformUserId);
                    getTargetsdkListener().onLoginSuccess(callbackInfo);
                } else {
                    hideDialog();
                    getTargetsdkListener().onLoginFail(response.getMessage(), response.getCode());
                }
                break;

            case 4:// 查询订单
                CheckPayResponse checkPayResponse = (CheckPayResponse) response;
                CheckPayResult checkPayResult = checkPayResponse.getData();
                LogUtil.log("checkPayResult-->>" + checkPayResult.toString());

                String oid = checkPayResult.getOid();
                String ostatus = checkPayResult.getOstatus();
                double money = checkPayResult.getMoney();

                LogUtil.log("oid-->>" + oid);
                LogUtil.log("ostatus-->>" + ostatus);
                LogUtil.log("money-->>" + money);

                if (response.getCode() == 15) {
                    // A payment counts only if the server says success, ostatus is "1" and an
                    // order id came back. Any other reply is reported as a cancel with -35.
                    if ("1".equals(ostatus) && !TextUtils.isEmpty(oid)) {
                        getTargetsdkListener().onPaySuccess(oid);
                    } else {
                        getTargetsdkListener().onPayFail("支付取消", -35);
                    }
                } else {
                    getTargetsdkListener().onPayFail("支付取消", -35);
                }
                break;
        }
    }

    /**
     * Reads "accountId" as text from a JSON string; on a parse error it logs and returns null.
     */
    private String getAccid(String jstr) {
        String res = null;
        try {
            JSONObject jobj = new JSONObject(jstr);
            res = jobj.getString("accountId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.log("account--->>" + res);
        return res;
    }

    @Override
    public void doThridLogout(OnThirdSdkListener thirdListener) {
        // In own-login mode, logout switches the account instead: logout is reported, then the
        // login screen reopens.
        if (ml.equals("1")) { sdkSwitchUser(); return; }

        if(mp.equals("1")){
            thirdListener.onLogoutSuccess();
        }else{
            try {
                // The outcome comes through receiver event 13 or 14.
                UCGameSdk.defaultSdk().logout((Activity) mCtx,null);
            } catch (AliLackActivityException e) {
                e.printStackTrace();
            } catch (AliNotInitException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void doThirdPay(QYPayInfo tpi, ChargeResult chargeResult, OnThirdSdkListener thirdListener) {

        this.orderId = chargeResult.orderId;
        if (ml.equals("1")) {// 自有登录：用平台的充值界面支付，界面关闭时在 onActivityResult 回调结果
            depositPaid = false;
            // The receiver is registered only when the first deposit opens and is unregistered
            // when the last one closes, so nested deposit screens share one registration.
            // RECEIVER_NOT_EXPORTED limits it to broadcasts from inside the app.
            if (depositOrders.isEmpty()) mCtx.registerReceiver(depositResult, new IntentFilter("pay_result"), Context.RECEIVER_NOT_EXPORTED);
            // The newest order goes on top, matching the order in which the deposit screens close
            // in onActivityResult.
            depositOrders.push(orderId);
            ((Activity) mCtx).startActivityForResult(new Intent(mCtx, DepositsActivity.class)
                    .putExtra("money", chargeResult.money).putExtra("info", orderId), DepositsActivity.DEPOSITS_REQUEST);
            return;
        }

        if (Constants.PAYMENT_ID == 8) {
            try {
                LogUtil.log("tianQiongOrderInf = " + chargeResult.tianQiongOrderInfo);
                String callBackStr = "";
                String amount = "";
                String notifyUrl = "";
                String uid = "";
                String signType = "";
                String sign = "";
                // tianQiongOrderInfo may be in key=value form, so it is turned into JSON first;
                // the fields are then read from its pay_data object.
                String fixed = fixNonStandardJson("" + chargeResult.tianQiongOrderInfo);
                JSONObject raw = new JSONObject(fixed);
                JSONObject json = raw.getJSONObject("pay_data");
                LogUtil.log("json = " + json.toString());

                callBackStr = json.getString("callbackInfo");
                amount = json.getString("amount");
                notifyUrl = json.getString("notifyUrl");
                // Overwrites the field orderId with the server's cpOrderId, which checkpay later
                // queries.
                orderId = json.getString("cpOrderId");
                uid = this.uid;
                signType = json.getString("signType");
                sign = json.getString("sign");
                dopay(callBackStr, notifyUrl, amount, orderId, uid, signType, sign);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            String am = String.valueOf(chargeResult.money);
            // Example: money printed as "6.0" becomes "6", while "6.5" is passed unchanged.
            if (am.endsWith(".0")) {
                AMOUNT = am.substring(0, am.length() - 2);
            } else {
                AMOUNT = String.valueOf(chargeResult.money);
            }
            // Here chargeResult.ext is passed as the sign, with the sign type fixed to MD5.
            dopay(tpi.getCallBackStr(), chargeResult.notifyUrl, AMOUNT, chargeResult.orderId, uid, "MD5", chargeResult.ext);
        }
    }

    /**
     * Builds the UC pay parameters from six string fields, copies them into SDKParams and adds
     * sign last. Any exception from the pay call is only logged; the result comes back through
     * receiver events 7 and 8.
     */
    public void dopay(String CallBackStr,String notifyUrl,String AMOUNT,String orderId,String uid,String signtype,String sign){
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("callbackInfo", CallBackStr);
        mapParams.put("notifyUrl", notifyUrl);
        mapParams.put("amount", AMOUNT);
        mapParams.put("cpOrderId", orderId);
        mapParams.put("accountId", uid);
        mapParams.put("signType", signtype);//签名类型，与sign签名时的加密方式一致

        SDKParams payParams = new SDKParams();
        Map<String, Object> maps = new HashMap<String, Object>();
        maps.putAll(mapParams);
        payParams.putAll(maps);
        payParams.put("sign", sign);

        LogUtil.log("sdkParams:" + payParams.toString());
        try {
            UCGameSdk.defaultSdk().pay((Activity) mCtx, payParams);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.log("charge failed - Exception: " + e.toString());
        }

    }

    /**
     * 平台充值界面的支付结果广播 pay_result：记下是否支付成功；depositOrders 是打开着的充值界面的订单（后开的在上）
     */
    private boolean depositPaid;
    private final ArrayDeque<String> depositOrders = new ArrayDeque<>();
    private final BroadcastReceiver depositResult = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Records success only. depositPaid is cleared when a payment starts and after each
            // result, so a "success" broadcast marks only the deposit screen that is open.
            if ("success".equals(intent.getStringExtra("msg"))) depositPaid = true;
        }
    };

    @Override
    public void saveChargeData(Boolean isSuccess) {
        LogUtil.log("saveChargeData what:" + isSuccess);
        if (isSuccess) {
            getTargetsdkListener().onPaySuccess(orderId);
        } else {
            getTargetsdkListener().onPayFail("支付失败", -36);
        }
    }

    /**
     * Reports the current orderId to the server with status 1 and an empty description and
     * platform order id.
     */
    public void saveCharge() {
        PayResult payResult = new PayResult();
        payResult.orderId = orderId;
        payResult.orderStatus = 1;
        payResult.orderDescr = "";
        payResult.Sdkorderid = "";
        payResult.paymentId = 0;
        saveChargeData2Sever(payResult);
        LogUtil.log("saveCharge");
    }

    @Override
    public void doThridExit(OnThirdSdkListener thirdListener) {
        // Own-login exit shows the platform exit screen and forwards its confirmation to
        // onExitSuccess. The UC exit instead answers through events 15 and 16.
        if (ml.equals("1")) { ExitActivity.exit(mCtx, thirdListener::onExitSuccess); return; }
        try {
            UCGameSdk.defaultSdk().exit((Activity) mCtx, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    /**
     * 使用自有登录时，按信息类型把角色、区服或等级同步给自有平台
     */
    @Override
    public void sdkRoleInfo(RoleInfos roleInfo) {
        super.sdkRoleInfo(roleInfo);
        if (roleInfo == null) {
            return;
        }
        roleInfos = roleInfo;

        switch (roleInfo.getInfoType()) {
            case 0:// 玩家进入区服
                // Each info type is acted on only with a non-null server id and only in own-login
                // mode. Type 0 sets server and role, type 1 sets role, and type 2 sets level with
                // any error swallowed.
                if (roleInfo.getServerId() != null){
                    if(ml.equals("1")) UserManager.setServer(mCtx,roleInfo.getServerId(),roleInfo.getServerName());
                    if(ml.equals("1")) UserManager.setRole(mCtx,roleInfo.getRoleId(),roleInfo.getRoleName());
                }
                break;
            case 1:// 　创建角色
                if (roleInfo.getServerId() != null){
                    if(ml.equals("1")) UserManager.setRole(mCtx,roleInfo.getRoleId(),roleInfo.getRoleName());
                }
                break;
            case 2:// 角色升级
                if (roleInfo.getServerId() != null){
                    if(ml.equals("1")) {
                        try {
                            UserManager.setRank(mCtx,roleInfo.getRoleLevel());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            default:
                break;
        }
    }

    /**
     * Maps RoleInfos onto UC's role keys (zoneId and zoneName come from the server fields) and
     * submits them. Init or activity exceptions are only logged.
     */
    private void submitInfo(RoleInfos roleInfo) {
        LogUtil.log("============ roleInfo1 =============");
        LogUtil.log("roleInfo = " + roleInfo);
        SDKParams gameData = new SDKParams();
        gameData.put("roleId", roleInfo.getRoleId());
        gameData.put("roleName", roleInfo.getRoleName());
        gameData.put("roleLevel", roleInfo.getRoleLevel());
        gameData.put("roleCTime", roleInfo.getCreateRoleTime());
        gameData.put("zoneId", roleInfo.getServerId());
        gameData.put("zoneName", roleInfo.getServerName());
        LogUtil.log("============ roleInfo2 ======>" + roleInfo.getCreateRoleTime());
        try {
            LogUtil.log("============ roleInfo3 =============");
            UCGameSdk.defaultSdk().submitRoleData((Activity) mCtx, gameData);
            LogUtil.log("============ roleInfo4 =============");
        } catch (AliNotInitException e) {
            e.printStackTrace();
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }

    }

    /**
     * 切换账号：先通知注销，再重新登录
     */
    @Override
    public void sdkSwitchUser() {
        // Logout is reported before the new login starts. Own login reopens the screen with
        // request 10001, unlike the 10002 used by doThirdLogin.
        getTargetsdkListener().onLogoutSuccess();
        if(ml.equals("1")) {
            LoginActivity.login(10001, loginCallBack, (Activity) mCtx);
        }else {
            try {
                UCGameSdk.defaultSdk().login((Activity) mCtx,null);
            } catch (AliLackActivityException e) {
                e.printStackTrace();
            } catch (AliNotInitException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Asks the server for the state of orderId. The reply comes back to loadData2 under tag 4.
     */
    public void checkpay() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("oid", orderId);
        params.put("isMid", "0");
        params.put("paymentId", Constants.PAYMENT_ID);
        Api.create().checkPay((Activity) mCtx, getParams(params), 4);
    }

    /**
     * Turns each entry into text by string concatenation; for example paymentId 8 becomes "8", and
     * a null value becomes "null".
     */
    private AjaxParams getParams(HashMap<String, Object> params) {
        AjaxParams ajaxParams = new AjaxParams();


        Map.Entry<String, Object> en = null;
        Iterator<Map.Entry<String, Object>> it = params.entrySet().iterator();
        System.out.println("=================================================================");
        while (it.hasNext()) {
            en = it.next();
            Object key = en.getKey();
            Object val = en.getValue();
            LogUtil.log(key + " : " + val + "   ");
            ajaxParams.put(key + "", val + "");

        }
        System.out.println("=================================================================");

        return ajaxParams;

    }

    @Override
    public void onResume(Activity mCtx) {
        // In UC mode, a repeat-created activity returns early here; otherwise, and in own-login
        // mode, these hooks do nothing.
        if(!ml.equals("1")) {
            if (mRepeatCreate) {
                Log.i("onResume", "is repeat activity!");
                return;
            }
        }
    }

    /**
     * 暂停游戏
     */
    @Override
    public void onPause(Activity mCtx) {
        if(!ml.equals("1")) {
            if (mRepeatCreate) {
                Log.i(TAG, "AppActivity:onPause is repeat activity!");
                return;
            }
        }

    }

    /**
     * 销毁游戏
     */
    @Override
    public void sdkDestroy() {
        // The UC receiver is unregistered only in UC mode and only when the activity was not a
        // repeat launch.
        if(!ml.equals("1")) {
            if (mRepeatCreate) {
                Log.i(TAG, "onDestroy is repeat activity!");
                return;
            }
            UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * 重启游戏
     */
    @Override
    public void onReStart(Activity mCtx) {
        if(!ml.equals("1")) {
            if (mRepeatCreate) {
                Log.i(TAG, "onRestart is repeat activity!");
                return;
            }
        }
    }

    /**
     * 开始游戏
     */
    @Override
    public void onStart(Activity mCtx) {
        if(!ml.equals("1")) {
            if (mRepeatCreate) {
                Log.i(TAG, "onStart is repeat activity!");
                return;
            }
        }
    }

    /**
     * 停止游戏
     */
    @Override
    public void onStop(Activity mCtx) {
        if(!ml.equals("1")) {
            if (mRepeatCreate) {
                Log.i(TAG, "onStop is repeat activity!");
                return;
            }
        }
    }

    @Override
    public void onActivityResult(Activity currentAct, int requestCode, int resultCode, Intent data) {
        if(!ml.equals("1")) {
            if (mRepeatCreate) {
                Log.i(TAG, "onActivityResult is repeat activity!");
                return;
            }
        } else if (requestCode == DepositsActivity.DEPOSITS_REQUEST) {
            orderId = depositOrders.pop();
            if (depositOrders.isEmpty()) mCtx.unregisterReceiver(depositResult);
            if (depositPaid) saveCharge(); else getTargetsdkListener().onPayFail("支付取消", -35);
            depositPaid = false;
        }
    }

    @Override
    public void onNewIntent(Activity mCtx, Intent intent) {
        if(!ml.equals("1")) {
            if (mRepeatCreate) {
                Log.i(TAG, "onNewIntent is repeat activity!");
                return;
            }
        }
    }


    private SDKEventReceiver receiver = new SDKEventReceiver() {


        /**
         * 初始化失败。
         *
         * @param msg 初始化失败原因描述
         */
        @Subscribe(event = 2)
        private void onInitFailed(String msg) {
            getTargetsdkListener().onInitFail("初始化失败!", -12);
        }

        /**
         * 初始化成功。
         */
        @Subscribe(event = 1)
        private void onInitSucc() {
            getTargetsdkListener().onInitSucces();
        }

        /**
         * 登录成功，用sid到服务器验证
         *
         * @param sid 登录用户的session id
         */
        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            // The sid is not trusted on the client; it is checked by the server, and the result is
            // reported from loadData2.
            checkToken(sid);
        }

        /**
         * 登录失败。
         *
         * @param msg 失败原因描述
         */
        @Subscribe(event = 5)
        private void onLoginFailed(String msg) {
            getTargetsdkListener().onLoginFail("登录失败!", -26);
        }

        /**
         * 生成订单成功,生成订单成功并不意味着支付成功
         */
        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo) {
            // 此处为订单生成回调，客户端无支付成功回调，订单是否成功以服务端回调为准
            if (orderInfo != null)
                LogUtil.log("此处为订单生成回调，客户端无支付成功回调，订单是否成功以服务端回调为准:callback orderInfo = " +
                        String.format("'orderId':'%s'", orderInfo.getOrderId()) +
                        String.format("'orderAmount':'%s'", orderInfo.getOrderAmount()) +
                        String.format("'payWay':'%s'", orderInfo.getPayWay()) +
                        String.format("'payWayName':'%s'", orderInfo.getPayWayName()));
        }

        /**
         * 支付界面关闭，向服务器查询订单结果
         *
         * @param orderInfo 支付订单信息
         */
        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {
            // The order is queried only when order info is present; a null closes the flow with no
            // callback.
            if (orderInfo != null) {
                LogUtil.log("支付界面关闭:callback orderInfo = " +
                        String.format("'orderId':'%s'", orderInfo.getOrderId()) +
                        String.format("'orderAmount':'%s'", orderInfo.getOrderAmount()) +
                        String.format("'payWay':'%s'", orderInfo.getPayWay()) +
                        String.format("'payWayName':'%s'", orderInfo.getPayWayName())
                        + "\n" + orderInfo.toString());
                checkpay();
            }
        }

        /**
         * 退出账号成功
         */
        @Subscribe(event = 13)
        private void onLogoutSucc() {
            LogUtil.log("退出账号成功");
            getTargetsdkListener().onLogoutSuccess();
        }

        /**
         * 退出账号失败
         */
        @Subscribe(event = 14)
        private void onLogoutFailed() {
            LogUtil.log("退出账号失败");
            getTargetsdkListener().onLogoutFail("注销失败！",-1);
        }

        /**
         * 游戏退出
         */
        @Subscribe(event = 15)
        private void onExitSucc() {
            LogUtil.log("SDK退出");
            getTargetsdkListener().onExitSuccess();
        }

        /**
         * 游戏取消退出
         */
        @Subscribe(event = 16)
        private void onExitCanceled() {
            LogUtil.log("SDK取消退出");
        }

        /**
         * 切换账号请求，通知注销
         */
        @Subscribe(event = 23)
        private void onAccountSwitchRequest(String msg) {
            LogUtil.log("onAccountSwitchRequest");
            // Only logout is reported here; this handler starts no new login.
            getTargetsdkListener().onLogoutSuccess();
        }
    };

    /**
     * 对不符合标准 JSON 的字符串进行修复，
     * 使其变为合法 JSON。
     * 特别针对 {key=value, ...} 的格式
     */
    private static String fixNonStandardJson(String raw) {
        // Wraps each key=value pair in quotes; the value runs up to the next comma or brace.
        // Example: {amount=6, cpOrderId=0012, x=null} becomes {"amount":"6", "cpOrderId":"0012",
        // "x":"null"}. A key whose value starts with a brace is left as it is.
        String fixed = raw.replaceAll("(\\w+)=([^,{}]+)", "\"$1\":\"$2\"");
        // Turns the quoted text "null" back into a JSON null, so x above becomes null.
        fixed = fixed.replaceAll("\"null\"", "null");
        // 只把转成数字后文本不变的值去掉引号（无前导 0、不超出 long），订单号等长数字串仍是字符串
        fixed = fixed.replaceAll("\"(0|[1-9]\\d{0,17})\"", "$1");

        return fixed;
    }

    private boolean isSwitchAccout = false;
    private String pullupInfo;

    /**
     * 从原始 JSON 中直接提取 accountId 字段
     */
    private String getAccountIdFromRawJson(String fixedJson) {
        // Matches only an unquoted number after the accountId key. For example, "accountId": 12345
        // gives "12345", but "accountId":"12345" gives null.
        Pattern pattern = Pattern.compile("\"accountId\"\\s*:\\s*(\\d+)");
        Matcher matcher = pattern.matcher(fixedJson);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }
}
