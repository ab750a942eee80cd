package com.eltator.gamesdk.net.model;

import com.google.gson.annotations.SerializedName;

/**
 * 登录确认结果: 游戏使用的用户 id 与 token
 */
public class GetTokenResult extends BaseDataV2 {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int uid;
        private String uname;
        private String token;
        @SerializedName("channel_id")
        private int channelId;
        private String extension;
        @SerializedName("is_reg")
        private int isReg;

        public int getUid() {
            return uid;
        }

        public String getUname() {
            return uname;
        }

        public String getToken() {
            return token;
        }

        public int getChannelId() {
            return channelId;
        }

        public String getExtension() {
            return extension;
        }

        public int getIsReg() {
            return isReg;
        }
    }
}
