/*
 * Shows a non-cancelable anti-addiction notice whose buttons are driven by an AntiOauthContent.
 * show2 packs the content and a message into fragment arguments, and initView reads them back to
 * label, hide or restyle each button. The static showing flag is set once show succeeds and
 * cleared in onDismiss, and both show2 and AuthenticationDialog2.show3 refuse to open while it is
 * true. The dialog registers with EventBus in initView and unregisters in onDestroy, so a
 * successful AntiOauthEvent can close it. Clicks lead to real-name authentication, a plugin logout
 * callback, a process exit, or a plain dismiss.
 */
package com.eltator.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.eventbus.event.AntiOauthEvent;
import com.eltator.gamesdk.manager.ChannelControlManager;
import com.eltator.gamesdk.net.model.AntiOauthContent;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TWHttpUtils;
import com.eltator.gamesdk.utils.TwUtils;
import de.greenrobot.event.EventBus;

/**
 * 防沉迷提示弹窗
 */
public class AntiOauthNoticeDialog extends BaseDialogFragment implements View.OnClickListener {
    private Button authenticateButton;
    private Button logoutButton;
    private Button dismissButton;
    private Button exitButton;
    private AntiOauthContent antiOauthContent;
    private ImageView closeImage;
    private TextView contentText;
    private TextView titleText;

    private static final String ARG_ANTI_OAUTH_BUTTON = "ARG_ANTI_OAUTH_BUTTON";
    private static final String ARG_ANTI_OAUTH_MSG = "ARG_ANTI_OAUTH_MSG";
    /**
     * Shared by all instances and read by AuthenticationDialog2.show3. It is true from a
     * successful show until onDismiss, and stays false if show threw.
     */
    public static boolean showing = false;


    public AntiOauthNoticeDialog() {
    }

