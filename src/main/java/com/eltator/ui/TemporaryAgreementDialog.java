/*
 * Shows the agreement text in which the first two keywords from the pre-init data become tappable
 * links that open TwCommonWebActivity with the matching URL. setData, and optionally setListener,
 * must be called before the view is built; without data, initView returns before any view is
 * bound. A non-empty agreement preference switches to the second text and leaves only a confirm
 * button. Either button dismisses the dialog first and then notifies the listener.
 */
package com.eltator.ui;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.Arrays;

/**
 * 临时协议
 */
public class TemporaryAgreementDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView contentView;
    private TextView leftButton;
    private TextView rightButton;
    private InitBeforeBean.DataDTO data;
    private InitBeforeBean.DataDTO.UserOnceDetailDTO userOnceDetail;
    private AgreementListener listener;

    /**
     * onCancel answers the left button and onConfirm the right button; both are called after the
     * dialog has been dismissed.
     */
    public interface AgreementListener {
        void onConfirm();

        void onCancel();
    }

    /***
     * 按分割结果给每处关键字加上链接
     */
    private SpannableString linkifyBySplit(String source, final String[] target, final String[] linkTarget) {
        try {
            SpannableString ss = new SpannableString(source);
            for (int i = 0; i < target.length; i++) {
                String[] temp = source.split(target[i]);
                LogUtil.e(Arrays.toString(temp));
                int startIndex = 0;
                if (temp.length > 1) {
                    for (int j = 0; j < temp.length - 1; j++) {
                        // Captured as final so each span opens the link belonging to its own
                        // keyword.
                        final int index = i;
                        final int start = startIndex + temp[j].length() + target[i].length();
                        final int end = start ;
                        ClickableSpan clickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                getActivity().startActivity(new Intent(getActivity(), TwCommonWebActivity.class).putExtra("url", linkTarget[index]));
                            }
                        };
                        ss.setSpan(clickableSpan, end-target[i].length(), end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        startIndex += temp[j].length() + target[i].length();
                    }

                }

            }
            return ss;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /***
     * 给每个关键字第一次出现的位置加上链接
     */
    private SpannableString linkifyByIndex(String source, String[] target, final String[] linkTarget) {
        // Only the first occurrence of each keyword is linked, and keywords absent from the source
        // are skipped. Example: "Read Terms and Privacy" with keywords "Terms" and "Privacy" links
        // ranges 5 to 10 and 15 to 22; an exception makes it return null.
        try {
            SpannableString ss = new SpannableString(source);
            for (int i = 0; i < target.length; i++) {
                final int keywordsStart = source.indexOf(target[i]);
                if (keywordsStart < 0) {
                    continue;
                }
                final int closeStart = keywordsStart + target[i].length();
                final int innerI = i;
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        getActivity().startActivity(new Intent(getActivity(), TwCommonWebActivity.class).putExtra("url", linkTarget[innerI]));
                    }
                };
                ss.setSpan(clickableSpan, keywordsStart, closeStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return ss;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public void setData(InitBeforeBean.DataDTO data) {
        this.data = data;
    }

    public void setListener(AgreementListener listener) {
        this.listener = listener;
    }


    @Override
    public String getLayoutId() {
        return "eltator_dialog_temporary_agreement";
    }

    @Override
    public void initView(View rootView) {

        // With no data or no detail, the method returns before the buttons get listeners.
        userOnceDetail = data == null ? null : data.getUserOnceDetail();
        if (userOnceDetail == null) {
            LogUtil.e("协议数据为 null");
            return;
        }


        contentView = (TextView) rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_dialog_content"));
        leftButton = (TextView) rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_dialog_lift"));
        rightButton = (TextView) rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_dialog_right"));
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        String gameText;
        try {
            // An empty or missing preference shows the first text with both buttons; any stored
            // value shows the second text with only a relabelled right button.
            String sp = (String) SPUtils.get(getActivity(), "agreement", "");
            if (TextUtils.isEmpty(sp)) {
                gameText = userOnceDetail.getGameText();
            } else {
                gameText = userOnceDetail.getGameText2();
                leftButton.setVisibility(View.GONE);
                rightButton.setText("我知道了");
            }
            // At least two keywords are required; fewer makes get throw, which the catch below
            // absorbs, and the content text is then never set.
            String[] target = new String[]{((InitBeforeBean.DataDTO.UserOnceDetailDTO.Keyword) userOnceDetail.getKeyword().get(0)).getName(), ((InitBeforeBean.DataDTO.UserOnceDetailDTO.Keyword) userOnceDetail.getKeyword().get(1)).getName()};
            String[] targetLink = new String[]{((InitBeforeBean.DataDTO.UserOnceDetailDTO.Keyword) userOnceDetail.getKeyword().get(0)).getUrl(), ((InitBeforeBean.DataDTO.UserOnceDetailDTO.Keyword) userOnceDetail.getKeyword().get(1)).getUrl()};
            if (TextUtils.isEmpty(gameText)) {
                contentView.setText("");
            } else {
                contentView.setText(linkifyByIndex(gameText, target, targetLink));
            }
            // LinkMovementMethod is what makes the ClickableSpans respond to taps.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Throwable e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onClick(View v) {
        if (v == leftButton) {
            // The dialog is dismissed before the listener runs, so the listener can show other UI
            // in its place.
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        } else if (v == rightButton) {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        }
    }

    //设置窗口大小
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        // Landscape uses the screen height for both sides: a 1080-pixel height gives 864 by 896
        // pixels, slightly taller than wide.
        if (dm.widthPixels > dm.heightPixels) {
            getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.8d),
                    (int) (dm.heightPixels * 0.83d));
        } else {
            getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.8d),
                    (int) (dm.widthPixels * 0.83d));
        }
    }
}
