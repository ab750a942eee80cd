package com.norralia.gamesdk.manager;

import android.app.Activity;
import android.content.Context;

import com.alipay.sdk.app.PayTask;
import com.norralia.gamesdk.deposit.zhifubao.Zhifubao;
import com.norralia.gamesdk.entity.PayInfo;
import com.norralia.gamesdk.entity.PayResult;
import com.norralia.gamesdk.util.ApplicationHelper;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * 收银台：按支付方式调起支付宝或微信，返回 tn=订单号&amp;resultCode=结果码（见 PayResult）
 */
public class UCPay {
	public static final String METHOD_ALIPAY = "alipay";
	public static final String METHOD_WXPAY = "wxpay";
	private static UCPay instance;

	public static synchronized UCPay getInstance() {
		if (instance == null) {
			instance = new UCPay();
		}
		return instance;
	}

	public String pay(Context context, PayInfo payInfo) throws Exception {
		return pay(context, METHOD_ALIPAY, payInfo);
	}

	public String pay(Context context, String method, PayInfo payInfo) throws Exception {
		String resultCode;
		if (METHOD_WXPAY.equals(method)) {
			JSONObject content = new JSONObject(payInfo.getOrderInfo());
			IWXAPI api = WXAPIFactory.createWXAPI(context, null);
			api.registerApp(ApplicationHelper.getMetaData(context).getString("com_obmebex_weixin_appId"));
			PayReq req = new PayReq();
			req.appId = content.optString("appid");
			req.partnerId = content.optString("partnerid");
			req.prepayId = content.optString("prepayid");
			req.nonceStr = content.optString("noncestr");
			req.timeStamp = content.optString("timestamp");
			req.packageValue = content.optString("package");
			req.sign = content.optString("sign");
			req.extData = payInfo.getPartnerName();
			// 结果由微信异步通知，已调起视为处理中
			resultCode = api.sendReq(req) ? PayResult.PENDING : PayResult.CANCELED;
		} else {
			resultCode = Zhifubao.resultStatus(new PayTask((Activity) context).pay(payInfo.getOrderInfo(), true));
		}
		return "tn=" + payInfo.getTn() + "&resultCode=" + resultCode;
	}
}
