/*
 * Forwards bind-phone, send-code and check-code requests to the repositories and relays each
 * asynchronous result to the BindPhoneView held by the base class. Results are passed on only
 * while isActive reports the view reference as still live. On success the view gets
 * onBindPhoneSuccess, onSendVerifyCodeSuccess or onCheckVerifyCodeSuccess. Any failure reaches
 * onDataNotAvailable with the return code, message and request id. No state other than the view
 * reference is kept, so the three requests can be issued in any order.
 */
package com.eltator.ui;

import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.data.source.business.BusinessRepository;
import com.eltator.gamesdk.internal.usercenter.view.BindPhoneView;
import com.eltator.gamesdk.net.model.BaseDataV2;

import java.util.HashMap;

public class BindPhonePresenter extends AbsViewModel<BindPhoneView> {
    public BindPhonePresenter(BindPhoneView baseView) {
        super(baseView);
    }

    /**
     * Passes username and phone to AccessRepository's bingPhone. The callback checks isActive
     * first because the response may arrive after the view has gone.
     */
    public void bindPhone(String username, String phone) {
        AccessRepository.provide().bingPhone(username, phone, new Contract.OnBindPhoneCallback() {
            @Override
            public void onBindPhoneSuccess(BaseDataV2 baseDataV2) {
                if (isActive()) {
                    view.get().onBindPhoneSuccess(baseDataV2);
                }
            }

            @Override
            public void onDataNotAvailable(int ret, String message, String requestId) {
                if (isActive()) {
                    view.get().onDataNotAvailable(ret, message, requestId);
                }
            }
        });
    }


    /**
     * The phone travels as the only "phone" entry in the params map, while username and type are
     * passed separately to sendVerifyCode.
     */
    public void requestVerifyCode(String username, String phone, String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        BusinessRepository.provide().sendVerifyCode(username, type, params, new com.eltator.gamesdk.data.source.business.Contract.GetDataCommonCallBack() {
            @Override
            public void onDataNotAvailable(int ret, String message, String requestId) {
                if (isActive()) {
                    view.get().onDataNotAvailable(ret, message, requestId);
                }
            }

            @Override
            public void onSuccess(BaseDataV2 baseData) {
                if (isActive()) {
                    view.get().onSendVerifyCodeSuccess(baseData);
                }
            }
        });
    }

    /**
     * Sends the entered code and type, plus the phone in params, to checkVerifyCode. A failure
     * goes to the same onDataNotAvailable as the other two requests.
     */
    public void checkVerifyCode3(String code, String type, String phone) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        BusinessRepository.provide().checkVerifyCode(code, type, params, new com.eltator.gamesdk.data.source.business.Contract.GetDataCommonCallBack() {
            @Override
            public void onDataNotAvailable(int ret, String message, String requestId) {
                if (isActive()) {
                    view.get().onDataNotAvailable(ret, message, requestId);
                }
            }

            @Override
            public void onSuccess(BaseDataV2 baseData) {
                if (isActive()) {
                    view.get().onCheckVerifyCodeSuccess(baseData);
                }
            }
        });
    }

    /**
     * Active means the view reference still yields a non-null view; every callback re-checks this
     * before calling the view.
     */
    @Override
    public boolean isActive() {
        return this.view.get() != null;
    }
}
