/*
 * Requests and checks phone verification codes through BusinessRepository and passes each outcome
 * back to VerifyPhoneView. Each callback first checks isActive, so nothing is delivered once the
 * held view reference returns null. Errors from either request go to showError with the server's
 * code, message and request id.
 */
package com.eltator.ui;

import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.data.source.business.BusinessRepository;
import com.eltator.gamesdk.data.source.business.Contract;
import com.eltator.gamesdk.internal.usercenter.view.VerifyPhoneView;
import com.eltator.gamesdk.net.model.BaseDataV2;

public class VerifyPhoneViewModel extends AbsViewModel<VerifyPhoneView> {

    public VerifyPhoneViewModel(VerifyPhoneView verifyPhoneView) {
        super(verifyPhoneView);
    }

    public void sendCode(String username, String type) {
        // A successful send passes the returned data to the view's onSendCodeFailed method.
        BusinessRepository.provide().sendVerifyCode(username, type, null, new Contract.GetDataCommonCallBack() {
            @Override
            public void onDataNotAvailable(int ret, String message, String requestId) {
                if (isActive()) {
                    view.get().showError(ret, message, requestId);
                }
            }

            @Override
            public void onSuccess(BaseDataV2 dataV2) {
                if (isActive()) {
                    view.get().onSendCodeFailed(dataV2);
                }
            }
        });
    }

    public void checkCode(String code, String type) {
        // A successful check only calls notifyListener on the view; the response data is not
        // passed on.
        BusinessRepository.provide().checkVerifyCode(code, type, null, new Contract.GetDataCommonCallBack() {
            @Override
            public void onDataNotAvailable(int ret, String message, String requestId) {
                if (isActive()) {
                    view.get().showError(ret, message, requestId);
                }
            }

            @Override
            public void onSuccess(BaseDataV2 dataV2) {
                if (isActive()) {
                    view.get().notifyListener();
                }
            }
        });
    }


    @Override
    public boolean isActive() {
        // Active only while the stored view reference still yields a view.
        return view.get() != null;
    }
}
