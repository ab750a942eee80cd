/*
 * Runs the account operations as network requests. Each method that does anything builds a request
 * with TwHttpUtils.getInstance().postV2(), takes the endpoint from a BaseService method, adds form
 * fields and hands a BaseCallback that parses the reply into a typed bean. Failures that produce
 * no bean arrive in onError and are forwarded with the callback's requestId. A parsed bean goes to
 * onNext, where most methods treat error code 0 as success and report any other code with the
 * server's message and request id. The class has no fields; the only outside state read is
 * TwBaseInfo.gSessionObj in loadLoginInfoData.
 */
package com.eltator.gamesdk.data.source.access;

import android.text.TextUtils;

import com.eltator.gamesdk.net.http.BaseCallback;
import com.eltator.gamesdk.net.http.PostFormV2Builder;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.AccountFilterBean;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.CheckAccountHasPhoneBean;
import com.eltator.gamesdk.net.model.FastRegisterBean;
import com.eltator.gamesdk.net.model.FcmBean;
import com.eltator.gamesdk.net.model.GetTokenResult;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.model.RegisterBean;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.status.TwBaseInfo;

import java.util.HashMap;

/**
 * Access网络请求实现
 */

public final class AccessService implements AccessDataSource {

    /**
     * Sends the ID number and real name as id_card and truename to API_USER_FCM(). An FcmBean with
     * error code 0 goes to onFcmSuccess; any other code goes to onDataNotAvailable.
     */
    @Override
    public void accountFcm(String id_number, String real_name, final Contract.OnFcmCallback callback) {
        TwHttpUtils.getInstance().postV2().setEncrypt(true).url(BaseService.API_USER_FCM())
                .addParams("id_card", id_number)
                .addParams("truename", real_name)
                .build().execute(new BaseCallback<FcmBean>(FcmBean.class) {
            // onError only has a numeric ret and a message because no bean was parsed, so the
            // request id it forwards is the callback's own requestId and not one read from a
            // reply.
            @Override
            public void onError(int ret, String msg, String url, String param) {
                callback.onDataNotAvailable(ret, msg, requestId);
            }

            @Override
            public void onNext(FcmBean fcmBean) {
                // A reply can parse and still report failure, so the code is checked before
                // success is signalled. A bean with code 0 reaches onFcmSuccess. A bean with a
                // non-zero code, such as 5, becomes onDataNotAvailable(5, message, requestId)
                // taken from the bean.
                if (fcmBean.getErrorCode() == 0) {
                    callback.onFcmSuccess(fcmBean);
                } else {
                    callback.onDataNotAvailable(fcmBean.getErrorCode(), fcmBean.getErrorMessage(), fcmBean.getRequestId());
                }
            }
        });
    }

