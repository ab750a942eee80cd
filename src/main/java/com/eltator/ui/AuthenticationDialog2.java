/*
 * Collects a real name and an ID number and submits them to the setFcm endpoint. A success then
 * reaches the plugin listener, the optional RealNameRegisterCallBack, an AntiOauthEvent, the
 * session and SharedPreferences. show3 creates or reuses a fragment tagged twAuthenticationDialog
 * and configures it through setAction and setCloseable, which must run before initView reads them.
 * initView also starts a getGameCss request whose result, kept in gameCss, decides how customer
 * service opens: a chat deep link when a kfq value is present, otherwise a web page from onkf.
 */
package com.eltator.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.eventbus.event.AntiOauthEvent;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.manager.ChannelControlManager;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.AuthenticationBean;
import com.eltator.gamesdk.net.model.GetGameCssBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.CustomEditText;
import de.greenrobot.event.EventBus;

import java.util.List;

public class AuthenticationDialog2 extends BaseDialogFragment implements View.OnClickListener {

    private ImageView closeImage;
    private CustomEditText nameInput;
    private CustomEditText idInput;
    private Button submitButton;
    private String action;
    private TextView titleText;
    private RealNameRegisterCallBack callback;
    /**
     * Defaults to true. When false, the close image is hidden, leaving a successful submission as
     * the only way out.
     */
    private boolean closeable = true;
    private TextView customerServiceText;
    private GetGameCssBean gameCss;
    /**
     * Static; set in show3 before the UI-thread work runs and cleared in onDismiss.
     */
    private static boolean dialogShowing = false;


    public AuthenticationDialog2() {

    }

