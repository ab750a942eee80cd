/*
 * Runs two network requests for an account screen: loading VIP info and re-fetching login info for
 * a session. Results reach the fragment only while isActive holds, so a late callback does nothing
 * to a gone or destroyed fragment. A successful login refresh is saved into the global session
 * object before the optional listener is notified.
 */
package com.eltator.ui;

import android.app.Activity;

import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.business.BusinessRepository;
import com.eltator.gamesdk.data.source.business.Contract;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.model.VipInfoBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;

public class VipInfoViewModel extends AbsViewModel<AccountFragment> {
    public VipInfoViewModel(AccountFragment view) {
        super(view);
    }

    @Override
    public boolean isActive() {
        // Callbacks may arrive after the fragment is gone, so both a null reference and a
        // destroyed fragment count as inactive.
        return view.get() != null && !view.get().isDestroyed();
    }

    public void loadVipInfo2() {
        // Called without an isActive check, so this needs a live fragment at call time.
        view.get().setLoadingIndicator(true);
        BusinessRepository.provide().loadVipInfo(new Contract.GetVipInfoCallBack() {
            @Override
            public void onVipInfoSuccess(VipInfoBean vipInfo) {
                // The indicator is cleared only inside this check; an inactive fragment is left
                // untouched.
                if (isActive()) {
                    view.get().setLoadingIndicator(false);
                    view.get().showVipInfo(vipInfo);
                }
            }

            @Override
            public void onDataNotAvailable(int code, String message, String requestId) {
                if (isActive()) {
                    view.get().setLoadingIndicator(false);
                    view.get().onRequestFailed(code, message, requestId);
                }
            }
        });
    }

    /**
     * 重新拉取登录信息并保存到当前会话
     */
    public void refreshLoginInfo(final Activity activity, String sessionId,
                                 final AccountFragment.VerifiedCallback listener) {
        // This spinner belongs to the activity, unlike the fragment indicator in loadVipInfo2.
        LoadingUtils.showLoading(activity);
        AccessRepository.provide()
                .loadLoginInfoData(sessionId, new com.eltator.gamesdk.data.source.access.Contract.LoginCallback() {
            @Override
            public void onLoginFail(int code, String message, String url, String params, String requestId) {
                // 加载框显示在 activity 上, 页面已销毁也要关掉
                LoadingUtils.dismissLoading();
                if (isActive()) {
                    // The toast text includes the error code and message.
                    ToastUtils.toastShow(activity,
                            "\u66f4\u65b0\u4fe1\u606f\u5931\u8d25\uff08\u9519\u8bef\u7801\uff1a" + code + "   " + message
                            + "\uff09 ");
                }
            }

            @Override
            public void onLoginSuccess(LoginInfoBean results) {
                LoadingUtils.dismissLoading();
                if (isActive()) {
                    // The session is updated before onVerified runs, so the listener sees the new
                    // login info; a null listener just skips the notification.
                    TwBaseInfo.gSessionObj.setInfoBean(activity, results);
                    if (listener != null) {
                        listener.onVerified();
                    }
                }
            }
        });
    }

}
