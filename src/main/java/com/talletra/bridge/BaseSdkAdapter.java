/*
 * Defines the lifecycle shared by channel adapters. The public initSDK, loginSDK, paySDK and
 * logoutSDK wrappers log and call abstract hooks that a subclass implements. The subclass reports
 * outcomes back through protected helpers, which forward result codes and messages to TWSDK. One
 * state field orders the steps so that login runs only after init has succeeded, and a login
 * requested earlier is replayed from initSucc.
 */
package com.talletra.bridge;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWSDKParams;
import com.eltator.game.sdk.TwChannelAgreementListener;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.utils.CommonFunctionUtils;

import org.json.JSONObject;

public abstract class BaseSdkAdapter {
    protected Activity activity;
    protected SDKState state = SDKState.StateDefault;
    /**
     * Set when login is asked for before init has succeeded; initSucc clears it and calls loginSDK
     * again.
     */
    private boolean loginAfterInit;

    /**
     * Declaration order is part of the logic: isInited counts StateInited and every later constant
     * as initialized, and isLogined counts only StateLogined, so reordering or inserting constants
     * changes both checks.
     */
    protected enum SDKState {
        StateDefault,
        StateIniting,
        StateInited,
        StateLogin,
        StateLogined
    }

    public BaseSdkAdapter() {

        activity = TWSDK.getInstance().getContext();
    }

    protected abstract void getParams(TWSDKParams params);

    protected abstract void agreementAccept(Activity activity, TwChannelAgreementListener listener);

    protected abstract void init();

    protected abstract void login();

    protected abstract void pay(TWPayParams params);

    protected abstract void logout();

    protected abstract void exit();

    private void parseSDKParams(TWSDKParams params) {
        Log.i("eltator", "f get params");
        getParams(params);
    }

    public void initSDK(TWSDKParams params) {
        parseSDKParams(params);
        Log.i("eltator","f init sdk");
        state = SDKState.StateIniting;
        init();
    }

    public void loginSDK() {
        Log.i("eltator","f login sdk");
        // Before init succeeds the request is queued. Init is started again only when none is
        // running, for example after initFail reset the state to StateDefault; during StateIniting
        // the call only sets the flag.
        if (!isInited()) {
            loginAfterInit = true;
            if (state != SDKState.StateIniting) {
                state = SDKState.StateIniting;
                init();
            }
        } else {
            // With no available network the request is dropped: login is not called and the state
            // is left unchanged.
            if (isNetworkAvailable(TWSDK.getInstance().getContext())) {
                state = SDKState.StateLogin;
                login();
            }
        }
    }

    /**
     * Returns false when there is no active or available network, and also when the lookup throws.
     */
    public boolean isNetworkAvailable(Context activity) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public void logoutSDK() {
        Log.i("eltator","f logout sdk");
        logout();
    }

    public void paySDK(TWPayParams params) {
        Log.i("eltator","f pay sdk");
        pay(params);
    }

    private boolean isInited() {
        // Example: StateLogin has ordinal 3, which is not below StateInited's 2, so a login in
        // progress still counts as initialized.
        return state.ordinal() >= SDKState.StateInited.ordinal();
    }

    public boolean isLogined() {
        return state.ordinal() >= SDKState.StateLogined.ordinal();
    }

    protected void logoutSucc(){
        TWSDK.getInstance().onResultByChannel(8, "logout success");
    }

    protected void initSucc() {

        // The state must be set before the loginSDK replay below, or that call would see the
        // adapter as uninitialized and queue itself again.
        state = SDKState.StateInited;
        TWSDK.getInstance().onResultByChannel(1, "init success");
        Log.i("eltator", "init success");
        if (loginAfterInit) {
            loginAfterInit = false;
            loginSDK();
        }
    }

    protected void initFail() {

        // Returning to StateDefault lets a later loginSDK start init again instead of only setting
        // the pending flag.
        state = SDKState.StateDefault;
        TWSDK.getInstance().onResultByChannel(2, "init fail");
        Log.i("eltator", "init fail");
    }

    protected void paySucc() {
        TWSDK.getInstance().onResultByChannel(10, "pay success");
    }

    protected void payFail() {
        TWSDK.getInstance().onResultByChannel(11, "pay fail");
    }

    protected void payCancel() {
        TWSDK.getInstance().onResultByChannel(33, "pay cancel");
    }


    /**
     * Only updates the state; reporting the login result to TWSDK is left to the subclass.
     */
    protected void loginSucc() {
        state = SDKState.StateLogined;
    }


    protected void exitSucc() {

        TWSDK.getInstance().onResultByChannel(34, "exit success");
    }

    /**
     * Writes code 0 and age 0 into the shared authentication bean; the underage and adult variants
     * below write code 1 with age 12 or 18.
     */
    protected void setAuthenticationUnnamed() {
        TwConnectSDK.getInstance().getAuthenticationBean().setCode(0);
        TwConnectSDK.getInstance().getAuthenticationBean().setAge(0);
    }


    protected void setAuthenticationUnderage() {
        TwConnectSDK.getInstance().getAuthenticationBean().setCode(1);
        TwConnectSDK.getInstance().getAuthenticationBean().setAge(12);
    }

    protected void setAuthenticationAdult() {
        TwConnectSDK.getInstance().getAuthenticationBean().setCode(1);
        TwConnectSDK.getInstance().getAuthenticationBean().setAge(18);
    }

    /**
     * A failing put is only logged, and the partly filled object is still returned as JSON text.
     */
    protected String getThirdLoginParam(String openid, String token) {
        JSONObject ext = new JSONObject();
        try {
            ext.put("openid", openid);
            ext.put("access_token", token);
            ext.put("uuid", Util.getDeviceParams(TWSDK.getInstance().getContext()));
            ext.put("agent_id", CommonFunctionUtils.getAgentId(TWSDK.getInstance().getContext()));
            ext.put("site_id", CommonFunctionUtils.getSiteId(TWSDK.getInstance().getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ext.toString();

    }
}