    /**
     * Refuses while an AntiOauthNoticeDialog is showing, so the notice takes priority over this
     * dialog.
     */
    public static void show3(final Activity activity, final boolean closeable) {
        if (activity != null && !activity.isFinishing() && !AntiOauthNoticeDialog.showing) {
            dialogShowing = true;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        FragmentManager fragmentManager = activity.getFragmentManager();
                        // An existing fragment under the tag is reused only when it is not
                        // currently added, so a visible instance is never shown twice. It is cast
                        // to AuthenticationDialog2, and any exception lands in the catch below.
                        if (fragmentManager.findFragmentByTag("twAuthenticationDialog") != null) {
                            DialogFragment dialogFragment = (DialogFragment) fragmentManager.findFragmentByTag("twAuthenticationDialog");
                            if (!dialogFragment.isAdded()) {
                                ((AuthenticationDialog2) dialogFragment).setAction("350");
                                ((AuthenticationDialog2) dialogFragment).setCloseable(closeable);
                                dialogFragment.show(fragmentManager, "twAuthenticationDialog");
                            }
                        } else {
                            AuthenticationDialog2 authenticationDialog = new AuthenticationDialog2();
                            // "350" is the action that initView passes to
                            // addViewInflateFinishReport.
                            authenticationDialog.setAction("350");
                            authenticationDialog.setCloseable(closeable);
                            authenticationDialog.show(fragmentManager, "twAuthenticationDialog");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    /**
     * Lets the host react to three outcomes: close tapped, submission accepted, or submission
     * rejected by the server.
     */
    public interface RealNameRegisterCallBack {

        void onClose();

        void onSuccess();

        void onFailure();
    }


    public void setCallback(RealNameRegisterCallBack realNameRegisterCallBack) {
        this.callback = realNameRegisterCallBack;
    }

    /**
     * Must be set before the view is built, because initView reports it when inflation finishes.
     */
    public void setAction(String action) {

        this.action = action;
    }

    public void setCloseable(boolean closeable) {
        this.closeable = closeable;
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_authentication";
    }

    @Override
    public void initView(View view) {
        closeImage = view.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia"));
        closeImage.setOnClickListener(this);
        // Read once here, so calling setCloseable after the view exists does not hide the image.
        if (!closeable) {
            closeImage.setVisibility(View.GONE);
        }
        customerServiceText = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_customer_service"));
        customerServiceText.setOnClickListener(this);
        nameInput = view.findViewById(TwUtils.addRInfo("id", "eltator_et_authentication"));
        idInput = view.findViewById(TwUtils.addRInfo("id", "eltator_et_input_id"));
        submitButton = view.findViewById(TwUtils.addRInfo("id", "eltator_btn_submit"));
        submitButton.setOnClickListener(this);
        titleText = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_top_title"));

        // Same channel rule as the notice dialog. gChannelId is dereferenced directly here, so it
        // must already be set, for example by AntiOauthNoticeDialog.initView.
        if (!(TwBaseInfo.gChannelId.equals("1") || TwBaseInfo.gChannelId.equals("68")) && !ChannelControlManager.isEltator()) {
            titleText.setBackground(null);
            titleText.setBackgroundColor(-13399572);
            submitButton.setBackgroundColor(-13399572);
        }

        addViewInflateFinishReport(view, new String[]{action});
        // Back press and outside touch are disabled, leaving the close image and a successful
        // submit as the only ways to close.
        setCancelable(false);
        // Starts fetching the customer-service config at once. Until it answers, gameCss is null,
        // and tapping the service text only shows a data-error toast.
        requestGameCss();
    }

    @Override
    public void onClick(View v) {
        if (v == customerServiceText) {
            //客服
            openCustomerService();
        } else if (v == closeImage) {
            if (callback != null) {
                callback.onClose();
            }
            dismiss();
        } else if (v == submitButton) {
            // Empty fields are rejected locally, using each field's hint as the toast text, before
            // any network request is made.
            if (TextUtils.isEmpty(nameInput.getText())) {
                Toast.makeText(getActivity(), nameInput.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(idInput.getText())) {
                Toast.makeText(getActivity(), idInput.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }
            LogReportUtils.getDefault().onIntervalReport("360");
            // Sends the session user name and session id plus the trimmed ID card and name, with a
            // progress dialog shown while waiting.
            TwHttpUtils.getInstance().postBASE_URL()
                    .addDo("setFcm")
                    .addParams("uname", TwBaseInfo.gSessionObj.getUname())
                    .isShowprogressDia(true, mContext)
                    .addParams("phpsessid", TwBaseInfo.gSessionObj.getSessionid())
                    .addParams("idcard", idInput.getText().toString().trim())
                    .addParams("truename", nameInput.getText().toString().trim())
                    .build()
                    .execute(new Callback<AuthenticationBean>(AuthenticationBean.class) {
                        @Override
                        public void onNext(AuthenticationBean response) {
                            // Success side effects run only while a session exists and the
                            // activity is alive. The dialog is dismissed either way.
                            if (TwBaseInfo.gSessionObj != null && getActivity() != null && !getActivity().isFinishing()) {
                                // Forces the response code to 1, then tells the plugin that
                                // real-name verification succeeded, passing the age from the
                                // response.
                                response.setCode(1);
                                SDKPlugin.getInstance().getPluginResultListener().onRealNameSuccess(1, response.getAge());
                                TwBaseInfo.gSessionObj.setFcm("1");
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                                // Posting this event closes any AntiOauthNoticeDialog still
                                // registered on the bus.
                                EventBus.getDefault().post(new AntiOauthEvent(true));
                                ToastUtils.toastShow(getActivity(), "认证成功");
                                // Stores the verified flag per user under uid + "_FCM"; for
                                // example, uid 42 writes "42_FCM" = 1.
                                SPUtils.put(getActivity(), TwBaseInfo.gSessionObj.getUid() + "_FCM", 1);
                                try {
                                    // A follow-up tips dialog appears only when playero equals
                                    // "dialog". Its exceptions are caught so the report and
                                    // dismiss below still run.
                                    if ("dialog".equals(response.getPlayero())) {
                                        LoginController.getInstance().showTipsDialog(getActivity(), response.getData_tips());
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                LogReportUtils.getDefault().onReport("SDK_HEARD", null);
                            }
                            dismiss();
                        }

                        @Override
                        public void onError(int code, String msg) {
                            // Failure keeps the dialog open for another try, showing the server
                            // message and notifying the callback.
                            ToastUtils.toastShow(getActivity(), msg);
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    });
        }
    }

    private void openCustomerService() {
        LogReportUtils.getDefault().onIntervalReport("570");
        try {

            if (getActivity() != null && gameCss != null && gameCss.getData() != null) {

                // A kfq that is empty or "0" means there is no chat id, so the web page is used
                // instead.
                if (TextUtils.isEmpty(gameCss.getData().getKfq()) || "0".equals(gameCss.getData().getKfq())) {
                    openWebCustomerService();
                } else {
                    // Builds a chat deep link that embeds the kfq value as uin.
                    String url = "mqqwpa://im/chat?chat_type=crm&uin=" + gameCss.getData().getKfq() + "&version=1&src_type=web&web_src=http:://wpa.b.qq.com";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // startActivity runs before the handler query. On a device with no handler it
                    // throws ActivityNotFoundException, which the catch turns into the web
                    // fallback. Report "580" fires only when a handler exists.
                    startActivity(intent);
                    List<ResolveInfo> resolveInfo = getActivity().getPackageManager().queryIntentActivities(intent, 131072);
                    if (resolveInfo != null && resolveInfo.size() > 0) {
                        LogReportUtils.getDefault().onIntervalReport("580");
                    }
                }
            } else {
                ToastUtils.toastShow(getActivity(), "数据异常");

            }

        } catch (Exception e) {
            e.printStackTrace();
            openWebCustomerService();
        }

    }

    /**
     * Opens TwCommonWebActivity on the onkf page with action "620", or shows a data-error toast
     * when gameCss or onkf is missing.
     */
    private void openWebCustomerService() {
        LogReportUtils.getDefault().onIntervalReport("610");
        if (gameCss != null && gameCss.getData() != null && !TextUtils.isEmpty(gameCss.getData().getOnkf())) {
            mContext.startActivity(new Intent(mContext, TwCommonWebActivity.class).putExtra("url", gameCss.getData().getOnkf()).putExtra("action", "620"));
        } else {
            ToastUtils.toastShow(getActivity(), "数据异常");
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clears the static flag that show3 set.
        dialogShowing = false;
    }

    /**
     * Hides the customer-service text when the request fails or returns no onkf page. A response
     * with a kfq but no onkf still hides it.
     */
    private void requestGameCss() {
        TwHttpUtils.getInstance().postBASE_URL()
                .addDo("getGameCss")
                .addParams("phpsessid", TwBaseInfo.gSessionObj.getSessionid())
                .addParams("uid", TwBaseInfo.gSessionObj.getUid())
                .build()
                .execute(new Callback<GetGameCssBean>(GetGameCssBean.class) {
                    @Override
                    public void onNext(GetGameCssBean response) {
                        gameCss = response;
                        if (response.getData() == null || TextUtils.isEmpty(response.getData().getOnkf())) {
                            customerServiceText.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.toastShow(getActivity(), msg);
                        customerServiceText.setVisibility(View.GONE);
                    }
                });
    }
}
