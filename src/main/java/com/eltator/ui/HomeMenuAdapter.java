/*
 * Backs a list of personal-center menu entries, each built from a UiConfig with a label and an
 * icon URL, and highlights one selected row. getView reuses rows through MenuViewHolder, binds the
 * text and image, then sets the background and divider from selectedPosition. setSelectedPosition
 * triggers the redraw whenever the selection changes.
 */
package com.eltator.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eltator.gamesdk.net.model.PersonalCenterConfig;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.List;

public class HomeMenuAdapter extends BaseAdapter {

    private List<PersonalCenterConfig.Data.UiConfig> items;
    private Context context;

    /**
     * -1 means no row is selected, since no position can equal it.
     */
    private int selectedPosition = -1; // 用于记录选中的位置

    public HomeMenuAdapter(Context context, List<PersonalCenterConfig.Data.UiConfig> data) {
        this.items = data;
        this.context = context;
    }

    public List<PersonalCenterConfig.Data.UiConfig> getItems() {
        return items;
    }

    public void setSelectedPosition(int position) {
        if (selectedPosition != position) {
            this.selectedPosition = position;
            notifyDataSetChanged(); // 刷新适配器以更新UI
        }
    }

    /**
     * Does not call notifyDataSetChanged, so the list shows the new data only after the caller
     * notifies the adapter.
     */
    public void setItems(List<PersonalCenterConfig.Data.UiConfig> data) {
        this.items = data;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getCount() {
        // items must be non-null; the list given to the constructor or setItems is used directly.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuViewHolder holder;
        // A new row is inflated only when there is no recycled view; its child views are looked up
        // once and cached in the view's tag.
        if (convertView == null) {
            holder = new MenuViewHolder();
            convertView = LayoutInflater.from(context).inflate(TwUtils.addRInfo(context, "layout", "eltator_list_item_home_menu"), parent, false);
            holder.iconView = convertView.findViewById(TwUtils.addRInfo(context, "id", "eltator_iv_icon"));
            holder.labelView = convertView.findViewById(TwUtils.addRInfo(context, "id", "eltator_tv_label"));
            holder.rootView = convertView.findViewById(TwUtils.addRInfo(context, "id", "eltator_rl_root"));
            holder.dividerView = convertView.findViewById(TwUtils.addRInfo(context, "id", "eltator_view_divider"));

            convertView.setTag(holder);
        } else {
            holder = (MenuViewHolder) convertView.getTag();
        }

        holder.labelView.setText(items.get(position).getLabel());

        // Any icon URL containing "gif" anywhere is loaded as an animated GIF with its source data
        // cached on disk; other URLs use Glide's default loading.
        if (items.get(position).getIcon().contains("gif")) {
            Glide.with(context).load(items.get(position).getIcon())
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.iconView);
        } else {
            Glide.with(context).load(items.get(position).getIcon()).into(holder.iconView);
        }

        // 根据选中状态改变背景[选中项显示背景色，选中项及其上一项隐藏分割线]
        if (selectedPosition == position) {
            // Each branch sets both background and divider, because a recycled row may still carry
            // the state of the row it showed before. For selectedPosition 3, row 3 is highlighted
            // without a divider, row 2 loses its divider, and all other rows keep theirs.
            holder.rootView.setBackgroundColor(Color.parseColor("#F4F4F4")); // 选中颜色
            holder.dividerView.setVisibility(View.INVISIBLE);
        } else if (position == selectedPosition - 1) {
            holder.rootView.setBackgroundColor(Color.parseColor("#00000000")); // 默认颜色
            holder.dividerView.setVisibility(View.INVISIBLE);
        } else {
            holder.rootView.setBackgroundColor(Color.parseColor("#00000000")); // 默认颜色
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Holds the looked-up child views of one row, so getView need not search the layout again when
     * the row is reused.
     */
    public class MenuViewHolder {
        public View rootView;
        public ImageView iconView;
        public TextView labelView;
        public View dividerView;
    }
}
