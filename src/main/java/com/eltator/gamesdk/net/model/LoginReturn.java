package com.eltator.gamesdk.net.model;

/**
 * 旧版接口的登录结果
 */
public class LoginReturn {
    private String uname;
    private String pwd;
    private String uid;
    private int reg;
    private int cancel_reset_login;
    private String cancel_reset_msg;

    public String getUname() {
        return uname;
    }

    public String getPwd() {
        return pwd;
    }

    public String getUid() {
        return uid;
    }

    public int getReg() {
        return reg;
    }

    public int getCancel_reset_login() {
        return cancel_reset_login;
    }

    public String getCancel_reset_msg() {
        return cancel_reset_msg;
    }
}
