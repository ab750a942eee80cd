package com.eltator.gamesdk.net.model;

/**
 * 游戏客服配置: kfq 客服QQ, onkf 在线客服地址
 */
public class GetGameCssBean extends BaseData {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String kfq;
        private String onkf;

        public String getKfq() {
            return kfq;
        }

        public String getOnkf() {
            return onkf;
        }
    }
}
