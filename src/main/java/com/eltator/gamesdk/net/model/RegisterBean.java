package com.eltator.gamesdk.net.model;

/**
 * 注册结果
 */
public class RegisterBean extends BaseDataV2 {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String uname;

        public String getUname() {
            return uname;
        }
    }
}
