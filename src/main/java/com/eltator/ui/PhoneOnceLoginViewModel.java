/*
 * Sends a one-tap phone login (process id, token, auth code) to AccessRepository and passes the
 * result to the PhoneOnceLoginView. The result is dropped once that view's reference returns null.
 * On failure the message is prefixed with the error code, e.g. code 1001 with message m becomes
 * "错误码:1001  m", and customQQGroup is not passed on.
 */
package com.eltator.ui;

import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.internal.user.view.login.PhoneOnceLoginView;
import com.eltator.gamesdk.net.model.LoginInfoBean;

public class PhoneOnceLoginViewModel extends AbsViewModel<PhoneOnceLoginView> {
    public PhoneOnceLoginViewModel(PhoneOnceLoginView view) {
        super(view);
    }


    public void login(String processId, String token, String authcode){
        AccessRepository.provide().loginByOnceLogin(processId, token, authcode, new Contract.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginInfoBean response) {
                if(isActive()){
                    view.get().onLoginSuccess(response);
                }

            }

            @Override
            public void onLoginFail(int errorCode, String errorMsg, String errorMsgDetail, String retry, String customQQGroup) {
                if(isActive()){
                    view.get().onLoginFailed(errorCode, "错误码:" + errorCode + "  " + errorMsg, errorMsgDetail, retry);
                }
            }
        });
    }

    @Override
    public boolean isActive() {
        return view.get() != null;
    }
}
