/*
 * Backs the VerifyErrorHandleDialog shown after a failed login. It asks the server for a verify
 * code, or retries the account login with extra proof: an ID card number, or a phone code with its
 * session id. Each result reaches the dialog only while isActive() holds, so replies that arrive
 * after the dialog is destroyed are dropped.
 */
package com.eltator.ui;

import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.LoginInfoBean;

import java.util.HashMap;

public class LoginErrorViewModel extends AbsViewModel<VerifyErrorHandleDialog> {
    public LoginErrorViewModel(VerifyErrorHandleDialog verifyErrorHandleDialog) {
        super(verifyErrorHandleDialog);
    }

    /**
     * True only while the weak reference still holds a dialog that has not been destroyed.
     */
    @Override
    public boolean isActive() {
        return null != view && null != view.get() && !view.get().isDestroyed();
    }

    public void sendVerifyCode(String username) {
        AccessRepository.provide().loginErrorSendVerifyCode(username, new Contract.OnCommonCallback() {
            @Override
            public void onDataNotAvailable(int ret, String msg, String requestId) {
                if (isActive()) {
                    view.get().onSendCodeFailed(ret, msg);
                }
            }

            @Override
            public void onRequestSuccess(BaseDataV2 result) {
                if (isActive()) {
                    view.get().onSendCodeSuccess(result);
                }
            }

        });
    }

    /**
     * Both login variants build a params map and send it through loginByAccount3; the map keys are
     * the extra field names sent with the login.
     */
    public void loginWithIdCard(String name, String pwd, String idCard) {
        HashMap<String, String> params = new HashMap<>();
        params.put("last_id_card",idCard);
        loginByAccount3(name,pwd,params);

    }

    public void loginWithPhoneCode(String name, String pwd, String phoneCode, String sessionId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone_code",phoneCode);
        params.put("sessionid",sessionId);
        loginByAccount3(name,pwd,params);
    }


    public void loginByAccount3(String name, String pwd, HashMap<String,String> params) {
        AccessRepository.provide().loginByAccount(name, pwd, params,new Contract.LoginCallback() {
            @Override
            public void onLoginFail(int ret, String msg, String url, String requestParams, String requestId) {
                if (isActive()) {
                    // Failures pass the request id on to the dialog; url and requestParams are not
                    // forwarded.
                    view.get().onVerifyFailed(ret, msg,requestId);
                }
            }

            @Override
            public void onLoginSuccess(LoginInfoBean result) {
                if (isActive()) {
                    view.get().onLoginSuccess(result);
                }
            }
        });
    }
}
