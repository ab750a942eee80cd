/*
 * Confirmation dialog shown before deleting an account. Agree runs the optional listener and then
 * dismisses; disagree only dismisses.
 */
package com.eltator.ui;

import android.view.View;
import android.widget.TextView;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.utils.TwUtils;

public class DeleteAccountTipsDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView disagreeButton;
    private TextView agreeButton;
    /**
     * Optional; when null, agreeing simply closes the dialog.
     */
    private AgreeListener listener;

    public void setListener(AgreeListener listener) {
        this.listener = listener;
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_delete_account_tips";
    }

    @Override
    public void initView(View rootView) {
        disagreeButton = rootView.findViewById(TwUtils.addRInfo("id", "eltator_delete_account_tv_not_agree"));
        agreeButton = rootView.findViewById(TwUtils.addRInfo("id", "eltator_delete_account_tv_agree"));
        disagreeButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == agreeButton) {
            // The listener runs before dismiss(), while the dialog is still attached.
            if (listener != null) {
                listener.onAgree();
            }
            dismiss();
        } else if (v == disagreeButton) {
            dismiss();
        }
    }

    public interface AgreeListener {
        void onAgree();
    }
}
