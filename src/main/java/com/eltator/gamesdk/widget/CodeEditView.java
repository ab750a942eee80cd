package com.eltator.gamesdk.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.eltator.gamesdk.utils.TwUtils;

/**
 * 6 位验证码输入框: 每次输入变化回调, 输满 6 位回调输入完成
 */
public class CodeEditView extends LinearLayout {
    private static final int LENGTH = 6;
    private final EditText editText;
    private InputListener inputListener;
    private OnInputEndCallBack inputEndCallBack;

    public interface InputListener {
        void onInputFinished(String code);

        void onInputChanged(String code);
    }

    public interface OnInputEndCallBack {
        void onInputEnd(String code);

        void onInputChange(String code);
    }

    public CodeEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setId(TwUtils.addRInfo(context, "id", "eltator_code_edit_input"));
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = s.toString();
                if (inputListener != null) {
                    inputListener.onInputChanged(code);
                }
                if (inputEndCallBack != null) {
                    inputEndCallBack.onInputChange(code);
                }
                if (code.length() == LENGTH) {
                    if (inputListener != null) {
                        inputListener.onInputFinished(code);
                    }
                    if (inputEndCallBack != null) {
                        inputEndCallBack.onInputEnd(code);
                    }
                }
            }
        });
    }

    public void setOnInputEndCallBack(InputListener listener) {
        inputListener = listener;
    }

    public void setOnInputEndCallBack(OnInputEndCallBack callBack) {
        inputEndCallBack = callBack;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void clearInput() {
        editText.setText("");
    }

    public void setInputType(Context context, int inputType) {
        editText.setInputType(inputType);
    }
}
