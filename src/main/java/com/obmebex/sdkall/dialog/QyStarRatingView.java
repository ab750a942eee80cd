/*
 * Shows a horizontal row of star images and lets the user set an integer rating by tapping them.
 * init loads the empty and filled star images by resource name, then createStars builds one
 * ImageView per star, filled when its index is below the rating. When clickable is true at build
 * time, each star's click sets the rating to its 1-based position and reports it to the listener.
 * setRating clamps the value and repaints the stars in place, while setStarCount rebuilds all
 * children.
 */
package com.obmebex.sdkall.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Objects;

/**
 * 星评价控件
 */
public class QyStarRatingView extends LinearLayout {
    /**
     * Loaded once in init and shared by every star ImageView.
     */
    private Drawable starEmptyDrawable; // 空心星
    private Drawable starFilledDrawable; // 实心星
    private int starCount = 5; // 星的数量
    /**
     * Kept within 0..starCount by setRating.
     */
    private int rating = 0; // 当前评分
    /**
     * Read only while createStars runs, so it decides whether newly built stars get click
     * listeners.
     */
    private boolean clickable = true; // 是否可点击
    private OnRatingChangeListener onRatingChangeListener;

    public QyStarRatingView(Context context) {
        super(context);
        init(context, null);
    }

    public QyStarRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL); // 星组件 水平方向

        if (starEmptyDrawable == null)
            starEmptyDrawable = context.getDrawable(getDrawable(context, "ppgame_comment_ic_star_empty"));
        if (starFilledDrawable == null)
            starFilledDrawable = context.getDrawable(getDrawable(context, "ppgame_comment_ic_star_filled"));

        createStars();
    }

    private void createStars() {
        // Clears earlier stars so a rebuild after setStarCount does not append a second row.
        removeAllViews(); // 移除所有子视图
        for (int i = 0; i < starCount; i++) { // 创建并添加星标
            ImageView star = new ImageView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels, not dp.
            layoutParams.setMargins(4, 0, 4, 0);
            star.setLayoutParams(layoutParams);

            // A final 1-based copy for the click listener, so tapping the third star (i = 2) sets
            // rating 3.
            final int position = i + 1;
            // With rating 2, stars i = 0 and 1 are filled and the rest are empty.
            star.setImageDrawable(i < rating ? starFilledDrawable : starEmptyDrawable);
            if (clickable) // 只有可点击时才设置点击事件
            {
                star.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // setRating clamps and repaints first, so the listener receives the stored
                        // value.
                        setRating(position);
                        if (onRatingChangeListener != null)
                            onRatingChangeListener.onRatingChanged(rating);
                    }
                });
            }
            addView(star); // 添加星标
        }
    }

    public void setRating(int rating) {
        // Clamps the input, so 7 with 5 stars becomes 5 and -1 becomes 0.
        this.rating = Math.min(Math.max(0, rating), starCount);
        updateStars();
    }

    public int getRating() {
        return rating;
    }

    /**
     * Swaps drawables on the existing children, keeping their listeners; it casts each child to
     * ImageView.
     */
    private void updateStars() {
        for (int i = 0; i < getChildCount(); i++) {
            ImageView star = (ImageView) getChildAt(i);
            star.setImageDrawable(i < rating ? starFilledDrawable : starEmptyDrawable);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.onRatingChangeListener = listener;
    }

    public interface OnRatingChangeListener {
        void onRatingChanged(int rating);
    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
        // Turns child clicks on or off without removing listeners already attached.
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).setClickable(clickable); // 让子视图也设置是否可点击，不可点击时即使设置了监听也不会触发
    }

    /**
     * 设置星星总数，重置并重新创建子视图，初始数为5个
     */
    public void setStarCount(int starCount) {
        // createStars drops the old stars and listeners and rebuilds with the current rating and
        // clickable flag.
        this.starCount = starCount;
        createStars();
    }


    /**
     * Looks up a drawable id by name in the app's own package; getIdentifier returns 0 when none
     * matches.
     */
    public static int getDrawable(Context context, String name) {
        Objects.requireNonNull(context, "-----获取id的上下文为空-----");
        return context.getResources().getIdentifier(name, "drawable",
                context.getPackageName());
    }
}
