/*
 * Implements the SDK's plugin UI callbacks by turning each request from the plugin layer into an
 * Android dialog, activity or controller call. Most methods build a dialog fragment, fill it from
 * server beans or cached preferences, and show it under a fixed fragment tag; several first look
 * that tag up so a dialog already on screen is not stacked a second time. Shared state lives
 * outside the class: TwBaseInfo's session object and channel id, PayGlobals, the cached
 * "INITLOGINDATA" preference and the inherited pluginResultListener. Requests sent through
 * BusinessRepository and AccessRepository clear the loading indicator in both their success and
 * failure callbacks before doing anything else.
 */
package com.eltator.gamesdk.eventlistener;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.plugin.PluginListener;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.base.AbsDialogFragmentViewController;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.data.source.business.BusinessRepository;
import com.eltator.gamesdk.dialog.TwCommomDialog;
import com.eltator.gamesdk.net.model.AnnouncementBean;
import com.eltator.gamesdk.net.model.AntiOauthContent;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.CheckBindPhoneBean;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.model.TWOrder;
import com.eltator.gamesdk.net.model.TwUser;
import com.eltator.gamesdk.net.model.VersionUpdateBean;
import com.eltator.gamesdk.onelogin.TwOneLoginManager;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.CommonFunctionUtils;
import com.eltator.gamesdk.utils.FileManagerUtils;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.SystemUtil;
import com.eltator.ui.AgreementDialog;
import com.eltator.ui.AnnouncementDialog;
import com.eltator.ui.AntiOauthNoticeDialog;
import com.eltator.ui.AuthenticationDialog;
import com.eltator.ui.BindPhoneTipsDialog;
import com.eltator.ui.ControlCenter;
import com.eltator.ui.DialogMetaConfig;
import com.eltator.ui.FloatButtonWindow;
import com.eltator.ui.HomeMenuDialog;
import com.eltator.ui.LoadingUtils;
import com.eltator.ui.LoginController;
import com.eltator.ui.NoticeDialog;
import com.eltator.ui.PayGlobals;
import com.eltator.ui.PermissionManager;
import com.eltator.ui.UpdateDialogFragment;

import java.util.List;

public class TwPluginListener extends PluginListener {

    public TwPluginListener(Activity activity) {

    }

    @Override
    public void initFloatView(Activity activity) {
        // All three float-button methods act on the one FloatButtonWindow singleton, so destroy
        // and showPopup affect whichever activity was last attached here.
        FloatButtonWindow.getInstance().attach(activity);
    }

    @Override
    public void destroyFloatView(Activity activity) {
        FloatButtonWindow.getInstance().destroy();
    }

    @Override
    public void showFloatView(Activity activity) {
        FloatButtonWindow.getInstance().showPopup();
    }

    @Override
    public void showBindPhoneView(final Activity activity) {
        AbsDialogFragmentViewController viewController = new HomeMenuDialog();
        Bundle mBundle = new Bundle();
        // The "child_jump" argument picks the menu's sub page; sdkDeleteAccount sends
        // "delete_account" under the same key, and both use the HomeMenuDialogFragment tag, which
        // deleteAccountSuccess looks up later to dismiss the menu.
        mBundle.putString("child_jump", "bind_phone");
        viewController.setArguments(mBundle);
        viewController.show(activity, "HomeMenuDialogFragment");
    }

    @Override
    public void showAntiAddictionTips(Activity activity, AntiOauthContent antiOauthContentInfo, String from) {
        AntiOauthNoticeDialog.show2(activity, antiOauthContentInfo, from);
    }

