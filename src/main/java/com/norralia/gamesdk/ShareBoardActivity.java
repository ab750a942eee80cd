/*
 * Shows a board of five share targets and, when one is tapped, shares a title, text and URL saved
 * in the "cof" preferences. onClick first loads those values into params once via getParams_2,
 * then picks the WeChat request builder or the QQ/Qzone sharer by which item view was tapped. QQ
 * and Qzone results come back through onActivityResult, which passes them to the Tencent SDK with
 * a BaseUiListener. A completed QQ-side share closes the activity and reports success through
 * UserManager on a background thread.
 */
package com.norralia.gamesdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norralia.gamesdk.entity.ShareParams;
import com.norralia.gamesdk.entity.Size;
import com.norralia.gamesdk.manager.UserManager;
import com.norralia.gamesdk.util.ActivityUtil;
import com.norralia.gamesdk.util.ApplicationHelper;
import com.norralia.gamesdk.util.LayoutUtil;
import com.norralia.gamesdk.util.RHelper;
import com.norralia.gamesdk.util.Util;
import com.norralia.gamesdk.view.ShareBoardItemView;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class ShareBoardActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Width and height in pixels that the logo is scaled to before it becomes the WeChat
	 * thumbnail.
	 */
	private static final int THUMB_SIZE = 100;//微信分享图标尺寸
	private static final String SHAREQQ = "shareqq";
	private static final String SHAREQZONE = "shareqzone";
	
	private Tencent mTencent;//qq分享控制对象
	
	/**
	 * Checked in onResume: when true, coming back to this screen closes it.
	 */
	private boolean shoudDispear = false;
	
	/**
	 * Null until the first click, when getParams_2 fills it; the share methods read it directly
	 * and so depend on that call having run.
	 */
	ShareParams params;//分享内容参数对象
	UserManager _mUserManager;
	
	RelativeLayout ppgame_sdk_share_board;
	private ShareBoardItemView ppgame_sdk_weixin_platform;
	private ShareBoardItemView ppgame_sdk_weixin_circle_platform;
	private ShareBoardItemView ppgame_sdk_qq_platform;
	private ShareBoardItemView ppgame_sdk_qzone_platform;
	private ShareBoardItemView ppgame_sdk_sina_platform;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RHelper.getLayoutResIDByName(this, "ppgame_sdk_share_board_view"));
		invalidate();
	}
	
	/**
	 * Must run after setContentView, because every view here is looked up in the inflated layout
	 * by resource name through RHelper.
	 */
	private void invalidate(){
		// Kept in a field because share2QQOrQZone uses this same instance for both QQ and Qzone
		// requests.
		mTencent = Tencent.createInstance(ApplicationHelper.getQQAppId(this), getApplicationContext());
		ApplicationHelper.getWeiboKey(this);
		ppgame_sdk_share_board = (RelativeLayout) findViewById(RHelper.getIdResIDByName(this, "ppgame_sdk_share_board"));
		LinearLayout ppgame_parent_linear = (LinearLayout) findViewById(RHelper.getIdResIDByName(this, "ppgame_sdk_parent_linear"));
		ppgame_sdk_weixin_platform = (ShareBoardItemView) findViewById(RHelper.getIdResIDByName(this,"ppgame_sdk_weixin_platform"));
		ppgame_sdk_weixin_circle_platform = (ShareBoardItemView) findViewById(RHelper.getIdResIDByName(this,"ppgame_sdk_weixin_circle_platform"));
		ppgame_sdk_qq_platform = (ShareBoardItemView) findViewById(RHelper.getIdResIDByName(this,"ppgame_sdk_qq_platform"));
		ppgame_sdk_qzone_platform = (ShareBoardItemView) findViewById(RHelper.getIdResIDByName(this,"ppgame_sdk_qzone_platform"));
		ppgame_sdk_sina_platform = (ShareBoardItemView) findViewById(RHelper.getIdResIDByName(this,"ppgame_sdk_sina_platform"));
		
		DisplayMetrics display = getResources().getDisplayMetrics();
		LayoutUtil.resetViewByRelativeParent(ppgame_parent_linear, new Size(0, 0), display, false);
		ppgame_sdk_weixin_platform.setPlatformIcon(RHelper.getDrawableResIDByName(this, "ppgame_sdk_wechat_img_selector"));
		ppgame_sdk_weixin_circle_platform.setPlatformIcon(RHelper.getDrawableResIDByName(this, "ppgame_sdk_wechat_circle_img_selector"));
		ppgame_sdk_qq_platform.setPlatformIcon(RHelper.getDrawableResIDByName(this, "ppgame_sdk_qq_img_selector"));
		ppgame_sdk_qzone_platform.setPlatformIcon(RHelper.getDrawableResIDByName(this, "ppgame_sdk_qzone_img_selector"));
		ppgame_sdk_sina_platform.setPlatformIcon(RHelper.getDrawableResIDByName(this, "ppgame_sdk_sina_img_selector"));
		
		ppgame_sdk_weixin_platform.setPlatformName(RHelper.getStringResIDByName(this, "ppgame_sdk_share_weixin"));
		ppgame_sdk_weixin_circle_platform.setPlatformName(RHelper.getStringResIDByName(this, "ppgame_sdk_share_weixin_circle"));
		ppgame_sdk_qq_platform.setPlatformName(RHelper.getStringResIDByName(this, "ppgame_sdk_share_qq"));
		ppgame_sdk_qzone_platform.setPlatformName(RHelper.getStringResIDByName(this, "ppgame_sdk_share_qzone"));
		ppgame_sdk_sina_platform.setPlatformName(RHelper.getStringResIDByName(this, "ppgame_sdk_share_sina"));
		
		// All five items share one listener; onClick tells them apart by comparing view
		// references.
		ppgame_sdk_weixin_platform.setOnClickListener(this);
		ppgame_sdk_weixin_circle_platform.setOnClickListener(this);
		ppgame_sdk_qq_platform.setOnClickListener(this);
		ppgame_sdk_qzone_platform.setOnClickListener(this);
		ppgame_sdk_sina_platform.setOnClickListener(this);
	}
	
	/**
	 * A key that is missing from the preferences becomes an empty string, so the ShareParams is
	 * built even when nothing was saved.
	 */
	private void initBasicInfo() {
		SharedPreferences shared = getSharedPreferences("cof", Context.MODE_PRIVATE);
		String title = shared.getString("setTitle", "");
		String text = shared.getString("setText", "");
		String url = shared.getString("setUrl", "");
		params = new ShareParams(title, text, url);
	}
	
	/**
	 * Builds params only once, so preference changes made after the first click are not seen for
	 * the rest of this activity's life.
	 */
	public ShareParams getParams_2() {
		if (params == null) {
			initBasicInfo();
		}
		return params;
	}
	
	/**
	 * 分享微信好友、微信朋友圈
	 * @param scene
	 */
	public void share2WeixinOrWeixinCircle(int scene) {
		ActivityUtil.getInstance().addActivity("ShareBoardActivity", this);
		// Reads the WeChat app id from application meta-data; if the key is absent,
		// Bundle.getString returns null and that null is passed to the factory.
		String appid = ApplicationHelper.getAppInfo(this).metaData.getString("com_obmebex_weixin_appId");
		// 通过WXAPIFactory工厂，获取IWXAPI的实例  
		IWXAPI api = WXAPIFactory.createWXAPI(this, appid);
		WXWebpageObject webpage = new WXWebpageObject();  
		webpage.webpageUrl = params.getUrl();  
		WXMediaMessage msg = new WXMediaMessage(webpage);  
		msg.title = params.getTitle(); 
		msg.description = params.getContent();  
		// Decodes the packaged logo, scales it to THUMB_SIZE square, then recycles the original,
		// since only the scaled copy goes into the message.
		Bitmap thumb = BitmapFactory.decodeResource(getResources(), RHelper.getDrawableResIDByName(this, "ppgame_logo"));  
		Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);  
		thumb.recycle();  
		msg.thumbData = Util.bmpToByteArray(thumbBmp, true);  
		SendMessageToWX.Req req = new SendMessageToWX.Req();  
		// The transaction string tags this request with a time-based value, e.g. "webpage"
		// followed by the current epoch milliseconds.
		req.transaction = buildTransaction("webpage");  
		req.message = msg;  
		req.scene = scene;//SendMessageToWX.Req.WXSceneSession:分享微信好友;SendMessageToWX.Req.WXSceneTimeline：分享微信朋友圈  
		api.sendReq(req);  
	}
	
	/**
	 * Appends System.currentTimeMillis() to the type, e.g. "webpage" and 1234 give "webpage1234";
	 * a null type gives the digits alone.
	 */
	private String buildTransaction(final String type) {  
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();  
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (shoudDispear) {
			finish();
		}
	}
	
	/**
	 * 分享至qq好友或qq空间
	 * @param type
	 */
	public void share2QQOrQZone(String type) {
		// This local Bundle hides the field of the same name, which is why the share content is
		// read through this.params.
		Bundle params = new Bundle();
		params.putString("targetUrl", this.params.getUrl());
		params.putString("title", this.params.getTitle());
		params.putString("summary", this.params.getContent());
		if (type == SHAREQQ) {
			//这条分享消息被好友点击后的跳转页面顶部显示的文字
			String useracc = ApplicationHelper.getAppInfo(this).name;
			params.putString("appName", useracc); 
			params.putString("appSource", useracc+ApplicationHelper.getQQAppId(this)); 
			mTencent.shareToQQ(this, params, new BaseUiListener());
		} else{//分享qzone
			// The Qzone branch sends a list holding one fixed image URL, plus the request type, in
			// the same Bundle as the link, title and summary.
			ArrayList<String> shareToQZoneImageUrl = new ArrayList<String>();
			//设置需要分享的图片的URL地址。
			shareToQZoneImageUrl.add("http://media-cdn.tripadvisor.com/media/photo-s/01/3e/05/40/the-sandbar-that-links.jpg");
			params.putStringArrayList("imageUrl", shareToQZoneImageUrl);
			// 分享类型：图文
			params.putInt("req_type", 1);
			mTencent.shareToQzone(this, params, new BaseUiListener());
		}
		
	}
	
	/**
	 * 分享至新浪微博
	 */
	public void share2Weibo(){
		
	}
	 
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	/**
	 * Both request codes go to the same handler with a new listener, and super is still called for
	 * every code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("requestCode:" + requestCode);
		if (requestCode == 10103) {//分享到QQ好友的回调
			Tencent.onActivityResultData(requestCode, resultCode, data, new BaseUiListener());
		}
		if (requestCode == 10104) {//分享至qzone的回调
			Tencent.onActivityResultData(requestCode, resultCode, data, new BaseUiListener());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * The UserManager is created once, on the calling thread; the submit itself runs on a new
	 * thread so the caller is not blocked. str names the platform, and BaseUiListener passes "qq".
	 */
	public void submitShareSuccess(final String str){
		if (_mUserManager == null) {
			_mUserManager = new UserManager(this, null);
		}
		new Thread(){
			@Override
			public void run() {
				System.out.println("submitShareSuccess");
				_mUserManager.submitShareSuccess(str);
			}
		}.start();
	}
	
	/**
	 * Only onComplete acts: it closes the board and reports success. Errors and cancels are just
	 * logged, and the board stays open.
	 */
	private class BaseUiListener implements IUiListener {
        public void onComplete(Object response) {//分享成功
        	System.out.println("BaseUiListener onComplete:" + response.toString());
        	// finish comes before the report, and the report's thread still runs after the
        	// activity closes.
        	finish();
        	submitShareSuccess("qq");
        }
        public void onError(UiError e) {
        	System.out.println("BaseUiListener onError");
        }
        public void onCancel() {
        	System.out.println("BaseUiListener onCancel");
        }
	}

	@Override
	public void onClick(View view) {
		// Loads params before any share method runs, since those methods read its fields without a
		// null check.
		getParams_2();
		if (view == ppgame_sdk_weixin_platform) {//weixin
			share2WeixinOrWeixinCircle(SendMessageToWX.Req.WXSceneSession);
		} else if(view == ppgame_sdk_weixin_circle_platform){//weixin circle
			share2WeixinOrWeixinCircle(SendMessageToWX.Req.WXSceneTimeline);
		} else if(view == ppgame_sdk_qq_platform){//qq
			share2QQOrQZone(SHAREQQ);
		} else if(view == ppgame_sdk_qzone_platform){//qzone
			share2QQOrQZone(SHAREQZONE);
		} else if(view == ppgame_sdk_sina_platform){//sina weibo
			share2Weibo();
		}
	}
	
}
