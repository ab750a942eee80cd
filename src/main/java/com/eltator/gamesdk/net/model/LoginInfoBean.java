/*
 * Maps a login response, parsed by Gson, into a Data object with uid, uname, openid, account
 * status values and an optional Dialog. Unannotated fields are matched by their own names and
 * annotated ones by snake_case keys. The accessors only expose what Gson wrote. When the server
 * omits a key, primitives fall back to 0 or false and objects to null, so a missing key reads the
 * same as an explicit 0 or false.
 */
package com.eltator.gamesdk.net.model;

import com.google.gson.annotations.SerializedName;

public class LoginInfoBean extends BaseDataV2 {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Only fcm, isAdult and isUpgrade are booleans, while values such as bindPhone, reg and
     * isReactiveUser are ints. The JSON must send true or false for those three and numbers for
     * the others; a JSON number where a boolean is expected makes Gson reject the response.
     */
    public static class Data {

        /**
         * 年龄
         */
        private int age;

        /**
         * 是否绑定手机号
         */
        private int bindPhone;

        /**
         * 是否处于注销冷静期
         */
        @SerializedName("cancel_reset_login")
        private int cancelResetLogin;

        /**
         * 冷静期提示
         */
        @SerializedName("cancel_reset_msg")
        private String cancelResetMsg;

        /**
         * Null unless the response includes a dialog object, so check getDialog() for null before
         * reading its flags.
         */
        private Dialog dialog;

        /**
         * 防沉迷
         */
        private boolean fcm;

        /**
         * 是否已实名成年
         */
        @SerializedName("is_adult")
        private boolean isAdult;

        /**
         * 是否唤回用户
         */
        @SerializedName("is_reactive_user")
        private int isReactiveUser;


        /**
         * 是否升级用户
         */
        @SerializedName("is_upgrade")
        private boolean isUpgrade;

        /**
         * 登录完成作返回openid
         */
        private String openid;

        /**
         * 手机号
         */
        private String phone;

        /**
         * 用户密码
         */
        private String pwd;

        /**
         * 唤回天数
         */
        @SerializedName("reactive_user_day")
        private int reactiveUserDay;

        /**
         * 注册标识
         */
        private int reg;

        /**
         * 用户id
         */
        private int uid;

        /**
         * 用户名
         */
        private String uname;

        /**
         * 白名单标识
         */
        private String whiteListFlag;

        public int getAge() {
            return age;
        }

        public int getBindPhone() {
            return bindPhone;
        }

        public int getCancelResetLogin() {
            return cancelResetLogin;
        }

        public String getCancelResetMsg() {
            return cancelResetMsg;
        }

        public Dialog getDialog() {
            return dialog;
        }

        public int getIsReactiveUser() {
            return isReactiveUser;
        }

        public String getOpenid() {
            return openid;
        }

        public String getPhone() {
            return phone;
        }

        /**
         * Returns the pwd string exactly as parsed. It stays in memory for as long as this Data
         * object is reachable.
         */
        public String getPwd() {
            return pwd;
        }

        public int getReactiveUserDay() {
            return reactiveUserDay;
        }

        public int getReg() {
            return reg;
        }

        /**
         * uid is an int, so an id above 2147483647 in the response makes parsing fail instead of
         * being stored.
         */
        public int getUid() {
            return uid;
        }

        public String getUname() {
            return uname;
        }

        public String getWhiteListFlag() {
            return whiteListFlag;
        }

        /**
         * The accessor names drop or keep the is prefix freely, as in setAdult here. Gson works on
         * the field isAdult and its key is_adult, so these names have no effect on parsing.
         */
        public boolean isAdult() {
            return isAdult;
        }

        public boolean isFcm() {
            return fcm;
        }

        public boolean isUpgrade() {
            return isUpgrade;
        }

        public void setAdult(boolean adult) {
            isAdult = adult;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setBindPhone(int bindPhone) {
            this.bindPhone = bindPhone;
        }

        public void setCancelResetLogin(int cancelResetLogin) {
            this.cancelResetLogin = cancelResetLogin;
        }

        public void setCancelResetMsg(String cancelResetMsg) {
            this.cancelResetMsg = cancelResetMsg;
        }

        public void setDialog(Dialog dialog) {
            this.dialog = dialog;
        }

        public void setFcm(boolean fcm) {
            this.fcm = fcm;
        }

        public void setIsReactiveUser(int isReactiveUser) {
            this.isReactiveUser = isReactiveUser;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public void setReactiveUserDay(int reactiveUserDay) {
            this.reactiveUserDay = reactiveUserDay;
        }

        public void setReg(int reg) {
            this.reg = reg;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public void setUpgrade(boolean upgrade) {
            isUpgrade = upgrade;
        }

        public void setWhiteListFlag(String whiteListFlag) {
            this.whiteListFlag = whiteListFlag;
        }

        /**
         * Two Strings plus two booleans read from is_bind_phone and is_bind_idcard. The booleans
         * read false and the Strings null when their keys are absent. This phone is separate from
         * Data's phone, and the two are filled independently.
         */
        public static class Dialog {
            private String message;
            private String phone;

            @SerializedName("is_bind_phone")
            private boolean isBindPhone;

            @SerializedName("is_bind_idcard")
            private boolean isBindIdCard;

            public String getMessage() {
                return message;
            }

            public String getPhone() {
                return phone;
            }

            public boolean isBindIdCard() {
                return isBindIdCard;
            }

            public boolean isBindPhone() {
                return isBindPhone;
            }

            public void setBindIdCard(boolean bindIdCard) {
                isBindIdCard = bindIdCard;
            }

            public void setBindPhone(boolean bindPhone) {
                isBindPhone = bindPhone;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }
        }
    }
}
