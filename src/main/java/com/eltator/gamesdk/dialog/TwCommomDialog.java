package com.eltator.gamesdk.dialog;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.ui.DefaultDialogFragment;

/**
 * 通用提示框: DefaultDialogFragment 的布局和按钮, 另可设按钮文字、requestId、内容字号和对齐
 * (左边按钮 lift, 右边按钮 right; 单按钮时只显示左边)
 */
public class TwCommomDialog extends DefaultDialogFragment {
    private String leftBtnText;
    private String rightBtnText;
    private String requestId;
    private int displayType;
    private int contentTextSize;

    @Override
    public TwCommomDialog setTitle(String title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public TwCommomDialog setContent(String content) {
        super.setContent(content);
        return this;
    }

    public TwCommomDialog setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public TwCommomDialog setDiaCancelable(boolean cancelable) {
        setDismissable(cancelable);
        return this;
    }

    public TwCommomDialog setShowOneBtn(boolean showOneBtn) {
        setShowOneButton(showOneBtn);
        return this;
    }

    public TwCommomDialog setLeftBtnText(String text) {
        leftBtnText = text;
        return this;
    }

    public TwCommomDialog setRightBtnText(String text) {
        rightBtnText = text;
        return this;
    }

    public TwCommomDialog setLiftClickListener(View.OnClickListener listener) {
        setConfirmClickListener(listener);
        return this;
    }

    public TwCommomDialog setRightClickListener(View.OnClickListener listener) {
        setCancelClickListener(listener);
        return this;
    }

    public TwCommomDialog setClickTitleListern(View.OnClickListener listener) {
        setTitleClickListener(listener);
        return this;
    }

    /**
     * 1: 内容左对齐, 其他居中
     */
    public TwCommomDialog setDisplayType(int displayType) {
        this.displayType = displayType;
        return this;
    }

    public TwCommomDialog setContentTextSize(int sp) {
        this.contentTextSize = sp;
        return this;
    }

    public void dismiss(boolean allowingStateLoss) {
        if (allowingStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        TextView left = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_dialog_lift"));
        TextView right = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_dialog_right"));
        TextView content = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_dialog_content"));
        if (!TextUtils.isEmpty(leftBtnText)) {
            left.setText(leftBtnText);
        }
        if (!TextUtils.isEmpty(rightBtnText)) {
            right.setText(rightBtnText);
        }
        if (!TextUtils.isEmpty(requestId)) {
            content.append("[requestId=" + requestId + "]");
        }
        if (contentTextSize > 0) {
            content.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize);
        }
        content.setGravity(displayType == 1 ? Gravity.START : Gravity.CENTER);
    }
}
