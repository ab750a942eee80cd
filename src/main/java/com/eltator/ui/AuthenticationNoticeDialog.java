/*
 * Shows a notice asking the player to verify their identity, optionally with wording for the
 * moment before a payment. The layout is inflated by the base dialog, then initView finds the
 * views, picks the text, wires clicks and applies a blue accent for some channels. The
 * authenticate button opens AuthenticationDialog2 and closes this notice; the dismiss button and
 * close icon only close it. The static check always answers false and the static hide does
 * nothing.
 */
package com.eltator.ui;

import android.app.Activity;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.manager.ChannelControlManager;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;

public class AuthenticationNoticeDialog extends BaseDialogFragment implements View.OnClickListener {

    private Button authenticateButton;
    private Button dismissButton;
    private ImageView closeButton;
    private TextView contentText;

    /**
     * Read only inside initView, so setTipsBeforePay must be called before the dialog's view is
     * built for the alternate text to appear.
     */
    private boolean tipsBeforePay = false;

    public static boolean authenticationRequired = false;

    public static boolean isAuthenticationRequired(Activity activity){
        // Always returns false: neither the activity nor the public authenticationRequired flag is
        // consulted.
        return false;
    }

    public static void hideAuthentication(Activity activity){
    }

    public void setTipsBeforePay(boolean tips_Pay) {
        tipsBeforePay = tips_Pay;
    }

    public boolean getTipsBeforePay() {
        return tipsBeforePay;
    }

    private TextView titleText;

    @Override
    public String getLayoutId() {
        return "eltator_dialog_account_authenticationnotice";
    }

    @Override
    public void initView(View resultView) {
        authenticateButton = (Button) resultView.findViewById(TwUtils.addRInfo("id", "eltator_btn_authenticate"));
        dismissButton = (Button) resultView.findViewById(TwUtils.addRInfo("id",
                "eltator_btn_authenticate_dismiss"));
        closeButton = (ImageView) resultView.findViewById(TwUtils.addRInfo("id",
                "eltator_iv_close_dia"));
        contentText = (TextView) resultView.findViewById(TwUtils.addRInfo("id",
                "eltator_txt_authentication_content"));
        titleText = (TextView) resultView.findViewById(TwUtils.addRInfo("id",
                "eltator_tv_top_title"));
        if (contentText != null)
            contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        // When set, the layout's default content is replaced by the before-pay string resource
        // looked up by name.
        if (tipsBeforePay) {
            contentText.setText(TwUtils.addRInfo("string", "eltator_authentication_beforepay"));
        }
        authenticateButton.setOnClickListener(AuthenticationNoticeDialog.this);
        dismissButton.setOnClickListener(AuthenticationNoticeDialog.this);
        closeButton.setOnClickListener(this);
        // The blue accent is applied only when the channel id is neither "1" nor "68" and
        // isEltator() is false; otherwise the layout's own styling stays.
        if(!(TwBaseInfo.gChannelId.equals("1") || TwBaseInfo.gChannelId.equals("68") || ChannelControlManager.isEltator())){
            if (titleText != null){
                // The background drawable is cleared first so that the flat colour set next is
                // what shows.
                titleText.setBackground(null);
                titleText.setBackgroundColor(0xFF3389EC);
            }
            authenticateButton.setBackgroundColor(0xFF3389EC);
            dismissButton.setTextColor(0xFF3389EC);
        }

        addViewInflateFinishReport(resultView,"130");
    }

    @Override
    public void onClick(View v) {
        // The next dialog is shown through this fragment's manager while this fragment is still
        // attached, and only then is this notice dismissed.
        if (v == authenticateButton) {
            AuthenticationDialog2 dia = new AuthenticationDialog2();
            dia.setAction("350");
            dia.show(getFragmentManager(), "twAuthenticationDialog");
            dismissAllowingStateLoss();
        } else {
            dismissAllowingStateLoss();
        }
    }
}
