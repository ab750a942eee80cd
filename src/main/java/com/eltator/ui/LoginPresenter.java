/*
 * Logs in with an account's user name and password through the access repository and sends the
 * outcome to a fast-login view. The view is held through a WeakReference, so a pending request
 * does not keep it alive, and each callback does nothing once the view has been collected.
 */
package com.eltator.ui;

import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.internal.user.view.login.FastLoginView;
import com.eltator.gamesdk.model.vo.Access;
import com.eltator.gamesdk.net.model.LoginInfoBean;

import java.lang.ref.WeakReference;

public class LoginPresenter {
    public WeakReference<FastLoginView> viewRef;

    public LoginPresenter(FastLoginView fastLoginView) {
        this.viewRef = new WeakReference(fastLoginView);
    }

    public void login(Access access) {
        AccessRepository.provide().loginByAccount(access.getUserName(), access.getPassword(), new Contract.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginInfoBean results) {
                if (viewRef.get() != null) {
                    // This one error code, with data present, shows the dialog from the server
                    // data. Any other result, including other error codes, goes to onLoginSuccess.
                    if (results.getErrorCode() == 30050020 && results.getData() != null) {
                        viewRef.get().showLoginErrorDialog(results.getData().getDialog());
                    } else {
                        viewRef.get().onLoginSuccess(results);
                    }
                }
            }

            @Override
            public void onLoginFail(int ret, String message, String url, String params, String requestId) {
                if (viewRef.get() != null) {
                    viewRef.get().showErrorDialog(ret, message, requestId);
                }
            }
        });
    }
}
