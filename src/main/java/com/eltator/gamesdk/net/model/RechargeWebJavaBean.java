package com.eltator.gamesdk.net.model;

/**
 * 下单后的支付信息
 */
public class RechargeWebJavaBean extends BaseDataV2 {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String appInfo;
        private String money;
        private String payUrl;
        private String qrCode;
        private TqConfig tqConfig;

        public String getAppInfo() {
            return appInfo;
        }

        public String getMoney() {
            return money;
        }

        public String getPayUrl() {
            return payUrl;
        }

        public String getQrCode() {
            return qrCode;
        }

        public TqConfig getTqConfig() {
            return tqConfig;
        }
    }

    public static class TqConfig {
        private String notifyUrl;
        private String wapPayUrl;

        public String getNotifyUrl() {
            return notifyUrl;
        }

        public String getWapPayUrl() {
            return wapPayUrl;
        }
    }
}
