/*
 * Describes an order as read by Gson, mapping snake_case JSON keys onto camelCase fields through
 * @SerializedName. Besides the order strings and the amount, it carries a nested dialog payload
 * and a list of vouchers. The voucher type is Serializable while the order and dialog types are
 * not, so only vouchers can go through Java serialization on their own. All members are plain
 * getters and setters with no validation.
 */
package com.eltator.gamesdk.net.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TWOrder {

    @SerializedName("order_id")
    private String orderId;
    @SerializedName("order_title")
    private String orderTitle;
    @SerializedName("order_body")
    private String orderBody;
    @SerializedName("user_name")
    private String username;
    @SerializedName("product_name")
    private String productName;
    /**
     * The capital O differs from the getter and setter names, but Gson reads this field through
     * the "order_desc" key, so its spelling has no effect on parsing.
     */
    @SerializedName("order_desc")
    private String OrderDesc;
    private String extension;

    @SerializedName("dialog_data")
    private Dialog dialogData;
    /**
     * Kept as a float, so amounts are subject to binary rounding; it stays 0 when the key is
     * absent.
     */
    private float money;

    private List<VoucherBean> voucher;
    @SerializedName("last_payment_method")
    private String lastPaymentMethod;

    /**
     * Primitive int, so an absent key leaves it at 0 rather than null.
     */
    @SerializedName("ly_switch")
    private int lySwitch;

    public Dialog getDialogData() {
        return dialogData;
    }

    public String getExtension() {
        return extension;
    }

    public String getLastPaymentMethod() {
        return lastPaymentMethod;
    }

    public int getLySwitch() {
        return lySwitch;
    }

    public float getMoney() {
        return money;
    }

    public String getOrderBody() {
        return orderBody;
    }

    public String getOrderDesc() {
        return OrderDesc;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public String getProductName() {
        return productName;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Returns the stored list reference itself, which is null when the key was absent.
     */
    public List<VoucherBean> getVoucher() {
        return voucher;
    }

    public void setDialogData(Dialog dialogData) {
        this.dialogData = dialogData;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setLastPaymentMethod(String lastPaymentMethod) {
        this.lastPaymentMethod = lastPaymentMethod;
    }

    public void setLySwitch(int lySwitch) {
        this.lySwitch = lySwitch;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public void setOrderBody(String orderBody) {
        this.orderBody = orderBody;
    }

    /**
     * The plain assignment without "this." works only because the field and the parameter differ
     * in letter case.
     */
    public void setOrderDesc(String orderDesc) {
        OrderDesc = orderDesc;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVoucher(List<VoucherBean> voucher) {
        this.voucher = voucher;
    }

    /**
     * Nested payload under "dialog_data": a Data object plus a playero string, both keyed by their
     * field names.
     */
    public static class Dialog {

        private Data data;
        private String playero;

        public Data getData() {
            return data;
        }

        public String getPlayero() {
            return playero;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public void setPlayero(String playero) {
            this.playero = playero;
        }

        public static class Data {
            /**
             * The annotation repeats the field name, so removing it would not change the key.
             */
            @SerializedName("button")
            private AntiOauthContent button;
            private String msge;

            public AntiOauthContent getButton() {
                return button;
            }

            public String getMsge() {
                return msge;
            }

            public void setButton(AntiOauthContent button) {
                this.button = button;
            }

            public void setMsge(String msge) {
                this.msge = msge;
            }
        }
    }

    /**
     * Voucher entry: min_order_money, expired_notice and expired_time come through annotated keys,
     * and the rest come through their field names.
     */
    public static class VoucherBean implements Serializable {
        private String code;
        private String description;
        @SerializedName("expired_notice")
        private String expiredNotice;
        @SerializedName("min_order_money")
        private float minOrderMoney;

        @SerializedName("expired_time")
        private String expiredTime;
        private int id;
        private float money;
        private String title;
        /**
         * Named isChecked, so its JSON key is "isChecked" while the accessors are isChecked() and
         * setChecked(); it is false unless set.
         */
        private boolean isChecked;
        /**
         * A separate field from description: the two are read and written independently, and
         * neither falls back to the other.
         */
        private String desc;

        public String getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }

        public String getDescription() {
            return description;
        }

        public String getExpiredNotice() {
            return expiredNotice;
        }

        public String getExpiredTime() {
            return expiredTime;
        }

        public int getId() {
            return id;
        }

        public float getMinOrderMoney() {
            return minOrderMoney;
        }

        public float getMoney() {
            return money;
        }

        public String getTitle() {
            return title;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setExpiredNotice(String expiredNotice) {
            this.expiredNotice = expiredNotice;
        }

        public void setExpiredTime(String expiredTime) {
            this.expiredTime = expiredTime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMinOrderMoney(float minOrderMoney) {
            this.minOrderMoney = minOrderMoney;
        }

        public void setMoney(float money) {
            this.money = money;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
