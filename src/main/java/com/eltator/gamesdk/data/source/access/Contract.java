/*
 * Groups the callback interfaces that account and login data requests report through, plus a
 * marker annotation for verification-code actions. Most interfaces extend DataSourceCallback and
 * add a single success method typed to the parsed response bean. A caller therefore handles
 * failures through the shared parent type and implements one result method. The two login
 * interfaces stand apart and declare their own failure method.
 */
package com.eltator.gamesdk.data.source.access;

import com.eltator.gamesdk.data.source.DataSourceCallback;
import com.eltator.gamesdk.net.model.AccountFilterBean;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.CheckAccountHasPhoneBean;
import com.eltator.gamesdk.net.model.CommentHttpResult;
import com.eltator.gamesdk.net.model.FastRegisterBean;
import com.eltator.gamesdk.net.model.FcmBean;
import com.eltator.gamesdk.net.model.GetTokenResult;
import com.eltator.gamesdk.net.model.LoginInfo;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.model.RegisterBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public final class Contract {

    /**
     * Does not extend DataSourceCallback, so its own onLoginFail is the only failure path. That
     * method passes a token and openId as well as the error code, message and request id.
     */
    public interface LoginCallback {
        void onLoginFail(int errorCode, String erroMsg, String requestId, String token, String openId);
        void onLoginSuccess(LoginInfoBean loginInfoBean);
    }

    public interface OnCommonCallback extends DataSourceCallback {
        void onRequestSuccess(BaseDataV2 data);
    }

    public interface OnAccountFilterCallback extends DataSourceCallback {
        void onFilterSuccess(AccountFilterBean accountFilterBean);
    }

    public interface OnCheckAccountHasPhone extends DataSourceCallback {
        void onCheckResult(CheckAccountHasPhoneBean data);
    }

    public interface LoginPlatformCallback extends DataSourceCallback {
        void onLoaded(String msg);
    }

    /**
     * Has the same failure signature as LoginCallback, but success yields a GetTokenResult instead
     * of a LoginInfoBean, so the two cannot be used in place of each other.
     */
    public interface OnLoginConfirmCallback {
        void onLoginFail(int errorCode, String erroMsg, String requestId, String token, String openId);
        void onLoginSuccess(GetTokenResult result);
    }

    public interface OnFcmCallback extends DataSourceCallback {
        void onFcmSuccess(FcmBean fcmBean);
    }

    public interface OnBindPhoneCallback extends DataSourceCallback {
        void onBindPhoneSuccess(BaseDataV2 data);
    }

    public interface VerCodeCallback extends DataSourceCallback {
        void onVerCodeLoaded(CommentHttpResult result);
    }

    public interface RegisterCallback extends DataSourceCallback {
        void onRegistered(RegisterBean registerBean);
    }

    public interface GetDeviceAccountCallback extends DataSourceCallback {
        void onDeviceAccountLoaded(List<LoginInfo> loginInfos);
    }

    public interface GetAccessCallback extends DataSourceCallback {
        void onRandomAccessLoaded(FastRegisterBean bean);
    }

    /**
     * CLASS retention keeps the annotation in the class file but does not make it readable through
     * reflection at runtime.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface VerAction {
        /**
         * Fields declared in an annotation type are implicitly public static final constants.
         */
        String LOGIN = "";
        String CHANGE_PWD = "";
        String UPGRADE_ACCESS = "";
    }
}
