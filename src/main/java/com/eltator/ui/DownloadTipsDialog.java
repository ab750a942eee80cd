/*
 * Shows a download notice; its only control, a confirm text view, closes the dialog.
 */
package com.eltator.ui;

import android.view.View;
import android.widget.TextView;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.utils.TwUtils;

public class DownloadTipsDialog extends BaseDialogFragment {
    private TextView confirmButton;

    @Override
    public String getLayoutId() {
        return "eltator_dialog_download_tips";
    }

    @Override
    public void initView(View view) {
        confirmButton = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_tv_confirm"));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss keeps a tap after the activity has saved its state from
                // throwing.
                dismissAllowingStateLoss();
            }
        });
    }
}
