package com.obmebex.sdkall.response;

import com.obmebex.sdkall.entity.UserInfos;
import com.obmebex.sdkall.interfaces.JsonParseInterface;

import org.json.JSONObject;

public class LoginResponse extends Response {
    LoginData data;

    public LoginData getData() {
        return data;
    }

    public void setData(LoginData data) {
        this.data = data;
    }

    /**
     * 登录校验结果：渠道账号，以及服务器给游戏的时间戳和签名
     */
    public static class LoginData extends JsonParseInterface {
        private UserInfos args = new UserInfos();
        private String timestamp;
        private String sign;

        public UserInfos getArgs() {
            return args;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }

        @Override
        public void parseJson(JSONObject json) {
            if (json == null)
                return;
            this.json = json;
            args.parseJson(json.optJSONObject("args"));
            timestamp = getString("timestamp");
            sign = getString("sign");
        }

        @Override
        public JSONObject buildJson() {
            return null;
        }

        @Override
        public String getShortName() {
            return "LoginData";
        }
    }
}
