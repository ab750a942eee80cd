/*
 * Shows a modal notice about the service agreement and privacy policy. In the message, the two
 * titles are red links that open the configured URLs in an external viewer. The constructor stores
 * the activity and URLs in static fields, loads the layout and views by resource name, builds the
 * linked message with formatMessage and wires both buttons. Disagree dismisses the dialog and
 * calls ExitGame. Agree dismisses it, saves "isagree" = "true" under the package name and calls
 * Agree. The spans read the static fields when clicked, so they use the values from the most
 * recently built dialog.
 */
package com.obmebex.sdkall.frame;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obmebex.sdkall.utils.DeviceUtils;
import com.obmebex.sdkall.utils.ResourceIdUtil;

public class PrivacyDialog extends Dialog {

    public TextView dia_tv_title;
    public TextView dia_tv_message;
    Button dia_btn_disagree, dia_btn_agree;
    /**
     * Static so the spans built in static formatMessage can read them; each new dialog overwrites
     * them.
     */
    static String agreement_url, privacy_url;

    static PrivacyCallback callback;

    public interface PrivacyCallback {
        public void ExitGame();

        public void Agree();
    }

    View exitView;
    /**
     * Used by span clicks to show toasts and to start the viewer.
     */
    static Activity mActivity;

    public PrivacyDialog(final Activity activity, String agreementUrl, String privacyUrl, final PrivacyCallback callBack) {
        // The dialog theme is looked up by name.
        super(activity, ResourceIdUtil.getStyleId(activity, "privacy_dialog_style"));
        mActivity = activity;
        this.agreement_url = agreementUrl;
        this.privacy_url = privacyUrl;
        Log.i("tag", "agreement_url = " + agreement_url);
        Log.i("tag", "privacy_url = " + privacy_url);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(activity.getResources().getIdentifier("privacydialog_show", "layout",
                activity.getPackageName()));
        // Together with setCancelable(false), outside taps and the back key do nothing, so only a
        // button closes the dialog.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        dia_btn_disagree = (Button) findViewById(ResourceIdUtil.getViewId(activity, "pri_btn_disagree"));
        dia_btn_agree = (Button) findViewById(ResourceIdUtil.getViewId(activity, "pri_btn_agree"));
        dia_tv_title = (TextView) findViewById(ResourceIdUtil.getViewId(activity, "pri_tv_title"));
        dia_tv_message = (TextView) findViewById(ResourceIdUtil.getViewId(activity, "pri_tv_message"));

        dia_tv_title.setText("服务协议和隐私政策");
        String text = "请你务必审慎阅读、充分理解服务协议和隐私政策各条款，包括但不限于：为了向你提供完善的游戏服务，我们需要收集你的设备信息、操作日志等个人信息。你可以在设置中查看、变更、删除个人信息并管理你的授权。";
        String agreement = "服务协议";
        String privacy = "隐私政策";

        // starts holds where each title begins in text and ends holds each title's length; here
        // the titles begin at 13 and 18 and are 4 characters long.
        int start = text.indexOf(agreement);
        int[] starts = {start, text.indexOf(privacy)};
        int[] ends = {agreement.length(), privacy.length()};
        SpannableString spanableInfo = formatMessage(activity, text, starts, ends);
        dia_tv_message.setText(spanableInfo);
        // Without LinkMovementMethod the TextView would not send taps to the ClickableSpans.
        dia_tv_message.setMovementMethod(LinkMovementMethod.getInstance());
        dia_btn_disagree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismiss();
                callBack.ExitGame();
            }
        });
        dia_btn_agree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismiss();
                // Saves the consent as the string "true" under key "isagree" before notifying the
                // caller.
                DeviceUtils.putSPstring(activity, activity.getPackageName(), "isagree", "true");
                callBack.Agree();
            }
        });

    }

    /**
     * Each span covers starts[k] up to starts[k] + ends[k], so ends are lengths, not end indexes.
     */
    public static SpannableString formatMessage(final Context c, String text, int[] starts, int[] ends) {

        // Empty text, or a first start past the end, gives plain text with no links.
        if (TextUtils.isEmpty(text) || starts[0] >= text.length()) {
            return new SpannableString(text);
        }
        SpannableString ss = new SpannableString(text);
        // For the agreement title, 13 + 4 = 17, so the span covers indexes 13 to 16.
        int startA = starts[0] + ends[0];
        // An end past the text is pulled back to length − 1.
        if (startA > text.length()) {
            startA = text.length() - 1;
        }
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Log.i("tag", "11111111111111");
                // An empty or null URL shows an error toast instead of opening anything.
                if (agreement_url != null && !agreement_url.equals("")) {
                    web_load(mActivity, agreement_url);
                } else {
                    Toast.makeText(mActivity, "出错了，请稍后重试！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Not calling super drops the default link color and underline, leaving red text
                // without a shadow.
                ds.setColor(Color.RED);
                ds.clearShadowLayer();
            }
        }, starts[0], startA, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // For the privacy title, 18 + 4 = 22, so the span covers indexes 18 to 21.
        int startB = starts[1] + ends[1];
        if (startB > text.length()) {
            startB = text.length() - 1;
        }
        ss.setSpan(new ClickableSpan() {
            public void onClick(View widget) {
                Log.i("tag", "222222222222222");
                if (privacy_url != null && !privacy_url.equals("")) {
                    web_load(mActivity, privacy_url);
                } else {
                    Toast.makeText(mActivity, "出错了，请稍后重试！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.RED);
                ds.clearShadowLayer();
            }
        }, starts[1], startB, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Opens the URL with ACTION_VIEW; startActivity throws ActivityNotFoundException when no app
     * can handle it.
     */
    public static void web_load(Activity mActivity, String privacy_url) {
        Uri uri = Uri.parse(privacy_url);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        mActivity.startActivity(intent);
    }

}
