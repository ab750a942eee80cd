/*
 * Second screen of account deletion. The user enters a real name and an ID card number, and the
 * view model submits them with the current session's uid and session id. showErrorToast and
 * showDeleteSuccessDialog are public ways to show a failed or a successful result. The success
 * dialog shows the tips text passed in this fragment's arguments and logs out once it is
 * confirmed.
 */
package com.eltator.ui;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.base.AbsFragmentController;
import com.eltator.gamesdk.dialog.TwCommomDialog;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;

public class DeleteAccountRealNameFragment extends AbsFragmentController<DeleteAccountRealNameViewModel> implements View.OnClickListener {
    /**
     * Argument key shared with the previous screen, which stores the success tips text under it.
     */
    public static final String DELETE_SUCCESS_TIPS = "delete_success_tips";
    private ImageView backButton;
    private EditText realNameEdit;
    private EditText idCardEdit;
    private Button deleteButton;
    private String successTips;

    @Override
    public DeleteAccountRealNameViewModel provide() {
        return new DeleteAccountRealNameViewModel(this);
    }

    public void showErrorToast(int errorCode, String errorMsg, String requestId) {
        // Example: code 1001, message "x" and request id "abc" give the label followed by "1001
        // x[requestId=abc]".
        ToastUtils.toastShow(getActivity(), "错误码：" + errorCode + " " + errorMsg + "[requestId=" + requestId + "]");
    }

    public void showDeleteSuccessDialog(BaseDataV2 baseData) {
        // Any dialog tagged HomeMenuDialogFragment in the activity's fragment manager is closed
        // first, so it does not stay behind the success dialog.
        DialogFragment dialogFragment = (DialogFragment) getActivity().getFragmentManager().findFragmentByTag("HomeMenuDialogFragment");
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
        final TwCommomDialog dialog = new TwCommomDialog();
        // The dialog cannot be cancelled and has one button, so the only way out is to confirm.
        // Confirming dismisses it and calls onLogout on the plugin's result listener.
        dialog.setDiaCancelable(false).setContent(successTips).setShowOneBtn(true)
                .setLeftBtnText("确 定")
                .setLiftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        SDKPlugin.getInstance().getPluginResultListener().onLogout();
                    }
                }).show(getActivity().getFragmentManager(), "deleteSuccess");
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            getFragmentManager().popBackStack();
        } else if (v == deleteButton) {
            LogReportUtils.getDefault().onIntervalReport("376");
            // Both fields must be non-empty. The input is not trimmed, so a field of only spaces
            // passes this check.
            if (TextUtils.isEmpty(idCardEdit.getText().toString())
                    || TextUtils.isEmpty(realNameEdit.getText().toString())) {
                ToastUtils.toastShow(getActivity(), "请输入身份证号码和真实姓名");
            } else {
                // The uid and session id are read from the global session object when the button
                // is clicked.
                viewModel.deleteAccount2(TwBaseInfo.gSessionObj.getUid(),
                        TwBaseInfo.gSessionObj.getSessionid(),
                        idCardEdit.getText().toString(), realNameEdit.getText().toString());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(TwUtils.addRInfo(getActivity(), "layout", "eltator_fragment_delete_account_real_name"), container, false);
        backButton = v.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_back"));
        realNameEdit = v.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_et_real_name"));
        idCardEdit = v.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_et_id_card"));
        deleteButton = v.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_btn_delete_account"));
        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        if (getArguments() != null) {
            // With no arguments, or without this key, successTips stays null and the success
            // dialog gets null content.
            successTips = getArguments().getString(DELETE_SUCCESS_TIPS);
        }
        return v;
    }
}
