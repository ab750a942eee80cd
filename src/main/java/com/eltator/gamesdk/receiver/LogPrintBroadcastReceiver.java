/*
 * Handles two broadcast actions for the SDK. One turns on debug logging through the static
 * LogUtil.DEBUG flag. The other looks for a visible fragment tagged "twPayDialog" on
 * TwConnectSDK's current activity, copies its TWPayParams into a new Bundle and passes that to
 * SandboxLoader with the same activity. When the fragment, its arguments or the pay parameters are
 * missing, the step only logs an error.
 */
package com.eltator.gamesdk.receiver;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.eltator.core.SandboxLoader;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.utils.LogUtil;

public class LogPrintBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("eltator", "intent 广播 = " + intent.getAction());
        // The constant goes on the left of equals, so a null action matches neither branch and
        // nothing happens.
        if ("com.eltator.LogPrintBroadcastReceiver".equals(intent.getAction())) {
            // No branch here ever sets the flag back to false.
            LogUtil.DEBUG = true;
        } else if ("com.eltator.LogSandBoxReceiver".equals(intent.getAction())) {
            // findFragmentByTag returns null when no dialog with this tag is attached, which leads
            // to the final else branch.
            Fragment fragment = TwConnectSDK.getInstance().getActivity().getFragmentManager().findFragmentByTag("twPayDialog");
            if (fragment != null && fragment.isVisible()) {
                Bundle bundle = fragment.getArguments();
                if (bundle != null) {
                    TWPayParams payParams = (TWPayParams) bundle.getSerializable("TWPayParams");
                    if (payParams != null) {
                        // A fresh Bundle carries only the pay parameters, so no other argument of
                        // the dialog reaches the sandbox.
                        bundle = new Bundle();
                        bundle.putSerializable("TWPayParams",payParams);
                        SandboxLoader.getInstance().launchSandbox(TwConnectSDK.getInstance().getActivity(), bundle);
                    } else {
                        Log.e("eltator", "LogPrintBroadcastReceiver payParams is null");
                    }
                } else {
                    Log.e("eltator", "LogPrintBroadcastReceiver bundle is null");
                }
            } else {
                Log.e("eltator", "LogPrintBroadcastReceiver fragment is null");
            }
        }
    }
}