    @Override
    public void showBindPhoneDialog(final Activity activity) {
        // The loading indicator is shown before the request and cleared in both callbacks below,
        // so it never outlives the call.
        LoadingUtils.showLoading(activity);
        // Price and order id are read from PayGlobals as they are at the time of the call; price
        // is turned into text by string concatenation.
        BusinessRepository.provide().checkRequestBindPhone(
                PayGlobals.price + "",
                PayGlobals.orderId,
                new com.eltator.gamesdk.data.source.business.Contract.GetBindPhoneCallBack() {
            @Override
            public void onBindPhoneData(CheckBindPhoneBean checkBindPhoneBean) {
                LoadingUtils.dismissLoading();
                // The tips dialog opens only when data and its tips are both present and the
                // display field equals "dialog"; any other value leaves the screen unchanged apart
                // from clearing the loading indicator.
                if (checkBindPhoneBean.getData() != null) {
                    if (checkBindPhoneBean.getData().getDataTips() != null) {
                        if (checkBindPhoneBean.getData().getPlayero().equals("dialog")) {
                            AbsDialogFragmentViewController viewController = new BindPhoneTipsDialog();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("check_bind_phone", checkBindPhoneBean.getData().getDataTips());
                            viewController.setArguments(bundle);
                            viewController.show(activity, "BindPhoneTipsDialog");
                        }
                    }
                }
            }

            @Override
            public void onDataNotAvailable(int errorNum, String errorCode, String msg) {
                // A failed check shows no message; it only clears the loading indicator.
                LoadingUtils.dismissLoading();
            }
        });
    }

    @Override
    public void showPersonalCenter(Activity activity) {
        // DialogMetaConfig may name a class to use as the home menu instead of the default.
        String dialog = DialogMetaConfig.getInstance().getHomeMenu();
        AbsDialogFragmentViewController viewController;
        if (!TextUtils.isEmpty(dialog)) {
            try {
                // The named class is built through its no-argument constructor and cast to
                // HomeMenuDialog, so it has to be HomeMenuDialog or a subclass of it; a missing
                // class, a failed constructor or a failed cast are all caught and fall back to a
                // plain HomeMenuDialog.
                viewController = (HomeMenuDialog) Class.forName(dialog).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                viewController = new HomeMenuDialog();
            }
        } else {
            viewController = new HomeMenuDialog();
        }
        viewController.show(activity, "HomeMenuDialogFragment");
    }

    @Override
    public void showUserCenterDialog(Activity activity) {

    }

    @Override
    public void applyPermission(Activity activity, InitBeforeBean gRSConfig) {
        // Unlike initBeforeEvent, no listener is registered here, so a recheck reports nothing
        // back to pluginResultListener.
        PermissionManager permissionManager = new PermissionManager(gRSConfig);
        permissionManager.recheckPermissions();
    }

    @Override
    public void initBeforeEvent(Activity activity, final InitBeforeBean gRSConfig) {
        final PermissionManager permissionManager = new PermissionManager(gRSConfig);
        // The listener is set before checkAgreement starts the flow, so a result reported during
        // that call still reaches it.
        permissionManager.setPermissionListener(new PermissionManager.PermissionCallback() {
            @Override
            public void onPermissionManagerSuccess() {
                // pluginResultListener is inherited from PluginListener and may be unset, hence
                // the null check; the one-login token is prefetched in either case.
                if (pluginResultListener != null) {
                    pluginResultListener.onAgreementAndPermissionSuccess();
                }
                TwOneLoginManager.getInstance().getHelper().preGetToken();
            }
        });
        permissionManager.checkAgreement();
    }

