/*
 * Drives the account-upgrade screen. Each public method shows the fragment's loading indicator and
 * calls a repository: sending and checking a verify code go to the business repository, and the
 * upgrade itself goes to the access repository. The result or error then goes back to the
 * fragment. Every callback checks isActive first, so a reply that arrives after the fragment is
 * gone or destroyed is dropped. The fragment decides the order of calls, and nothing here stops
 * upgradeAccount from running before a code is checked.
 */
package com.eltator.ui;

import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.business.BusinessRepository;
import com.eltator.gamesdk.data.source.business.Contract;
import com.eltator.gamesdk.net.model.BaseDataV2;

public class AccountUpgradeViewModel extends AbsViewModel<AccountUpgradeFragment> {
    public AccountUpgradeViewModel(AccountUpgradeFragment view) {
        super(view);
    }

    /**
     * True only while the fragment is still reachable and not destroyed; the callbacks use it
     * because replies arrive some time after the request was sent.
     */
    @Override
    public boolean isActive() {
        return view.get() != null && !view.get().isDestroyed();
    }

    /**
     * The first view.get() is unchecked, so this and the other request methods must only be called
     * while the fragment is attached.
     */
    public void sendVerifyCode2(String username) {
        view.get().setLoadingIndicator(true);
        BusinessRepository.provide().sendVerifyCode(username, "5", null, new Contract.GetDataCommonCallBack() {
            @Override
            public void onDataNotAvailable(int code, String message, String requestId) {
                if (isActive()) {
                    view.get().setLoadingIndicator(false);
                    view.get().showErrorToast(code, message, requestId);
                }
            }

            @Override
            public void onSuccess(BaseDataV2 bean) {
                if (isActive()) {
                    view.get().setLoadingIndicator(false);
                    view.get().onSendCodeSuccess(bean);
                }
            }
        });
    }

    public void upgradeAccount(String username, String uid, String newUsername, String newPassword) {
        view.get().setLoadingIndicator(true);
        AccessRepository.provide().accountUpgrade(username, uid, newUsername, newPassword,
                new com.eltator.gamesdk.data.source.access.Contract.OnCommonCallback() {
            @Override
            public void onDataNotAvailable(int code, String message, String requestId) {
                if (isActive()) {
                    view.get().setLoadingIndicator(false);
                    view.get().showErrorToast(code, message, requestId);
                }
            }

            @Override
            public void onRequestSuccess(BaseDataV2 bean) {
                if (isActive()) {
                    view.get().setLoadingIndicator(false);
                    view.get().onUpgradeSuccess(bean);
                }
            }
        });
    }


    /**
     * Passes the same "5" argument as sendVerifyCode2, so this check pairs with the code sent
     * there; success moves the fragment to its second step.
     */
    public void checkVerifyCode2(String code) {
        view.get().setLoadingIndicator(true);
        BusinessRepository.provide().checkVerifyCode(code, "5", null, new Contract.GetDataCommonCallBack() {
            @Override
            public void onDataNotAvailable(int code, String message, String requestId) {
                if (isActive()) {
                    view.get().setLoadingIndicator(false);
                    view.get().showErrorToast(code, message, requestId);
                }
            }

            @Override
            public void onSuccess(BaseDataV2 bean) {
                if (isActive()) {
                    view.get().setLoadingIndicator(false);
                    view.get().showStepTwo(bean);
                }
            }
        });
    }


}
