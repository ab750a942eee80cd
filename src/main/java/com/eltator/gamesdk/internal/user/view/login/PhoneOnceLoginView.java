/*
 * Runs carrier one-tap login and turns its results into SDK login steps. Each time the view
 * becomes visible, startOneLogin reads the stored regHidden flag, installs a listener on the
 * TwOneLoginManager helper and requests a token. While the carrier auth screen is open, the
 * "logindialog" fragment is shrunk to 70% and restored when the flow leaves it. Operation events
 * become LoginEvent posts. A token is exchanged through PhoneOnceLoginViewModel, which calls back
 * onLoginSuccess or onLoginFailed.
 */
package com.eltator.gamesdk.internal.user.view.login;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.eventbus.event.LoginEvent;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.onelogin.AbstractTwOneLoginListener;
import com.eltator.gamesdk.onelogin.TwOneLoginManager;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwLogUtils;
import com.eltator.gamesdk.utils.TwUtils;
import de.greenrobot.event.EventBus;
import com.eltator.ui.LoginController;
import com.eltator.ui.PhoneOnceLoginViewModel;
import com.eltator.ui.LoadingUtils;

import java.lang.ref.WeakReference;

public class PhoneOnceLoginView extends FrameLayout {

    private PhoneOnceLoginViewModel presenter;
    /**
     * Forwarded to requestToken; it becomes true only when stored init data has regHidden equal to
     * 1 and never goes back to false.
     */
    private boolean regHidden = false;
    /**
     * Captured once in the constructor and used to find the "logindialog" fragment by tag.
     */
    private FragmentManager fragmentManager;
    private WeakReference<Activity> activityRef;
    /**
     * Full dialog size, recorded on the first shrink and used as the base for every scale step
     * afterwards.
     */
    private int dialogWidth;
    private int dialogHeight;
    private boolean oneLoginStarted = false;
    private boolean showBack = false;

    /**
     * The fragment manager is read right away because the activity reference is weak.
     */
    public PhoneOnceLoginView(Activity context, boolean showBack) {
        super(context);
        this.showBack = showBack;
        activityRef = new WeakReference<>(context);
        fragmentManager = ((Activity) activityRef.get()).getFragmentManager();
        inflate(context, TwUtils.addRInfo("layout", "eltator_view_phone_one_login"), this);
        presenter = new PhoneOnceLoginViewModel(this);
    }

