package com.eltator.gamesdk.net.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 防沉迷弹窗按钮文案
 */
public class AntiOauthContent implements Serializable {
    @SerializedName("name_fcm")
    private String nameFcm;
    @SerializedName("user_back")
    private String userBack;
    @SerializedName("user_logout")
    private String userLogout;
    @SerializedName("app_logout")
    private String appLogout;

    public String getNameFcm() {
        return nameFcm;
    }

    public String getUserBack() {
        return userBack;
    }

    public String getUserLogout() {
        return userLogout;
    }

    public String getAppLogout() {
        return appLogout;
    }
}
