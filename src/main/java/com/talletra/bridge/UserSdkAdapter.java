/*
 * Exposes the host framework's user operations and delegates them to the Tsdk singleton.
 * Constructing the adapter starts channel initialization with TWSDK's parameters, so a later login
 * either runs or waits until init succeeds. isSupportMethod decides which operations are offered,
 * using the comma-separated control type read for the current context.
 */
package com.talletra.bridge;

import android.app.Activity;
import android.util.Log;

import com.talletra.bridge.sdk.adapter.dialog.TwChannelAgreementDialog;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWUserAdapter;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.utils.CommonFunctionUtils;

import java.util.ArrayList;

public class UserSdkAdapter extends TWUserAdapter {

    public UserSdkAdapter(Activity activity) {
        Log.d("eltator","reflect b constronter u");
        Tsdk.getInstance().initSDK(TWSDK.getInstance().getSDKParams());
    }

    @Override
    public void login() {
        Log.i("eltator", "f login sdk");
        Tsdk.getInstance().loginSDK();
    }

    @Override
    public void logout() {
        Log.i("eltator", "f logout sdk");
        Tsdk.getInstance().logoutSDK();
    }

    @Override
    public void exit() {
        Log.i("eltator", "f exit sdk");
        Tsdk.getInstance().exit();
    }

    @Override
    public void submitExtraData(TWUserExtraData extraData) {
        // The parent's handling runs before the role data is forwarded to the channel.
        super.submitExtraData(extraData);
        Tsdk.getInstance().submitExtraData(extraData);
    }

    @Override
    public void startGameCenter(String channelId) {

    }

    @Override
    public void showAgreementDialog() {
        // When TwConnectSDK has no current activity, no dialog is shown.
        if (TwConnectSDK.getInstance().getActivity() != null) {
            TwChannelAgreementDialog  twChannelAgreementDialog = new TwChannelAgreementDialog();
            twChannelAgreementDialog.show(TwConnectSDK.getInstance().getActivity(),"TwChannelAgreementDialog");
        }

    }

    @Override
    public boolean isSupportMethod(String method) {
        Log.d("eltator","method : isSupportMethod");
        String controlType = CommonFunctionUtils.getControlType(TWSDK.getInstance().getContext());
        ArrayList<String > list = new ArrayList<String>();
        String s;
        // split the comma-separated control type into method names
        while (controlType.contains(",")){
            s = controlType.substring(0, controlType.indexOf(","));

            controlType = controlType.substring(controlType.indexOf(",") + 1, controlType.length());
            list.add(s);

        }

        // The text after the last comma, or the whole value when there is no comma, is added after
        // the loop; for example "login,pay" yields login and pay.
        list.add(controlType);
        boolean isSupport = false;
        String[] control = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            control[i] = list.get(i);
            Log.d("eltator","method : " +  control[i]);


        }

        for (String ele:control) {
            // Matching is exact and case-sensitive with no trimming, so a control type of "login,
            // pay" does not match "pay".
            if (ele.equals(method)){
                isSupport = true;
                break;
            }
        }

        return isSupport;
    }
}
