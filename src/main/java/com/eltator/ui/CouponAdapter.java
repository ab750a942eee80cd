package com.eltator.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器: 每一项用 layoutId 的布局, 由 convert 填内容
 */
public abstract class CouponAdapter<T> extends BaseAdapter {
    protected final Context context;
    private final int layoutId;
    private List<T> data = new ArrayList<>();

    public CouponAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.obtain(context, convertView, parent, layoutId, position);
        convert(holder, getItem(position), position, holder.getItemView());
        return holder.getItemView();
    }

    public abstract void convert(ViewHolder holder, T item, int position, View convertView);
}
