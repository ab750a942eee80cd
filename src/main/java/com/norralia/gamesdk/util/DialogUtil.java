package com.norralia.gamesdk.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中对话框
 */
public class DialogUtil {
	private final ProgressDialog dialog;

	public DialogUtil(Context context) {
		dialog = new ProgressDialog(context);
		dialog.setCancelable(false);
		dialog.setMessage("Loading...");
	}

	public void showLoadingDialod() {
		if (!dialog.isShowing()) dialog.show();
	}

	public void dismissDialod() {
		if (dialog.isShowing()) dialog.dismiss();
	}
}
