/*
 * A wheel whose items are an arithmetic sequence of numbers built by setRange and handed to the
 * parent WheelView. Direct setData is blocked at runtime. In the layout editor it falls back to
 * the default items 1 to 10.
 */
package com.eltator.gamesdk.internal.usercenter.view.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 数字滚轮控件
 */

public class NumberWheelView extends WheelView {

    public NumberWheelView(Context context) {
        super(context);
    }

    public NumberWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * set number range
     * @param start start number
     * @param end end number
     * @param step number step
     */
    public void setRange(float start, float end, float step) {
        // Sorting the bounds makes reversed arguments give the same ascending list. For example,
        // setRange(2f, 0.5f, 0.5f) yields 0.5, 1.0, 1.5, 2.0.
        float min = Math.min(start, end);
        float max = Math.max(start, end);

        // The capacity is only a sizing hint. The step must be greater than zero, or the loop
        // below never ends.
        List<Float> t = new ArrayList<>((int) ((max - min) / step));

        for (float i = min; i <= max; i += step) {
            t.add(i);
        }

        super.setData(t);
    }

    /**
     * set number range
     * @param start start number
     * @param end end number
     * @param step number step
     */
    public void setRange(int start, int end, int step) {
        // For example, setRange(10, 1, 3) gives min 1 and max 10, and the list is 1, 4, 7, 10. The
        // end is included only when it lands exactly on a step.
        int min = Math.min(start, end);
        int max = Math.max(start, end);

        // A step of zero throws ArithmeticException here, in the integer division.
        List<Integer> t = new ArrayList<>((max - min) / step);

        for (int i = min; i <= max; i += step) {
            t.add(i);
        }

        super.setData(t);
    }

    @Override
    public List<?> getDefaultData() {
        List<Integer> f = new ArrayList<>();

        for (int i = 1; i <= 10; i++) {
            f.add(i);
        }

        return f;
    }

    @Deprecated
    @Override
    public void setData(List<?> data) {
        // Outside edit mode this always throws. In editor previews the argument is ignored and the
        // numbers 1 to 10 are shown instead.
        if (!isInEditMode()) throw new UnsupportedOperationException("Use setRange instead");

        super.setData(getDefaultData());
    }
}
