/*
 * A login dialog that shows one login or password-recovery screen at a time inside loginControl
 * and records the screens shown in viewStack, keyed by each view's simple class name. initView
 * reads the cached init JSON under INITLOGINDATA to set the one-login, register, login-type,
 * default-type and service-URL fields, then sends the saved accounts to the view model.
 * onLoginInfoLoaded builds accountList from the filtered result and picks the first screen.
 * LoginEvents posted on EventBus are then routed by numeric code to the show* methods. The back
 * button and code 19 unwind the stack through goBack. onDestroyView detaches the EventBus
 * registration and the one-login listener that the earlier steps installed.
 */
package com.eltator.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.base.AbsDialogFragmentViewController;
import com.eltator.gamesdk.eventbus.event.LoginEvent;
import com.eltator.gamesdk.internal.user.view.login.AccountLoginView;
import com.eltator.gamesdk.internal.user.view.login.DouyinLoginView;
import com.eltator.gamesdk.internal.user.view.login.FastLoginView;
import com.eltator.gamesdk.internal.user.view.login.PhoneLoginCodeView;
import com.eltator.gamesdk.internal.user.view.login.PhoneLoginView;
import com.eltator.gamesdk.internal.user.view.login.PhoneOnceLoginView;
import com.eltator.gamesdk.internal.user.view.login.RegisterView;
import com.eltator.gamesdk.internal.user.view.login.WeChatLoginView;
import com.eltator.gamesdk.internal.user.view.password.ForgetPasswordServiceTipsView;
import com.eltator.gamesdk.internal.user.view.password.ResetPasswordAccountVerifyView;
import com.eltator.gamesdk.internal.user.view.password.ResetPasswordPhoneVerifyView;
import com.eltator.gamesdk.internal.user.view.password.ResetPasswordView;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.net.model.LoginInfo;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.onelogin.TwOneLoginManager;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TWHttpUtils;
import com.eltator.gamesdk.utils.TwLogUtils;
import com.eltator.gamesdk.utils.TwUtils;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginDialog extends AbsDialogFragmentViewController<AccountFilterViewModel> implements View.OnClickListener {
    private final String loginLabel = "手机登录";
    public LinearLayout loginControl;
    public String serviceUrl;
    /**
     * Set to true in initView when the UI config's regHidden value is 1, or when loginType comes
     * back non-zero.
     */
    private boolean registerHidden = false;
    public ImageView menuButton;
    /**
     * Copied from the config's onlyAccountPwdLogin value. In onLoginInfoLoaded, 1 opens account
     * login and 2 opens phone login; any other value lets accountList and defaultLoginType choose
     * the screen. It is also passed into each new PhoneLoginView.
     */
    public int loginType = 0;
    /**
     * True only when the config's once-login status is 1 and the app metadata holds a non-empty
     * ELTATOR_ONELOGIN_APPID; otherwise showOneLogin always falls back to phone login.
     */
    private boolean oneLoginEnabled = false;
    private ProgressBar progressBar;
    private int pendingType = -1;
    /**
     * Rebuilt in onLoginInfoLoaded. AccountLoginView and FastLoginView take it when they are
     * created, and showView reads its emptiness.
     */
    public List<LoginInfo> accountList = new ArrayList<>();
    /**
     * Only goBack synchronizes on this lock.
     */
    public final Object lock = new Object();
    private String initData;
    private ImageView backButton;
    public RelativeLayout loginContainer;
    public TitleBar titleBar;
    /**
     * Overwritten from the UI config in initView. onLoginInfoLoaded acts on "phone", "wx" and
     * "user"; any other value leaves the one-login screen showing.
     */
    public String defaultLoginType = "phone";
    /**
     * Created in initView and set to null in onDestroyView, so the stack methods here are only
     * usable between those two calls.
     */
    public ViewStack viewStack;

    private void handleActivity(Activity activity) {
    }

    /**
     * Returns null when no entry has this name. Otherwise the stack is cut back with truncate(top)
     * and the entry then popped is returned, so the caller can reuse its view and push it again
     * instead of building a new one.
     */
    private ViewStack.ViewStackEntry<FrameLayout> findViewEntry(ViewStack viewStack, String name) {
        int top = ViewStackUtils.indexOfStackEntry(viewStack, name);
        ViewStack.ViewStackEntry<FrameLayout> entry = null;
        if (top != -1) {
            viewStack.truncate(top);
            entry = viewStack.pop();
        }
        return entry;
    }

    private void pushSavedAccounts() {
        // Sends only the user names. Every pwd is an empty string, so two saved accounts a and b
        // become [{"uname":"a","pwd":""},{"uname":"b","pwd":""}]. Any JSON or view-model exception
        // is printed and swallowed, which leaves the filtered list never delivered from here.
        List<LoginInfo> loginInfos = LoginInfoUtils.getLoginInfoFormSDCard(getActivity().getApplication());
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < loginInfos.size(); i++) {
                JSONObject account = new JSONObject();
                account.put("uname", loginInfos.get(i).getU());
                account.put("pwd", "");
                jsonArray.put(account);
            }
            String arr = jsonArray.toString();

            viewModel.filterAccountList2(arr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private LinearLayout.LayoutParams createLayoutParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Adds 0.5 before the int cast so the result is rounded rather than truncated: 10dp at density
     * 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28.
     */
    public int dpToPx(float dp) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public void goBack() {
        synchronized (lock) {
            if (!viewStack.isEmpty()) {
                // Drops the current screen. The new top is shown through showView, which does not
                // push it again, so the stack shrinks by one on each back step.
                viewStack.pop();
                if (!viewStack.isEmpty()) {
                    ViewStack.ViewStackEntry<FrameLayout> entry = (ViewStack.ViewStackEntry) viewStack.peek();
                    showView(entry.getView(), entry.getName());

                    if (viewStack.size() <= 0) {
                        titleBar.setBackButtonVisible(false);
                    }
                }
            }
        }
    }

    public void setLoginType(int type) {
        pendingType = type;
    }

    /**
     * Replaces whatever is displayed and records the view under its simple class name. Lookups
     * such as findViewEntry(viewStack, "AccountLoginView") depend on that name.
     */
    public void pushView(View view) {
        loginControl.removeAllViews();
        loginControl.addView(view, 0, createLayoutParams());
        String key = view.getClass().getSimpleName();
        ViewStack.ViewStackEntry entry = new ViewStack.ViewStackEntry(key, view);
        entry.setName(view.getClass().getSimpleName());
        viewStack.push(entry);
        // The back button shows whenever the stack holds any entry after the push.
        boolean isBackVisible = viewStack.size() > 0;
        titleBar.setBackButtonVisible(isBackVisible);
    }

    /**
     * Displays a view without normally touching the stack. The one exception is a phone or
     * once-login view shown on an empty stack with no saved accounts: the stack is reset and that
     * view becomes its only entry, so later back steps have a root to return to.
     */
    public void showView(View view, String name) {
        titleBar.setTitleImageVisible(true).setTitleTextVisible(false);
        loginControl.removeAllViews();
        if ((view instanceof PhoneLoginView || view instanceof PhoneOnceLoginView) && viewStack.size() == 0 &&
                (accountList == null || accountList.size() == 0) &&
                viewStack.size() > -1) {
            viewStack.truncate(-1);
            String key = view.getClass().getSimpleName();
            ViewStack.ViewStackEntry entry = new ViewStack.ViewStackEntry(key, view);
            entry.setName(view.getClass().getSimpleName());
            viewStack.push(entry);
        }
        loginControl.addView(view, createLayoutParams());

        // The menu (service) button is shown only for the account, phone and WeChat screens,
        // matched by the names stored in the stack.
        if (name.equals("AccountLoginView") || name.equals("PhoneLoginView") || name.equals("WeChatLoginView")) {
            menuButton.setVisibility(View.VISIBLE);
        } else {
            menuButton.setVisibility(View.GONE);
        }
    }

    /**
     * Codes 1, 2 and 11 to 23 each select a screen or action; any other code is only logged. The
     * msg field carries code-specific data: the SMS prompt for 15, account info for 16 and 18, and
     * a JSON object for 17.
     */
    public void handleLoginEvent(LoginEvent loginEvent) {
        TwLogUtils.i(loginEvent.getMsg() + "," + loginEvent.getCode());
        if (loginEvent.getCode() == 1) {
            dismiss();
        } else if (loginEvent.getCode() == 2) {
            ToastUtils.toastShow(mContext, "请确认SIM卡能正常使用并且短信权限已经打开");
            showPhoneLogin();
        } else if (loginEvent.getCode() == 11) {
            showOneLogin();
        } else if (loginEvent.getCode() == 15) {
            titleBar.setTitleImageVisible(false).setTitleTextVisible(true).setTitle("请填写手机短信验证码");
            showPhoneCodeLogin(loginEvent.getMsg());
        } else if (loginEvent.getCode() == 12) {
            showAccountLogin();
        } else if (loginEvent.getCode() == 13) {
            showRegister();
        } else if (loginEvent.getCode() == 22) {
            showWeChatLogin();
        } else if (loginEvent.getCode() == 23) {
            showDouyinLogin();
        } else if (loginEvent.getCode() == 16) {
            showResetAccountVerify(loginEvent.getMsg());
        } else if (loginEvent.getCode() == 17) {
            // Code 17's msg must be JSON. optString yields an empty string for a missing "account"
            // or "phone", and a parse failure is printed with no screen change.
            try {
                JSONObject object = new JSONObject(loginEvent.getMsg());
                showResetPhoneVerify(object.optString("account"), object.optString("phone"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (loginEvent.getCode() == 18) {
            // Clears the display first; the reset view is then pushed only if msg is non-empty,
            // because showResetPassword returns early on empty input.
            loginControl.removeAllViews();
            showResetPassword(loginEvent.getMsg());
        } else if (loginEvent.getCode() == 19) {
            goBack();
        } else if (loginEvent.getCode() == 20) {
            showForgetPassword();
        } else if (loginEvent.getCode() == 21) {
            // Code 21 empties the stack before starting one-login, so the next screen becomes the
            // root.
            viewStack.truncate(-1);
            showOneLogin();
        } else {
            TwLogUtils.i(loginEvent.getMsg() + "," + loginEvent.getCode());
        }
        // Runs after every branch and overrides what the show methods set. For example, code 2
        // reaches showPhoneLogin, which makes the menu visible, but this check then hides it
        // because only codes 11, 12 and 22 keep it.
        if (loginEvent.getCode() == 12 || loginEvent.getCode() == 11 || loginEvent.getCode() == 22) {
            menuButton.setVisibility(View.VISIBLE);
        } else {
            menuButton.setVisibility(View.GONE);
        }
    }

    public void showPhoneCodeLogin(String message) {
        pushView(new PhoneLoginCodeView(mContext, message));
    }

    public void showResetPhoneVerify(String account, String phone) {
        pushView(new ResetPasswordPhoneVerifyView(mContext, account, phone));
    }


    /**
     * Called with the filtered account list; null skips the SD-card accounts entirely. It hides
     * the spinner and reveals the login area before choosing the first screen.
     */
    public void onLoginInfoLoaded(List<LoginInfo> filterArray) {
        progressBar.setVisibility(View.GONE);
        loginContainer.setVisibility(View.VISIBLE);

        accountList = new ArrayList<>();
        List<LoginInfo> innerList = LoginInfoUtils.getInnerLoginInfo(getActivity().getApplication());
        // Walks the inner list from the end, so inner entries [A, B] become [B, A]. contains
        // relies on LoginInfo.equals to skip duplicates.
        for (int i = innerList.size() - 1; i > -1; i--) {
            if (!accountList.contains(innerList.get(i)))
                accountList.add(innerList.get(i));
        }
        if (filterArray != null) {
            List<LoginInfo> origin = LoginInfoUtils.getLoginInfoFormSDCard(getActivity().getApplication());
            // SD-card accounts are added only when they are not already present, appear in the
            // filtered list, and carry a non-empty password from getP.
            for (int i = origin.size() - 1; i > -1; i--) {
                if (accountList.contains(origin.get(i))) continue;
                if (filterArray.contains(origin.get(i)) && !TextUtils.isEmpty(origin.get(i).getP()))
                    accountList.add(origin.get(i));
            }
        }

        if (loginType == 1) {
            showAccountLogin();
        } else if (loginType == 2) {
            showPhoneLogin();
        } else {
            if (accountList.size() > 0) {
                showFastLogin();
            } else {
                // With no saved accounts, one-login decides the base screen. A "wx" or "user"
                // default is then pushed on top of whatever showOneLogin has pushed by this point.
                showOneLogin();
                switch (defaultLoginType) {
                    case "phone":
                        break;
                    case "wx":
                        showWeChatLogin();
                        break;
                    case "user":
                        showAccountLogin();
                        break;
                }
            }
        }
    }

    public void showResetAccountVerify(String info) {
        pushView(new ResetPasswordAccountVerifyView(mContext, info));
    }

    public void showResetPassword(String info) {
        // An empty or null info shows nothing and leaves the current screen in place.
        if (TextUtils.isEmpty(info)) return;
        pushView(new ResetPasswordView(mContext, info));
    }

    public void showOneLogin() {
        // Falls back to phone login when one-login is off, or when the runtime environment is
        // neither an actual phone nor unknown.
        if (!oneLoginEnabled || !(TwBaseInfo.gRuntimeEnvironment.equals(TwBaseInfo.DeviceType.actual_phone)
                || TwBaseInfo.gRuntimeEnvironment.equals(TwBaseInfo.DeviceType.unknown))) {
            showPhoneLogin();
        } else {
            // If a once-login screen is already on the stack, the phone login screen is shown
            // instead of starting another token request.
            int index = ViewStackUtils.indexOfStackEntry(viewStack, "PhoneOnceLoginView");
            if (index != -1) {
                showPhoneLogin();
            } else {
                // The listener is installed before preGetToken so that the async result reaches
                // this dialog. Failure leads to phone login and success leads to the once-login
                // screen, and both branches hide the loading indicator shown below.
                TwOneLoginManager.getInstance().getHelper().setAbstractTwOneLoginListener(new DefaultOneLoginListener() {
                    @Override
                    public void onPreGetTokenFail(int code, String msg) {
                        super.onPreGetTokenFail(code, msg);

                        showPhoneLogin();
                        LoadingUtils.hideLoading();
                    }

                    @Override
                    public void onPreGetTokenSuccess(String accessCode, boolean fromCache) {
                        super.onPreGetTokenSuccess(accessCode, fromCache);
                        showPhoneOnceLogin();
                        LoadingUtils.hideLoading();
                    }
                });
                // A token fetched earlier is reused directly, with no loading indicator and no new
                // request.
                if (TwOneLoginManager.getInstance().getHelper().isPreGetTokenSuccess()) {
                    showPhoneOnceLogin();
                } else {
                    LoadingUtils.showLoading(getActivity());
                    TwOneLoginManager.getInstance().getHelper().preGetToken();
                }
            }
        }
    }

    @Override
    public void dismiss() {
        // Uses dismissAllowingStateLoss so that dismissing after the host has saved its state does
        // not throw.
        super.dismissAllowingStateLoss();
    }

    @Override
    public AccountFilterViewModel provide() {
        // The view model is built around this dialog and receives the account JSON from
        // pushSavedAccounts.
        return new AccountFilterViewModel(this);
    }

    public void showAccountLogin() {
        // Reports interval code 95. A stacked AccountLoginView is reused, so its fields survive
        // navigation; a new one is built from the current accountList.
        LogReportUtils.getDefault().onIntervalReport("95");
        ViewStack.ViewStackEntry<FrameLayout> entry = findViewEntry(viewStack, "AccountLoginView");
        AccountLoginView loginView = null;
        if (entry != null) {
            loginView = (AccountLoginView) entry.getView();
        } else {
            loginView = new AccountLoginView(mContext, accountList);
        }
        addViewInflateFinishReport(loginView, new String[]{"30"});
        pushView(loginView);
    }

    public void showDouyinLogin() {
        LogUtil.e("eltator", "showDouyinLogin");
        // Same reuse-or-create pattern as the account screen, but this view is built from the
        // Activity rather than mContext.
        ViewStack.ViewStackEntry<FrameLayout> entry = findViewEntry(viewStack, "DouyinLoginView");
        DouyinLoginView douyinLogin = null;
        if (entry != null) {
            douyinLogin = (DouyinLoginView) entry.getView();
        } else {
            douyinLogin = new DouyinLoginView(getActivity());
        }
        pushView(douyinLogin);
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_login";
    }

    public void showFastLogin() {
        // Always builds a new view over the current accountList, and the older view is not reused.
        pushView(new FastLoginView(mContext, accountList));
    }

    public void showPhoneOnceLogin() {
        // Always pushes a new once-login view.
        pushView(new PhoneOnceLoginView(mContext, viewStack.size() > -1));
    }

    @Override
    public void initView(View view) {
        // Outside taps cannot cancel the dialog. The window animation is resolved by resource name
        // and applied only when the lookup returns a positive id.
        if (this.getDialog() != null) {
            try {
                this.getDialog().setCanceledOnTouchOutside(false);
                int windowAnimation = TwUtils.addRInfo("style", "eltator_one_login_dialog_anim");
                if (windowAnimation > 0) {
                    getDialog().getWindow().getAttributes().windowAnimations = windowAnimation;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Registered here and unregistered in onDestroyView. Between the two, LoginEvents posted
        // on the default bus arrive in onEventMainThread.
        EventBus.getDefault().register(this);
        loginContainer = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_rl_login_view"));
        progressBar = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_pb_loading"));

        titleBar = new TitleBar(view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_fl_titlebar")));
        loginControl = view.findViewById(TwUtils.addRInfo(getActivity(), "id",
                "eltator_linearlayout_logincontrol"));
        backButton = view.findViewById(TwUtils.addRInfo(getActivity(), "id",
                "eltator_include_tittle_bar_img_back"));
        menuButton = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_include_tittle_bar_img_meun"));
        backButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        menuButton.setImageResource(TwUtils.addRInfo(getActivity(), "mipmap", "eltator_ic_server"));
        // The stack is created here, before any show method can push onto it.
        viewStack = new ViewStack(15);
        initData = (String) SPUtils.get(getActivity(), "INITLOGINDATA", "");
        // The cached JSON is parsed once to set the flags below. Any exception, such as a missing
        // config section, is printed and leaves the flags at their values so far, so loginType
        // stays 0.
        try {
            if (!TextUtils.isEmpty(initData)) {
                InitBean initBean = (InitBean) JsonUtils.fromJson(initData, InitBean.class);
                if (initBean != null && initBean.getData().getUiConfig().getRegHidden() == 1) {
                    registerHidden = true;
                }
                if (initBean != null && initBean.getData().getUiConfig().getOnceLoginData().getOnceLoginStatus() == 1
                        && TWSDK.getInstance().getMetaData() != null && !TextUtils.isEmpty(TWSDK.getInstance().getMetaData().getString("ELTATOR_ONELOGIN_APPID"))) {
                    oneLoginEnabled = true;
                }
                loginType = initBean.getData().getUiConfig().getOnlyAccountPwdLogin();
                if (loginType != 0) {
                    registerHidden = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        TwLogUtils.w("xieyi = " + BaseService.XIEYIHTML);
        Activity activity = getActivity();
        boolean auto_login = TWHttpUtils.getBooleanFromMateData(activity, "ELTATOR_CHECK_AUTO_LOGIN");
        // The auto-login preference is only ever set to true here, never cleared.
        if (auto_login) {
            SPUtils.put(activity, "isautologin", true);
        }
        try {
            // The same cached JSON is parsed again for the service URL and default login type; a
            // failure here keeps the defaults.
            String init = (String) SPUtils.get(getActivity(), "INITLOGINDATA", "");
            LogUtil.e("init json = " + init);
            InitBean initBean = (InitBean) JsonUtils.fromJson(init, InitBean.class);
            if (initBean != null) {
                serviceUrl = initBean.getData().getCustomer().getOnkf();
                if (initBean.getData().getUiConfig() != null) {
                    defaultLoginType = initBean.getData().getUiConfig().getDefaultLoginType();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starts account filtering last, after the views and flags that the first-screen choice
        // depends on are in place.
        pushSavedAccounts();
    }


    public void showPhoneLogin() {
        // Reports interval code 70. A stacked PhoneLoginView is reused, otherwise one is created
        // with the current loginType.
        LogReportUtils.getDefault().onIntervalReport("70");
        ViewStack.ViewStackEntry<FrameLayout> entry = findViewEntry(viewStack, "PhoneLoginView");
        PhoneLoginView loginView = null;
        if (entry != null) {
            loginView = (PhoneLoginView) entry.getView();
        } else {
            loginView = new PhoneLoginView(mContext, loginType);
        }
        menuButton.setVisibility(View.VISIBLE);
        pushView(loginView);
    }

    public void showRegister() {
        // Always creates a new registration view and reports inflate code 20 for it.
        RegisterView view = new RegisterView(mContext);
        addViewInflateFinishReport(view, new String[]{"20"});
        pushView(view);
    }

    public void showForgetPassword() {
        pushView(new ForgetPasswordServiceTipsView(mContext));
        // Hides the back button and switches the title bar to close mode with a title. The close
        // listener restores the normal title bar before goBack, so leaving the tips screen returns
        // to the previous view.
        titleBar.setCloseVisible(true).setBackButtonVisible(false).setTitleImageVisible(false)
                .setTitleTextVisible(true).setTitle("温馨提示").setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                titleBar.setCloseVisible(false).setBackButtonVisible(true).setTitleImageVisible(true)
                        .setTitleTextVisible(false);
                goBack();
            }
        });
    }

    public void showWeChatLogin() {
        LogUtil.e("eltator", "showWeChatLogin");
        // Reuses a stacked WeChat view if one exists; otherwise it creates one from the Activity.
        ViewStack.ViewStackEntry<FrameLayout> entry = findViewEntry(viewStack, "WeChatLoginView");
        WeChatLoginView weChatLoginView = null;
        if (entry != null) {
            weChatLoginView = (WeChatLoginView) entry.getView();
        } else {
            weChatLoginView = new WeChatLoginView(getActivity());
        }
        pushView(weChatLoginView);
    }

    @Override
    public void onClick(View v) {
        // The menu button opens serviceUrl, taken from the init config, in the shared web
        // activity.
        if (v == menuButton) {
            Intent intent = new Intent(getActivity(), TwCommonWebActivity.class);
            intent.putExtra("url", serviceUrl);
            getActivity().startActivity(intent);
        } else if (v == backButton) {
            goBack();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (loginControl != null) {
                loginControl.removeAllViews();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            LogUtil.e("TwLoginDialog onDestroyView:" + exception.getMessage());
        }

        // Detaches the one-login listener and the EventBus registration, so pending token or login
        // callbacks no longer reach this destroyed dialog.
        TwOneLoginManager.getInstance().getHelper().setAbstractTwOneLoginListener(null);
        EventBus.getDefault().unregister(this);
        viewStack = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * greenrobot EventBus delivers to methods named onEventMainThread on the main thread, so the
     * view changes in handleLoginEvent run on the UI thread.
     */
    public void onEventMainThread(LoginEvent loginEvent) {
        handleLoginEvent(loginEvent);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
