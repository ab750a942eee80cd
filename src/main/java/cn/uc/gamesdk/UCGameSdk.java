package cn.uc.gamesdk;

import android.app.Activity;
import android.util.Log;

import cn.gundam.sdk.shell.ISdk;
import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.loader.ShellLoader;
import cn.uc.gamesdk.log.Logger;
import cn.uc.gamesdk.log.UploadSwitch;

import java.util.ArrayList;
import java.util.List;

/**
 * UC 游戏 SDK 入口：初始化时由外壳加载 SDK 委派，其余调用转给委派
 */
public class UCGameSdk {
	public static final String VERSION = "9.7.12.0";
	private static final String TAG = "UCGameSdk";
	private static final UCGameSdk INSTANCE = new UCGameSdk();

	private ISdk sdk;
	/** 初始化前注册的事件接收器 */
	private final List<SDKEventReceiver> receivers = new ArrayList<SDKEventReceiver>();

	public static UCGameSdk defaultSdk() {
		return INSTANCE;
	}

	public void registerSDKEventReceiver(SDKEventReceiver receiver) {
		if (receiver == null) {
			return;
		}
		receivers.add(receiver);
		if (sdk != null) {
			sdk.registerSDKEventReceiver(receiver);
		}
	}

	public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
		receivers.remove(receiver);
		if (sdk != null) {
			sdk.unregisterSDKEventReceiver(receiver);
		}
	}

	public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
		if (activity == null) {
			throw new AliLackActivityException();
		}
		if (sdk == null) {
			Logger.init(activity.getApplication(), VERSION);
			UploadSwitch.init(activity.getApplication());
			sdk = ShellLoader.getInstance().getSdk(activity.getApplication());
			if (sdk == null) {
				Log.e(TAG, "sdk load failed");
				return;
			}
			for (SDKEventReceiver receiver : receivers) {
				sdk.registerSDKEventReceiver(receiver);
			}
		}
		sdk.initSdk(activity, params);
	}

	public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		loaded().login(activity, params);
	}

	public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		loaded().logout(activity, params);
	}

	public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		loaded().exit(activity, params);
	}

	public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		loaded().pay(activity, params);
	}

	public void submitRoleData(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		loaded().submitRoleData(activity, params);
	}

	private ISdk loaded() throws AliNotInitException {
		if (sdk == null) {
			throw new AliNotInitException();
		}
		return sdk;
	}
}
