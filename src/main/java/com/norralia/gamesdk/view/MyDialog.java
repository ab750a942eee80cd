/*
 * Shows a dialog with a message text and an OK button that closes it. The themed constructor
 * inflates a layout found by name through RHelper, stores the message and button views in public
 * fields, and registers the dialog as the button's click listener. The one-argument constructor
 * does neither step, so on that path those fields are not set by the dialog.
 */
package com.norralia.gamesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norralia.gamesdk.util.RHelper;

public class MyDialog extends Dialog implements View.OnClickListener{
	Context context;

	public TextView tv_mydialog_message;
	public Button btn_mydialog_ok;
	public MyDialog(Context context) {
		super(context);
		this.context = context;
	}
	public MyDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		// setupView must run before addListener, because addListener dereferences btn_mydialog_ok.
		setupView();
		addListener();
	}
	
	void setupView() {
		// The layout and view ids are resolved by name at runtime through RHelper, not through
		// generated R constants.
		setContentView(RHelper.getLayoutResIDByName(context,"p7725_sdk_dialog"));
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
	
		float bsWidth = ViewSize.W;
		float bsHeight = ViewSize.H;
		
		
		LinearLayout rl_diaog_root = (LinearLayout) findViewById(RHelper.getIdResIDByName(context,"rl_diaog_root"));
		tv_mydialog_message = (TextView) findViewById(RHelper.getIdResIDByName(context,"tv_mydialog_message"));
		btn_mydialog_ok = (Button) findViewById(RHelper.getIdResIDByName(context,"btn_mydialog_ok"));
	
	}
	
	/**
	 * Sizes a view as fractions of the reference size applied to the screen, and centres it
	 * horizontally. topMargin scales top by H/W: for example, top 100 with W 550 and H 1100 gives
	 * 200. The view needs RelativeLayout params, or the cast throws.
	 */
	private void reset(DisplayMetrics displayMetrics, View v, int img_bs_width, int img_bs_height, int top, float W,int H) {
		float scaleW = img_bs_width/ViewSize.W ;
		float scaleH = img_bs_height/ViewSize.H ;
		
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.width = (int)(displayMetrics.widthPixels*scaleW);
		layoutParams.height = (int)(displayMetrics.heightPixels*scaleH);
		layoutParams.topMargin = (int) (top / W * H);
	}
	
	/**
	 * Scales a design font size by the screen width over ViewSize.W, then converts those pixels to
	 * sp, because setTextSize(float) takes sp.
	 */
	private void resetTextSize(DisplayMetrics displayMetrics, TextView textView, float fontSize){
		float scale = fontSize/ViewSize.W;
		float px = scale*displayMetrics.widthPixels;
		textView.setTextSize(ViewSize.px2sp(context, px));
	}
	
	void addListener() {
		btn_mydialog_ok.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Compares against the id looked up by name, which is the same lookup setupView used for
		// the button.
		if(v.getId() == RHelper.getIdResIDByName(context,"btn_mydialog_ok")){
			this.dismiss();
		}
		
	}
}
