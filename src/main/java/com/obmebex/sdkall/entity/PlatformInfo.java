package com.obmebex.sdkall.entity;

import com.obmebex.sdkall.interfaces.JsonParseInterface;

import org.json.JSONObject;

/**
 * 平台信息：apexl 为 "1" 时使用自有登录，apexp 为 "1" 时使用自有注销
 */
public class PlatformInfo extends JsonParseInterface {
    public String apexl = "";
    public String apexp = "";
    public String yysqp = "";

    @Override
    public void parseJson(JSONObject json) {
        if (json == null)
            return;
        this.json = json;
        apexl = getString("apexl");
        apexp = getString("apexp");
        yysqp = getString("yysqp");
    }

    @Override
    public JSONObject buildJson() {
        return null;
    }

    @Override
    public String getShortName() {
        return "PlatformInfo";
    }
}
