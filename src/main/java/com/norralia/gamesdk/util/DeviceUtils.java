package com.norralia.gamesdk.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class DeviceUtils {

	public static void openUrlByBrowser(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
