package cn.uc.gamesdk.log;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * 日志上传开关：配置了日志服务器地址（meta-data uc_log_url）时上传
 */
public class UploadSwitch {
	private static String serverUrl;

	public static void init(Context context) {
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			serverUrl = meta == null ? null : meta.getString("uc_log_url");
		} catch (Exception e) {
			serverUrl = null;
		}
	}

	public static boolean isEnabled() {
		return !TextUtils.isEmpty(serverUrl);
	}

	public static String getServerUrl() {
		return serverUrl;
	}
}
