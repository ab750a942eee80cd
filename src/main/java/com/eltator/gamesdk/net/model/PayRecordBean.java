package com.eltator.gamesdk.net.model;

import java.util.List;

/**
 * 充值记录
 */
public class PayRecordBean extends BaseDataV2 {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String payTotal;
        private List<Record> recordList;

        public String getPayTotal() {
            return payTotal;
        }

        public List<Record> getRecordList() {
            return recordList;
        }

        public static class Record {
            private String productName;
            private String payTime;
            private String money;

            public String getProductName() {
                return productName;
            }

            public String getPayTime() {
                return payTime;
            }

            public String getMoney() {
                return money;
            }
        }
    }
}
