/*
 * Lifecycle observer that acts on only two framework callbacks and leaves the rest empty. On
 * create, it sets up the one-login manager and its helper when the SDK metadata holds a one-login
 * app id. On an activity result, it first tries to read the intent as a third-party payment
 * outcome. It reports that outcome to the plugin result listener and posts a PayResultEvent on the
 * default EventBus, then passes the same result to SandboxLoader. Payment handling depends on
 * shared static state: the pay-dialog flag and the channel id.
 */
package com.eltator.gamesdk.eventlistener;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.eltator.core.SandboxLoader;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.eventbus.event.PayResultEvent;
import com.eltator.gamesdk.lifecycle.FrameworkLifecycleObserver;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.manager.ChannelControlManager;
import com.eltator.gamesdk.model.bo.Intention;
import com.eltator.gamesdk.onelogin.TwOneLoginManager;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.Constants;
import com.eltator.gamesdk.utils.LogUtil;
import de.greenrobot.event.EventBus;

public class TwLifecycleListener implements FrameworkLifecycleObserver {
    @Override
    public void attachBaseContext(Context context) {

    }

    @Override
    public void onApp(Application app) {

    }

    @Override
    public void onCreate() {
        // Without metadata there is no app id to read, so one-login setup is skipped entirely.
        if (TWSDK.getInstance().getMetaData() == null) {
            return;
        }
        String oneLoginAppId = TWSDK.getInstance().getMetaData().getString("ELTATOR_ONELOGIN_APPID");
        // An absent or empty app id leaves one-login uninitialized. The manager is initialized
        // before its helper, and the helper is bound to the connect SDK's current activity.
        if (!TextUtils.isEmpty(oneLoginAppId)) {
            LogReportUtils.getDefault().onIntervalReport("1240");
            TwOneLoginManager.getInstance().init();
            TwOneLoginManager.getInstance().getHelper().init(TwConnectSDK.getInstance().getActivity(),oneLoginAppId);
        }
    }

    @Override
    public void onDestroy(Activity context) {

    }

    @Override
    public void onStart(Activity context) {

    }

    @Override
    public void onPause(Activity context) {

    }

    @Override
    public void onStop(Activity context) {

    }

    @Override
    public void onInit(Activity context) {

    }

    @Override
    public void onExit(Activity context) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onRequestLogin(Activity context) {

    }

    @Override
    public void onLogout(Activity context) {

    }

    @Override
    public void onRequestPurchase(Activity context, Intention intention) {

    }

    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        // Payment handling runs before the sandbox sees the result. Both always receive it,
        // because payActivityResult only returns early and never consumes the result.
        payActivityResult(requestCode, resultCode, data);
        SandboxLoader.getInstance().onActivityResult(context, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * 处理第三方支付界面关闭后返回的结果
     *
     * @param requestCode
     * @param resultcode
     * @param data
     */
    private void payActivityResult(int requestCode, int resultcode, Intent data) {
        LogUtil.e("requestCode : " + requestCode);
        LogUtil.e("resultCode : " + resultcode);

        String msg = "";
        int strStatusCode = -1;

        // Results count as payments only while the pay-dialog flag is set, so other activity
        // results are ignored.
        if (!Constants.TWPAYDIALOGSHOWING) {
            return;
        }
        // Only channel ids "1" and "68", or a channel whose configured value is 1, go on to
        // payment handling.
        if (!TwBaseInfo.gChannelId.equals("1") && !TwBaseInfo.gChannelId.equals("68") && ChannelControlManager.getChannleConfigured() != 1) {
            return;
        }

        if (data == null) {
            LogUtil.i("data == null");
            return;
        }

        String respCode = data.getStringExtra("resultCode");
        LogUtil.i("requestCode : " + requestCode);
        LogUtil.i("resultCode : " + resultcode);
        LogUtil.i("respCode : " + respCode);

        // The status comes from the "resultCode" extra, falling back to "pay_result" when that is
        // missing or empty.
        if (TextUtils.isEmpty(respCode)) {
            respCode = data.getStringExtra("pay_result");
        }

        // Matching is case-insensitive, so "SUCCESS" gives status 10 and notifies the plugin
        // listener.
        if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("success")) {
            // 支付成功
            msg = "支付成功";
            strStatusCode = 10;
            SDKPlugin.getInstance().getPluginResultListener().onResult(10, "pay success");
        } else if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("cancel") || TextUtils.isEmpty(respCode) || respCode.equals("NOTPAY")) {
            // 支付取消
            msg = "支付取消";
            // This branch also takes a respCode that is still null or empty after both extras,
            // plus the exact value "NOTPAY", and maps them to status 33.
            strStatusCode = 33;
            SDKPlugin.getInstance().getPluginResultListener().onResult(33, "pay cancel");
        } else if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("fail")) {
            // 支付失败
            msg = "支付失败";
            // Failure posts status 11 but, unlike success and cancel, does not call the plugin
            // result listener.
            strStatusCode = 11;
        } else {
            // 未知错误
            msg = "";
            // Any other non-empty code, such as "error", posts 10033 with an empty message.
            strStatusCode = 10033;
        }
        //通知外部支付结果
        EventBus.getDefault().post(new PayResultEvent(strStatusCode, msg));
    }

    @Override
    public void onInterceptInit(Activity context, Runnable action) {

    }

    @Override
    public void onIntent(Intention intention) {

    }

    @Override
    public void onCheckout(Intention intention) {

    }

    @Override
    public void onRegister(Intention intention) {

    }

    @Override
    public void onLogin(Intention intention) {

    }

    @Override
    public void onGameAction(Intention intention) {

    }

    @Override
    public void onConfigurationChanged(Activity context) {

    }

    @Override
    public boolean onSelf() {
        return true;
    }

    @Override
    public void onPurchase(Intention intention) {

    }
}
