// Stand-in for the UC game SDK (cn.gundam.sdk, vendor code that cannot be had here): the calls the shell's proxy forwards
// to the SDK's implementation.
package cn.gundam.sdk.shell;

import android.app.Activity;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.param.SDKParams;

public interface ISdk {
    void registerSDKEventReceiver(SDKEventReceiver receiver);

    void unregisterSDKEventReceiver(SDKEventReceiver receiver);

    void initSdk(Activity activity, SDKParams params) throws AliLackActivityException;

    void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException;

    void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException;

    void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException;

    void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException;

    void submitRoleData(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException;
}
