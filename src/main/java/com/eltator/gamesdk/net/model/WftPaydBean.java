/*
 * Wraps a DataBean on top of BaseData. DataBean carries four strings, three with an applet prefix
 * plus an order id, and all are keyed by their field names.
 */
package com.eltator.gamesdk.net.model;

public class WftPaydBean extends BaseData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Not Serializable, unlike the V2 beans, so it cannot go through Java serialization as it is.
     */
    public static class DataBean {

        private String appletAppId;
        private String appletId;
        private String appletTokenId;
        /**
         * Spelled in lower case, so the JSON key is "orderid", not the "orderId" form used in
         * TWOrder.
         */
        private String orderid;

        public String getAppletAppId() {
            return appletAppId;
        }

        public String getAppletId() {
            return appletId;
        }

        public String getAppletTokenId() {
            return appletTokenId;
        }

        public String getOrderid() {
            return orderid;
        }

        public void setAppletAppId(String appletAppId) {
            this.appletAppId = appletAppId;
        }

        public void setAppletId(String appletId) {
            this.appletId = appletId;
        }

        public void setAppletTokenId(String appletTokenId) {
            this.appletTokenId = appletTokenId;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }
    }
}
