/*
 * Shows a dialog that cannot be cancelled. It has a red title bar over a WebView that loads the
 * given URL, and under that two buttons that only close the dialog. The constructor stores the
 * context, title and URL before calling init, because init reads them while it builds the whole
 * view tree in code. Setting that tree as the window content triggers onContentChanged, which
 * sizes the window to 80% of the display and centres it. The context must be an Activity, since
 * both the constructor and onContentChanged cast it.
 */
package com.norralia.gamesdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norralia.gamesdk.entity.User;
import com.norralia.gamesdk.interfa.IHandleResult;
import com.norralia.gamesdk.manager.UserManager;
import com.norralia.gamesdk.util.BitmapCache;
import com.norralia.gamesdk.util.DimensionUtil;

import java.io.IOException;
import java.io.InputStream;

public class AgreeMentDialog extends Dialog {
	private Context mContext;
	EditText et_username;
	EditText et_oldpassword;
	EditText et_newpassword;
	public int realcheck;
	String url2;
	IHandleResult handleResult;
	UserManager usManager;
	TextView textView;
	DisplayMetrics dm;
	Activity activity;
	String title;
	/**
	 * Order matters here: url2 and title are assigned before init because init reads them, while
	 * activity and dm are assigned only after init, so nothing reached from init may use those two
	 * fields.
	 */
	public AgreeMentDialog(Context context, String url, String title) {
		super(context);
		this.mContext = context;
		this.title = title;
		this.url2 = url;
		init();
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		// Any Context that is not an Activity fails this cast with ClassCastException, and this
		// happens after the dialog's views have already been built.
		Activity a = activity = (Activity)mContext;
		dm = a.getResources().getDisplayMetrics();

	}

	UserManager userManager;
	User user;
	private String userName;

