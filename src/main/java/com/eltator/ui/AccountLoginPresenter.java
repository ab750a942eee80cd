/*
 * Sends the account and password to the shared access repository and routes the asynchronous
 * result back to a login view held only weakly, so a closed view is not kept alive and simply
 * receives nothing. A success result whose error code is 30050020 and that carries data opens the
 * server-supplied dialog instead of completing login; a failure is logged to the report service
 * before the error dialog appears.
 */
package com.eltator.ui;

import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.internal.user.view.login.AccountLoginView;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.model.LoginInfoBean;

import java.lang.ref.WeakReference;

public class AccountLoginPresenter {
    private WeakReference<AccountLoginView> viewRef;

    public AccountLoginPresenter(AccountLoginView view) {
        viewRef = new WeakReference<>(view);
    }

    public void login(String content, String pwd) {
        AccessRepository.provide().loginByAccount(content, pwd, new Contract.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginInfoBean bean) {
                // Checked in each callback because the view may have been collected while the
                // request was in flight.
                if(viewRef.get()!=null) {
                    if (bean.getErrorCode() == 30050020 && bean.getData() != null) {
                       viewRef.get().showLoginErrorDialog(bean.getData().getDialog());
                    } else {
                        viewRef.get().onLoginSuccess(bean);
                    }
                }
            }

            @Override
            public void onLoginFail(int ret, String error_msg, String url, String params, String requestId) {
                LogReportUtils.getDefault().onLoginErrorReport(1, ret, error_msg, url, params);
                if(viewRef.get()!=null)viewRef.get().showErrorDialog(ret,error_msg,requestId);
            }
        });
    }
}
