package com.obmebex.sdkall.entity;

import com.obmebex.sdkall.interfaces.JsonParseInterface;

import org.json.JSONObject;

/**
 * 服务器下单结果
 */
public class ChargeResult extends JsonParseInterface {
    public String orderId;
    public Object tianQiongOrderInfo;
    public double money;
    public String notifyUrl;
    public String ext;
    public int paymentId;

    @Override
    public void parseJson(JSONObject json) {
        if (json == null)
            return;
        this.json = json;
        orderId = getString("orderId");
        tianQiongOrderInfo = json.opt("tianQiongOrderInfo");
        money = getDouble("money", 0);
        notifyUrl = getString("notifyUrl");
        ext = getString("ext");
        paymentId = getInt("paymentId", 0);
    }

    @Override
    public JSONObject buildJson() {
        return null;
    }

    @Override
    public String getShortName() {
        return "ChargeResult";
    }
}
