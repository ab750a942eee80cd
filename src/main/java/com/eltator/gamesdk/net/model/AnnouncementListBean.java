package com.eltator.gamesdk.net.model;

import java.util.List;

/**
 * 公告列表
 */
public class AnnouncementListBean extends BaseDataV2 {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String title;
        private String pushTime;
        private String url;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getPushTime() {
            return pushTime;
        }

        public String getUrl() {
            return url;
        }

        public String getContent() {
            return content;
        }
    }
}
