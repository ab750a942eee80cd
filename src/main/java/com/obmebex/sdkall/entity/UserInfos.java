package com.obmebex.sdkall.entity;

import com.obmebex.sdkall.interfaces.JsonParseInterface;

import org.json.JSONObject;

public class UserInfos extends JsonParseInterface {
    private String accountId;

    public String getAccountId() {
        return accountId;
    }

    @Override
    public void parseJson(JSONObject json) {
        if (json == null)
            return;
        this.json = json;
        accountId = getString("accountId");
    }

    @Override
    public JSONObject buildJson() {
        return null;
    }

    @Override
    public String getShortName() {
        return "UserInfos";
    }

    @Override
    public String toString() {
        return "UserInfos accountId = " + accountId;
    }
}
