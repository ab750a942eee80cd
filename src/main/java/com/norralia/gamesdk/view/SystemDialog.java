/*
 * Shows an alert with a title, the given message and a single close button; the title and button
 * labels are read from string resources by name.
 */
package com.norralia.gamesdk.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;

import com.norralia.gamesdk.util.RHelper;

public class SystemDialog {
	public static void show(Context context, String info) {
		Resources resources = context.getResources();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(resources.getString(RHelper.getStringResIDByName(
				context, "ppgame_unionpay_pay_result_title")));
		builder.setMessage(info);
		builder.setInverseBackgroundForced(true);
		// The only button is the negative one. Tapping it just dismisses the dialog and passes
		// nothing back to the caller.
		builder.setNegativeButton(
				resources.getString(RHelper.getStringResIDByName(context,
						"ppgame_unionpay_pay_result_close")),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
}
