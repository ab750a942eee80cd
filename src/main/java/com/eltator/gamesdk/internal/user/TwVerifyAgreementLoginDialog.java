/*
 * Shows a non-focusable consent dialog that asks the user to accept a list of agreements before
 * logging in. The caller calls setText to build the prompt and store the paired keywords and URLs,
 * then shows the fragment. initView binds the views and calls spanStringFormat, which turns each
 * keyword in the prompt into a colored link that opens its URL in TwCommonWebActivity. Agree only
 * notifies the listener, while disagree dismisses the dialog itself.
 */
package com.eltator.gamesdk.internal.user;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.List;

public class TwVerifyAgreementLoginDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Paired with mUrls by index: the link on keyword i opens mUrls entry i, so urls needs an
     * entry for each keyword that occurs in the prompt.
     */
    private List<String> mKeywords;
    private List<String> mUrls;
    private String mContent;

    private OnButtonResultListener mOnButtonResultListener;

    private TextView mTextViewText;
    private Button mButtonAgree;
    private TextView mTextViewDisagree;

    /**
     * Runs from initView, so setText must come before the dialog is shown. Only the first
     * occurrence of each keyword gets spans. A keyword missing from mContent is skipped but still
     * uses up its index, so the keyword/URL pairing stays intact.
     */
    private void spanStringFormat() {
        if (mContent == null || mKeywords == null) return;
        SpannableString spanString = new SpannableString(mContent);

        for (int i = 0; i < mKeywords.size(); i++) {
            int startIndex = mContent.indexOf(mKeywords.get(i));

            if (startIndex != -1) {
                int endIndex = startIndex + mKeywords.get(i).length();

                final int indexUrl = i;

                spanString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        getActivity().startActivity(new Intent(getActivity(), TwCommonWebActivity.class).putExtra("url", mUrls.get(indexUrl)));
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Turns off the underline and sets the link paint to transparent; the
                        // ForegroundColorSpan below covers the same range.
                        ds.setColor(Color.TRANSPARENT);
                        ds.setUnderlineText(false);
                    }
                }, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The color resource is looked up by name, read with getString and passed to
                // Color.parseColor, which throws IllegalArgumentException on text it cannot parse.
                int colorInt = TwUtils.addRInfo(getActivity(), "color", "eltator_forget_password");
                String colorString = getActivity().getResources().getString(colorInt);
                spanString.setSpan(new ForegroundColorSpan(Color.parseColor(colorString)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        mTextViewText.setText(spanString);
        // LinkMovementMethod is what routes taps to the ClickableSpans; without it the links do
        // nothing.
        mTextViewText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_verify_agreement_login";
    }

    @Override
    public void initView(View view) {
        mTextViewText = (TextView) view.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_tv_text"));
        mButtonAgree = (Button) view.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_btn_agree"));
        mTextViewDisagree = (TextView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_disagree"));

        mTextViewText.setHighlightColor(Color.TRANSPARENT);

        mButtonAgree.setOnClickListener(this);
        mTextViewDisagree.setOnClickListener(this);

        spanStringFormat();

    }

    @Override
    public void onClick(View view) {
        if (view == mButtonAgree) {
            if (mOnButtonResultListener != null) mOnButtonResultListener.onAgree();
        } else if (view == mTextViewDisagree) {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setFlags( WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE );

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // When the width dimension resolves above 0, the window is sized and the method returns
        // before the fallback. A height of 0 or less means wrap content, so width 300px and height
        // 0 gives setLayout(300, WRAP_CONTENT). Any exception from the lookup falls through to the
        // fallback.
        try {

            float width = getResources().getDimension(TwUtils.addRInfo(getActivity(), "dimen", "eltator_verify_agree_dialog_width"));
            float height = getResources().getDimension(TwUtils.addRInfo(getActivity(), "dimen", "eltator_verify_agree_dialog_height"));

            if (width > 0) {
                if (height > 0) {
                    getDialog().getWindow().setLayout((int) width, (int) height);
                } else {
                    getDialog().getWindow().setLayout((int) width, WindowManager.LayoutParams.WRAP_CONTENT);
                }
                return;
            }

        } catch (Exception ex) {

        }

        // Fallback: fixed width from tw_dp_330 and wrapped height. Only this path turns off cancel
        // on outside touch.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        if ((getDialog() != null) && (getDialog().getWindow() != null)) {
            int resId = TwUtils.addRInfo(getActivity(), "dimen", "tw_dp_330");
            int width = (int) getActivity().getResources().getDimension(resId);
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setOnButtonResultListener(OnButtonResultListener onButtonResultListener) {
        mOnButtonResultListener = onButtonResultListener;
    }

    public void setText(String content, List<String> keyword, List<String> urls) {
        setText(keyword, urls);
    }

    public void setText(List<String> keywords, List<String> urls) {
        // The prompt is a fixed prefix followed by the keywords joined with 、. For example,
        // keywords [A, B] give prefix + "A、B", and an empty list leaves only the prefix.
        StringBuilder builder = new StringBuilder("为保障您的合法权益，请阅读并同意");

        for (int i = 0; i < keywords.size(); i++) {
            builder.append(keywords.get(i));

            if (i < keywords.size() - 1) {
                builder.append("、");
            }
        }

        mContent = builder.toString();
        mKeywords = keywords;
        mUrls = urls;
    }

    /**
     * Called on agree; the dialog does not dismiss itself, so the listener must.
     */
    public interface OnButtonResultListener {
        void onAgree();
    }

}
