package com.norralia.gamesdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 选择支付方式：id 1 支付宝，id 2 微信
 */
public class ChooseDialog extends Dialog {

	public ChooseDialog(Activity activity, View.OnClickListener listener) {
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(button(activity, 1, "支付宝支付", listener));
		layout.addView(button(activity, 2, "微信支付", listener));
		setContentView(layout);
	}

	private Button button(Activity activity, int id, String text, View.OnClickListener listener) {
		Button button = new Button(activity);
		button.setId(id);
		button.setText(text);
		button.setOnClickListener(listener);
		return button;
	}
}
