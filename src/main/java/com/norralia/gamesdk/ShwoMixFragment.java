/*
 * Turns a '#'-separated payment string from the "pay" argument into a signed checkout URL and
 * shows it in a WebView inside a dialog. getUrl maps the fields and the channel to named keys,
 * sorts them, MD5-signs their concatenation and appends URL-encoded pairs, the sign and a pvc
 * meta-data value. As the page navigates, shouldOverrideUrlLoading matches each URL against
 * hex-encoded prefix lists held by the PayUriRequestHeaderInfo singleton and sends matches to the
 * WeChat or Alipay app via ACTION_VIEW. A payBack URL shows a notice and dismisses the dialog one
 * second later, and onResume sizes the window and pins it to the bottom.
 */
package com.norralia.gamesdk;

import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.norralia.gamesdk.util.DimensionUtil;
import com.norralia.gamesdk.util.LogUtil;
import com.norralia.gamesdk.util.Signature;
import com.norralia.gamesdk.util.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 混服参考
 * 
 */
public class ShwoMixFragment extends DialogFragment {

	private String TAG = "ShwoMixFragment";
	/**
	 * getUrl appends the encoded query, the sign and pvc after this prefix.
	 */
	String TURL = "https://pay.example/checkout/?a=checkout&";
	/**
	 * Set in onCreateView before getUrl runs, and sent as any_channel.
	 */
	private String pgame_channel;

	public ShwoMixFragment() {
	}

	/**
	 * 解析支付参数并拼接支付链接
	 * 
	 * @param data
	 * @return
	 */
	private String getUrl(String data) {
		LogUtil.getInstance(TAG).d("data-->>" + data);
		// Expected field order is username, game, server, channel, roleid, rolename, amount, info.
		// With fewer parts, the index exception is caught and only the keys before the missing
		// field are kept, e.g. "u#g#s" keeps username, game and server with no any_channel. A null
		// data throws at split.
		String[] mm = data.split("#");
		
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("username", mm[0]);
			map.put("game", mm[1]);
			map.put("server", mm[2]);
			map.put("channel", mm[3]);
			map.put("roleid", mm[4]);
			map.put("rolename", mm[5]);
			map.put("amount", mm[6]);
			map.put("info", mm[7]);
			map.put("any_channel", pgame_channel);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Set<String> keys = map.keySet();
		List<String> list = new ArrayList<String>(keys);
		// Sorted order of a full map: amount, any_channel, channel, game, info, roleid, rolename,
		// server, username. The signature depends on this order.
		Collections.sort(list);
		LogUtil.getInstance(TAG).d("------------------");
		StringBuffer sb = new StringBuffer();
		StringBuffer append = new StringBuffer();
		// The signed string joins raw "key=value" pairs with no separator, e.g.
		// "amount=6any_channel=x...", while the query uses "&" and encoded values. A null value
		// appears as "null" in both.
		for (int i = 0; i < list.size(); i++) {
			sb.append(list.get(i) + "=" + map.get(list.get(i)));
			append.append("&" + list.get(i) + "=" + encodeValue(map.get(list.get(i))));
		}
		LogUtil.getInstance(TAG).d("---sb=====" + sb);
		String md5string = Signature.MD5(sb.toString());
		LogUtil.getInstance(TAG).d("---md5string=====" + md5string);
		append.append("&sign=" + md5string);
		LogUtil.getInstance(TAG).d("---append --" + append.toString());

		// pvc is the meta-data value with its first two characters removed, or "-1" when that
		// yields nothing.
		String pvc = getMeTaData(getActivity(), "com_game_pvc");
		String URLString = TURL + append.toString() + "&" + "pvc=" + pvc;
		LogUtil.getInstance(TAG).d(URLString + "URLString++++++++++++++");
		return URLString;
	}

