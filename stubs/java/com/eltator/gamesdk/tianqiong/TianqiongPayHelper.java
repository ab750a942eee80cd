// Stand-in for the Tianqiong (天穹) pay plug-in that the pay dialog loads through the meta-data tw_third_pay_tianqiong.
// It makes no payment: a web (wap) pay answers the order's pay page, a QR pay a plain square in place of its code
// image; whether the order is paid is what the stand-in backend's order query says (unpaid unless a test pays it there).
package com.eltator.gamesdk.tianqiong;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.plugin.AbstractThirdPayHelper;
import com.eltator.game.sdk.plugin.IThirdPayResultListener;

import java.util.Map;

public class TianqiongPayHelper extends AbstractThirdPayHelper {

    @Override
    public void init(Context context) {
    }

    @Override
    public void reqPay(Context context, String orderType, TWPayParams payParams, Map<String, String> extraData,
                       IThirdPayResultListener listener) {
        String payUrl = extraData == null ? null : extraData.get("web_pay_url");
        if (TextUtils.isEmpty(payUrl)) {
            listener.onPayFail("天穹支付地址为空");
            return;
        }
        Bitmap code = orderType.endsWith("Qr") ? Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888) : null;
        if (code != null) code.eraseColor(0xFF37474F); // one solid square: nothing here encodes the code
        listener.onPayResultData(orderType, payUrl, code);
    }
}
