/*
 * A LinearLayout base that sets a square measured size from the shorter screen side before passing
 * the parent's specs on to LinearLayout.
 */
package com.eltator.gamesdk.login;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.eltator.gamesdk.utils.TwUtils;

public class TwLoginBaseView_tencent extends LinearLayout {

    public TwLoginBaseView_tencent(Context context) {
        super(context);
    }

    public TwLoginBaseView_tencent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwLoginBaseView_tencent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Width greater than height means landscape, so the height is used for both sides; otherwise
     * the width is. For example, 1080×2340 portrait gives 1080×1080.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (TwUtils.getScreenWidth(getContext()) > TwUtils.getScreenHeight(getContext())) {
            setMeasuredDimension((int) TwUtils.getScreenHeight(getContext()), (int) TwUtils.getScreenHeight(getContext()));
        } else {
            setMeasuredDimension((int) TwUtils.getScreenWidth(getContext()), (int) TwUtils.getScreenWidth(getContext()));
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