    @Override
    public void showOnlineService(Activity activity) {
        // Reads the init response cached as JSON under "INITLOGINDATA"; if it is empty, or parsing
        // gives no bean or no data, the method returns without opening anything.
        String initLogin = (String) SPUtils.get(activity, "INITLOGINDATA", "");
        if (!TextUtils.isEmpty(initLogin)) {
            InitBean initBean = JsonUtils.fromJson(initLogin, InitBean.class);
            if (initBean != null && initBean.getData() != null) {
                // The customer-service URL is passed to TwCommonWebActivity in the "url" extra.
                String url = initBean.getData().getCustomer().getOnkf();
                Intent intent = new Intent(activity, TwCommonWebActivity.class);
                intent.putExtra("url", url);
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public void showPolicyPermissionRequestTipDialog(Activity activity, String title, String readText,
                                                     final View.OnClickListener cancel,
                                                     final View.OnClickListener confirm) {
        // The dialog is not cancelable, so the user has to pick one of the two buttons and exactly
        // one of the caller's listeners runs.
        final TwCommomDialog commomDialog = new TwCommomDialog();
        commomDialog.setTitle(title)
                .setContent(readText)
                .setDiaCancelable(false)
                .setRightBtnText("\u540C\u610F")
                .setLeftBtnText("\u62D2\u7EDD")
                .setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commomDialog.dismiss();
                // The dialog is dismissed before the caller's listener runs, so a listener that
                // opens another dialog does not end up beneath this one.
                confirm.onClick(v);
            }
        }).setLiftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commomDialog.dismiss(false);
                cancel.onClick(v);
            }
        });
        // Shown on the SDK's current activity from TwConnectSDK rather than on the activity
        // parameter.
        commomDialog.show(TwConnectSDK.getInstance().getActivity().getFragmentManager(),
                "PolicyPermissionRequestTipDialog");
    }

    @Override
    public void loginOverdue(final Activity activity) {
        // If a dialog with this tag is already visible, repeated expiry notices are dropped
        // instead of stacking copies.
        Fragment fragment = activity.getFragmentManager().findFragmentByTag("loginOverdueDialog");
        if (fragment != null && fragment.isVisible()) {
            return;
        }
        final TwCommomDialog twCommomDialog = new TwCommomDialog();
        twCommomDialog.setDiaCancelable(false)
                .setContent("\u767B\u5F55\u8FC7\u671F\uFF0C\u8BF7\u91CD\u65B0\u767B\u5F55")
                .setShowOneBtn(true).setLiftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                twCommomDialog.dismiss();
                // The single button is the only way out, since the dialog is not cancelable; it
                // dismisses and then logs out through TwConnectSDK.
                TwConnectSDK.getInstance().sdkLogout(activity);
            }
        }).show(activity.getFragmentManager(), "loginOverdueDialog");
    }

    @Override
    public void sdkDeleteAccount(final Activity activity, TwUser twUser, final InitBeforeBean initBeforeBean) {
        // Parse errors are caught and leave initBean null, which skips the home-menu branch below
        // and falls through to the configured dialog.
        String initLogin = (String) SPUtils.get(TWSDK.getInstance().getApplication(), "INITLOGINDATA", "");
        InitBean initBean = null;
        try {
            if (!TextUtils.isEmpty(initLogin)) {
                initBean = JsonUtils.fromJson(initLogin, InitBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: channel id "1" with showBuoy 0 opens HomeMenuDialog on its delete_account page
        // and returns; showBuoy 1, another channel, or a missing UI config goes on to the
        // logout-detail dialog.
        if (TwBaseInfo.gChannelId.equals("1") && initBean != null && initBean.getData() != null &&
                initBean.getData().getUiConfig() != null) {
            if (initBean.getData().getUiConfig().getShowBuoy() == 0) {
                AbsDialogFragmentViewController dialogFragment = new HomeMenuDialog();
                Bundle bundle = new Bundle();
                bundle.putString("child_jump", "delete_account");
                dialogFragment.setArguments(bundle);
                dialogFragment.show(activity, "HomeMenuDialogFragment");
                return;
            }
        }
        if (initBeforeBean.getData() != null) {
            if (initBeforeBean.getData().getLogoutDetail() != null) {
                final InitBeforeBean.DataDTO.LogOutDetailDTO logoutDetail =
                        initBeforeBean.getData().getLogoutDetail();
                // A winSwitch of 0 turns the feature off and nothing is shown.
                if (logoutDetail.getWinSwitch() == 0) {
                    return;
                }
                final TwCommomDialog commomDialog = new TwCommomDialog();
                commomDialog.setTitle(logoutDetail.getGameTitle());
                commomDialog.setContent(logoutDetail.getGameText());
                // Only type 2 gives a two-button confirmation that actually sends the delete
                // request; every other type shows a one-button informational dialog and sends no
                // request.
                if (logoutDetail.getType() == 2) {
                    commomDialog.setShowOneBtn(false);
                    commomDialog.setLeftBtnText("\u53D6\u6D88");
                    commomDialog.setRightBtnText("\u786E\u8BA4\u8D26\u53F7\u6CE8\u9500");
                    commomDialog.setRightClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The confirmation is dismissed and loading is shown before the
                            // request, so the user cannot tap confirm twice while it runs.
                            commomDialog.dismiss();
                            LoadingUtils.showLoading(activity);
                            // The request uses the uid and session id of the current global
                            // session.
                            AccessRepository.provide().deleteAccount(TwBaseInfo.gSessionObj.getUid(),
                                    TwBaseInfo.gSessionObj.getSessionid(), new Contract.OnCommonCallback() {
                                        @Override
                                        public void onDataNotAvailable(int errorNum, String errorCode, String msg) {
                                            LoadingUtils.dismissLoading();
                                            // On failure the toast shows the numeric error and the
                                            // error code string after a fixed prefix.
                                            ToastUtils.toastShow(activity, "\u9519\u8BEF\u7801\uFF1A" + errorNum + "  " + errorCode);
                                        }

                                        @Override
                                        public void onRequestSuccess(BaseDataV2 baseDataV2) {
                                            LoadingUtils.dismissLoading();
                                            // The commit text from the logout detail becomes the
                                            // success message.
                                            deleteAccountSuccess(activity, logoutDetail.getCommitText(), baseDataV2);
                                        }
                                    });
                        }
                    });
                } else {
                    commomDialog.setLeftBtnText("\u786E\u5B9A");
                    commomDialog.setShowOneBtn(true);
                }
                commomDialog.show(activity.getFragmentManager(), "deleteAccount1");
            }
        }
    }

    /**
     * Called after a successful delete request; it ends the flow with a confirmation that the user
     * has to acknowledge.
     */
    public void deleteAccountSuccess(final Activity activity, String content, BaseDataV2 baseDataV2) {
        // Any home menu open under HomeMenuDialogFragment, such as one opened on its
        // delete_account page, is dismissed first so the success dialog is not shown over a menu
        // for an account that no longer exists.
        DialogFragment fragment =
                (DialogFragment) activity.getFragmentManager().findFragmentByTag("HomeMenuDialogFragment");
        if (fragment != null) {
            fragment.dismiss();
        }
        final TwCommomDialog commomDialog = new TwCommomDialog();
        commomDialog.setDiaCancelable(false)
                .setContent(content)
                .setShowOneBtn(true)
                .setLeftBtnText("\u786E \u5B9A")
                .setLiftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commomDialog.dismiss();
                // onDeleteAccountSuccess fires only when the user taps the single button, not when
                // the request returns, and goes through SDKPlugin's listener rather than the
                // inherited field.
                SDKPlugin.getInstance().getPluginResultListener().onDeleteAccountSuccess();
            }
        }).show(activity.getFragmentManager(), "deleteSuccess");
    }

    @Override
    public void showAgreement(Activity activity, InitBeforeBean initBeforeBean) {
        // The agreement dialog opens only when the one-time user detail exists and its winSwitch
        // is 1; every other case logs an error and shows nothing.
        if (initBeforeBean != null && initBeforeBean.getData() != null && initBeforeBean.getData().getUserOnceDetail() != null) {
            if (initBeforeBean.getData().getUserOnceDetail().getWinSwitch() == 1) {
                AgreementDialog agreementDialog = new AgreementDialog();
                agreementDialog.setAgreementData(initBeforeBean);
                agreementDialog.show(TwConnectSDK.getInstance().getActivity().getFragmentManager(), "TwAgreementDialog2");
                return;
            }
        }
        LogUtil.e("协议数据为 null 或没开启");
    }

    @Override
    public void sdkLogin(Activity activity, String str) {
        LoginController.getInstance().login(activity, str);
    }

    @Override
    public void thirdSDKLoginSuccessHandle(LoginInfoBean loginInfoInfo, String loginType) {

        // Saves the third-party account's name and password through LoginInfoUtils, then stores
        // the login bean in the global session before completeLogin runs, so the session is filled
        // when login completes.
        LoginInfoUtils.addLoginInfoToSDCard(TwConnectSDK.getInstance().getActivity(),
                loginInfoInfo.getData().getUname(), loginInfoInfo.getData().getPwd(), loginType, true);

        TwBaseInfo.gSessionObj.setInfoBean(TwConnectSDK.getInstance().getActivity(), loginInfoInfo);
        // Auto-login and save-password are both turned on so later launches can sign in with the
        // stored credentials.
        SPUtils.put(TwConnectSDK.getInstance().getActivity(), "isautologin", true);
        SPUtils.put(TwConnectSDK.getInstance().getActivity(), "savepsd", true);
        // No activity is passed in, so every step of this method uses TwConnectSDK's current
        // activity.
        LoginController.getInstance().completeLogin(TwConnectSDK.getInstance().getActivity(),
                loginInfoInfo.getData().getUname(), loginInfoInfo.getData().getPwd(), true,
                loginType, "1",
                loginInfoInfo.getData().getCancelResetLogin(),
                loginInfoInfo.getData().getCancelResetMsg(),
                loginInfoInfo.getData().isFcm());
    }

    @Override
    public void sdkPay(final Activity activity, TWPayParams twPayParams, TWOrder twOrder) {
        // The order id and voucher of the created order are copied into the pay params before the
        // pay dialog reads them.
        twPayParams.setOrderID(twOrder.getOrderId());
        twPayParams.setVoucher(twOrder.getVoucher());
        ControlCenter.getInstance().showPayDialog(activity, twPayParams);
    }

    @Override
    public void showErrorDialogTips(final Activity activity,
                                    String connect, final String requestId) {
        // Returns early if this tag's dialog is already visible, or if the activity is finishing
        // or destroyed, because a fragment transaction on a closing activity can throw.
        Fragment fragment = activity.getFragmentManager().findFragmentByTag("onAuthResult");
        if (fragment != null && fragment.isVisible()) {
            return;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        final TwCommomDialog twCommomDialog = new TwCommomDialog();
        twCommomDialog.setContent(connect).setRequestId(requestId).setShowOneBtn(true).setDiaCancelable(false).
                setClickTitleListern(new View.OnClickListener() {
                    // Tap state lives in the anonymous listener, so each error dialog counts its
                    // own title taps from zero.
                    int n = 0;
                    long startClickTime = 0;

                    @Override
                    public void onClick(View v) {
                        long clickTime = System.currentTimeMillis();
                        // Example: the first tap sets n to 1; each further tap within 600 ms of
                        // the one before adds 1, a warning toast appears at n 4, and at n 6 the
                        // local agent and site ids are deleted and the dialog closes.
                        if (startClickTime <= 0) {
                            startClickTime = System.currentTimeMillis();
                            n++;
                        } else if ((clickTime - startClickTime) < 600) {
                            startClickTime = System.currentTimeMillis();
                            n++;
                            if (n == 6) {
                                FileManagerUtils.delLocalAgentId(activity);
                                FileManagerUtils.delLocalSiteId(activity);
                                Toast.makeText(activity, "\u60A8\u5DF2\u5220\u9664\u672C\u5730\u5E7F\u544A\u4F4D\u548C\u6E20\u9053\u4F4D", Toast.LENGTH_SHORT).show();
                                twCommomDialog.dismiss();
                            } else {
                                if (n == 4) {
                                    Toast.makeText(activity, "\u60A8\u5373\u5C06\u5220\u9664\u672C\u5730\u5E7F\u544A\u4F4D\u548C\u6E20\u9053\u4F4D", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            // A gap of 600 ms or more resets both fields and that tap itself is
                            // not counted, so the next tap starts again at n 1.
                            n = 0;
                            startClickTime = 0;
                        }
                    }
                })
                .show(activity.getFragmentManager(), "onAuthResult");
    }

    @Override
    public void showAuthenticationDialog(Activity activity, boolean isForced) {
        // isForced is passed straight to the authentication dialog.
        AuthenticationDialog.newInstance("", isForced).show(activity.getFragmentManager(), "twAuthenticationDialog");
    }

    @Override
    public void showUpdate(Activity activity, VersionUpdateBean versionUpdateBean) {
        UpdateDialogFragment updateDialogFragment = new UpdateDialogFragment();
        Bundle bundle = new Bundle();
        // Five fields from the update data are copied into the fragment's arguments; the download
        // type uses UpdateDialogFragment's own key constant.
        bundle.putString("UpdateTip", versionUpdateBean.getData().getUpdateTip());
        bundle.putString("downloadPath", versionUpdateBean.getData().getDownloadPath());
        bundle.putString("versionName", versionUpdateBean.getData().getSdkVersionName());
        bundle.putString("UpdateType", versionUpdateBean.getData().getUpdateType());
        bundle.putString(UpdateDialogFragment.KEY_DOWNLOAD_TYPE,
                versionUpdateBean.getData().getDownloadType());
        updateDialogFragment.setArguments(bundle);
        updateDialogFragment.show(activity.getFragmentManager(), "versionUpdateDialog");
    }

    @Override
    public void showInitFailDialog(final Activity activity, int errorNum, String errorCode, String requestId, final boolean isInitBefore) {
        // The message puts the numeric error and the error code each on its own line after the
        // fixed text.
        String content = "\u4EB2\u7231\u7684\u73A9\u5BB6\uFF0C\u60A8\u597D\uFF01\u521D\u59CB\u5316\u5F02\u5E38\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\uFF0C\u5982\u6709\u9700\u8981\u8BF7\u8054\u7CFB\u5BA2\u670D" +
                "\n\u9519\u8BEF\u7801\uFF1A" + errorNum + "\n" + errorCode;
        final TwCommomDialog twCommomDialog = new TwCommomDialog();
        twCommomDialog.setContent(content).setDiaCancelable(false)
                .setShowOneBtn(true)
                .setLeftBtnText("\u70B9\u51FB\u91CD\u8BD5")
                .setLiftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // With no network the retry only shows a toast and keeps the dialog
                            // open, so the user can try again.
                            if (!CommonFunctionUtils.isNetWorkAvailable(activity)) {
                                ToastUtils.toastShow(activity, "\u7F51\u7EDC\u4E0D\u53EF\u7528");
                                return;
                            }
                            // Reruns whichever stage failed: the pre-init request when
                            // isInitBefore is set, otherwise initConfig with an empty Bundle.
                            if (isInitBefore) {
                                TwConnectSDK.getInstance().requestInitBefore();
                            } else {
                                TwConnectSDK.getInstance().initConfig(activity, new Bundle());
                            }
                            // The dialog is dismissed only after the retry call returns normally;
                            // if it throws, the error is printed and the dialog stays open.
                            twCommomDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        // For one device brand on API level 31 or higher, the message is replaced by a longer one
        // and a second button is added.
        if (SystemUtil.getDeviceBrand().equals("Xiaomi")) {
            if (Build.VERSION.SDK_INT >= 31) {
                content = "\u4EB2\u7231\u7684\u73A9\u5BB6\uFF0C\u60A8\u597D\uFF01\u521D\u59CB\u5316\u5F02\u5E38\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\u5E76\u91CD\u542F\u5E94\u7528\uFF0C\u5982" +
                        "\u4F7F\u7528MIUI13\u7CFB\u7EDF\uFF0C\u8BF7\u786E\u5B9E\u5E94\u7528\u662F\u5426\u5DF2\u5141\u8BB8" +
                        "\u8054\u7F51\u6743\u9650\uFF0C\u5982\u6709\u9700\u8981\u8BF7\u8054\u7CFB\u5BA2\u670D" +
                        "\n\u9519\u8BEF\u7801\uFF1A" + errorNum + "\n" + errorCode;
                twCommomDialog.setContent(content);
                twCommomDialog.setRightBtnText("\u5E94\u7528\u8BBE\u7F6E");
                twCommomDialog.setShowOneBtn(false);
                // The settings button opens this app's system details page through a "package:"
                // URI and does not dismiss the dialog, so the user can come back and tap retry.
                twCommomDialog.setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.parse("package:" + activity.getPackageName());
                        intent.setData(uri);
                        activity.startActivity(intent);
                    }
                });
            }
        }
        // The dialog is shown only after the brand-specific changes, so they take effect on first
        // display.
        twCommomDialog.show(activity.getFragmentManager(), "initFailDialog");
    }

    @Override
    public void showAnnouncement(final Activity activity, AnnouncementBean activityBeanV2) {
        if (activityBeanV2.getData() != null) {
            List<AnnouncementBean.Data.PopInfo> popList = activityBeanV2.getData().getPopList();
            if (popList != null) {
                for (int i = 0; i < popList.size(); i++) {
                    AnnouncementBean.Data.PopInfo popInfo = popList.get(i);
                    // Only entries with status 1 are shown; style 1 is an image notice, styles 3
                    // and 6 are announcement dialogs, and any other style is skipped.
                    if (popInfo.getStatus() == 1) {
                        if (popInfo.getTcStyle() == 1) {
                            // An image notice with an aspect ratio of zero or less is skipped,
                            // because the ratio is passed to the dialog for sizing.
                            if (popInfo.getAspectRatio() <= 0) {
                                continue;
                            }
                            NoticeDialog noticeDialog = new NoticeDialog();
                            Bundle bundle = new Bundle();
                            bundle.putFloat("aspect_ratio", popInfo.getAspectRatio());
                            bundle.putString("path", popInfo.getContent_ul());
                            noticeDialog.setArguments(bundle);
                            noticeDialog.setCancelable(false);
                            // Tags end with the list index so several pop-ups can be open at once
                            // without clashing; for example entries 0 and 2 become
                            // TwActivityDialog0 and TwNoticeBeforeLoginDialog2.
                            noticeDialog.show(activity.getFragmentManager(), "TwActivityDialog" + i);
                        } else if ((popInfo.getTcStyle() == 3 || popInfo.getTcStyle() == 6)) {
                            AnnouncementDialog announcementDialog = new AnnouncementDialog();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("popInfo", popInfo);
                            announcementDialog.setArguments(bundle);
                            announcementDialog.show(activity.getFragmentManager(),
                                    "TwNoticeBeforeLoginDialog" + i);
                        }
                    }
                }
            }
        }
        // After the announcements, a notice is shown if the session's login data has
        // cancelResetLogin set to 1; any exception while reading the session chain is printed and
        // ignored, so the pop-ups already shown are not affected.
        try {
            if (TwBaseInfo.gSessionObj.getInfoBean().getData() != null) {
                if (TwBaseInfo.gSessionObj.getInfoBean().getData().getCancelResetLogin() == 1) {
                    final TwCommomDialog twCommomDialog = new TwCommomDialog();
                    twCommomDialog.setContent(TwBaseInfo.gSessionObj.
                                    getInfoBean().getData().getCancelResetMsg()).setDiaCancelable(false).
                            setShowOneBtn(true).setLiftClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Clearing the flag to 0 on tap keeps the same notice from
                                    // showing again on a later call for the same login data.
                                    TwBaseInfo.gSessionObj.getInfoBean().getData().setCancelResetLogin(0);
                                    twCommomDialog.dismiss();
                                }
                            })
                            .show(activity.getFragmentManager(), "commonTips");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Dialog showLoadingDialog(Activity activity, String message) {
        // Returns the dialog from LoadingUtils so the caller can hold a reference to it.
        return LoadingUtils.showDialog(activity, message, true);
    }

    @Override
    public void dismissLoadingDialog(Activity activity) {
        // Uses the same dismissLoading call as the repository callbacks above; the activity
        // argument is not used.
        LoadingUtils.dismissLoading();
    }

}
