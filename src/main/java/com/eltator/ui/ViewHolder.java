/*
 * Holds one inflated list or grid item and caches its child views by id, so adapter code can fill
 * the children without repeated findViewById calls. obtain either inflates a new item or recovers
 * the holder stored in a recycled view's tag, and it updates the position. getView fills the cache
 * lazily on the first lookup. Every setter goes through getView and returns the holder so calls
 * can be chained, and each one casts the child to the widget type it needs.
 */
package com.eltator.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.eltator.gamesdk.net.image.ImageLoader;
import com.eltator.gamesdk.utils.TwUtils;

/**
 * 通用的ViewHolder
 */
public class ViewHolder {
    private final Context context;

    /**
     * Child views keyed by view id; filled on demand by getView and kept for the life of the item
     * view.
     */
    private final SparseArray<View> views;

    private final int layoutId;

    private final View itemView;

    /**
     * Not final because obtain rewrites it when a recycled item is bound to a new row.
     */
    private int position;

    public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.context = context;
        this.layoutId = layoutId;
        this.position = position;
        this.views = new SparseArray<View>();
        // Inflating with the parent but without attaching gives the item layout params of the
        // parent's type, while leaving the attaching to the adapter view.
        itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // Storing the holder in the root tag is what lets obtain recover it from a recycled view.
        itemView.setTag(this);
    }

    /**
     * On reuse, context and layoutId are ignored and the holder already in the tag is returned, so
     * any convertView passed here must have been built by this class with the same layout; a view
     * whose tag is not a ViewHolder fails here.
     */
    public static ViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutId,
                                    int position) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder(context, parent, layoutId, position);
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.position = position;
        }
        return holder;
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * 通过id获取控件实例
     *
     * @param viewId id
     * @return View
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // On a cache miss the item tree is searched once and the result is stored; the cast to T
        // is unchecked, so a wrong type fails with ClassCastException where the caller assigns the
        // result.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setAlpha(int viewId, float value) {
        getView(viewId).setAlpha(value);
        return this;
    }

    /**
     * 设置字符串
     */
    public ViewHolder setTextString(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setTextSpanned(int viewId, Spanned text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setChecked2(int viewId, boolean checked) {
        Checkable view = (Checkable) getView(viewId);
        view.setChecked(checked);
        return this;
    }

    public ViewHolder setImageUrl(int viewId, String imgUrl) {
        ImageView view = getView(viewId);
        // The placeholder is set first so a reused item does not keep showing the previous row's
        // image while imgUrl loads.
        view.setImageResource(TwUtils.addRInfo("drawable", "eltator_image_loading"));
        ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(imgUrl, view, true);
        return this;
    }

    /**
     * This tags the child, not the item view; if viewId were the root's own id, findViewById would
     * return the root and this call would replace the holder tag that obtain reads.
     */
    public ViewHolder setTag2(int viewId, Object tag) {
        View view = getView(viewId);
        view.setTag(tag);
        return this;
    }

    public ViewHolder setTypefaceForViews(Typeface typeface, int... viewIds) {
        for (int viewId : viewIds) {
            TextView view = getView(viewId);
            view.setTypeface(typeface);
            // OR-ing keeps the existing paint flags and adds subpixel positioning for the new
            // typeface.
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    public ViewHolder setAdapter2(int viewId, CouponAdapter adapter) {
        GridView view = getView(viewId);
        view.setAdapter(adapter);
        return this;
    }

    public ViewHolder setOnItemClickListener2(int viewId, AdapterView.OnItemClickListener clickListener) {
        AdapterView view = getView(viewId);
        view.setOnItemClickListener(clickListener);
        return this;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public int getPosition() {
        return position;
    }

    public ViewHolder addLinks(int viewId) {
        TextView view = getView(viewId);
        Linkify.addLinks(view, Linkify.ALL);
        return this;
    }

    public ViewHolder setRating2(int viewId, float rating) {
        RatingBar view = getView(viewId);
        view.setRating(rating);
        return this;
    }

    public ViewHolder setRatingWithStars(int viewId, float rating, int starCount) {
        RatingBar view = getView(viewId);
        view.setNumStars(starCount);
        view.setRating(rating);
        return this;
    }

    public ViewHolder setRatingWithMax(int viewId, float rating, int max) {
        RatingBar view = getView(viewId);
        view.setMax(max);
        view.setRating(rating);
        return this;
    }

    public ViewHolder setBackgroundResource2(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    public ViewHolder setBackgroundColor2(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    /**
     * 设置ImageView的宽高
     */
    public ViewHolder setSize(int viewId, int width, int height) {
        ImageView view = getView(viewId);
        // Reuses the layout params the view received at inflation and writes pixel sizes into
        // them; setLayoutParams then requests a new layout.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
        return this;
    }

    public ViewHolder setEnabled2(int viewId, boolean enabled) {
        getView(viewId).setEnabled(enabled);
        return this;
    }

    public ViewHolder setProgress2(int viewId, int progress) {
        ProgressBar view = getView(viewId);
        view.setProgress(progress);
        return this;
    }

    public ViewHolder setProgressWithMax(int viewId, int progress, int max) {
        ProgressBar view = getView(viewId);
        // Max is set first because ProgressBar clamps progress to the current max: with max 100,
        // setting 150 first would stay at 100 even after max became 200.
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    public ViewHolder setMax2(int viewId, int max) {
        ProgressBar view = getView(viewId);
        view.setMax(max);
        return this;
    }

    public ViewHolder setImageResource2(int viewId, int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    public ViewHolder setImageBitmap2(int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    public ViewHolder setImageDrawable2(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    /**
     * 设置可见或不可见
     */
    public ViewHolder setVisibleOrInvisible(int viewId, boolean visiable) {
        View view = getView(viewId);
        // INVISIBLE keeps the view's space in the layout, unlike setVisibleOrGone below, which
        // uses GONE and removes it.
        view.setVisibility(visiable ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public ViewHolder setVisibleOrGone(int viewId, boolean visiable) {
        View view = getView(viewId);
        view.setVisibility(visiable ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setTextColor2(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public ViewHolder setTextColorRes(int viewId, int textColorRes) {
        TextView view = getView(viewId);
        // A color state list lets the text color follow view state, such as pressed or disabled,
        // which a single color int cannot do.
        view.setTextColor(context.getApplicationContext().getResources().getColorStateList(textColorRes));
        return this;
    }

    public ViewHolder setTextSize2(int viewId, int textSize) {
        TextView view = getView(viewId);
        // The value is taken in scaled pixels (sp), the unit TextView.setTextSize uses by default.
        view.setTextSize(textSize);
        return this;
    }

    public ViewHolder setDrawableLeft(int viewId, int pic) {
        TextView view = getView(viewId);
        // A resource id of 0 clears all compound drawables instead of loading one.
        if (pic != 0) {
            Drawable drawable = context.getApplicationContext().getResources().getDrawable(pic);
            // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            view.setCompoundDrawables(drawable, null, null, null);
        } else
            view.setCompoundDrawables(null, null, null, null);
        return this;
    }

    /**
     * 为子View设置OnClickListener
     */
    public ViewHolder setOnClickListener2(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    /**
     * 为子View设置OnLongClickListener
     */
    public ViewHolder setOnLongClickListener2(int viewId, View.OnLongClickListener listener) {
        getView(viewId).setOnLongClickListener(listener);
        return this;
    }

    /**
     * 为子View设置OnTouchListener
     */
    public ViewHolder setOnTouchListener2(int viewId, View.OnTouchListener listener) {
        getView(viewId).setOnTouchListener(listener);
        return this;
    }

    /**
     * 为子View设置tag
     */
    public ViewHolder setTagWithKey(int viewId, int key, Object tag) {
        View view = getView(viewId);
        view.setTag(key, tag);
        return this;
    }
}
