package com.eltator.ui;

import android.app.Activity;
import android.text.TextUtils;

import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.net.http.BaseCallback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.AccountFilterBean;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.net.model.LoginInfo;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 小游戏登录框 (LoginDialogController) 的 ViewModel: 账号筛选, 账号/手机/一键登录, 登录验证码, 协议
 */
public class LoginViewModel extends AbsViewModel<LoginDialogController> {
    private final List<String> agreementTitle = new ArrayList<>();
    private final List<String> agreementContent = new ArrayList<>();

    public LoginViewModel(LoginDialogController view) {
        super(view);
    }

    /**
     * 读取初始化前下发的协议名称和地址
     */
    public void initialize(Activity activity) {
        agreementTitle.clear();
        agreementContent.clear();
        String json = (String) SPUtils.get(activity, "initbeforebean数据", "");
        InitBeforeBean bean = TextUtils.isEmpty(json) ? null : JsonUtils.fromJson(json, InitBeforeBean.class);
        if (bean == null || bean.getData() == null || bean.getData().getGameAgreementTips() == null
                || bean.getData().getGameAgreementTips().getKeyword() == null) {
            return;
        }
        for (InitBeforeBean.DataDTO.GameAgreementTips.Keyword keyword : bean.getData().getGameAgreementTips().getKeyword()) {
            agreementTitle.add(keyword.getName());
            agreementContent.add(keyword.getUrl());
        }
    }

    public List<String> getAgreementTitle() {
        return agreementTitle;
    }

    public List<String> getAgreementContent() {
        return agreementContent;
    }

    /**
     * 本应用最近登录的账号, 没有时为空账号
     */
    public LoginInfo getLastLoginInfo(Activity activity) {
        List<LoginInfo> infos = LoginInfoUtils.getInnerLoginInfo(activity.getApplication());
        return infos.isEmpty() ? new LoginInfo() : LoginInfoUtils.getLastLoginInfo(activity, infos);
    }

    /**
     * 让服务器筛出本游戏可用的 SD 卡账号
     */
    public void validateAccounts(String accounts) {
        AccessRepository.provide().filterAccountList(accounts, new Contract.OnAccountFilterCallback() {
            @Override
            public void onFilterSuccess(AccountFilterBean bean) {
                if (isActive()) {
                    view.get().loadLoginInfos(bean.getErrorCode() == 0 && bean.getData() != null
                            ? bean.getData().getUserList() : null);
                }
            }

            @Override
            public void onDataNotAvailable(int ret, String msg, String requestId) {
                if (isActive()) {
                    view.get().loadLoginInfos(null);
                }
            }
        });
    }

    public void accountLogin(String username, String password) {
        AccessRepository.provide().loginByAccount(username, password, new LoginCallback("account"));
    }

    public void oneLogin(String processId, String token, String authCode) {
        AccessRepository.provide().loginByOnceLogin(processId, token, authCode, new LoginCallback("onelogin"));
    }

    public void phoneLogin(String phone, String code, String sessionId) {
        TwHttpUtils.getInstance().postV2()
                .url(BaseService.API_PHONE_LOGIN())
                .setEncrypt(true)
                .addParams("phone", phone)
                .addParams("code", code)
                .addParams("sessionid", sessionId)
                .build()
                .execute(new BaseCallback<LoginInfoBean>(LoginInfoBean.class) {
                    @Override
                    public void onNext(LoginInfoBean result) {
                        if (result.getErrorCode() == 0) {
                            new LoginCallback("phone").onLoginSuccess(result);
                        } else if (isActive()) {
                            view.get().showLoginError(result.getErrorCode(), result.getErrorMessage(), result.getRequestId());
                        }
                    }

                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        if (isActive()) {
                            view.get().showLoginError(ret, msg, requestId);
                        }
                    }
                });
    }

    public void sendVerifyCode(String phone) {
        TwHttpUtils.getInstance().postV2()
                .url(BaseService.API_SEND_VERIFY_CODE_FOR_LOGIN())
                .setEncrypt(true)
                .addParams("phone", phone)
                .build()
                .execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
                    @Override
                    public void onNext(BaseDataV2 result) {
                        if (!isActive()) {
                            return;
                        }
                        if (result.getErrorCode() == 0) {
                            view.get().onSendCodeSuccess(result);
                        } else {
                            view.get().showSendCodeFailure(result.getErrorCode(), result.getErrorMessage());
                        }
                    }

                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        if (isActive()) {
                            view.get().showSendCodeFailure(ret, msg);
                        }
                    }
                });
    }

    @Override
    public boolean isActive() {
        return view.get() != null && !view.get().isDestroyed();
    }

    private class LoginCallback implements Contract.LoginCallback {
        private final String loginType;

        LoginCallback(String loginType) {
            this.loginType = loginType;
        }

        @Override
        public void onLoginSuccess(LoginInfoBean bean) {
            if (!isActive()) {
                return;
            }
            if (bean.getErrorCode() == 30050020 && bean.getData() != null) {
                view.get().showLoginErrorDialog(bean.getData().getDialog());
            } else {
                view.get().onLoginSuccess(bean, loginType, true);
            }
        }

        @Override
        public void onLoginFail(int code, String msg, String url, String params, String requestId) {
            if (isActive()) {
                view.get().showLoginError(code, msg, requestId);
            }
        }
    }
}
