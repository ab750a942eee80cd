/*
 * Drives the password-change requests for ModifyPasswordFragment: sending a verification code,
 * checking it and submitting the new password. Each call turns the fragment's loading indicator on
 * before the request. Its callback turns the indicator off and forwards the success or the error,
 * but only while isActive() holds. A successful code check tells the fragment to show the password
 * form.
 */
package com.eltator.ui;

import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.business.BusinessRepository;
import com.eltator.gamesdk.data.source.business.Contract;
import com.eltator.gamesdk.net.model.BaseDataV2;

public class ModifyPasswordViewModel extends AbsViewModel<ModifyPasswordFragment> {

    public ModifyPasswordViewModel(ModifyPasswordFragment modifyPasswordFragment) {
        super(modifyPasswordFragment);
    }

    /**
     * The view must still be present when this is called, since the indicator is set without an
     * isActive check. The same "2" is passed here and in checkVerifyCode4, so both requests use
     * the same code type.
     */
    public void sendVerifyCode3(String account) {
        view.get().setLoadingIndicator(true);
        BusinessRepository.provide().sendVerifyCode(account, "2", null, new Contract.GetDataCommonCallBack() {
            @Override
            public void onDataNotAvailable(int error, String message, String requestId) {
                if (isActive()) {
                    view.get().setLoadingIndicator(false);
                    view.get().showRequestError(error, message, requestId);
                }
            }

            @Override
            public void onSuccess(BaseDataV2 data) {
                if (isActive()) {
                    view.get().setLoadingIndicator(false);
                    view.get().onSendCodeSuccess();
                }
            }
        });
    }

    /**
     * The code, its token and the new password are passed to the access repository together in one
     * request.
     */
    public void modifyPassword2(String newPassword, String verifyCode, String verifyCodeToken) {
        view.get().setLoadingIndicator(true);
        AccessRepository.provide().modifyPassword(newPassword, verifyCode, verifyCodeToken,
                new com.eltator.gamesdk.data.source.access.Contract.OnCommonCallback() {

            @Override
            public void onRequestSuccess(BaseDataV2 data) {
                if (isActive()) {
                    view.get().setLoadingIndicator(false);
                    view.get().onModifyPasswordSuccess();
                }
            }

            @Override
            public void onDataNotAvailable(int i, String s, String requestId) {
                if (isActive()) {
                    view.get().setLoadingIndicator(false);
                    view.get().showRequestError(i, s, requestId);
                }
            }

        });
    }

    /**
     * Success does not change the password; it only calls showModifyPasswordForm so the new
     * password can be entered.
     */
    public void checkVerifyCode4(String verifyCode) {
        view.get().setLoadingIndicator(true);

        BusinessRepository.provide().checkVerifyCode(verifyCode, "2", null, new Contract.GetDataCommonCallBack() {
            @Override
            public void onDataNotAvailable(int error, String message, String requestId) {
                if (isActive()) {
                    view.get().setLoadingIndicator(false);
                    view.get().showRequestError(error, message, requestId);
                }
            }

            @Override
            public void onSuccess(BaseDataV2 data) {
                if (isActive()) {
                    view.get().setLoadingIndicator(false);
                    view.get().showModifyPasswordForm();
                }
            }
        });

    }

    /**
     * Both checks are needed: the reference can be empty, or still point to a destroyed fragment,
     * when a response arrives after the fragment has been torn down.
     */
    @Override
    public boolean isActive() {
        return view.get() != null && !view.get().isDestroyed();
    }
}