    /**
     * Runs again each time the view becomes visible, replacing the helper's listener and issuing a
     * new token request.
     */
    private void startOneLogin() {
        try {
            String initData = (String) SPUtils.get(activityRef.get(),"INITLOGINDATA","");
            if (!TextUtils.isEmpty(initData)) {
                InitBean initBean = (InitBean) JsonUtils.fromJson(initData, InitBean.class);
                // A parse error or a null data or uiConfig is caught below, so regHidden keeps its
                // previous value and the flow still continues.
                if (initBean != null && initBean.getData().getUiConfig().getRegHidden() == 1) {
                    regHidden = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        TwOneLoginManager.getInstance().getHelper().setAbstractTwOneLoginListener(new AbstractTwOneLoginListener() {
            @Override
            public void onPreGetTokenSuccess(String phoneNumber, boolean due) {
                LogUtil.e("预取号成功 = " + phoneNumber + " 是否需要拉起授权 = " + due);
                // When the pre-fetch says no authorization screen is needed, nothing is requested
                // here.
                if (!due) {
                    return;
                }

                TwOneLoginManager.getInstance().getHelper().requestToken(activityRef.get(), BaseService.XIEYIHTML, regHidden, showBack);
            }

            @Override
            public void onPreGetTokenFail(int what, String msg) {
                LogUtil.e("预取号失败");
            }

            // The cases for 1, 2, 3, 4 and 7 restore the dialog before posting. Case 5 posts a
            // dismiss with type 1 without restoring. Any other code is ignored.
            @Override
            public void onOperationEvent(int event) {
                Log.i("ONEONE","onOperationEvent = " + event);
                if (event == 1) {//1切换账号登录
                    restoreDialog();
                    EventBus.getDefault().post(new LoginEvent("account login", 12));
                } else if (event == 2) {//2账号注册
                    restoreDialog();
                    EventBus.getDefault().post(new LoginEvent("account register", 13));
                } else if (event == 3) {//3手机号验证码登录
                    LogReportUtils.getDefault().onIntervalReport("750");
                    restoreDialog();
                    EventBus.getDefault().post(new LoginEvent("phone login", 11));
                }else if (event == 7) {//7拉取微信登录
                    restoreDialog();
                    EventBus.getDefault().post(new LoginEvent("wechat login", 22));
                } else if (event == 4) {//4返回
                    restoreDialog();
                    EventBus.getDefault().post(new LoginEvent("back", 19));
                } else if (event == 5) {//5关闭
                    EventBus.getDefault().post(new LoginEvent("dismiss", 1));
                }

            }

            // Shrinks the login dialog as the carrier auth activity opens; nothing happens if the
            // fragment is not found.
            @Override
            public void onAuthActivityCreate() {
                LogReportUtils.getDefault().onIntervalReport("730");
                BaseDialogFragment fragment = (BaseDialogFragment) fragmentManager.findFragmentByTag("logindialog");
                if (fragment != null) {
                    shrinkDialog(fragment);
                }
            }

            @Override
            public void onRequestTokenSuccess(String opType, String token, String operator) {
                LogReportUtils.getDefault().onIntervalReport("740");
                restoreDialog();
                requestLoginWithToken(opType, token, operator);
            }

            @Override
            public void onRequestTokenFail(int what, String msg) {
                // Reports code 740 on failure as well as success, so that report alone does not
                // show the outcome.
                super.onRequestTokenFail(what, msg);
                LogReportUtils.getDefault().onIntervalReport("740");
            }
        });

        TwOneLoginManager.getInstance().getHelper().requestToken(activityRef.get(), BaseService.XIEYIHTML, regHidden, showBack);
    }

    private void requestLoginWithToken(String opType, String token, String operator) {
        // The loading indicator uses the SDK context and is dismissed in both onLoginSuccess and
        // onLoginFailed.
        LoadingUtils.showLoading(TWSDK.getInstance().getContext(), "登录中...", true);
        presenter.login(opType, token, operator);
    }

    /**
     * A failure closes the login flow with a dismiss event, shows the server message and reports
     * the request's url and params.
     */
    public void onLoginFailed(int code, String msg, String url, String params) {
        LoadingUtils.dismissLoading();
        EventBus.getDefault().post(new LoginEvent("dismiss", 1));
        ToastUtils.toastShow(getContext(), msg);
        LogReportUtils.getDefault().onLoginErrorReport(1, code, msg, url, params);
    }

    public void onLoginSuccess(LoginInfoBean loginInfoBean) {
        LoadingUtils.dismissLoading();
        // Saves the credentials and turns on auto-login and password saving before the session
        // bean is set and the login is completed through LoginController.
        LoginInfoUtils.addLoginInfoToSDCard(getContext(), loginInfoBean.getData().getUname(), loginInfoBean.getData().getPwd(), true);
        SPUtils.put(getContext(), "isautologin", true);
        SPUtils.put(getContext(), "savepsd", true);
        TwBaseInfo.gSessionObj.setInfoBean(getContext(), loginInfoBean);
        LoginController.getInstance().completeLogin((Activity) TwBaseInfo.gContext, loginInfoBean.getData().getUname(), loginInfoBean.getData().getPwd(),true, "onelogin", "1",
                loginInfoBean.getData().getCancelResetLogin(), loginInfoBean.getData().getCancelResetMsg(), loginInfoBean.getData().isFcm());
    }


    private void shrinkDialog(BaseDialogFragment fragment) {
        WindowManager.LayoutParams dialogParams = fragment.getDialog().getWindow().getAttributes();
        // Records the size only once; later shrinks reuse it so the scale is never applied to an
        // already shrunk size.
        if (dialogWidth == 0 || dialogHeight == 0) {
            dialogWidth = dialogParams.width;
            dialogHeight = dialogParams.height;
        }
        // With a recorded size of 800 by 600, the last frame sets 560 by 420, because 800 × 0.7 =
        // 560 and 600 × 0.7 = 420.
        ValueAnimator animator = ValueAnimator.ofFloat(1, 0.7f);
        animateDialog(fragment, animator);
    }

    public void restoreDialog() {
        BaseDialogFragment fragment = (BaseDialogFragment) fragmentManager.findFragmentByTag("logindialog");
        if (fragment != null) {
            // Scales from 0.7 back to 1, which sets the recorded size again.
            ValueAnimator animator = ValueAnimator.ofFloat(0.7f, 1);
            animateDialog(fragment, animator);
        }
    }

    private void animateDialog(BaseDialogFragment dialog, ValueAnimator animator) {
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated Float is turned into a string and parsed back, then multiplied with
                // the recorded size and truncated to int.
                String value = animation.getAnimatedValue() + "";
                float mValue = Float.valueOf(value);
                if (dialog != null && dialog.getDialog() != null && dialog.getDialog().getWindow() != null)
                    dialog.getDialog().getWindow().setLayout((int) (dialogWidth * mValue), (int) (dialogHeight * mValue));
            }
        });
        animator.setTarget(dialog);
        // At 10 ms the resize looks almost instant.
        animator.setDuration(10);
        animator.start();
    }

    /**
     * Visibility decides when one-tap starts, so each hidden-to-visible change starts a new
     * attempt.
     */
    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        TwLogUtils.i("onVisibilityAggregated:" + isVisible);
        if (isVisible) {
            startOneLogin();
        }
    }
}
