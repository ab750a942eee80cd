package cn.uc.gamesdk;

import android.app.Activity;

import cn.gundam.sdk.shell.ISdk;
import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.param.SDKParams;

/**
 * 外壳代理目标：声明委派类接管的接口，自身不做任何事
 */
public class SdkProxyTarget implements ISdk {

	@Override
	public void registerSDKEventReceiver(SDKEventReceiver receiver) {
	}

	@Override
	public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
	}

	@Override
	public void initSdk(Activity activity, SDKParams params) {
	}

	@Override
	public void login(Activity activity, SDKParams params) {
	}

	@Override
	public void logout(Activity activity, SDKParams params) {
	}

	@Override
	public void exit(Activity activity, SDKParams params) {
	}

	@Override
	public void pay(Activity activity, SDKParams params) {
	}

	@Override
	public void submitRoleData(Activity activity, SDKParams params) {
	}
}
