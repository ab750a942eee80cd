package com.eltator.ui;

import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.net.model.BaseDataV2;

import java.lang.ref.WeakReference;

/**
 * 找回密码: 给账号绑定的手机发验证码, 再校验验证码
 */
public class PhoneCodePresenter {
    private final WeakReference<PhoneCodeCallback> callbackRef;

    public interface PhoneCodeCallback {
        void onCodeSent(BaseDataV2 data);

        void onCodeVerified(BaseDataV2 data);

        void onError(int ret, String msg, String requestId);
    }

    public PhoneCodePresenter(PhoneCodeCallback callback) {
        callbackRef = new WeakReference<>(callback);
    }

    public void sendCode(String account) {
        AccessRepository.provide().resetSendCode(account, new Callback(true));
    }

    public void verifyCode(String code, String sessionId) {
        AccessRepository.provide().resetVerifyCode(code, sessionId, new Callback(false));
    }

    private class Callback implements Contract.OnCommonCallback {
        private final boolean send;

        Callback(boolean send) {
            this.send = send;
        }

        @Override
        public void onRequestSuccess(BaseDataV2 data) {
            PhoneCodeCallback callback = callbackRef.get();
            if (callback != null) {
                if (send) {
                    callback.onCodeSent(data);
                } else {
                    callback.onCodeVerified(data);
                }
            }
        }

        @Override
        public void onDataNotAvailable(int ret, String msg, String requestId) {
            PhoneCodeCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onError(ret, msg, requestId);
            }
        }
    }
}
