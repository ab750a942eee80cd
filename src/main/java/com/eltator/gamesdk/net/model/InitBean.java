/*
 * Maps an initialization response, parsed by Gson, into a tree of plain holders. InitBean carries
 * one Data, and Data groups seven independent config objects for auth, customer links, the in-game
 * URL, payment, security, UI and vouchers. Gson sets the private fields directly from JSON keys. A
 * field's key is its @SerializedName value when one is present, and otherwise, under Gson's
 * default naming, the field name itself. The getters and setters only read or overwrite what was
 * parsed. Callers walk from InitBean to Data to a group to a value, and any key the server omits
 * leaves an object or String null and an int 0.
 */
package com.eltator.gamesdk.net.model;

import com.google.gson.annotations.SerializedName;

/**
 * Only the data key is declared here. Any other envelope fields come through BaseDataV2, which
 * Gson also fills because its reflective adapter includes superclass fields.
 */
public class InitBean extends BaseDataV2 {

    /**
     * This is null until parsed, and it stays null if the response has no data key or sends JSON
     * null for it. Check getData() before chaining into a group.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Each of the seven groups is parsed on its own. A missing or null group leaves only that
     * field null while the others still fill in. A call such as getPayConfig().getCloseTq()
     * therefore needs getPayConfig() guarded first.
     */
    public static class Data {
        private AuthConfig authConfig;
        private Customer customer;
        private InGameConfig inGameConfig;
        private PayConfig payConfig;
        /**
         * This is the only group read from a snake_case key. The other six are matched by their
         * camelCase field names, so renaming any of those six fields stops it from being filled,
         * and Gson raises no error when that happens.
         */
        @SerializedName("secure_config")
        private SecureConfig secureConfig;
        private UIConfig uiConfig;
        private VoucherConfig voucherConfig;

        public AuthConfig getAuthConfig() {
            return authConfig;
        }

        public Customer getCustomer() {
            return customer;
        }

        public InGameConfig getInGameConfig() {
            return inGameConfig;
        }

        public PayConfig getPayConfig() {
            return payConfig;
        }

        public SecureConfig getSecureConfig() {
            return secureConfig;
        }

        public UIConfig getUiConfig() {
            return uiConfig;
        }

        public VoucherConfig getVoucherConfig() {
            return voucherConfig;
        }

        public void setAuthConfig(AuthConfig authConfig) {
            this.authConfig = authConfig;
        }

        public void setCustomer(Customer customer) {
            this.customer = customer;
        }

        public void setInGameConfig(InGameConfig inGameConfig) {
            this.inGameConfig = inGameConfig;
        }

        public void setPayConfig(PayConfig payConfig) {
            this.payConfig = payConfig;
        }

        public void setSecureConfig(SecureConfig secureConfig) {
            this.secureConfig = secureConfig;
        }

        public void setUiConfig(UIConfig uiConfig) {
            this.uiConfig = uiConfig;
        }

        public void setVoucherConfig(VoucherConfig voucherConfig) {
            this.voucherConfig = voucherConfig;
        }

        /**
         * All five flags are ints read from JSON numbers. An absent key reads as 0, so a check
         * like getLogin() == 0 cannot tell an explicit 0 from a missing flag.
         */
        public static class AuthConfig {
            private int login;
            private int mainSwitch;
            private int pay;
            private int reg;
            private int skip;

            public int getLogin() {
                return login;
            }

            public int getMainSwitch() {
                return mainSwitch;
            }

            public int getPay() {
                return pay;
            }

            public int getReg() {
                return reg;
            }

            public int getSkip() {
                return skip;
            }

            public void setLogin(int login) {
                this.login = login;
            }

            public void setMainSwitch(int mainSwitch) {
                this.mainSwitch = mainSwitch;
            }

            public void setPay(int pay) {
                this.pay = pay;
            }

            public void setReg(int reg) {
                this.reg = reg;
            }

            public void setSkip(int skip) {
                this.skip = skip;
            }
        }

        public static class Customer {

            @SerializedName("download_url")
            private String downloadUrl;
            private String follow_tips;
            @SerializedName("game_url")
            private String gameUrl;
            private String gzh;
            private String gzh_url;
            private String kft;
            private String onkf;
            /**
             * This is the only numeric member of Customer. A JSON number outside the int range, or
             * a non-numeric string, makes Gson throw and fails the whole response rather than
             * leaving this field at 0.
             */
            @SerializedName("onkf_unread")
            private int onkfUnread;
            private String pyq;
            private String pyqn;

            public String getDownloadUrl() {
                return downloadUrl;
            }

            public String getFollow_tips() {
                return follow_tips;
            }

            public String getGameUrl() {
                return gameUrl;
            }

            public String getGzh() {
                return gzh;
            }

            public String getGzh_url() {
                return gzh_url;
            }

            public String getKft() {
                return kft;
            }

            public String getOnkf() {
                return onkf;
            }

            public int getOnkfUnread() {
                return onkfUnread;
            }

            public String getPyq() {
                return pyq;
            }

