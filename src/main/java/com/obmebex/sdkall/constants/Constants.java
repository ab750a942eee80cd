package com.obmebex.sdkall.constants;

public class Constants {
    private static Constants instance;

    /** 渠道号 */
    public static String channel = "";
    public static String testStr = "";
    /** 支付方式 id，下单时由服务器给出 */
    public static int PAYMENT_ID;
    /** 请求失败时可以改用备用地址 */
    public static boolean urlEnable = true;

    private boolean debug;
    private boolean logFlag;

    public static Constants getInstance() {
        if (instance == null) {
            instance = new Constants();
        }
        return instance;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setLogFalg(boolean logFlag) {
        this.logFlag = logFlag;
    }

    public boolean isLogFlag() {
        return logFlag;
    }
}
