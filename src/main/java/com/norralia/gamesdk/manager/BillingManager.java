/*
 * Drives in-game purchases. pay checks the caller's server, role and money. It then splits the
 * payExt string into shared static flags and shows a ChooseDialog, and the user's choice starts a
 * GetPayData worker. That worker posts a signed deposit request through payment and hands the
 * reply to mHandler. For reply code 16, mHandler either starts go2zfb or fills the static payInfo
 * and launches go2zhanglingyun. Both routes report to handler2, which shows toasts and broadcasts
 * a pay_result intent limited to the app's package. Static fields carry the context, role, server
 * and flags between these steps, so pay must run before any payment callback fires.
 */
package com.norralia.gamesdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.mtdl.dlpaysdk.activity.DLPayManager;
import com.mtdl.dlpaysdk.callback.DLCallBack;
import com.norralia.gamesdk.UserDeclare;
import com.norralia.gamesdk.entity.BillingResult;
import com.norralia.gamesdk.entity.MiniProInfo;
import com.norralia.gamesdk.entity.Order;
import com.norralia.gamesdk.entity.PayInfo;
import com.norralia.gamesdk.entity.PayResult;
import com.norralia.gamesdk.entity.User;
import com.norralia.gamesdk.log.Print;
import com.norralia.gamesdk.util.Constants;
import com.norralia.gamesdk.util.HttpUtils;
import com.norralia.gamesdk.util.JsonParseUtils;
import com.norralia.gamesdk.util.RHelper;
import com.norralia.gamesdk.util.Signature;
import com.norralia.gamesdk.util.StreamUtils;
import com.norralia.gamesdk.util.Toasts;
import com.norralia.gamesdk.util.WebUtil;
import com.norralia.gamesdk.view.ChooseDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingManager {

	/**
	 * Key that names the billing endpoint in the SDK properties; submit reads the same key as a
	 * literal.
	 */
	public static final String BILLING_URL = "billing_url";

	public static BillingManager instance;
	/**
	 * Payment type sent in the payment field; mHandler routes this value to go2zfb.
	 */
	public static final int ZHI_FU_BAO = 1;

	/**
	 * Payment type that mHandler routes to the DLPay launch when wxproviderFlag is zlapp.
	 */
	public static final int WEIXIN = 8;

	/**
	 * Set by pay from the calling activity. go2zfb, the DLPay callback and handler2 all read it,
	 * so a payment result arriving before any pay call has no context to use.
	 */
	static Context mContext;

	/**
	 * Starts at 2, which makes go2zfb call UCPay's plain pay. The second dialog choice sets it to
	 * 0, which selects METHOD_WXPAY for every later go2zfb call, because nothing here sets it back
	 * to 2.
	 */
	private static int pType = 2;

	private static User userInfo = new User();

	/**
	 * Raw payExt value. A value of "1" means pay shows no dialog; any other value is split into
	 * the five flags below.
	 */
	private static String mFlag = "";
	/**
	 * Created on the first flagged pay call and then reused. Its click listener keeps the
	 * activity, product and money captured by that first call.
	 */
	static ChooseDialog cDialog;

	/**
	 * These five flags are filled by pay from the split payExt string, in the order mainFlag,
	 * wxproviderFlag, wxpartFlag, zfbproviderFlag, zfbpartFlag.
	 */
	static String mainFlag = "";

	static String wxproviderFlag = "";

	static String zfbproviderFlag = "";

	static String wxpartFlag = "";

	static String zfbpartFlag = "";

	/**
	 * Role and server of the current purchase. pay copies them in only after its checks pass, and
	 * payment sends them.
	 */
	static String roleId = "";

	static String serverId = "";

	static String roleName = "";

	/**
	 * Filled by mHandler from the server's content object when wxproviderFlag is zlapp, then read
	 * by go2zhanglingyun on another thread.
	 */
	static MiniProInfo payInfo = new MiniProInfo();

	/**
	 * Written by the GetPayData constructor and read back in its run and in mHandler, so a second
	 * GetPayData on the same BillingManager overwrites the first one's values.
	 */
	Activity activitys;
	String infos;
	int paymentTypes;
	String mainParts;
	String providers;
	double moneys;

	/**
	 * While instance is null, every call builds a new BillingManager, so each dialog click gets
	 * its own GetPayData fields and its own mHandler.
	 */
	public static BillingManager getInstace() {
		if (instance == null) {
			return new BillingManager();
		}
		return instance;

	}

	/**
	 * Builds a signed billing confirmation and posts it to the billing_url property. The request
	 * holds the common parameters, the user name and the order's signature fields, with the order
	 * details turned into text by mapToJSON under order_data. Returns null when order is null or
	 * the reply stream is null.
	 */
	public PayResult submit(final Context context, Order order, String product) {
		if (order == null)
			return null;

		InputStream in = null;
		ByteArrayOutputStream baos = null;
		String props = "";
		try {
			HashMap<String, Object> returnMaps = new HashMap<String, Object>();
			WebUtil webUtil = new WebUtil();
			Properties p = webUtil.getProperties(context);
			props = p.getProperty("billing_url");
			// product is stored as callbackInfo first, so it appears in the callbackInfo entry of
			// order_data below.
			order.setCallbackInfo(product);
			returnMaps.putAll(UserManager.addCommon(context));
			returnMaps.put("username", UserManager.getCurrentName(context));
			returnMaps.put("signtrue", order.getSignature());
			returnMaps.put("signtrue_data", order.getSignedData());
			HashMap<String, Object> customMaps = new HashMap<String, Object>();
			customMaps.put("oid", order.getOid());
			customMaps.put("action", "callback");
			customMaps.put("timestamp", order.getCreatTime());
			customMaps.put("role", order.getRole());
			customMaps.put("server", order.getServer());
			customMaps.put("currency", order.getCurrency());
			customMaps.put("amount", order.getAmount());
			customMaps.put("gold", order.getGlod());
			customMaps.put("agentOrder", order.getAgentOrder());
			customMaps.put("agentMoney", order.getAgentMoney());
			customMaps.put("sku", order.getSku());
			customMaps.put("itemType", order.getItemType());
			customMaps.put("description", order.getDescription());
			customMaps.put("payTime", order.getPayTime());
			customMaps.put("callbackInfo", order.getCallbackInfo());
			customMaps.put("verifykey", order.getVerifykey());
			returnMaps.put("order_data", mapToJSON(customMaps));
			// sign is added only after every other field is in returnMaps, and the whole map is
			// passed to Signature.parse.
			returnMaps.put("sign", Signature.parse(context, returnMaps));
			in = HttpUtils.postByHttpClient(context, "billingOrderComfirm",
					props, returnMaps);
			if (in == null) {
				Print.out("返回信息为空");
				return null;
			}
			baos = new ByteArrayOutputStream();
			int content = 0;
			// Copies the reply one byte at a time until read returns -1 at the end of the stream.
			while ((content = in.read()) != -1) {
				baos.write(content);
			}
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds a flat JSON object by string concatenation, quoting every value as a string, so a
	 * null value becomes "null". Pair order follows HashMap iteration. For example, oid=7 and
	 * action=callback give {"oid":"7","action":"callback"}.
	 */
	private String mapToJSON(HashMap<String, Object> map) {
		if (map == null)
			return null;
		StringBuffer res = new StringBuffer();
		res.append("{");
		Set<Entry<String, Object>> entrys = map.entrySet();
		for (Entry<String, Object> entry : entrys) {
			res.append("\"" + entry.getKey() + "\":" + "\"" + entry.getValue()
					+ "\",");
		}
		// Drops the trailing comma after the last pair. On an empty map this removes the opening
		// brace instead, so the result is "}".
		res.deleteCharAt(res.length() - 1);
		res.append("}");
		return res.toString();
	}

	/**
	 * Expects at least nine comma-separated key:value pieces in a fixed order: oid, creation time,
	 * user name, role, game, server, currency, amount, gold. Fewer pieces throw
	 * ArrayIndexOutOfBoundsException. Only the text after the first colon is kept, so "oid:42"
	 * sets 42, while "oid" or "oid:" sets "". Returns the split pieces.
	 */
	public String[] saveData(String product, Order order) {
		String[] str = product.split(",");
		String[] s1 = str[0].split(":");
		order.setOid(s1.length > 1 ? s1[1] : "");
		s1 = str[1].split(":");
		order.setCreatTime(s1.length > 1 ? s1[1] : "");
		s1 = str[2].split(":");
		order.setUserName(s1.length > 1 ? s1[1] : "");
		s1 = str[3].split(":");
		order.setRole(s1.length > 1 ? s1[1] : "");
		s1 = str[4].split(":");
		order.setGame(s1.length > 1 ? s1[1] : "");
		s1 = str[5].split(":");
		order.setServer(s1.length > 1 ? s1[1] : "");
		s1 = str[6].split(":");
		order.setCurrency(s1.length > 1 ? s1[1] : "");
		s1 = str[7].split(":");
		order.setAmount(s1.length > 1 ? s1[1] : "");
		s1 = str[8].split(":");
		order.setGlod(s1.length > 1 ? s1[1] : "");
		return str;
	}

	/**
	 * Leaves all reading of result to the BillingResult constructor.
	 */
	public static BillingResult parseResult(final String result) {
		BillingResult billResult = new BillingResult(result);
		return billResult;
	}

	/**
	 * 
	 * @param context
	 * @param paymentType
	 *            1支付宝; 8 微信
	 * @param amount
	 *            充值金额
	 * @param product
	 *            商品信息
	 * @param providerFlag
	 *            服务商标识
	 * @param cpPartFlag
	 *            合作伙伴标识
	 */
	public static String payByYinLian(Context context, int paymentType,
			double amount, String product, String providerFlag,
			String cpPartFlag) {
		// Sends 0 as payment_type with an empty card type and number, so an amount of 6 becomes
		// card_info "6.0@@".
		return payment(context, paymentType, 0, amount, "", "", product,
				providerFlag, cpPartFlag);
	}

	/**
	 * 微信、支付宝支付
	 * 
	 * @param context
	 * @param paymentType
	 * @param amount
	 * @param product
	 */
	public String payByCaiFuTong(Context context, int paymentType,
			int paymentPaymentType, int amount, String cardType,
			String cardNum, String pwd_str, String product, String providerFlag,
			String cpPartFlag) {
		return payment(context, paymentType, paymentPaymentType, amount,
				cardType, cardNum, pwd_str, product, providerFlag);

	}

	/**
	 * 向服务器提交充值请求
	 * 
	 * @param context
	 * @param paymentType
	 * @param amount
	 * @param product
	 * @param providerFlag
	 * @param cpPartFlag
	 * @return 服务器返回内容，失败时为 null
	 */
	@SuppressWarnings("unchecked")
	public static String payment(Context context, int paymentType,
			int paymentPaymentType, double amount, String cardType,
			String cardNum, String product, String providerFlag,
			String cpPartFlag) {
		String rMoneyRecord = null;
		try {
			HashMap<String, Object> returnMaps = new HashMap<String, Object>();
			String appName = "";
			WebUtil webUtil = new WebUtil();
			Properties p = webUtil.getProperties(context);
			appName = context.getString(RHelper.getStringResIDByName(context,
					"domain_host"));
			// The endpoint is the domain_host string resource followed by the deposit_url property
			// value.
			String props = appName + p.getProperty("deposit_url");
			returnMaps.putAll(UserManager.addCommon(context));
			returnMaps.put("username", UserManager.getCurrentName(context));
			returnMaps.put("payment", paymentType);
			returnMaps.put("payment_type", paymentPaymentType);
			returnMaps.put("amount", 0.1);
			// server, role and roleid come from the statics that pay stores, not from parameters,
			// so pay must have checked and stored them first.
			returnMaps.put("server", serverId);
			returnMaps.put("role", roleName);
			returnMaps.put("roleid", roleId);
			// Packs amount, card type and card number into one field joined by @.
			returnMaps.put("card_info", amount + "@" + cardType + "@"
					+ cardNum);
			returnMaps.put("info", product);
			returnMaps.put("package_name", context.getPackageName());
			returnMaps.put("provider", providerFlag);
			returnMaps.put("mainPart", cpPartFlag);
			// Signing comes after every other field is in the map, so the whole map is passed to
			// Signature.parse.
			returnMaps.put("sign", Signature.parse(context, returnMaps));
			InputStream in = HttpUtils.postByHttpClient(context,
					"deposit_url", props, returnMaps);
			// Reads the whole reply as text. An exception from any step above is only printed and
			// leaves rMoneyRecord null.
			rMoneyRecord = StreamUtils.read(in);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rMoneyRecord;
	}

	/**
	 * Entry point for a purchase. Returns quietly when the user is not logged in. Otherwise it
	 * checks server id, role id, role name and money in that order; on the first one that is null
	 * or empty it shows a toast and returns. The role statics are overwritten only after all four
	 * checks pass.
	 */
	public static void pay(final Activity activity, final String product,
			final String money, final String serverid, final String roleid,
			final String rolename) {
		if (UserDeclare.isLogin(activity) == false) {
			Print.out("BillingManager--- activity is null ---------------");
			return;
		}

		Print.out("BillingManager----- start pay ---------------");

		// mContext and userInfo are set before the checks, so even a rejected call replaces them.
		mContext = activity;

		userInfo = UserDeclare.getUser(activity);

		List<String> rechargeParams = new ArrayList<String>();

		if (serverid == null || serverid.equals("")) {
			Toasts.makeText(
					activity,
					activity.getString(RHelper.getStringResIDByName(activity,
							"ppgame_sdk_text_no_serverid")));
			return;
		}

		if (roleid == null || roleid.equals("")) {
			Toasts.makeText(
					activity,
					activity.getString(RHelper.getStringResIDByName(activity,
							"ppgame_sdk_text_no_roleid")));
			return;
		}

		if (rolename == null || rolename.equals("")) {
			Toasts.makeText(
					activity,
					activity.getString(RHelper.getStringResIDByName(activity,
							"ppgame_sdk_text_no_role")));
			return;
		}

		if (money == null || money.equals("")) {
			Toasts.makeText(
					activity,
					activity.getString(RHelper.getStringResIDByName(activity,
							"ppgame_sdk_text_no_money")));
			return;
		}

		serverId = serverid;
		roleId = roleid;
		roleName = rolename;

		rechargeParams.add(product);

		Print.out("BillingManager----- pay methed---------------");

		// 读取支付渠道标识
		mFlag = Constants.payExt;

		Print.out("mFlag---->>" + mFlag);

		// Anything other than "1" must hold at least five |-separated parts, for example
		// "m|wp|wt|zp|zt". Fewer parts return with nothing shown.
		if (!mFlag.equals("1")) {

			// mainFlag|wxproviderFlag|wxpartFlag|zfbproviderFlag|zfbpartFlag
			String[] flags = mFlag.split("\\|");
			if (flags.length < 5) {
				System.out
						.println("--------- Flag info erro----------");
				return;
			}

			mainFlag = flags[0];
			wxproviderFlag = flags[1];
			wxpartFlag = flags[2];
			zfbproviderFlag = flags[3];
			zfbpartFlag = flags[4];
			// wxpartFlag is also copied into the shared Constants.PROVIDER field.
			Constants.PROVIDER = wxpartFlag;

			// The dialog is built once and only shown again later, so later calls do not change
			// the listener's captured product or money.
			if (cDialog == null) {
				cDialog = new ChooseDialog(activity,
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								cDialog.dismiss();

								// Option id 1 starts payment type 1 and option id 2 starts type 8.
								// Each runs GetPayData on a new thread because payment does
								// network I/O. Double.parseDouble throws NumberFormatException for
								// non-numeric money, which pay only checks for emptiness.
								switch (v.getId()) {
								case 1:
									new Thread(BillingManager.getInstace().new GetPayData(
											activity, 1, product, Double
													.parseDouble(money),
											wxproviderFlag, wxpartFlag))
											.start();

									break;
								case 2:
									// Makes go2zfb use the METHOD_WXPAY call from now on.
									pType = 0;
									System.out
											.println("---------- ----------");
									new Thread(BillingManager.getInstace().new GetPayData(
											activity, 8, product, Double
													.parseDouble(money),
											wxproviderFlag, wxpartFlag))
											.start();

									break;

								default:
									break;
								}

							}// end of onClick()

						});

				Print.log(4, "BillingManager", "cDialog.show()1");
				cDialog.show();

			} else {
				Print.log(4, "BillingManager", "cDialog.show()2");
				cDialog.show();
			}

			return;

		}

		System.out.println("----------- no pay flag ------------");
	}

	/**
	 * Works on its own thread. It parses pay_info into a PayInfo and uses mainFlag as the partner
	 * name when set, else the logged-in user's name. It then calls UCPay with the method chosen by
	 * pType and turns the decoded result into what: 0 success, 1 canceled, 2 pending, -1 anything
	 * else.
	 */
	private static void go2zfb(final String pay_info) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 构造PayInfo对象
				PayInfo payInfo = JsonParseUtils.parseJson(pay_info);

				String partnerName = UserDeclare.getUser(mContext)
						.getUsername();

				if (!TextUtils.isEmpty(mainFlag)) {
					partnerName = mainFlag;
				}

				payInfo.setPartnerName(partnerName);

				// 调用支付接口，获取支付结果

				String result = null;
				// A failure here is only printed. result stays null and is still decoded and
				// passed on below.
				try {

					if (pType == 2) {
						result = UCPay.getInstance().pay(mContext, payInfo);

					} else {
						result = UCPay.getInstance().pay(mContext,
								UCPay.METHOD_WXPAY, payInfo);
					}

				} catch (Exception e) {

					e.printStackTrace();

				}
				Message message = new Message();
				PayResult mPayResult = new PayResult();
				mPayResult.decodeUPPayResult(result);
				// obj carries tn and resultCode joined by |, which handler2 shows in its failure
				// toast when what is -1.
				message.obj = mPayResult.tn + "|" + mPayResult.resultCode;
				if (mPayResult.isSuccess()) {
					message.what = 0;
				} else if (mPayResult.isCanceled()) {
					message.what = 1;
				} else if (mPayResult.isPending()) {
					message.what = 2;
				} else {
					message.what = -1;
				}

				// handler2 is bound to the looper of the thread that first initialized
				// BillingManager, so its toasts and broadcasts run there and not on this worker.
				handler2.sendMessage(message);

			}
		}).start();
	}

	/**
	 * Stores its arguments in the enclosing BillingManager's fields, not in its own. run then
	 * posts the deposit request through payByYinLian and passes the reply to mHandler, with what
	 * set to the payment type and the reply under the data key.
	 */
	class GetPayData implements Runnable {

		public GetPayData(Activity activity, int paymentType, String info,
				double money, String provider, String mainPart) {
			BillingManager.this.activitys = activity;
			BillingManager.this.infos = info;
			BillingManager.this.paymentTypes = paymentType;
			BillingManager.this.mainParts = mainPart;
			BillingManager.this.providers = provider;
			BillingManager.this.moneys = money;
		}

		@Override
		public void run() {

			String payResult = payByYinLian(activitys, paymentTypes, moneys,
					infos, providers, mainParts);

			System.out.println("---->>payResult:" + payResult);

			Message msg = new Message();
			// what doubles as the payment type, so mHandler can route on ZHI_FU_BAO or WEIXIN.
			msg.what = paymentTypes;
			msg.obj = payResult;
			Bundle bundle = new Bundle();
			bundle.putString("data", payResult);
			msg.setData(bundle);
			mHandler.handleMessage(msg);

		}
	}

	/**
	 * A null reply shows the submit-failure toast. Otherwise a payment starts only if the reply is
	 * JSON with code 16 and a data.content object; other codes do nothing, and JSON errors are
	 * only printed.
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			String payResult = msg.getData().getString("data");
			int paymentType = msg.what;

			if (payResult == null) {
				Toasts.makeText(
						mContext,
						mContext.getResources()
								.getString(
										RHelper.getStringResIDByName(mContext,
												"com_obmebex_submit_FAIL__1")));
			} else {

				System.out.println("---->>result:" + payResult);

				try {
					JSONObject resultObj = new JSONObject(payResult);
					if (resultObj.equals("")) {
						return;
					}

					int code = resultObj.getInt("code");
					// getJSONObject throws JSONException when data or content is missing, which
					// skips both payment routes.
					if (code == 16) {

						JSONObject dataObj = resultObj.getJSONObject("data");
						JSONObject contentObj = dataObj
								.getJSONObject("content");

						System.out.println("---->>wxproviderFlag:"
								+ wxproviderFlag + " paymentType: "
								+ paymentType);

						// Type 1 hands the whole reply string to go2zfb, which parses it itself.
						if (paymentType == ZHI_FU_BAO) {
							// 支付宝支付

							go2zfb(payResult);

						} else if (paymentType == WEIXIN) {
							// 微信
							if (wxproviderFlag.equals("zlapp")) {
								// Each getString throws if its key is absent. That leaves payInfo
								// partly overwritten, with older values in the remaining fields.
								payInfo.setAmount(contentObj.getString("amount"));
								payInfo.setAppid(contentObj.getString("appid"));
								payInfo.setBody(contentObj.getString("body"));
								payInfo.setIp(contentObj.getString("ip"));
								payInfo.setMchntOrderNo(contentObj
										.getString("mchntOrderNo"));
								payInfo.setNotifyUrl(contentObj
										.getString("notifyUrl"));
								payInfo.setPayStyle(contentObj
										.getString("payStyle"));
								payInfo.setSubject(contentObj
										.getString("subject"));
								payInfo.setAppSign(contentObj
										.getString("appSign"));
								payInfo.setAppkey(contentObj
										.getString("appkey"));
								// Starts a new thread with its own Looper so the DLPay call has a
								// Looper to run on. Looper.loop blocks until that looper is quit,
								// which nothing here does, so the thread stays alive.
								new Thread(new Runnable() {
									public void run() {
										Looper.prepare();
										new Handler().post(new Runnable() {
											public void run() {

												go2zhanglingyun(activitys);

											}
										});
										Looper.loop();
									}
								}).start();

							}

						}

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}
	};

	/**
	 * Starts DLPayManager using the fields mHandler copied into payInfo, with the fixed channel
	 * "wechat". The amount goes through Integer.parseInt, so "100" works but "1.00" throws
	 * NumberFormatException. The callback passes the result code as what and the message, or "空值"
	 * when empty, to handler2; a result code that is not an integer throws there.
	 */
	private static void go2zhanglingyun(Activity activitys) {

		Print.log(4, "", "info::" + payInfo.toString());

		DLPayManager.getInstance(activitys, payInfo.getAppid()).startDLPaysdk(
				payInfo.getAppkey(), payInfo.getSubject(),
				Integer.parseInt(payInfo.getAmount() + ""), payInfo.getBody(),
				payInfo.getMchntOrderNo(), payInfo.getNotifyUrl(), "", "", "",
				"wechat", new DLCallBack() {

					@Override
					public void dlPayResult(String payResultCode, String msgs) {

						System.out.println("---->>>payResultCode:"
								+ payResultCode + " msgs:" + msgs);

						Message message = new Message();
						if ((msgs == null) || msgs.equals(""))
							message.obj = "空值";
						else
							message.obj = msgs;

						message.what = Integer.parseInt(payResultCode);
						handler2.sendMessage(message);

					}
				});

	}

	/**
	 * Turns a result code into toasts and a pay_result broadcast that carries msg success or fail,
	 * limited to this app's package by setPackage. Code 1 runs the toasts for 1, 2 and default;
	 * code 2 runs those for 2 and default. Both, like any other unlisted code, broadcast fail.
	 */
	private static Handler handler2 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent();
			intent.setPackage(mContext.getPackageName());

			switch (msg.what) {
			case 0:
				intent.setAction("pay_result");
				intent.putExtra("msg", "success");
				mContext.sendBroadcast(intent);
				Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
				break;
			case -1:
				// msg.obj must be non-null here, since toString is called on it.
				Toast.makeText(mContext, "支付失败 " + msg.obj.toString(),
						Toast.LENGTH_SHORT).show();

				intent.setAction("pay_result");
				intent.putExtra("msg", "fail");
				mContext.sendBroadcast(intent);
				break;
			case 1:
				Toast.makeText(mContext, "用户取消支付", Toast.LENGTH_SHORT).show();
				// falls through
			case 2:
				Toast.makeText(mContext, "待支付", Toast.LENGTH_SHORT).show();
				// falls through
			default:
				Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();

				intent.setAction("pay_result");
				intent.putExtra("msg", "fail");
				mContext.sendBroadcast(intent);
				break;
			}
		}
	};

	/**
	 * Posts a signed order submission with the purchase signature and signed data to the
	 * submit_google_order_url property, putting user_name under order_data as given. Returns the
	 * reply text, or "" if an exception occurs before the read finishes.
	 */
	public static String submitGoogleOrder(Context context,
			String sign_info_signature, String sign_info, String user_name) {
		String rMoneyRecord = "";
		WebUtil webUtil = new WebUtil();
		try {
			HashMap<String, Object> returnMaps = new HashMap<String, Object>();
			Properties p = webUtil.getProperties(context);
			String billingUrl = p.getProperty("submit_google_order_url");
			returnMaps.putAll(UserManager.addCommon(context));
			returnMaps.put("username", UserManager.getCurrentName(context));
			returnMaps.put("signtrue", sign_info_signature);
			returnMaps.put("signtrue_data", sign_info);
			returnMaps.put("order_data", user_name);
			returnMaps.put("sign", Signature.parse(context, returnMaps));
			InputStream in = HttpUtils.postByHttpClient(context,
					"submit_google_order_url", billingUrl, returnMaps);
			rMoneyRecord = StreamUtils.read(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rMoneyRecord;
	}
}