            public String getPyqn() {
                return pyqn;
            }

            public void setDownloadUrl(String downloadUrl) {
                this.downloadUrl = downloadUrl;
            }

            public void setFollow_tips(String follow_tips) {
                this.follow_tips = follow_tips;
            }

            public void setGameUrl(String gameUrl) {
                this.gameUrl = gameUrl;
            }

            public void setGzh(String gzh) {
                this.gzh = gzh;
            }

            public void setGzh_url(String gzh_url) {
                this.gzh_url = gzh_url;
            }

            public void setKft(String kft) {
                this.kft = kft;
            }

            public void setOnkf(String onkf) {
                this.onkf = onkf;
            }

            public void setOnkfUnread(int onkfUnread) {
                this.onkfUnread = onkfUnread;
            }

            public void setPyq(String pyq) {
                this.pyq = pyq;
            }

            public void setPyqn(String pyqn) {
                this.pyqn = pyqn;
            }
        }

        /**
         * Holds a single url read from the key url. It is null whenever the key is absent, so
         * anything that loads it must handle null first.
         */
        public static class InGameConfig {
            private String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * All three members come from snake_case keys starting with tq. closeTq is an int flag
         * that reads 0 when absent, and the two strings stay null if the server leaves them out.
         */
        public static class PayConfig {

            @SerializedName("close_tq")
            private int closeTq;

            @SerializedName("tq_app_id")
            private String tqAppId;

            /**
             * This is kept as a plain String alongside the rest of the parsed response, so any
             * code holding this PayConfig can read it through getTqClientSecret().
             */
            @SerializedName("tq_client_secret")
            private String tqClientSecret;


            public int getCloseTq() {
                return closeTq;
            }

            public String getTqAppId() {
                return tqAppId;
            }

            public String getTqClientSecret() {
                return tqClientSecret;
            }

            public void setCloseTq(int closeTq) {
                this.closeTq = closeTq;
            }

            public void setTqAppId(String tqAppId) {
                this.tqAppId = tqAppId;
            }

            public void setTqClientSecret(String tqClientSecret) {
                this.tqClientSecret = tqClientSecret;
            }
        }

        /**
         * Two int settings and one String, all read from snake_case keys. A missing key and an
         * explicit 0 look the same to callers of getEdunCheckTime() and getEdunMaxErrorTimes().
         */
        public static class SecureConfig {

            @SerializedName("edun_check_time")
            private int edunCheckTime;
            @SerializedName("edun_max_error_times")
            private int edunMaxErrorTimes;
            /**
             * The JSON key is platformlog_domain, all lowercase with a single underscore, while
             * the field and getter spell PlatformLog. Only this annotation keeps the two matched.
             */
            @SerializedName("platformlog_domain")
            private String platformLogDomain;

            public int getEdunCheckTime() {
                return edunCheckTime;
            }

            public int getEdunMaxErrorTimes() {
                return edunMaxErrorTimes;
            }

            public String getPlatformLogDomain() {
                return platformLogDomain;
            }

            public void setEdunCheckTime(int edunCheckTime) {
                this.edunCheckTime = edunCheckTime;
            }

            public void setEdunMaxErrorTimes(int edunMaxErrorTimes) {
                this.edunMaxErrorTimes = edunMaxErrorTimes;
            }

            public void setPlatformLogDomain(String platformLogDomain) {
                this.platformLogDomain = platformLogDomain;
            }
        }

        public static class UIConfig {

            private int check;

            private int checkUp;

            /**
             * Arrives as a String that can be matched against the LoginType constants below.
             * Compare with equals, because a parsed String need not be the same object as the
             * constant even when the text matches.
             */
            @SerializedName("default_login_type")
            private String defaultLoginType;

            private int extTime;

            private int extTimeCheck;

            @SerializedName("mix_sdk_url")//混服账号管理地址
            private String mixSdkUrl;

            /**
             * A nested object read from the key onceLoginData. It is null if absent, so
             * getOnceLoginData() needs a null check before its getters are used.
             */
            private OnceLoginData onceLoginData;

            @SerializedName("only_account_pwd_login")//仅保留账号密码登录
            private int onlyAccountPwdLogin;

            /**
             * Read from the key passportCheck. It and passportCheckStr below are filled
             * independently, and nothing in this class keeps the int and the String consistent
             * with each other.
             */
            private int passportCheck;

            private String passportCheckStr;

            @SerializedName("prepaid_url")//代充页地址
            private String prepaidUrl;

            @SerializedName("recharge_record_display_switch")//充值记录显示开关
            private int rechargeRecordDisplaySwitch;

            private int regHidden;

            private int scanSwitch;

            @SerializedName("show_buoy")//显示悬浮球
            private int showBuoy;

            private int switchDyLogin;

            private int switchWxLogin;

            @SerializedName("use_mix_sdk")//调用混服标识
            private int useMixSdk;

            @SerializedName("user_privacy_url")//用户协议地址
            private String userPrivacyUrl;

            public int getCheck() {
                return check;
            }

