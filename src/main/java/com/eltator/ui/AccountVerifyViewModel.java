/*
 * Asks the access repository whether an account has a phone bound and passes the answer to a
 * password-reset verify view. verifyAccount shows a loading indicator first. Both callbacks
 * dismiss it, then forward the bean, or the error code, message and request id, only while
 * isActive reports the view is still held.
 */
package com.eltator.ui;

import android.app.Activity;

import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.internal.user.view.password.ResetPasswordAccountVerifyView;
import com.eltator.gamesdk.net.model.CheckAccountHasPhoneBean;

public class AccountVerifyViewModel extends AbsViewModel<ResetPasswordAccountVerifyView> {

    public AccountVerifyViewModel(ResetPasswordAccountVerifyView view) {
        super(view);
    }

    public void verifyAccount(Activity context,String account) {
        LoadingUtils.show(context);
        AccessRepository.provide().checkAccountHasPhone(account, new Contract.OnCheckAccountHasPhone() {
            @Override
            public void onCheckResult(CheckAccountHasPhoneBean bean) {
                // Dismissed before the isActive check so the indicator closes even when the view
                // is gone.
                LoadingUtils.dismiss();
                if(isActive()){
                    view.get().handleAccountCheck(bean);
                }
            }

            @Override
            public void onDataNotAvailable(int ret, String msg, String requestId) {
                LoadingUtils.dismiss();
                if(isActive()){
                    view.get().showError(ret, msg, requestId);
                }
            }
        });
    }

    @Override
    public boolean isActive() {
        return view.get() != null;
    }
}
