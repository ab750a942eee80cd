/*
 * Submits a real name and ID card number through the access repository, showing a loading
 * indicator on the owning dialog and hiding it when either callback arrives. Both outcomes go
 * through onAuthResult: a failure passes a null bean with the message, and a success passes the
 * bean with an empty message. Callbacks are dropped once isActive finds the dialog gone or
 * destroyed.
 */
package com.eltator.ui;

import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.net.model.FcmBean;

/**
 * 实名认证 ViewModel
 */
public class AuthenticationViewModel extends AbsViewModel<AuthenticationDialog> {
    public AuthenticationViewModel(AuthenticationDialog view) {
        super(view);
    }

    public void verifyIdentity(String realName, String idCard) {
        // The view is not checked here, so this must be called while the dialog is alive.
        view.get().setLoadingIndicator(true);

        AccessRepository.provide().accountFcm(idCard, realName, new Contract.OnFcmCallback() {
            @Override
            public void onDataNotAvailable(int ret, String msg, String requestId) {
                if (isActive()) {
                    view.get().setLoadingIndicator(false);
                    view.get().onAuthResult(null, msg, requestId);
                }
            }

            @Override
            public void onFcmSuccess(FcmBean bean) {
                if (isActive()) {
                    view.get().setLoadingIndicator(false);
                    view.get().onAuthResult(bean, "", bean.getRequestId());
                }
            }
        });
    }

    @Override
    public boolean isActive() {
        return view != null && view.get() != null && !view.get().isDestroyed();
    }
}
