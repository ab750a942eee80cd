/*
 * Holds a list of pay-type entries plus a separate selection string, and each entry pairs an
 * integer id with a tag and a display text.
 */
package com.eltator.gamesdk.net.model;

import java.util.List;

public class RetPayTypeDataBean {

    /**
     * The list is stored and returned as the same reference with no copy, so changes made through
     * either side show in both; it stays null until set.
     */
    private List<PayTypeBean> payType;
    private String payTypeSelect;

    public List<PayTypeBean> getPayType() {
        return payType;
    }

    public String getPayTypeSelect() {
        return payTypeSelect;
    }

    public void setPayType(List<PayTypeBean> payType) {
        this.payType = payType;
    }

    public void setPayTypeSelect(String payTypeSelect) {
        this.payTypeSelect = payTypeSelect;
    }

    public static class PayTypeBean {

        /**
         * Primitive, so it reads 0 when never set.
         */
        private int payTypeId;
        private String payTypeTag;
        private String payTypeText;

        public int getPayTypeId() {
            return payTypeId;
        }

        public String getPayTypeTag() {
            return payTypeTag;
        }

        public String getPayTypeText() {
            return payTypeText;
        }

        public void setPayTypeId(int payTypeId) {
            this.payTypeId = payTypeId;
        }

        public void setPayTypeTag(String payTypeTag) {
            this.payTypeTag = payTypeTag;
        }

        public void setPayTypeText(String payTypeText) {
            this.payTypeText = payTypeText;
        }
    }
}
