/*
 * First screen of account deletion. It fills a title, body text and confirmation tips from a
 * cached JSON settings string, then lets the user go back or move on to identity entry.
 * onCreateView parses that string and sets commitText, which onClick later forwards, so confirming
 * carries whatever tips were loaded. Confirming replaces this fragment with the real-name screen
 * in the same container and pushes it on the back stack.
 */
package com.eltator.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltator.gamesdk.base.AbsFragmentController;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;

public class DeleteAccountFragment extends AbsFragmentController<DeleteAccountViewModel> implements View.OnClickListener {
    private ImageView backButton;
    private TextView titleView;
    private TextView contentView;
    private RelativeLayout bottomLayout;
    private Button cancelButton;
    private Button confirmButton;
    /**
     * Stays null when the cached settings are empty, cannot be parsed or have no logout details,
     * and is then forwarded as null.
     */
    private String commitText;

    @Override
    public DeleteAccountViewModel provide() {
        return new DeleteAccountViewModel(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton || v == cancelButton) {
            LogReportUtils.getDefault().onIntervalReport("374");
            // Back and cancel do the same thing: they pop the back stack and return to the screen
            // that pushed this one.
            getFragmentManager().popBackStack();
        } else if (v == confirmButton) {
            LogReportUtils.getDefault().onIntervalReport("372");
            // The parent view's id is used as the container id for the replace, so the parent must
            // have an id.
            ViewGroup parent = (ViewGroup) getView().getParent();
            AbsFragmentController<DeleteAccountRealNameViewModel> accountFragment = new DeleteAccountRealNameFragment();
            Bundle bundle = new Bundle();
            bundle.putString(DeleteAccountRealNameFragment.DELETE_SUCCESS_TIPS, commitText);
            accountFragment.setArguments(bundle);
            // Adding to the back stack lets back on the next screen return here.
            // commitAllowingStateLoss lets the switch happen even after state was saved, but the
            // switch can then be lost on restore.
            getFragmentManager().beginTransaction().replace(parent.getId(), accountFragment)
                    .addToBackStack("DeleteAccountRealNameFragment").commitAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(TwUtils.addRInfo(getActivity(), "layout", "eltator_fragment_delete_account"), container, false);
        backButton = v.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_back"));
        titleView = v.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_content_title"));
        contentView = v.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_content"));
        bottomLayout = v.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_rl_bottom"));
        cancelButton = v.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_btn_cancel"));
        confirmButton = v.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_btn_ok"));
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // The empty default means nothing is cached, and this method then sets no text and no
        // bottom bar visibility.
        String beforeString = (String) SPUtils.get(getActivity(), "initbeforebean数据", "");
        if (!TextUtils.isEmpty(beforeString)) {
            InitBeforeBean initBeforeBean = JsonUtils.fromJson(beforeString, InitBeforeBean.class);
            if (initBeforeBean != null && initBeforeBean.getData() != null && initBeforeBean.getData().getLogoutDetail() != null) {
                titleView.setText(initBeforeBean.getData().getLogoutDetail().getGameTitle());
                contentView.setText(initBeforeBean.getData().getLogoutDetail().getGameText());
                commitText = initBeforeBean.getData().getLogoutDetail().getCommitText();
                //类型1时隐藏底部按钮栏
                if (initBeforeBean.getData().getLogoutDetail().getType() == 1) {
                    // Hiding the bar hides cancel and confirm too, so back is the only way to
                    // leave.
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        return v;
    }
}
