/*
 * Shows a confirmation dialog with a title, a content text and up to two buttons, through one
 * shared instance. Callers take it from getInstance, chain the setters to store texts, listeners
 * and flags, then call show. initView copies those stored fields onto the views it finds in the
 * layout, so any setter called after the views are built has no effect on them.
 */
package com.eltator.ui;

import android.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.manager.ChannelControlManager;
import com.eltator.gamesdk.utils.TWHttpUtils;
import com.eltator.gamesdk.utils.TwUtils;

public class DefaultDialogFragment extends BaseDialogFragment {

    private View.OnClickListener titleClickListener;
    private TextView titleView;
    private TextView contentView;
    private TextView confirmButton;
    private TextView cancelButton;
    private String title;
    private String content;

    // 确认按钮
    private View.OnClickListener confirmClickListener;
    private View.OnClickListener cancelClickListener;
    /**
     * Defaults to false, so both buttons are shown unless a caller asks for one.
     */
    private boolean showOneButton = false;
    /**
     * A dialog that is still attached is handed back to every caller, so a setter called in that
     * time changes fields of the dialog already shown.
     */
    private static DefaultDialogFragment instance;

    /**
     * Returns the attached dialog if there is one, otherwise a new one with no title, content or
     * listeners set.
     */
    public static DefaultDialogFragment getInstance() {

        // 上一个弹窗已不在界面上时换新实例, 不沿用上一位调用者设的标题、按钮和监听
        if (instance == null || instance.getFragmentManager() == null) {
            synchronized (DefaultDialogFragment.class) {
                if (instance == null || instance.getFragmentManager() == null) {
                    instance = new DefaultDialogFragment();
                }
            }
        }

        return instance;
    }

    public DefaultDialogFragment setTitleClickListener(View.OnClickListener titleClickListener) {
        this.titleClickListener = titleClickListener;
        return this;
    }

    public DefaultDialogFragment setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * Passes the flag to the base class's setCancelable and returns this for chaining.
     */
    public DefaultDialogFragment setDismissable(boolean cancelable) {
        DefaultDialogFragment.super.setCancelable(cancelable);
        return this;
    }

    public DefaultDialogFragment setConfirmClickListener(View.OnClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
        return this;
    }

    public DefaultDialogFragment setTitle(String title) {
        this.title = title;
        return this;
    }

    public DefaultDialogFragment setShowOneButton(boolean showOneButton) {
        this.showOneButton = showOneButton;
        return this;
    }

    public DefaultDialogFragment setCancelClickListener(View.OnClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
        return this;
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_showdefault";
    }

    @Override
    public void initView(View view) {

        titleView = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_dialog_title"));

        // An empty or null title leaves the layout's own title text in place.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        if (titleClickListener != null) {
            titleView.setOnClickListener(titleClickListener);
        }

        contentView = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_dialog_content"));
        // Unlike the title, content is always applied, so a null content shows an empty text.
        contentView.setText(content);

        confirmButton = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_dialog_lift"));
        confirmButton.setText("确定");
        // Without a caller's listener, pressing the button only dismisses the dialog. The labels
        // are fixed whatever the caller sets.
        if (confirmClickListener != null) {
            confirmButton.setOnClickListener(confirmClickListener);
        } else {
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DefaultDialogFragment.this.dismiss();
                }
            });
        }

        cancelButton = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_dialog_right"));
        cancelButton.setText("取消");
        if (cancelClickListener != null) {
            cancelButton.setOnClickListener(cancelClickListener);
        } else {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DefaultDialogFragment.this.dismiss();
                }
            });
        }

        // GONE removes the cancel button from the layout so it takes no space, while the confirm
        // button stays.
        if (showOneButton) {
            cancelButton.setVisibility(View.GONE);
        }

        // Turns the int read from the activity's metadata into a string. The title gets the fixed
        // background color only when that value is neither "1" nor "68" and isEltator returns
        // false.
        String channelId = TWHttpUtils.getIntFromMateData(getActivity(), "ELTATOR_CHANNELID") + "";
        if (!"1".equals(channelId) && !"68".equals(channelId) && !ChannelControlManager.isEltator()) {
            if (titleView != null) titleView.setBackgroundColor(0xff3389ec);
        }
    }

    /**
     * When the fragment is already attached, the call is ignored, so repeated show calls on the
     * shared instance add it only once.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // 已交给 FragmentManager (含尚未执行的添加事务) 时不再添加
        if (getFragmentManager() == null) {
            super.show(manager, tag);
        }
    }
}
