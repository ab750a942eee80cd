package com.eltator.gamesdk.net.model;

import java.util.List;

/**
 * VIP 权益列表
 */
public class VipRightsBean extends BaseDataV2 {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String title;
        private String status;
        private String text;
        private String icon;

        public String getTitle() {
            return title;
        }

        public String getStatus() {
            return status;
        }

        public String getText() {
            return text;
        }

        public String getIcon() {
            return icon;
        }
    }
}
