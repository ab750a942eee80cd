/*
 * Shows a user-agreement dialog whose title and body come from an InitBeforeBean, with keyword
 * text in the body turned into colored links that open TwCommonWebActivity with the keyword's URL.
 * Callers must call setAgreementData and setListener before the view is built, because initView
 * reads the data only once. The "agreement" preference decides the layout. If it does not equal
 * "agreement_" plus the detail's update date, the first text is shown with accept and decline
 * buttons; otherwise the second text is shown with a single OK button. Accept and decline notify
 * the listener and dismiss the dialog, while OK only dismisses it. onStart sizes the window from
 * dimension resources, or from the screen metrics when those resources are unusable.
 */
package com.eltator.ui;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.base.AbsDialogFragmentViewController;
import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.List;

public class AgreementDialog extends AbsDialogFragmentViewController implements View.OnClickListener {

    /**
     * onClick calls these just before the dialog dismisses: onAccept for the accept button and
     * onDecline for the decline button. The OK button triggers neither.
     */
    public interface AgreementListener {
        void onAccept();
        void onDecline();
    }

    /**
     * Read only in initView. If it is null, or its data or detail is null, the title and content
     * keep their layout defaults.
     */
    private InitBeforeBean agreementData;
    private AgreementListener listener;
    private TextView titleView;
    private TextView contentView;
    private Button acceptButton;
    private Button declineButton;
    /**
     * Gets a click listener only in the repeat-launch branch of initView; otherwise its visibility
     * is whatever the layout sets.
     */
    private Button okButton;

    /**
     * Only the first occurrence (indexOf) of each keyword name gets a ClickableSpan plus a color
     * span; names not found are skipped. Example: str "Read 《Terms》 now" with keyword "《Terms》"
     * gives start 5 and end 12.
     */
    private SpannableString buildLinkedText(String str, List<InitBeforeBean.DataDTO.UserOnceDetailDTO.Keyword> keywordLinkList) {
        SpannableString spannableString = new SpannableString(str);
        // Any exception ends the loop early, for example a null name in indexOf, a missing color
        // resource or a color string parseColor rejects. Spans already set stay in place and the
        // string is still returned.
        try {
            for (int i = 0; i < keywordLinkList.size(); i++) {
                int start = str.indexOf(keywordLinkList.get(i).getName());
                if (start < 0) {
                    continue;
                }
                int end = start + keywordLinkList.get(i).getName().length();
                // Copied into a final local so the anonymous span can look up this keyword's URL
                // when it is tapped.
                final int index = i;
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        LogUtil.e("点击 = === " + " ===");
                        // The URL is read from the list at tap time and passed to the web activity
                        // as the "url" extra.
                        getActivity().startActivity(new Intent(getActivity(), TwCommonWebActivity.class)
                                .putExtra("url", keywordLinkList.get(index).getUrl()));
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The color resource is looked up by name and read as a string, so it must be in a
                // form Color.parseColor accepts, such as "#RRGGBB".
                int colorId = TwUtils.addRInfo(getActivity(), "color", "eltator_forget_password");
                String color = getActivity().getResources().getString(colorId);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannableString;
    }

    public void setAgreementData(InitBeforeBean data) {
        this.agreementData = data;
    }

    public void setListener(AgreementListener listener) {
        this.listener = listener;
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_agreement";
    }

    @Override
    public void initView(View view) {
        // View ids are resolved by type and name through TwUtils.addRInfo instead of compile-time
        // R constants.
        titleView = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_title"));
        contentView = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_content"));
        acceptButton = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_btn_accept"));
        declineButton = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_btn_no_accept"));
        okButton = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_btn_ok"));

        // Accept and decline are wired up even when the data checks below fail, so the dialog
        // still works with its layout's default text.
        acceptButton.setOnClickListener(this);
        declineButton.setOnClickListener(this);

        if (agreementData != null && agreementData.getData() != null
                && agreementData.getData().getUserOnceDetail() != null) {
            titleView.setText(agreementData.getData().getUserOnceDetail().getGameTitle());
            // Preferences are read through TwConnectSDK's activity, not this fragment's. A stored
            // value equal to "agreement_" plus the current update date d marks that version as
            // already shown.
            String agreement = (String) SPUtils.get(TwConnectSDK.getInstance().getActivity(), "agreement", "");
            String content = "";
            if (!("agreement_" + agreementData.getData().getUserOnceDetail().getUpdateDate()).equals(agreement)) {
                // 首次启动
                content = agreementData.getData().getUserOnceDetail().getGameText();
            } else {
                // 再次启动
                content = agreementData.getData().getUserOnceDetail().getGameText2();
                // Repeat-launch layout: one OK button replaces accept and decline, so the listener
                // is not notified on this path.
                okButton.setVisibility(View.VISIBLE);
                okButton.setOnClickListener(this);
                acceptButton.setVisibility(View.GONE);
                declineButton.setVisibility(View.GONE);
            }
            List<InitBeforeBean.DataDTO.UserOnceDetailDTO.Keyword> keywordList = agreementData.getData().getUserOnceDetail().getKeyword();
            // LinkMovementMethod is required for the ClickableSpans to receive taps; without a
            // keyword list the content is set as plain text.
            if (keywordList != null) {
                contentView.setText(buildLinkedText(content, keywordList));
                contentView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                contentView.setText(content);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The listener is called before dismiss. A null listener just closes the dialog.
        if (v == acceptButton) {
            if (listener != null) {
                listener.onAccept();
            }
            dismiss();
        } else if (v == declineButton) {
            if (listener != null) {
                listener.onDecline();
            }
            dismiss();
        } else if (v == okButton) {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without a dialog window there is nothing to size, so the method returns.
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        try {
            // Preferred size comes from the two dimension resources and is used only when both are
            // positive. A lookup exception, or a non-positive value, falls through to the
            // metric-based sizing below.
            float width = getResources().getDimension(TwUtils.addRInfo(getActivity(), "dimen", "eltator_dialog_agreement_width"));
            float height = getResources().getDimension(TwUtils.addRInfo(getActivity(), "dimen", "eltator_dialog_agreement_height"));
            if (width > 0 && height > 0) {
                getDialog().getWindow().setLayout((int) width, (int) height);
                return;
            }
        } catch (Exception ignored) {
        }
        // mDisplayMetrics is inherited from the base class. In landscape the size is derived from
        // the screen height: 1080 px tall gives a 1296 × 864 window. In portrait the width comes
        // from the tw_dp_300 dimension and the height wraps the content.
        if (mDisplayMetrics.widthPixels > mDisplayMetrics.heightPixels) {
            getDialog().getWindow().setLayout((int) (mDisplayMetrics.heightPixels * 1.2), (int) (mDisplayMetrics.heightPixels * 0.8));
        } else {
            int width = TwUtils.addRInfo(getActivity(), "dimen", "tw_dp_300");
            width = (int) (getActivity().getResources().getDimension(width));
            getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * This dialog uses no view model.
     */
    @Override
    public AbsViewModel provide() {
        return null;
    }
}
