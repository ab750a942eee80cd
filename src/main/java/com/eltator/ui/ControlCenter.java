/*
 * Singleton that the UI uses to show the payment dialog, read the session user name, forward
 * logins to LoginController and react to deeplinks. A matching deeplink schedules two messages on
 * a Handler: one creates a floating link view after one second, the other removes it after thirty
 * minutes. continueFlag is only stored here and read back by callers.
 */
package com.eltator.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.gamesdk.TwVersion;
import com.eltator.gamesdk.base.AbsDialogFragmentViewController;
import com.eltator.gamesdk.deeplink.floatlink.TwDeeplinkFloat;
import com.eltator.gamesdk.status.TwBaseInfo;

public class ControlCenter {
    private static final String TAG = "TwControlCenter";
    private static ControlCenter instance;
    private boolean continueFlag = true;
    public static final int MSG_CREATE_FLOAT = 0;
    public static final int MSG_DESTROY_FLOAT = 1;
    /**
     * 30 min × 60 s × 1000 ms = 1,800,000 ms before the link float is removed.
     */
    private final int linkFloatTimeout = 30 * 60 * 1000;
    /**
     * Built without a Looper, so it runs messages on the looper of the thread that first creates
     * the singleton. MSG_CREATE_FLOAT casts TwBaseInfo.gContext to Activity.
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what == MSG_CREATE_FLOAT) {
                TwDeeplinkFloat.getInstance().createFloat((Activity) TwBaseInfo.gContext);
            } else if (what == MSG_DESTROY_FLOAT) {
                TwDeeplinkFloat.getInstance().destroyLinkFloat();
            }
        }
    };

    public static ControlCenter getInstance() {
        // Created lazily on the first call, with no locking.
        if (instance == null) {
            instance = new ControlCenter();
        }
        return instance;
    }

    public void setContinueFlag(boolean continueFlag) {
        this.continueFlag = continueFlag;
    }

    public boolean getContinueFlag() {
        return continueFlag;
    }

    /**
     * Returns the session's user name, or "" when there is no session or reading it throws.
     */
    public String getAccount(Context ctx) {
        try {
            if (TwBaseInfo.gSessionObj != null) {
                return TwBaseInfo.gSessionObj.getUname();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("eltator", "getAccount:LoginReturn is null");
            return "";
        }
        return "";
    }

    public String getVersionText() {
        // Concatenating with "" turns the numeric version code into its decimal text.
        return "" + TwVersion.getVersionCode();
    }

    public void showPayDialog(Context ctx, TWPayParams twPayParams) {
        AbsDialogFragmentViewController payDialog;
        try {
            // DialogMetaConfig may name a PayDialog subclass, which is built reflectively through
            // its no-arg constructor. An empty name, a missing class or a failed cast all fall
            // back to the default PayDialog.
            String payDialogName = DialogMetaConfig.getInstance().getPayDialog();
            if (!TextUtils.isEmpty(payDialogName)) {
                payDialog = ((PayDialog) Class.forName(payDialogName).newInstance());
            } else {
                payDialog = new PayDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
            payDialog = new PayDialog();
        }
        Bundle bundle = new Bundle();
        // The pay parameters travel as a Serializable argument under the key "TWPayParams".
        bundle.putSerializable("TWPayParams", twPayParams);
        payDialog.setArguments(bundle);
        // The dialog was just created, so it is not yet added and is added under the tag
        // "twPayDialog". commitAllowingStateLoss lets the transaction go through even after the
        // activity has saved its state.
        if (!payDialog.isAdded() && !payDialog.isVisible() && !payDialog.isRemoving()) {
            ((Activity) ctx).getFragmentManager()
                    .beginTransaction()
                    .add(payDialog, "twPayDialog")
                    .commitAllowingStateLoss();
        } else {
            ((Activity) ctx).getFragmentManager()
                    .beginTransaction()
                    .show(payDialog)
                    .commitAllowingStateLoss();
        }
    }

    public void login(final Context ctx, final String account, final String password, final boolean isInput, String channelId) {
        LoginController.getInstance().loginByAccount2(ctx, account, password, isInput, channelId);
    }

    public void relogin(Context ctx, String account, String password, boolean isInput, String channelId) {
        // Relogin takes exactly the same path as login.
        login(ctx, account, password, isInput, channelId);
    }

    public void dispatchDeeplink(Intent intent) {
        Uri data = intent.getData();
        if (data != null) {
            Log.i("twDeeplink", data.toString() + ":" + data.getHost());
            try {
                // os and type must both parse as integers; a missing or non-numeric one throws,
                // and the exception is logged and ignored. Only os=1 with type=1 schedules the
                // float: created at 1000 ms, destroyed at 1,800,000 ms.
                int os = Integer.valueOf(data.getQueryParameter("os"));
                int type = Integer.valueOf(data.getQueryParameter("type"));
                Log.i("twDeeplink", "dispatchUribuffer:" + os + "type:" + type);
                if (os == 1 && type == 1) {
                    handler.sendEmptyMessageDelayed(MSG_CREATE_FLOAT, 1000);
                    handler.sendEmptyMessageDelayed(MSG_DESTROY_FLOAT, linkFloatTimeout);
                }
            } catch (Exception e) {
                Log.e(TAG, "Uri Parse Error");
            }
        }
    }
}
