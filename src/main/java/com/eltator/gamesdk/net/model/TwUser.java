/*
 * Holds a token, SDK and local user ids and names, a channel id, a registration flag, a success
 * flag, and a cancel-reset code with its message. Only is_reg is remapped by @SerializedName;
 * every other key matches its field name under Gson's default naming.
 */
package com.eltator.gamesdk.net.model;

import com.google.gson.annotations.SerializedName;

public class TwUser {

    private String token;
    private String sdkUserID;
    private String sdkUserName;
    /**
     * Primitive int, so a missing "is_reg" key leaves 0.
     */
    @SerializedName("is_reg")
    private int isReg;
    private int channelID;
    private String username;
    private int userID;
    private String extension;
    /**
     * Reads false when the key is absent, since it is a primitive.
     */
    private boolean suc;
    /**
     * The snake_case field names carry through to the getter and setter names and to the JSON
     * keys.
     */
    private int cancel_reset_login;
    private String cancel_reset_msg;

    public int getCancel_reset_login() {
        return cancel_reset_login;
    }

    public String getCancel_reset_msg() {
        return cancel_reset_msg;
    }

    public int getChannelID() {
        return channelID;
    }

    public String getExtension() {
        return extension;
    }

    public int getIsReg() {
        return isReg;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    /**
     * getSdkUserName and getSdkUsername return the same field, and there is only one setter, so
     * both getters always agree.
     */
    public String getSdkUserName() {
        return sdkUserName;
    }

    public String getSdkUsername() {
        return sdkUserName;
    }

    public String getToken() {
        return token;
    }

    public int getUserID() {
        return userID;
    }

    public String getUsername() {
        return username;
    }

    public boolean isSuc() {
        return suc;
    }

    public void setCancel_reset_login(int cancel_reset_login) {
        this.cancel_reset_login = cancel_reset_login;
    }

    public void setCancel_reset_msg(String cancel_reset_msg) {
        this.cancel_reset_msg = cancel_reset_msg;
    }

    public void setChannelID(int channelID) {
        this.channelID = channelID;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setIsReg(int isReg) {
        this.isReg = isReg;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public void setSdkUserName(String sdkUserName) {
        this.sdkUserName = sdkUserName;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setUsername(String username) {
        this.username = username;
    }


}
