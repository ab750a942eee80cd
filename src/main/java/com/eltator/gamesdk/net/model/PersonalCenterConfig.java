/*
 * Maps a response parsed by Gson into one UiConfig read from hd_config_list and a List of UiConfig
 * read from navigation_config_list. Both use the same entry shape of icon, label, url and two
 * flags, and the accessors only expose what Gson wrote.
 */
package com.eltator.gamesdk.net.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PersonalCenterConfig extends BaseDataV2 {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        /**
         * Declared as a single UiConfig, so the JSON value under hd_config_list must be an object.
         * An array there makes Gson reject the response.
         */
        @SerializedName(value = "hd_config_list")//用户中心banner配置
        private UiConfig hdConfig;

        /**
         * Gson builds an ArrayList here in JSON order. It is null rather than empty when the key
         * is missing.
         */
        @SerializedName(value = "navigation_config_list")//首页入口
        private List<UiConfig> uiConfigList;

        public UiConfig getHdConfig() {
            return hdConfig;
        }

        public List<UiConfig> getUiConfigList() {
            return uiConfigList;
        }

        public void setHdConfig(UiConfig hdConfig) {
            this.hdConfig = hdConfig;
        }

        public void setUiConfigList(List<UiConfig> uiConfigList) {
            this.uiConfigList = uiConfigList;
        }

        /**
         * label is read from name and icon from icon_url. isActivity has no annotation, so it
         * comes from the key isActivity and must be a JSON boolean. isThird is an int and reads 0
         * when absent.
         */
        public static class UiConfig {
            @SerializedName("icon_url")
            private String icon;
            private boolean isActivity;
            @SerializedName("is_third")
            private int isThird;
            @SerializedName("name")
            private String label;
            @SerializedName("third_tips")
            private String thirdTips;
            @SerializedName("url")
            private String url;

            public String getIcon() {
                return icon;
            }

            public int getIsThird() {
                return isThird;
            }

            public String getLabel() {
                return label;
            }

            public String getThirdTips() {
                return thirdTips;
            }

            public String getUrl() {
                return url;
            }

            public boolean isActivity() {
                return isActivity;
            }

            public void setActivity(boolean activity) {
                isActivity = activity;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setIsThird(int isThird) {
                this.isThird = isThird;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public void setThirdTips(String thirdTips) {
                this.thirdTips = thirdTips;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
