/*
 * Holds a payment-check result read from JSON. parseJson keeps the object in the inherited json
 * field and reads the order id, channel order, status and money through inherited getters.
 * buildJson returns null, so the result is only parsed and never serialized.
 */
package com.obmebex.sdkall.entity;

import com.obmebex.sdkall.interfaces.JsonParseInterface;

import org.json.JSONObject;

public class CheckPayResult extends JsonParseInterface {

    private String oid;
    private String channelOrder;
    private String ostatus;
    private double money;

    @Override
    public JSONObject buildJson() {
        return null;
    }

    @Override
    public void parseJson(JSONObject json) {
        // A null object leaves the earlier values as they were.
        if (json == null)
            return;
        // Set before the key reads, since the getters are called with a key alone.
        this.json = json;
        oid = getString("oid");
        channelOrder = getString("channelOrder");
        ostatus = getString("ostatus");
        // Money is 0 when the key gives no value.
        money = getDouble("money", 0);
    }

    public String getOid() {
        return oid;
    }

    public String getChannelOrder() {
        return channelOrder;
    }

    public String getOstatus() {
        return ostatus;
    }

    public double getMoney() {
        return money;
    }

    @Override
    public String getShortName() {
        return "CheckPayResult";
    }

    @Override
    public String toString() {
        return "CheckPayResult info" +
                "   oid = " + oid
                + " ,channelOrder=" + channelOrder
                + " ,ostatus=" + ostatus
                + ",  money=" + money;
    }
}
