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

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 取屏幕短边的正方形, 交给父类按此尺寸测量
        if (TwUtils.getScreenWidth(getContext()) > TwUtils.getScreenHeight(getContext())) {
            // On a landscape screen such as 2400x1080, both specs become EXACTLY 1080, giving a
            // 1080x1080 view whatever its layout params say.
            widthMeasureSpec = heightMeasureSpec = MeasureSpec.makeMeasureSpec(TwUtils.getScreenHeight(getContext()), MeasureSpec.EXACTLY);
        } else {
            // On a portrait screen such as 720x1280, the width 720 sizes both axes. A square
            // screen also takes this branch, where either side gives the same value.
            widthMeasureSpec = heightMeasureSpec = MeasureSpec.makeMeasureSpec(TwUtils.getScreenWidth(getContext()), MeasureSpec.EXACTLY);
        }

        // The parent class measures the children against the forced square specs. Its EXACTLY mode
        // keeps the final size at the screen's short side even if the content is larger or
        // smaller.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
