package com.eltator.ui;

import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.CheckAccountHasPhoneBean;

/**
 * 小游戏找回密码: 查账号绑定的手机, 发验证码, 校验, 重置密码
 */
public class ForgetPasswordViewModel extends AbsViewModel<ForgetPasswordDialog> {

    public ForgetPasswordViewModel(ForgetPasswordDialog view) {
        super(view);
    }

    public void checkAccountHasPhone(String account) {
        AccessRepository.provide().checkAccountHasPhone(account, new Contract.OnCheckAccountHasPhone() {
            @Override
            public void onCheckResult(CheckAccountHasPhoneBean bean) {
                if (isActive()) {
                    view.get().onCheckAccountResult(bean);
                }
            }

            @Override
            public void onDataNotAvailable(int ret, String msg, String requestId) {
                if (isActive()) {
                    view.get().showErrorCode(ret, msg, requestId);
                }
            }
        });
    }

    public void sendVerifyCode(String account) {
        AccessRepository.provide().resetSendCode(account, new Callback() {
            @Override
            public void onRequestSuccess(BaseDataV2 data) {
                if (isActive()) {
                    view.get().onSendCodeSuccess(data);
                }
            }
        });
    }

    public void verifyCode(String code, String sessionId) {
        AccessRepository.provide().resetVerifyCode(code, sessionId, new Callback() {
            @Override
            public void onRequestSuccess(BaseDataV2 data) {
                if (isActive()) {
                    view.get().onVerifyCodeSuccess(data);
                }
            }
        });
    }

    /**
     * 重置成功后提示服务器的消息并关闭弹窗
     */
    public void resetPassword(String password, String sessionId) {
        AccessRepository.provide().resetPassword(sessionId, password, new Callback() {
            @Override
            public void onRequestSuccess(BaseDataV2 data) {
                if (isActive()) {
                    view.get().showApiError(data);
                }
            }
        });
    }

    @Override
    public boolean isActive() {
        return view.get() != null && !view.get().isDestroyed();
    }

    private abstract class Callback implements Contract.OnCommonCallback {
        @Override
        public void onDataNotAvailable(int ret, String msg, String requestId) {
            if (isActive()) {
                view.get().showErrorCode(ret, msg, requestId);
            }
        }
    }
}