    /**
     * Does nothing unless the activity is alive, the content is non-null and no notice is already
     * showing. The check runs on the caller's thread, while the fragment is built on the UI
     * thread.
     */
    public static void show2(final Activity activity, final AntiOauthContent antiOauthContent, final String msg) {
        if (activity != null && !activity.isFinishing() && antiOauthContent != null&& !showing) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                    BaseDialogFragment dialogFragment = new AntiOauthNoticeDialog();
                        Bundle bundle = new Bundle();
                    // The content travels as a Serializable argument, so initView rebuilds the
                    // buttons from the bundle rather than from constructor state.
                    bundle.putSerializable(ARG_ANTI_OAUTH_BUTTON, antiOauthContent);
                        bundle.putString(ARG_ANTI_OAUTH_MSG,msg);
                        dialogFragment.setArguments(bundle);
                    dialogFragment.show(activity.getFragmentManager(), "antiOauthNoticeDialog");
                        // Set only after show returns without throwing, so a failed show leaves
                        // the flag clear for a later attempt.
                        showing = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                }
            }
            });
        }
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_antioauthnotice_tips";
    }

    @Override
    public void initView(View v) {
        // Back press and outside touch cannot close the notice. Only the buttons, the close image
        // or an AntiOauthEvent can.
        setCancelable(false);
        // Pairs with the unregister in onDestroy, and is what lets onEventMainThread receive
        // events.
        EventBus.getDefault().register(this);
        authenticateButton = v.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_btn_authenticate"));
        dismissButton = v.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_btn_authenticate_dismiss"));
        logoutButton = v.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_btn_authenticate_logout"));
        exitButton = v.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_btn_authenticate_exit"));
        closeImage = v.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_close_dia"));
        contentText = v.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_txt_authentication_content"));
        titleText = v.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_top_title"));
        // Lets long messages scroll inside the fixed-size text view.
        if (contentText!=null) {
            contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        }

        authenticateButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        dismissButton.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        // Fills the global channel id when it is empty. The value comes from the ELTATOR_CHANNELID
        // metadata, or is 67 when that read returns 0, so a read of 0 stores "67".
        if (TextUtils.isEmpty(TwBaseInfo.gChannelId)) {
            int id = TWHttpUtils.getIntFromMateData(getActivity().getApplication(), "ELTATOR_CHANNELID");
            if (id == 0) {
                id = 67;
            }
            TwBaseInfo.gChannelId = Integer.toString(id);
        }
        // Channels other than "1" and "68" get one fixed color on the title, the filled buttons
        // and the text buttons, unless ChannelControlManager.isEltator() is true. With the default
        // "67" from above, this branch runs unless isEltator() says otherwise.
        if (!("1".equals(TwBaseInfo.gChannelId) || "68".equals(TwBaseInfo.gChannelId)) && !ChannelControlManager.isEltator()) {
            if (titleText != null) {
                // Clears the drawable first so the flat color replaces it.
                titleText.setBackground(null);
                titleText.setBackgroundColor(-13399572);
            }

            authenticateButton.setBackgroundColor(-13399572);
            exitButton.setBackgroundColor(-13399572);
            dismissButton.setTextColor(-13399572);
            logoutButton.setTextColor(-13399572);
        }


        // Without arguments or content, the layout's default texts and visibilities stay as
        // inflated.
        Bundle bundle = getArguments();
        if (bundle != null) {
            AntiOauthContent antiOauthContent = (AntiOauthContent) bundle.getSerializable(ARG_ANTI_OAUTH_BUTTON);
            if (antiOauthContent != null) {
                this.antiOauthContent = antiOauthContent;

                String msg = bundle.getString(ARG_ANTI_OAUTH_MSG);
                // An empty or null message keeps the layout's default body text.
                if (!TextUtils.isEmpty(msg)) {
                    contentText.setText(msg);
                }
                // Each label from the content also works as a visibility switch: an empty label
                // hides its button.
                if (!TextUtils.isEmpty(antiOauthContent.getNameFcm())) {
                    authenticateButton.setText(antiOauthContent.getNameFcm());
                } else {
                    authenticateButton.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(antiOauthContent.getAppLogout())) {
                    exitButton.setText(antiOauthContent.getAppLogout());
                    exitButton.setVisibility(View.VISIBLE);
                } else {
                    exitButton.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(antiOauthContent.getUserLogout())) {
                    // When logout is the only action (no authenticate, exit or back label), it
                    // gets the fully rounded background with white text. For example, content with
                    // only getUserLogout set yields a single rounded logout button.
                    if (TextUtils.isEmpty(antiOauthContent.getNameFcm())
                            && TextUtils.isEmpty(antiOauthContent.getAppLogout())
                            && TextUtils.isEmpty(antiOauthContent.getUserBack())) {
                        Drawable drawable = mContext.getResources().getDrawable(TwUtils.addRInfo(mContext, "drawable", "eltator_shape_all_round"));
                        logoutButton.setBackground(drawable);
                        logoutButton.setTextColor(Color.WHITE);
                    }
                    logoutButton.setVisibility(View.VISIBLE);
                    logoutButton.setText(antiOauthContent.getUserLogout());
                } else {
                    logoutButton.setVisibility(View.GONE);
                }

                // The back label controls both the dismiss button and the close image.
                if (!TextUtils.isEmpty(antiOauthContent.getUserBack())) {

                    // Same rule as for logout: when back is the only action, the dismiss button
                    // gets the rounded background and white text.
                    if (TextUtils.isEmpty(antiOauthContent.getNameFcm())
                            && TextUtils.isEmpty(antiOauthContent.getAppLogout())
                            && TextUtils.isEmpty(antiOauthContent.getUserLogout())) {
                        Drawable drawable = mContext.getResources().getDrawable(TwUtils.addRInfo(mContext, "drawable", "eltator_shape_all_round"));
                        dismissButton.setBackground(drawable);
                        dismissButton.setTextColor(Color.WHITE);
                    }


                    dismissButton.setText(antiOauthContent.getUserBack());
                } else {
                    // Hiding the close image as well means the notice can only be left through the
                    // remaining actions.
                    closeImage.setVisibility(View.GONE);
                    dismissButton.setVisibility(View.GONE);
                }
            }

        }
        addViewInflateFinishReport(v,new String[]{"130"});
    }

    @Override
    public void onClick(View v) {
        // Every branch dismisses this notice. Authenticate then opens AuthenticationDialog under
        // the tag twAuthenticationDialog, the same tag that AuthenticationDialog2.show3 looks up.
        if (v == authenticateButton) {
            dismiss();
            AuthenticationDialog alertDialog = AuthenticationDialog.newInstance("", true);
            alertDialog.show(mContext.getFragmentManager(), "twAuthenticationDialog");
        } else if (v == dismissButton || v == closeImage) {
            dismiss();
        } else if (v == logoutButton) {
            // Logout notifies the game through the plugin result listener, then closes.
            SDKPlugin.getInstance().getPluginResultListener().onLogout();
            dismiss();
        } else if (v == exitButton) {
            // Exit dismisses and then terminates the whole process with status 0.
            dismiss();
            System.exit(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clears the shared flag on every dismissal, whatever button or event caused it.
        showing = false;
    }

    /**
     * EventBus delivers this on the main thread. AuthenticationDialog2 posts a successful event
     * after verification, which closes the notice; null or failed events are ignored.
     */
    public void onEventMainThread(AntiOauthEvent event) {
        if (event != null && event.isSuccess()) {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Sizes the window to a square of 85% of the shorter screen side, so a 1920x1080 landscape
        // screen gives 918x918 pixels. With no dialog or window, the default size stays.
        if (getDialog() == null || getDialog().getWindow() == null) {

        } else if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
            getDialog().getWindow().setLayout((int) (displayMetrics.heightPixels * 0.85), (int) (displayMetrics.heightPixels * 0.85));
        } else {
            getDialog().getWindow().setLayout((int) (displayMetrics.widthPixels * 0.85), (int) (displayMetrics.widthPixels * 0.85));
        }
    }

}