            public int getCheckUp() {
                return checkUp;
            }

            public String getDefaultLoginType() {
                return defaultLoginType;
            }

            public int getExtTime() {
                return extTime;
            }

            public int getExtTimeCheck() {
                return extTimeCheck;
            }

            public String getMixSdkUrl() {
                return mixSdkUrl;
            }

            public OnceLoginData getOnceLoginData() {
                return onceLoginData;
            }

            public int getOnlyAccountPwdLogin() {
                return onlyAccountPwdLogin;
            }

            public int getPassportCheck() {
                return passportCheck;
            }

            public String getPassportCheckStr() {
                return passportCheckStr;
            }

            public String getPrepaidUrl() {
                return prepaidUrl;
            }

            public int getRechargeRecordDisplaySwitch() {
                return rechargeRecordDisplaySwitch;
            }

            public int getRegHidden() {
                return regHidden;
            }

            public int getScanSwitch() {
                return scanSwitch;
            }

            public int getShowBuoy() {
                return showBuoy;
            }

            public int getSwitchDyLogin() {
                return switchDyLogin;
            }

            public int getSwitchWxLogin() {
                return switchWxLogin;
            }

            public int getUseMixSdk() {
                return useMixSdk;
            }

            public String getUserPrivacyUrl() {
                return userPrivacyUrl;
            }

            public void setCheck(int check) {
                this.check = check;
            }

            public void setCheckUp(int checkUp) {
                this.checkUp = checkUp;
            }

            public void setDefaultLoginType(String defaultLoginType) {
                this.defaultLoginType = defaultLoginType;
            }

            public void setExtTime(int extTime) {
                this.extTime = extTime;
            }

            public void setExtTimeCheck(int extTimeCheck) {
                this.extTimeCheck = extTimeCheck;
            }

            public void setMixSdkUrl(String mixSdkUrl) {
                this.mixSdkUrl = mixSdkUrl;
            }

            public void setOnceLoginData(OnceLoginData onceLoginData) {
                this.onceLoginData = onceLoginData;
            }

            public void setOnlyAccountPwdLogin(int onlyAccountPwdLogin) {
                this.onlyAccountPwdLogin = onlyAccountPwdLogin;
            }

            public void setPassportCheck(int passportCheck) {
                this.passportCheck = passportCheck;
            }

            public void setPassportCheckStr(String passportCheckStr) {
                this.passportCheckStr = passportCheckStr;
            }

            public void setPrepaidUrl(String prepaidUrl) {
                this.prepaidUrl = prepaidUrl;
            }

            public void setRechargeRecordDisplaySwitch(int rechargeRecordDisplaySwitch) {
                this.rechargeRecordDisplaySwitch = rechargeRecordDisplaySwitch;
            }

            public void setRegHidden(int regHidden) {
                this.regHidden = regHidden;
            }

            public void setScanSwitch(int scanSwitch) {
                this.scanSwitch = scanSwitch;
            }

            public void setShowBuoy(int showBuoy) {
                this.showBuoy = showBuoy;
            }

            public void setSwitchDyLogin(int switchDyLogin) {
                this.switchDyLogin = switchDyLogin;
            }

            public void setSwitchWxLogin(int switchWxLogin) {
                this.switchWxLogin = switchWxLogin;
            }

            public void setUseMixSdk(int useMixSdk) {
                this.useMixSdk = useMixSdk;
            }

            public void setUserPrivacyUrl(String userPrivacyUrl) {
                this.userPrivacyUrl = userPrivacyUrl;
            }

            /**
             * Holds only static String constants and no instance fields, so Gson never reads or
             * writes anything here. The four values just name strings to compare with
             * defaultLoginType.
             */
            public static class LoginType {
                public static final String Account = "user";
                public static final String Douyin = "dy";
                public static final String Phone = "phone";
                public static final String WeChat = "wx";
            }

            public static class OnceLoginData {

                private String onceLoginAppid;

                private String onceLoginAppkey;

                private int onceLoginStatus;

                public String getOnceLoginAppid() {
                    return onceLoginAppid;
                }

                public String getOnceLoginAppkey() {
                    return onceLoginAppkey;
                }

                public int getOnceLoginStatus() {
                    return onceLoginStatus;
                }

                public void setOnceLoginAppid(String onceLoginAppid) {
                    this.onceLoginAppid = onceLoginAppid;
                }

                public void setOnceLoginAppkey(String onceLoginAppkey) {
                    this.onceLoginAppkey = onceLoginAppkey;
                }

                public void setOnceLoginStatus(int onceLoginStatus) {
                    this.onceLoginStatus = onceLoginStatus;
                }
            }
        }

        /**
         * A single int read from the key use_voucher, which is spelled with its underscore as the
         * field name. A missing key gives 0.
         */
        public static class VoucherConfig {
            private int use_voucher;

            public int getUse_voucher() {
                return use_voucher;
            }

            public void setUse_voucher(int use_voucher) {
                this.use_voucher = use_voucher;
            }
        }
    }
}
