/*
 * Drives phone-number login for a PhoneLoginCodeView held by weak reference. It checks whether an
 * account has a bound phone, sends a login code, and logs in with phone, code and session id. The
 * phone check goes through AccessRepository, while code sending and login post directly through
 * TwHttpUtils with encryption on. Results return through the view's callbacks and are dropped once
 * the view is collected; login also reports interval event "770" on success and "780" on failure.
 */
package com.eltator.ui;

import android.app.Activity;

import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.internal.user.view.login.PhoneLoginCodeView;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.http.BaseCallback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.CheckAccountHasPhoneBean;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.service.BaseService;

import java.lang.ref.WeakReference;

public class PhoneLoginPresenter {
    /**
     * A pending request does not keep the view reachable, which is why each callback checks get()
     * for null first.
     */
    public WeakReference<PhoneLoginCodeView> viewRef;
    public PhoneLoginPresenter(PhoneLoginCodeView view) {
        this.viewRef= new WeakReference<>(view);
    }


    /**
     * Both outcomes hide the loading indicator before looking at the view, so it is hidden even
     * when the view is gone.
     */
    public void checkAccountHasPhone2(Activity activity, String account) {
        LoadingUtils.showLoading(activity);
        AccessRepository.provide().checkAccountHasPhone(account, new Contract.OnCheckAccountHasPhone() {
            @Override
            public void onCheckResult(CheckAccountHasPhoneBean bean) {
                LoadingUtils.hideLoading();
                if(viewRef.get() != null ){
                    viewRef.get().onCheckPhoneResult(bean);
                }
            }

            @Override
            public void onDataNotAvailable(int ret, String msg, String requestId) {
                LoadingUtils.hideLoading();
                if(viewRef.get() != null ){
                    viewRef.get().onCheckPhoneError(ret,msg);
                }
            }
        });
    }

    public void resetAccount(String account) {
    }


    public void loginByPhone(String phone, String code,String sessionId) {
        TwHttpUtils.getInstance().postV2()
                .url(BaseService.API_PHONE_LOGIN())
                .setEncrypt(true)
                .addParams("phone", phone)
                .addParams("code", code)
                .addParams("sessionid",sessionId)
                .build().
                execute(new BaseCallback<LoginInfoBean>(LoginInfoBean.class) {
                    @Override
                    public void onNext(LoginInfoBean result) {
                        if (viewRef.get() != null) {
                            // A reply with a non-zero error code still arrives in onNext, so
                            // success is decided here by getErrorCode() == 0.
                            if (result.getErrorCode() == 0) {//成功
                                LogReportUtils.getDefault().onIntervalReport("770");
                                viewRef.get().onLoginSuccess(result);
                            } else {
                                LogReportUtils.getDefault().onIntervalReport("780");
                                // Error code 30030004 is shown as a toast; every other non-zero
                                // code opens an error dialog that also gets the request id.
                                if(result.getErrorCode() == 30030004){
                                    viewRef.get().showErrorToast(result.getErrorCode(), result.getErrorMessage());
                                }else{
                                    viewRef.get().showErrorDialog(result.getErrorCode(), result.getErrorMessage(),result.getRequestId());
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        // Request-level errors report the same event as a rejected login, even
                        // when the view is gone, and always end in a toast.
                        LogReportUtils.getDefault().onIntervalReport("780");
                        if (viewRef.get() != null) {
                            viewRef.get().showErrorToast(ret, msg);
                        }
                    }
                });
    }




    public void sendLoginCode(String phone) {
        TwHttpUtils.getInstance().postV2()
                .url(BaseService.API_SEND_VERIFY_CODE_FOR_LOGIN())
                .setEncrypt(true)
                .addParams("phone", phone)
                .build()
                .execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
                    @Override
                    public void onError(int ret, String msg, String url, String params) {
                        if (viewRef.get() != null){
                            // Result and message are exclusive: each call to onSendCodeResult
                            // passes exactly one of them as null.
                            viewRef.get().onSendCodeResult(null,msg);

                        }
                    }

                    @Override
                    public void onNext(BaseDataV2 result) {
                        if (viewRef.get() != null){
                            if(result.getErrorCode() == 0){
                                viewRef.get().onSendCodeResult(result,null);
                            }else{
                                // Non-zero codes become a message, e.g. code 5 with message "x"
                                // gives "错误码：5  x".
                                viewRef.get().onSendCodeResult(null,"错误码："+result.getErrorCode()+"  "+result.getErrorMessage());
                            }
                        }
                    }
                });
    }
}