    /**
     * Sends four fields in one request to API_ACCOUNT_UPGRADE(): the old user name and uid
     * identify the account, and new_uname and new_password carry the new credentials. A BaseDataV2
     * reply with code 0 reaches onRequestSuccess.
     */
    @Override
    public void accountUpgrade(String oldUserName, String oldUid, String newUserName, String newPassword, final Contract.OnCommonCallback callback) {
        TwHttpUtils.getInstance().postV2().setEncrypt(true).url(BaseService.API_ACCOUNT_UPGRADE())
                .addParams("user_name", oldUserName)
                .addParams("uid", oldUid)
                .addParams("new_uname", newUserName)
                .addParams("new_password", newPassword)
                .build().execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
            @Override
            public void onError(int ret, String msg, String url, String params) {
                callback.onDataNotAvailable(ret, msg, requestId);
            }

            @Override
            public void onNext(BaseDataV2 baseDataV2) {
                if (baseDataV2.getErrorCode() == 0) {
                    callback.onRequestSuccess(baseDataV2);
                } else {
                    callback.onDataNotAvailable(baseDataV2.getErrorCode(), baseDataV2.getErrorMessage(), baseDataV2.getRequestId());
                }
            }
        });
    }


    /**
     * Sends username and phone to API_BIND_PHONE(). Success is reported through onBindPhoneSuccess
     * with the raw BaseDataV2, and all failures go through onDataNotAvailable on the same
     * callback.
     */
    @Override
    public void bingPhone(String username, String phone, final Contract.OnBindPhoneCallback checkCallback) {
        TwHttpUtils.getInstance().postV2().setEncrypt(true).url(BaseService.API_BIND_PHONE())
                .addParams("username", username)
                .addParams("phone", phone)
                .build().execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
            @Override
            public void onError(int ret, String msg, String url, String params) {
                checkCallback.onDataNotAvailable(ret, msg, requestId);
            }

            @Override
            public void onNext(BaseDataV2 baseDataV2) {
                if (baseDataV2.getErrorCode() == 0) {
                    checkCallback.onBindPhoneSuccess(baseDataV2);
                } else {
                    checkCallback.onDataNotAvailable(baseDataV2.getErrorCode(), baseDataV2.getErrorMessage(), baseDataV2.getRequestId());
                }
            }
        });
    }

    /**
     * Sends the account as user_name to API_CHECK_ACCOUNT_HAS_PHONE(). onCheckResult is reached
     * only when the bean's error code is 0, so the caller reads the answer from the
     * CheckAccountHasPhoneBean itself.
     */
    @Override
    public void checkAccountHasPhone(String account, final Contract.OnCheckAccountHasPhone checkCallback) {
        TwHttpUtils.getInstance().postV2().setEncrypt(true).url(BaseService.API_CHECK_ACCOUNT_HAS_PHONE())
                .addParams("user_name", account)
                .build().execute(new BaseCallback<CheckAccountHasPhoneBean>(CheckAccountHasPhoneBean.class) {
            @Override
            public void onError(int ret, String msg, String url, String params) {
                checkCallback.onDataNotAvailable(ret, msg, requestId);
            }

            @Override
            public void onNext(CheckAccountHasPhoneBean checkAccountHasPhoneBean) {
                if (checkAccountHasPhoneBean.getErrorCode() == 0) {
                    checkCallback.onCheckResult(checkAccountHasPhoneBean);
                } else {
                    checkCallback.onDataNotAvailable(checkAccountHasPhoneBean.getErrorCode(), checkAccountHasPhoneBean.getErrorMessage(), checkAccountHasPhoneBean.getRequestId());
                }
            }
        });
    }

    /**
     * This two-field overload posts uid and sessionid to API_DELETE_ACCOUNT(). The five-argument
     * overload below uses a different endpoint, so the overload a caller picks decides which
     * server route is hit.
     */
    @Override
    public void deleteAccount(String uid, String sessionid, final Contract.OnCommonCallback callback) {
        TwHttpUtils.getInstance().postV2().setEncrypt(true).url(BaseService.API_DELETE_ACCOUNT())
                .addParams("uid", uid)
                .addParams("sessionid", sessionid)
                .build().execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
            @Override
            public void onError(int ret, String msg, String url, String params) {
                callback.onDataNotAvailable(ret, msg, requestId);
            }

            @Override
            public void onNext(BaseDataV2 baseDataV2) {
                if (baseDataV2.getErrorCode() == 0) {
                    callback.onRequestSuccess(baseDataV2);
                } else {
                    callback.onDataNotAvailable(baseDataV2.getErrorCode(), baseDataV2.getErrorMessage(), baseDataV2.getRequestId());
                }
            }
        });
    }

    /**
     * Sends the same uid and sessionid as the shorter overload, plus id_card and truename, but to
     * API_DELETE_ACCOUNT_V2(). Result handling is identical: code 0 goes to onRequestSuccess and
     * anything else to onDataNotAvailable.
     */
    @Override
    public void deleteAccount(String uid, String sessionid, String id_card, String truename, final Contract.OnCommonCallback callback) {
        TwHttpUtils.getInstance().postV2().setEncrypt(true).url(BaseService.API_DELETE_ACCOUNT_V2())
                .addParams("uid", uid)
                .addParams("sessionid", sessionid)
                .addParams("id_card", id_card)
                .addParams("truename", truename)
                .build().execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
            @Override
            public void onError(int ret, String msg, String url, String params) {
                callback.onDataNotAvailable(ret, msg, requestId);
            }

            @Override
            public void onNext(BaseDataV2 baseDataV2) {
                if (baseDataV2.getErrorCode() == 0) {
                    callback.onRequestSuccess(baseDataV2);
                } else {
                    callback.onDataNotAvailable(baseDataV2.getErrorCode(), baseDataV2.getErrorMessage(), baseDataV2.getRequestId());
                }
            }
        });
    }

    @Override
    public void filterAccountList(String account_list, final Contract.OnAccountFilterCallback callback) {

        // The whole account list travels as one string in the userList field. Any joining or
        // encoding of several accounts must already be done by the caller.
        TwHttpUtils.getInstance().postV2().url(BaseService.API_ACCOUNT_FILTER()).setEncrypt(true).addParams(
                "userList", account_list).build().execute(new BaseCallback<AccountFilterBean>(AccountFilterBean.class) {
            @Override
            public void onError(int ret, String msg, String url, String params) {
                callback.onDataNotAvailable(ret, msg, requestId);
            }

            // Any parsed AccountFilterBean reaches onFilterSuccess whatever its error code, so it
            // is left to the callback to inspect the bean's code. onError is still used for
            // failures that produce no bean.
            @Override
            public void onNext(AccountFilterBean accountFilterBean) {
                callback.onFilterSuccess(accountFilterBean);
            }
        });

    }

    @Override
    public void loadDeviceAccount(Contract.GetDeviceAccountCallback callback) {

    }

    @Override
    public void loadLoginInfoData(String session, final Contract.LoginCallback callback) {
        // The session id sent is read from TwBaseInfo.gSessionObj, so that object must be set
        // before this is called; a null gSessionObj would throw here before any request is made.
        TwHttpUtils.getInstance().postV2().setEncrypt(true).url(BaseService.API_GET_LOGIN_INFO())
                .addParams("sessionid", TwBaseInfo.gSessionObj.getSessionid())
                .build().execute(new BaseCallback<LoginInfoBean>(LoginInfoBean.class) {
            @Override
            public void onError(int ret, String msg, String url, String params) {
                callback.onLoginFail(ret, msg, url, params, requestId);
            }

            @Override
            public void onNext(LoginInfoBean loginInfoBean) {
                if (loginInfoBean.getErrorCode() == 0) {
                    callback.onLoginSuccess(loginInfoBean);
                } else {
                    // A server-side failure carries no url or params, so empty strings fill those
                    // two slots of onLoginFail. In onError they come from the transport.
                    callback.onLoginFail(loginInfoBean.getErrorCode(), loginInfoBean.getErrorMessage(), "", "", loginInfoBean.getRequestId());
                }
            }
        });
    }

    @Override
    public void loadRandomAccount(final Contract.GetAccessCallback callback) {
        // No form fields are added; besides the encryption flag, the request is only the endpoint
        // API_FAST_REGISTER(). The returned FastRegisterBean with code 0 is passed whole to
        // onRandomAccessLoaded.
        TwHttpUtils.getInstance().postV2().setEncrypt(true).url(BaseService.API_FAST_REGISTER()).build().execute(
                new BaseCallback<FastRegisterBean>(FastRegisterBean.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        callback.onDataNotAvailable(ret, msg, requestId);
                    }

                    @Override
                    public void onNext(FastRegisterBean fastRegisterBean) {
                        if (fastRegisterBean.getErrorCode() == 0) {
                            callback.onRandomAccessLoaded(fastRegisterBean);
                        } else {
                            callback.onDataNotAvailable(fastRegisterBean.getErrorCode(), fastRegisterBean.getErrorMessage(), fastRegisterBean.getRequestId());
                        }
                    }
                }
        );
    }

    @Override
    public void loginByAccount(String access, String password, final Contract.LoginCallback callback) {
        // Only the length decides the type. A 32-character password sends type "2". A 12-character
        // password sends type "1". The password itself is sent unchanged in pwd either way.
        int password_status = password.length() == 32 ? 2 : 1;//password status 1:明文密码，2：MD5密码
        TwHttpUtils.getInstance().postV2().setEncrypt(true).url(BaseService.API_ACCOUNT_LOGIN())
                .addParams("uname", access)
                .addParams("pwd", password)
                .addParams("type", String.valueOf(password_status))
                .addParams("r_p", "1")
                .build().execute(new BaseCallback<LoginInfoBean>(LoginInfoBean.class) {
            @Override
            public void onError(int ret, String msg, String url, String params) {
                callback.onLoginFail(ret, msg, url, params, requestId);
            }

            @Override
            public void onNext(LoginInfoBean loginInfoBean) {
                // Error code 30050020 is accepted as success alongside 0. Only the two
                // loginByAccount methods do this, so onLoginSuccess reached from here may hold a
                // bean whose code is not 0.
                if (loginInfoBean.getErrorCode() == 0 ||
                        loginInfoBean.getErrorCode() == 30050020) {
                    callback.onLoginSuccess(loginInfoBean);
                } else {
                    callback.onLoginFail(loginInfoBean.getErrorCode(), loginInfoBean.getErrorMessage(), "", "", loginInfoBean.getRequestId());
                }
            }
        });
    }

    /**
     * Adds caller-supplied form fields to the account login. Code, password typing and result
     * handling match the three-argument overload.
     */
    @Override
    public void loginByAccount(String access, String password, HashMap<String, String> params, final Contract.LoginCallback callback) {
        // A null or empty map falls back to the three-argument overload, so both paths send
        // exactly the same request when there are no extras.
        if (params == null || params.size() == 0) {
            loginByAccount(access, password, callback);
        } else {
            int password_status = password.length() == 32 ? 2 : 1;//password status 1:明文密码，2：MD5密码
            PostFormV2Builder builder = TwHttpUtils.getInstance().postV2().setEncrypt(true).url(BaseService.API_ACCOUNT_LOGIN())
                    .addParams("uname", access)
                    .addParams("pwd", password)
                    .addParams("type", String.valueOf(password_status))
                    .addParams("r_p", "1");
            // The extra fields are added after uname, pwd, type and r_p, in HashMap iteration
            // order, which is unspecified. A key that repeats one of the fixed names is passed to
            // the builder a second time.
            for (String key : params.keySet()) {
                builder.addParams(key, params.get(key));
            }
            // The onNext here also treats 0 and 30050020 as success, keeping both loginByAccount
            // overloads consistent.
            builder.build().execute(new BaseCallback<LoginInfoBean>(LoginInfoBean.class) {
                @Override
                public void onError(int ret, String msg, String url, String params) {
                    callback.onLoginFail(ret, msg, url, params, requestId);
                }

                @Override
                public void onNext(LoginInfoBean loginInfoBean) {
                    if (loginInfoBean.getErrorCode() == 0 ||
                            loginInfoBean.getErrorCode() == 30050020) {
                        callback.onLoginSuccess(loginInfoBean);
                    } else {
                        callback.onLoginFail(loginInfoBean.getErrorCode(), loginInfoBean.getErrorMessage(), "", "", loginInfoBean.getRequestId());
                    }
                }
            });
        }
    }

    @Override
    public void loginByOnceLogin(String process_id, String token, String authCode, final Contract.LoginCallback callback) {
        // Sends process_id, token and authCode (as authcode) to API_ONCE_LOGIN(). Only code 0
        // counts as success, unlike account login.
        TwHttpUtils.getInstance().postV2().url(BaseService.API_ONCE_LOGIN()).setEncrypt(true)
                .addParams("process_id", process_id)
                .addParams("token", token)
                .addParams("authcode", authCode)
                .build().execute(new BaseCallback<LoginInfoBean>(LoginInfoBean.class) {
            @Override
            public void onError(int ret, String msg, String url, String params) {
                callback.onLoginFail(ret, msg, url, params, requestId);
            }

            @Override
            public void onNext(LoginInfoBean loginInfoBean) {
                if (loginInfoBean.getErrorCode() == 0) {
                    callback.onLoginSuccess(loginInfoBean);
                } else {
                    callback.onLoginFail(loginInfoBean.getErrorCode(), loginInfoBean.getErrorMessage(), "", "", loginInfoBean.getRequestId());
                }
            }
        });
    }

    @Override
    public void loginByPhone(String access, String code, final Contract.LoginCallback callback) {
        // The access argument is sent under the field name phone, together with code, to
        // API_PHONE_LOGIN(). The LoginInfoBean is handled the same way as in the other login
        // methods.
        TwHttpUtils.getInstance().postV2().setEncrypt(true).url(BaseService.API_PHONE_LOGIN())
                .addParams("phone", access)
                .addParams("code", code)
                .build().execute(new BaseCallback<LoginInfoBean>(LoginInfoBean.class) {
            @Override
            public void onError(int ret, String msg, String url, String params) {
                callback.onLoginFail(ret, msg, url, params, requestId);
            }

            @Override
            public void onNext(LoginInfoBean loginInfoBean) {
                if (loginInfoBean.getErrorCode() == 0) {
                    callback.onLoginSuccess(loginInfoBean);
                } else {
                    callback.onLoginFail(loginInfoBean.getErrorCode(), loginInfoBean.getErrorMessage(), "", "", loginInfoBean.getRequestId());
                }
            }
        });
    }

    @Override
    public void loginChannelConfirm(String openId, String mAccessToken, String ext, final Contract.OnLoginConfirmCallback callback) {
        // Sends openId, the access token and ext as openid, access_token and extension to
        // API_LOGIN_CONFIRM_LIANYUN(). The reply is a GetTokenResult, not a LoginInfoBean. It
        // shares OnLoginConfirmCallback with loginConfirm, so the callback alone cannot tell which
        // of the two calls produced a result.
        TwHttpUtils.getInstance().postV2().setEncrypt(true).url(BaseService.API_LOGIN_CONFIRM_LIANYUN())
                .addParams("openid", openId)
                .addParams("access_token", mAccessToken)
                .addParams("extension", ext)
                .build().execute(new BaseCallback<GetTokenResult>(GetTokenResult.class) {
            @Override
            public void onError(int ret, String msg, String url, String params) {
                callback.onLoginFail(ret, msg, url, params, requestId);

            }

            @Override
            public void onNext(GetTokenResult getTokenResult) {
                if (getTokenResult.getErrorCode() == 0) {
                    callback.onLoginSuccess(getTokenResult);
                } else {
                    callback.onLoginFail(getTokenResult.getErrorCode(), getTokenResult.getErrorMessage(), "", "", getTokenResult.getRequestId());
                }
            }
        });
    }

    @Override
    public void loginConfirm(String userName, String session_id, final Contract.OnLoginConfirmCallback callback) {
        // Confirms a login with user_name and sessionid at API_LOGIN_CONFIRM(). A GetTokenResult
        // with code 0 goes to onLoginSuccess; other codes go to onLoginFail with empty url and
        // params.
        TwHttpUtils.getInstance().postV2().setEncrypt(true).url(BaseService.API_LOGIN_CONFIRM())
                .addParams("user_name", userName)
                .addParams("sessionid", session_id)
                .build().execute(new BaseCallback<GetTokenResult>(GetTokenResult.class) {
            @Override
            public void onError(int ret, String msg, String url, String params) {
                callback.onLoginFail(ret, msg, url, params, requestId);
            }

            @Override
            public void onNext(GetTokenResult getTokenResult) {
                if (getTokenResult.getErrorCode() == 0) {
                    callback.onLoginSuccess(getTokenResult);
                } else {
                    callback.onLoginFail(getTokenResult.getErrorCode(), getTokenResult.getErrorMessage(), "", "", getTokenResult.getRequestId());
                }
            }
        });
    }

    @Override
    public void loginErrorSendVerifyCode(String accountName, final Contract.OnCommonCallback callback) {

        // Sends username with a constant type of "6" to API_LOGIN_ERROR_GET_VERIFY_CODE(). This is
        // a separate endpoint from resetSendCode, which sends username alone to
        // API_RESET_PASSWORD_SEND_CODE().
        TwHttpUtils.getInstance().postV2().url(BaseService.API_LOGIN_ERROR_GET_VERIFY_CODE())
                .setEncrypt(true)
                .addParams("type", "6")
                .addParams("username", accountName).build().execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
            @Override
            public void onError(int ret, String msg, String url, String params) {
                callback.onDataNotAvailable(ret, msg, requestId);
            }

            @Override
            public void onNext(BaseDataV2 baseDataV2) {
                if (baseDataV2.getErrorCode() == 0) {
                    callback.onRequestSuccess(baseDataV2);
                } else {
                    callback.onDataNotAvailable(baseDataV2.getErrorCode(), baseDataV2.getErrorMessage(), baseDataV2.getRequestId());
                }
            }
        });
    }

    @Override
    public void modifyPassword(String userName, String oldPassword, String newPassword, final Contract.OnCommonCallback callback) {
        // The builder is kept in a local variable because whether the old password is sent is only
        // decided after the fixed fields are added.
        PostFormV2Builder builder = TwHttpUtils.getInstance().postV2().setEncrypt(true).url(BaseService.API_MODIFY_PASSWORD())
                .addParams("username", userName)
                .addParams("new_password", newPassword);
        // TextUtils.isEmpty is true for both null and "", so either value leaves the password
        // field out entirely. For example, oldPassword "" sends only username and new_password,
        // while "abc" also sends password=abc.
        if (!TextUtils.isEmpty(oldPassword)) {
            builder.addParams("password", oldPassword);
        }
        builder.build().execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
            @Override
            public void onError(int ret, String msg, String url, String params) {
                callback.onDataNotAvailable(ret, msg, requestId);
            }

            @Override
            public void onNext(BaseDataV2 baseDataV2) {
                if (baseDataV2.getErrorCode() == 0) {
                    callback.onRequestSuccess(baseDataV2);
                } else {
                    callback.onDataNotAvailable(baseDataV2.getErrorCode(), baseDataV2.getErrorMessage(), baseDataV2.getRequestId());
                }
            }
        });
    }

    @Override
    public void register(String username, String password, final Contract.RegisterCallback callback) {
        // Besides uname and pwd, every registration sends email as an empty string and server_id
        // as "1". The caller cannot change either value.
        TwHttpUtils.getInstance().postV2().setEncrypt(true).url(BaseService.API_REGISTER())
                .addParams("uname", username)
                .addParams("pwd", password)
                .addParams("email", "")
                .addParams("server_id", "1")
                .build().execute(new BaseCallback<RegisterBean>(RegisterBean.class) {
            @Override
            public void onError(int ret, String msg, String url, String params) {
                callback.onDataNotAvailable(ret, msg, requestId);
            }

            @Override
            public void onNext(RegisterBean fastRegResult) {
                // The parameter holds a RegisterBean despite its name. Code 0 hands it to
                // onRegistered; other codes go to onDataNotAvailable.
                if (fastRegResult.getErrorCode() == 0) {
                    callback.onRegistered(fastRegResult);
                } else {
                    callback.onDataNotAvailable(fastRegResult.getErrorCode(), fastRegResult.getErrorMessage(), fastRegResult.getRequestId());
                }
            }
        });
    }

    @Override
    public void resetPassword(String sessionId, String newPwd, final Contract.OnCommonCallback callback) {
        // Sends sessionid and new_password to API_RESET_PASSWORD(). resetVerifyCode also sends a
        // sessionid, while resetSendCode sends only a username, so a session id must be available
        // before either of these two is called.
        TwHttpUtils.getInstance().postV2().setEncrypt(true).url(BaseService.API_RESET_PASSWORD())
                .addParams("sessionid", sessionId)
                .addParams("new_password", newPwd)
                .build().execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
            @Override
            public void onError(int ret, String msg, String url, String params) {
                callback.onDataNotAvailable(ret, msg, requestId);
            }

            @Override
            public void onNext(BaseDataV2 baseDataV2) {
                if (baseDataV2.getErrorCode() == 0) {
                    callback.onRequestSuccess(baseDataV2);
                } else {
                    callback.onDataNotAvailable(baseDataV2.getErrorCode(), baseDataV2.getErrorMessage(), baseDataV2.getRequestId());
                }
            }
        });
    }

    @Override
    public void resetSendCode(String phoneOrEmail, final Contract.OnCommonCallback callback) {
        // Whatever identifier is given, phone or e-mail, goes out under the single field name
        // username.
        TwHttpUtils.getInstance().postV2().setEncrypt(true).url(BaseService.API_RESET_PASSWORD_SEND_CODE())
                .addParams("username", phoneOrEmail)
                .build().execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
            @Override
            public void onError(int ret, String msg, String url, String params) {
                callback.onDataNotAvailable(ret, msg, requestId);
            }

            @Override
            public void onNext(BaseDataV2 baseDataV2) {
                if (baseDataV2.getErrorCode() == 0) {
                    callback.onRequestSuccess(baseDataV2);
                } else {
                    callback.onDataNotAvailable(baseDataV2.getErrorCode(), baseDataV2.getErrorMessage(), baseDataV2.getRequestId());
                }
            }
        });
    }

    @Override
    public void resetVerifyCode(String code, String sessionId, final Contract.OnCommonCallback callback) {
        // Sends the code together with sessionid to API_RESET_PASSWORD_VERIFY_CODE(). Code 0 in
        // the BaseDataV2 reply reaches onRequestSuccess.
        TwHttpUtils.getInstance().postV2().setEncrypt(true).url(BaseService.API_RESET_PASSWORD_VERIFY_CODE())
                .addParams("code", code)
                .addParams("sessionid", sessionId)
                .build().execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
            @Override
            public void onError(int ret, String msg, String url, String params) {
                callback.onDataNotAvailable(ret, msg, requestId);
            }

            @Override
            public void onNext(BaseDataV2 baseDataV2) {
                if (baseDataV2.getErrorCode() == 0) {
                    callback.onRequestSuccess(baseDataV2);
                } else {
                    callback.onDataNotAvailable(baseDataV2.getErrorCode(), baseDataV2.getErrorMessage(), baseDataV2.getRequestId());
                }
            }
        });
    }

    @Override
    public void sdkLogout(String sessionid, final Contract.OnCommonCallback callback) {
        // Ends the server session named by sessionid at API_ACCOUNT_LOGOUT(). A non-zero reply
        // code is reported through onDataNotAvailable like any other failure.
        TwHttpUtils.getInstance().postV2().setEncrypt(true).url(BaseService.API_ACCOUNT_LOGOUT())
                .addParams("sessionid", sessionid)
                .build().execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
            @Override
            public void onError(int ret, String msg, String url, String params) {
                callback.onDataNotAvailable(ret, msg, requestId);
            }

            @Override
            public void onNext(BaseDataV2 baseDataV2) {
                if (baseDataV2.getErrorCode() == 0) {
                    callback.onRequestSuccess(baseDataV2);
                } else {
                    callback.onDataNotAvailable(baseDataV2.getErrorCode(), baseDataV2.getErrorMessage(), baseDataV2.getRequestId());
                }
            }
        });
    }

    @Override
    public void thirdLogin(String mtype, HashMap<String, String> map, final Contract.LoginCallback callback) {
        // mtype is always sent; every other field comes from the map.
        PostFormV2Builder builder = TwHttpUtils.getInstance().postV2().url(BaseService.API_THIRD_LOGIN()).setEncrypt(true).addParams("mtype", mtype);
        // A null map sends only mtype. Otherwise every entry is added in HashMap iteration order
        // after mtype.
        if (map != null) {
            for (String key : map.keySet()) {
                builder.addParams(key, map.get(key));
            }
        }
        builder.build().execute(new BaseCallback<LoginInfoBean>(LoginInfoBean.class) {
            @Override
            public void onError(int ret, String msg, String url, String params) {
                callback.onLoginFail(ret, msg, url, params, requestId);
            }

            @Override
            public void onNext(LoginInfoBean loginInfoBean) {
                if (loginInfoBean.getErrorCode() == 0) {
                    callback.onLoginSuccess(loginInfoBean);
                } else {
                    callback.onLoginFail(loginInfoBean.getErrorCode(), loginInfoBean.getErrorMessage(), "", "", loginInfoBean.getRequestId());
                }
            }
        });
    }

    @Override
    public void weChatLogin(String appId, String code, final Contract.LoginCallback callback) {
        // Sends appId as wx_appid and code to API_WECHAT_LOGIN(). Only error code 0 reaches
        // onLoginSuccess; any other code goes to onLoginFail with the bean's message and request
        // id.
        TwHttpUtils.getInstance().postV2().setEncrypt(true).url(BaseService.API_WECHAT_LOGIN())
                .addParams("wx_appid", appId)
                .addParams("code", code)
                .build().execute(new BaseCallback<LoginInfoBean>(LoginInfoBean.class) {
            @Override
            public void onError(int ret, String msg, String url, String params) {
                callback.onLoginFail(ret, msg, url, params, requestId);
            }

            @Override
            public void onNext(LoginInfoBean loginInfoBean) {
                if (loginInfoBean.getErrorCode() == 0) {
                    callback.onLoginSuccess(loginInfoBean);
                } else {

                    callback.onLoginFail(loginInfoBean.getErrorCode(), loginInfoBean.getErrorMessage(), "", "", loginInfoBean.getRequestId());
                }
            }
        });
    }

}
