/*
 * Asks the access repository to filter a list of accounts and passes the resulting user list, or
 * null, back to the login dialog it was built with. Every callback first checks isActive, so a
 * result that arrives after the dialog is gone or destroyed is dropped.
 */
package com.eltator.ui;

import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.net.model.AccountFilterBean;

public class AccountFilterViewModel extends AbsViewModel<LoginDialog> {
    public AccountFilterViewModel(LoginDialog view) {
        super(view);
    }

    public void filterAccountList2(String accounts) {
        AccessRepository.provide().filterAccountList(accounts, new Contract.OnAccountFilterCallback() {
            @Override
            public void onFilterSuccess(AccountFilterBean infos) {
                if (isActive()) {
                    //无可用数据时回传null
                    if (infos.getErrorCode() == 0
                            && infos.getData() != null && infos.getData().getUserList() != null) {
                        view.get().onLoginInfoLoaded(infos.getData().getUserList());
                    } else {
                        view.get().onLoginInfoLoaded(null);
                    }
                }
            }

            @Override
            public void onDataNotAvailable(int ret, String message, String requestId) {
                // A failed request gives the same null result as a success with no usable data;
                // the code, message and request id are not passed on.
                if (isActive()) {
                    view.get().onLoginInfoLoaded(null);
                }
            }
        });
    }

    @Override
    public boolean isActive() {
        return this.view != null && this.view.get() != null && !this.view.get().isDestroyed();
    }
}