	/**
	 * A null value becomes the text "null" through String.valueOf. UTF-8 is always supported in
	 * Java, so the catch only satisfies the checked exception.
	 */
	private static String encodeValue(String value) {
		String s = String.valueOf(value);
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The arguments must hold a "pay" string; the channel is read first because getUrl puts it
		// in the map.
		Bundle arguments = getArguments();
		pgame_channel = Util.getNOXMeTaData(getActivity(), "com_obmebex_channel");
		String pay = arguments.getString("pay");
		String url = getUrl(pay);
		LogUtil.getInstance(TAG).d("shwo url-->>" + url);

		WindowManager.LayoutParams params = getDialog().getWindow()
				.getAttributes();
		getDialog().getWindow().setAttributes(params);
		// The title feature must be removed before the dialog's content is set, which
		// DialogFragment does after onCreateView returns.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().setCanceledOnTouchOutside(false);
		// Color 0 is fully transparent, so only the white LinearLayout shows as the dialog
		// background.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

		LinearLayout ll = new LinearLayout(getActivity());
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		ll.setLayoutParams(llp);
		ll.setBackgroundColor(Color.WHITE);

		WebView wv = new WebView(getActivity());
		wv.setLayoutParams(llp);

		ll.addView(wv);
		wv.getSettings().setJavaScriptEnabled(true);// 支持js
		// 允许访问文件
		wv.getSettings().setAllowFileAccess(true);
		// 隐藏缩放按钮
		wv.getSettings().setBuiltInZoomControls(false);
		// 设置支持DOM
		wv.getSettings().setDomStorageEnabled(true);
		// 支持通过JS打开新窗口
		wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wv.setVerticalScrollBarEnabled(false);
		wv.setHorizontalScrollBarEnabled(false);

		wv.getSettings().setBlockNetworkImage(false);
		wv.getSettings().setUseWideViewPort(true);
		wv.getSettings().setSupportZoom(true);
		wv.getSettings().setLoadWithOverviewMode(true);

		wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		wv.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		wv.getSettings().setLoadWithOverviewMode(true);

		wv.requestFocus();
		wv.setWebChromeClient(new WebChromeClient());
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogUtil.getInstance(TAG).d("show url--->>" + url);
				System.out.println("aaa----url=" + url);
				url.contains("api.ulopay.com");

				// Each stored prefix is hex-decoded and compared with startsWith; the first match
				// ends the loop. A null list skips the check.
				JSONArray wxArray = PayUriRequestHeaderInfo.getInstance()
						.getWxArray();
				boolean WXOpenApp = false;
				if (wxArray != null) {
					for (int i = 0; i < wxArray.length(); i++) {
						try {
							System.out.println("微信请求头："
									+ hexStringToString(wxArray
											.getString(i)));
							if (url.startsWith(hexStringToString(wxArray
									.getString(i)))) {
								WXOpenApp = true;
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				System.out.println("支付是否打开微信：" + WXOpenApp);
				// A WeChat-matched URL is always consumed, whether or not the app is installed, so
				// the WebView never loads it.
				if (WXOpenApp) {
					if (isWeixinAvilible(getActivity())) {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						startActivity(intent);
						return true;
					} else {
						Toast.makeText(getActivity(), "请先安装微信客户端再尝试！",
								Toast.LENGTH_LONG).show();
						return true;
					}
				}

				JSONArray zfbArray = PayUriRequestHeaderInfo.getInstance()
						.getZfbArray();
				boolean zfbOpenApp = false;
				if (zfbArray != null) {
					for (int i = 0; i < zfbArray.length(); i++) {
						try {
							System.out.println("支付宝请求头："
									+ hexStringToString(zfbArray.getString(i)));
							if (url.startsWith(hexStringToString(zfbArray
									.getString(i)))) {
								zfbOpenApp = true;
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				System.out.println("支付是否打开支付宝：" + zfbOpenApp);
				// An Alipay-matched URL is consumed only when the app resolves; otherwise it falls
				// through and the WebView loads it.
				if (zfbOpenApp) {
					if (checkAliPayInstalled(getActivity())) {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						startActivity(intent);
						return true;
					} 
				}
				// This check runs for any URL not consumed above. The page still loads, and the
				// dialog closes after 1000 ms.
				if (url.contains("paygate.example/payBack")) {
					Toast.makeText(
							getActivity(),
									"充值已完成，请回到游戏确认到账情况（可能会出现延迟情况，请耐心等待）",
							3).show();
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							dismiss();
						}
					}, 1000);
				}

				// The default returns false, so the WebView loads the URL itself.
				return super.shouldOverrideUrlLoading(view, url);
			}
		});

		System.out.println("aaa支付页面url=" + url);
		wv.loadUrl(url);

		return ll;
	}

	/**
	 * 获取statusBar高度
	 * 
	 * @param c
	 * @return
	 */
	public static int getStatusBarHeight(Context c) {
		int result = 0;
		int statusBarHeightid = c.getResources().getIdentifier(
				"status_bar_height", "dimen", "android");

		if (statusBarHeightid > 0) {
			result = c.getResources()
					.getDimensionPixelSize(statusBarHeightid);
		}
		return result;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Window width is the screen width minus 20dp, and its height is the screen height minus
		// the status bar, with the window aligned to the bottom edge.
		int i = DimensionUtil.getWidth(getActivity())
				- DimensionUtil.dip2px(getActivity(), 20);
		int height = DimensionUtil.getHeight(getActivity());
		int status = getStatusBarHeight(getActivity());

		getDialog().getWindow().setLayout(i, height - status);
		getDialog().getWindow().setGravity(Gravity.BOTTOM);

	}

	/**
	 * 检测支付宝客户端是否已安装
	 * 
	 * @param context
	 * @return
	 */
	public static boolean checkAliPayInstalled(Context context) {
		// True when any installed activity can handle ACTION_VIEW for the alipays scheme.
		Uri uri = Uri.parse("alipays://platformapi/startApp");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		ComponentName componentName = intent.resolveActivity(context
				.getPackageManager());
		return componentName != null;
	}

	/**
	 * 检查微信是否安装
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isWeixinAvilible(Context context) {
		// Scans every installed package for the exact name "com.tencent.mm" and returns false when
		// the list is null or has no match.
		final PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				if (pn.equals("com.tencent.mm")) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Lazily created singleton with no locking; both arrays stay null until their setters run.
	 * Their entries are hex-encoded URL prefixes.
	 */
	public static class PayUriRequestHeaderInfo {
		private JSONArray wxArray;
		private JSONArray zfbArray;

		private static PayUriRequestHeaderInfo payUriRequestHeaderInfo;

		public static PayUriRequestHeaderInfo getInstance() {
			if (payUriRequestHeaderInfo == null)
				payUriRequestHeaderInfo = new PayUriRequestHeaderInfo();
			return payUriRequestHeaderInfo;
		}

		public void setWxArray(JSONArray wxArray) {
			this.wxArray = wxArray;
		}

		public void setZfbArray(JSONArray zfbArray) {
			this.zfbArray = zfbArray;
		}

		public JSONArray getWxArray() {
			return wxArray;
		}

		public JSONArray getZfbArray() {
			return zfbArray;
		}
	}

	/**
	 * Strips spaces and turns each pair of hex digits into one byte, then decodes the bytes as
	 * UTF-8, e.g. "41 42" becomes "AB". A trailing odd digit is dropped, an unparsable pair leaves
	 * a zero byte, and null or "" returns null.
	 */
	public static String hexStringToString(String s) {
		if (s == null || s.equals("")) {
			return null;
		}
		s = s.replace(" ", "");
		byte[] baKeyword = new byte[s.length() / 2];
		for (int i = 0; i < baKeyword.length; i++) {
			try {
				baKeyword[i] = (byte) (0xff & Integer.parseInt(
						s.substring(i * 2, i * 2 + 2), 16));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			s = new String(baKeyword, "UTF-8");
			new String();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return s;
	}
	
	/**
	 * Drops the first two characters of the meta-data value, e.g. "abc123" becomes "c123". Returns
	 * "-1" for an empty name, a missing key, or a value of two characters or fewer.
	 */
	public static String getMeTaData(Context activity, String metaname) {
		if (metaname == null || "".equals(metaname)) {
			return "-1";
		}

		try {
			String metaData = activity.getPackageManager().getApplicationInfo(
					activity.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString(metaname);
			// 去掉前两个字符
			metaData = metaData.substring(2, metaData.length());
			if (!TextUtils.isEmpty(metaData)) {
				return metaData;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "-1";
	}
}
