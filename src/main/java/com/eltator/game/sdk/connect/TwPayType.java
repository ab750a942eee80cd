/*
 * Maps WeChat and Alipay web, QR and app payment to string codes; four of these static fields can
 * be switched to the nested Tianqiong codes.
 */
package com.eltator.game.sdk.connect;

public class TwPayType {
    public static String TYPE_PAY_WECHAT_WEB="wxWap";
    public static String TYPE_PAY_WECHAT_QR="wxQr";
    public static String TYPE_PAY_ALIPAY_WEB="aliWap";
    public static String TYPE_PAY_ALIPAY_QR="aliQr";
    public static String TYPE_PAY_ALIPAY="aliApp";

    /**
     * Compares against the current field values plus both Tianqiong Alipay codes, so the answer
     * holds before and after the switch; a null paytype throws NullPointerException.
     */
    public static boolean isBelongAlipay(String paytype){
        return paytype.equals(TYPE_PAY_ALIPAY)||paytype.equals(TYPE_PAY_ALIPAY_WEB)||paytype.equals(TYPE_PAY_ALIPAY_QR)
                ||paytype.equals(TianqiongChannel.TIANQIONG_ALI_WAP)||paytype.equals(TianqiongChannel.TIANQIONG_ALI_QR);
    }

    /**
     * Rewrites the mutable statics, so every later read sees Tianqiong codes; TYPE_PAY_ALIPAY
     * stays aliApp.
     */
    public static void setTianQionChannel(){
        TYPE_PAY_WECHAT_WEB=TianqiongChannel.TIANQIONG_WX_WAP;
        TYPE_PAY_WECHAT_QR=TianqiongChannel.TIANQIONG_WX_QR;
        TYPE_PAY_ALIPAY_WEB=TianqiongChannel.TIANQIONG_ALI_WAP;
        TYPE_PAY_ALIPAY_QR=TianqiongChannel.TIANQIONG_ALI_QR;
    }
    public static class TianqiongChannel{
        public final static String TIANQIONG_WX_WAP="tianqiongWxWap";
        public final static String TIANQIONG_WX_QR="tianqiongWxQr";
        public final static String TIANQIONG_ALI_WAP="tianqiongAliWap";
        public final static String TIANQIONG_ALI_QR="tianqiongAliQr";
    }


}
