/*
 * Models a bind-phone check reply. data holds a playero string and a DataTips block with a
 * message, an int clLabel, an ext string and a Button holding two strings. No field carries
 * SerializedName, so under Gson's default naming the JSON keys must match the field names exactly,
 * for example dataTips and msge.
 */
package com.eltator.gamesdk.net.model;

import java.io.Serializable;

public class CheckBindPhoneBean  extends BaseDataV2 {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        /**
         * Null when the reply carries no dataTips object, so callers must check it before reading
         * the message or button.
         */
        private DataTips dataTips;

        public String getPlayero() {
            return playero;
        }

        public void setPlayero(String playero) {
            this.playero = playero;
        }

        private String playero;

        public DataTips getDataTips() {
            return dataTips;
        }

        public void setDataTips(DataTips dataTips) {
            this.dataTips = dataTips;
        }

        public static class DataTips implements Serializable {
            private Button button;
            /**
             * An int, so a missing clLabel reads as 0 and cannot be told apart from an explicit 0.
             */
            private int clLabel;
            private String ext;
            private String msge;

            public Button getButton() {
                return button;
            }

            public void setButton(Button button) {
                this.button = button;
            }

            public int getClLabel() {
                return clLabel;
            }

            public void setClLabel(int clLabel) {
                this.clLabel = clLabel;
            }

            public String getExt() {
                return ext;
            }

            public void setExt(String ext) {
                this.ext = ext;
            }

            public String getMsge() {
                return msge;
            }

            public void setMsge(String msge) {
                this.msge = msge;
            }
            /**
             * Holds its two button strings under fixed keys, unlike AnnouncementBean, where each
             * button in a list names its own meaning.
             */
            public static class Button implements Serializable{
                private String bindPhone;
                private String userBack;

                public String getBindPhone() {
                    return bindPhone;
                }

                public void setBindPhone(String bindPhone) {
                    this.bindPhone = bindPhone;
                }

                public String getUserBack() {
                    return userBack;
                }

                public void setUserBack(String userBack) {
                    this.userBack = userBack;
                }
            }
        }
    }
}