	private void init() {
		int width = DimensionUtil.dip2px(mContext, 50);
		int pad = DimensionUtil.dip2px(mContext, 10);
		int pad2 = DimensionUtil.dip2px(mContext, 3);
		// A window feature has to be requested before any content is set on the window, so this
		// must stay ahead of setContentView further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A ColorDrawable with colour 0 is fully transparent, so only the backgrounds that the
		// layouts set themselves are visible.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));

		// The ScrollView wraps the whole column, so the title, the page and the button row can
		// scroll when together they are taller than the window.
		ScrollView verticalLayout2 = new ScrollView(mContext);
		LinearLayout verticalLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		verticalLayout.setLayoutParams(layoutParams5);
		verticalLayout
				.setOrientation(LinearLayout.VERTICAL);
		// These paddings are raw pixels, not dp, so their visual size changes with screen density.
		verticalLayout.setPadding(50,15,50,15);
		verticalLayout.setBackgroundColor(Color.parseColor("#EAEAE6"));
		// Three background calls hit this column, here, just above, and the
		// setBackgroundColor(Color.WHITE) further down; only the last one takes effect.
		verticalLayout.setBackgroundDrawable(BitmapCache.getInstance()
				.getStateListDrawableColor(0xfff5f5f5, 0xfff5f5f5,7,0));
		
		TextView tv_title = new TextView(mContext);
		LayoutParams lp2 = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		tv_title.setPadding(0, 3, 0, 8);
		tv_title.setLayoutParams(lp2);
		tv_title.setText(title);
		tv_title.setTextSize(22);
		tv_title.setTextColor(Color.WHITE);
		tv_title.setBackgroundColor(Color.parseColor("#F52222"));
		tv_title.setEnabled(false);
		tv_title.setGravity(Gravity.CENTER);
		verticalLayout.addView(tv_title);

		// One params object is shared by the column and the WebView, so a later change to it
		// affects both views.
		LayoutParams params1 = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		verticalLayout.setLayoutParams(params1);
		verticalLayout.setBackgroundColor(Color.WHITE);
		WebView webView1 = new WebView(mContext);
		webView1.setLayoutParams(params1);
		verticalLayout.addView(webView1);
		webView1.canGoBack();
		webView1.goBack();
		webView1.clearCache(true);
		// Page text is drawn at 300 percent of its normal size.
		webView1.getSettings().setTextZoom(300);
		webView1.getSettings().setJavaScriptEnabled(true);
		webView1.getSettings().setAllowFileAccess(true);
		webView1.getSettings().setBuiltInZoomControls(false);
		webView1.setVerticalScrollBarEnabled(false);
		webView1.setHorizontalScrollBarEnabled(false);
		webView1.getSettings().setBlockNetworkImage(false);
		webView1.getSettings().setUseWideViewPort(true);
		webView1.getSettings().setSupportZoom(true);
		webView1.getSettings().setLoadWithOverviewMode(true);
		// Together with clearCache(true) above, this makes every load come from the network and
		// never from the cache.
		webView1.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView1.requestFocus();
		webView1.loadUrl(url2);
		webView1.getSettings().setUseWideViewPort(true);
		webView1.getSettings().setLoadWithOverviewMode(true);
		webView1.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView arg0, String arg1) {
				super.onReceivedTitle(arg0, arg1);
			}
		});
		webView1.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Always reload the agreement page instead of following links
				view.loadUrl(url2);
				return false;
			}
		});

		// The button row is added to the column after this setContentView call. It still appears,
		// because the column is already part of the attached tree.
		verticalLayout2.addView(verticalLayout);
		getWindow().setContentView(verticalLayout2);
		Window dialogWindow = getWindow();
		LinearLayout verticalLayout_1 = new LinearLayout(mContext);
		verticalLayout_1.setOrientation(LinearLayout.HORIZONTAL);
		verticalLayout_1.setPadding(pad, pad, pad, pad);
		verticalLayout_1.setBackgroundColor(Color.WHITE);
		verticalLayout_1.setGravity(Gravity.CENTER);

		/** 确定按钮 */
		Button btn_confirm = new Button(mContext);
		LayoutParams layoutParams4 = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// The margins mix units: 3dp on the left and top, but 20 and 10 raw pixels on the right
		// and bottom.
		layoutParams4.setMargins(pad2, pad2, 20, 10);
		btn_confirm.setLayoutParams(layoutParams4);
		btn_confirm.setId(1);
		btn_confirm.setText("确   定");
		btn_confirm.setPadding(20, 10, 20, 10);
		btn_confirm.setTextSize(16);
		btn_confirm.setTextColor(Color.WHITE);
		btn_confirm.setBackgroundDrawable(BitmapCache.getInstance()
				.getStateListDrawableColor(0xFFF52222, 0xFFD75B40,7,0));
		// Both buttons only call dismiss and report nothing, so a caller cannot tell whether the
		// user confirmed or cancelled.
		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 dismiss();
			}
		});
		/** 取消按钮 */
		Button btn_cancel = new Button(mContext);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(20, pad2, pad2, 10);
		btn_cancel.setLayoutParams(layoutParams);
		btn_cancel.setId(2);
		btn_cancel.setText("取    消");
		btn_cancel.setPadding(20, 10, 20, 10);
		btn_cancel.setTextSize(16);
		btn_cancel.setTextColor(Color.BLACK);
		btn_cancel.setBackgroundDrawable(BitmapCache.getInstance()
				.getStateListDrawableColor(0xFFD8D6D2, 0xFFB4B0AF,7,0));
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				 dismiss();
			}
		});

		verticalLayout_1.addView(btn_confirm);
		verticalLayout_1.addView(btn_cancel);
		verticalLayout.addView(verticalLayout_1);
		if (mContext.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				// 竖屏
			}
		} else {
			// 横屏
		}

	}

	/**
	 * Runs each time the window content is set, including during init inside the constructor, so
	 * mContext must already be assigned. The size is truncated: a 1080x1920 display gives a
	 * 864x1536 window.
	 */
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		Display d = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		p.height = (int) (d.getHeight() * 0.8);
		getWindow().setAttributes(p); // 设置生效
		this.getWindow()
				.setGravity(Gravity.CENTER);
	}

	/**
	 * Back returns false. Every other key returns true, which marks it as handled so it is not
	 * passed on.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return false;
		default:
			break;
		}
		return true;
	}

	/**
	 * The title argument is ignored, so the dialog keeps showing the title given to the
	 * constructor.
	 */
	public void showDialog(String title) {
		super.show();
	}

	@Override
	public void dismiss() {
		super.dismiss( );
	}

	 
	/**
	 * Returns null when the asset cannot be opened, after printing the stack trace;
	 * BitmapFactory.decodeStream also yields null for data it cannot decode.
	 */
	private Bitmap getImageFromAssetsFile(String fileName) {
		Bitmap image = null;
		AssetManager am = mContext.getResources().getAssets();
		try {
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is); 
			is.close(); 
		} catch (IOException e1) { 
			e1.printStackTrace(); 
		} 
		return image;
	}

	/**
	 * A StateListDrawable uses the first entry whose states match. Pressed and selected must
	 * therefore come before enabled, or an enabled view that is pressed would show the normal
	 * drawable.
	 */
	public StateListDrawable getStateCornerListDrawable(Context context,
			Drawable drawwablePress, Drawable drawableNormal) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed },
				drawwablePress);
		drawable.addState(new int[] { android.R.attr.state_selected },
				drawwablePress);
		drawable.addState(new int[] { android.R.attr.state_enabled },
				drawableNormal);
		return drawable;
	}

	@Override
	public void onBackPressed() {
		// Back is ignored while the agreement is shown
	}
}
