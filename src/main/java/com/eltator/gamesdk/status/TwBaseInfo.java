package com.eltator.gamesdk.status;

import android.content.Context;
import android.text.TextUtils;

import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.utils.TWHttpUtils;

/**
 * SDK 运行时的全局信息：应用参数、设备环境、当前登录会话
 */
public class TwBaseInfo {
    public static Context gContext;
    public static String gAppId = "";
    public static String gAppKey = "";
    public static String gChannelId = "";
    public static String gOAId = "";
    public static String gDes = "";
    public static String gEltatorLogo = "";
    public static String requestrole = "";
    public static String IPV4 = "";
    public static String IPV6 = "";
    public static DeviceType gRuntimeEnvironment = DeviceType.unknown;
    public static SessionObj gSessionObj = new SessionObj();

    public enum DeviceType {
        actual_phone, emulator, unknown
    }

    /**
     * 从 meta-data 读取应用参数（ELTATOR_APPID、ELTATOR_APPKEY、ELTATOR_CHANNELID）
     */
    public static void init(Context context) {
        gContext = context;
        gAppId = TWHttpUtils.getStringFromMateData(context, "ELTATOR_APPID");
        gAppKey = TWHttpUtils.getStringFromMateData(context, "ELTATOR_APPKEY");
        if (TextUtils.isEmpty(gChannelId)) {
            gChannelId = TWHttpUtils.getStringFromMateData(context, "ELTATOR_CHANNELID");
        }
    }

    /**
     * 当前登录会话，登录成功后由 setInfoBean 填入
     */
    public static class SessionObj {
        private LoginInfoBean infoBean;
        private String sessionid;
        private String uname;
        private String uid;
        private String phone;
        private int bindPhone;
        private String fcm;
        private int age;

        public void setInfoBean(Context context, LoginInfoBean bean) {
            infoBean = bean;
            sessionid = bean.getSessionId();
            LoginInfoBean.Data data = bean.getData();
            if (data != null) {
                uname = data.getUname();
                uid = String.valueOf(data.getUid());
                phone = data.getPhone();
                bindPhone = data.getBindPhone();
                fcm = data.isFcm() ? "1" : "0";
                age = data.getAge();
            }
        }

        public LoginInfoBean getInfoBean() {
            return infoBean;
        }

        public String getSessionid() {
            return sessionid;
        }

        public String getUname() {
            return uname;
        }

        public String getUid() {
            return uid;
        }

        public String getPhone() {
            return phone;
        }

        public int getBindPhone() {
            return bindPhone;
        }

        public void setBindPhone(int bindPhone) {
            this.bindPhone = bindPhone;
        }

        public String getFcm() {
            return fcm;
        }

        public void setFcm(String fcm) {
            this.fcm = fcm;
        }

        public int getAge() {
            return age;
        }
    }
}
