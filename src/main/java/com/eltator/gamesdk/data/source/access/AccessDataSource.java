/*
 * Declares the account operations an access data source must offer: several kinds of login,
 * registration, verification codes, password changes, a call taking an ID card and real name,
 * logout and account deletion. Every method returns void and hands its outcome to a callback type
 * nested in Contract, so callers wait for that callback rather than a return value.
 * AccessRepository implements it and forwards each call to another implementation.
 */
package com.eltator.gamesdk.data.source.access;

import java.util.HashMap;

public interface AccessDataSource {

    void loginByAccount(String username, String password, Contract.LoginCallback callback);

    /**
     * Same login as the three-argument overload with an added string map; how the map is used is
     * left to the implementation.
     */
    void loginByAccount(String username, String password, HashMap<String, String> hashMap, Contract.LoginCallback callback);

    void loadRandomAccount(Contract.GetAccessCallback callback);

    void loadDeviceAccount(Contract.GetDeviceAccountCallback callback);

    void filterAccountList(String userList, Contract.OnAccountFilterCallback callback);

    void loginByPhone(String phone, String code, Contract.LoginCallback callback);

    void weChatLogin(String weChatAppId, String code, Contract.LoginCallback callback);

    void thirdLogin(String mtype, HashMap<String, String> data, Contract.LoginCallback callback);

    void loginConfirm(String username, String sessionId, Contract.OnLoginConfirmCallback callback);

    void loadLoginInfoData(String sessionId, Contract.LoginCallback callback);

    void loginChannelConfirm(String openid, String accessToken, String extension, Contract.OnLoginConfirmCallback callback);

    void loginErrorSendVerifyCode(String username, Contract.OnCommonCallback callback);

    void resetVerifyCode(String code, String sessionId, Contract.OnCommonCallback callback);

    void register(String username, String password, Contract.RegisterCallback callback);

    /**
     * bingPhone reports through its own OnBindPhoneCallback rather than the common callback.
     */
    void bingPhone(String username,String phone,Contract.OnBindPhoneCallback callback);

    void loginByOnceLogin(String processId, String token, String authcode, Contract.LoginCallback callback);

    void resetSendCode(String username   ,Contract.OnCommonCallback callback);

    void accountFcm(String idCard,String realName,Contract.OnFcmCallback callback);

    void checkAccountHasPhone(String account, Contract.OnCheckAccountHasPhone callback);

    void resetPassword(String sessionId,String password,Contract.OnCommonCallback callback);

    void accountUpgrade(String username,String uid,String newUsername,String newPassword,Contract.OnCommonCallback callback);

    void sdkLogout(String sessionId,Contract.OnCommonCallback callback);

    void modifyPassword(String username, String oldPassword, String newPassword, Contract.OnCommonCallback callback);

    /**
     * Two deleteAccount overloads exist; the second also carries an ID card number and real name
     * alongside uid and sessionId.
     */
    void deleteAccount(String uid, String sessionId, Contract.OnCommonCallback callback);
    void deleteAccount(String uid, String sessionId, String idCard, String realname,Contract.OnCommonCallback callback);
}
