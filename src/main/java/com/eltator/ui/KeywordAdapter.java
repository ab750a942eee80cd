/*
 * Feeds keyword rows to a list view, one row per entry of the given keyword list, using a row
 * layout looked up by name. Each row shows the keyword's name with angle and book-title brackets
 * stripped. Rows reuse convertView, keeping their looked-up child views in a KeywordViewHolder
 * stored as the view's tag.
 */
package com.eltator.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.List;

public class KeywordAdapter extends BaseAdapter {

    private Context context;
    private List<InitBeforeBean.DataDTO.UserOnceDetailDTO.Keyword> keywords;

    /**
     * The list is kept as passed; getCount and getItem read it on every call, so it must not be
     * null.
     */
    public KeywordAdapter(Context context, List<InitBeforeBean.DataDTO.UserOnceDetailDTO.Keyword> mKeywordList) {
        this.context = context;
        this.keywords = mKeywordList;
    }

    @Override
    public int getCount() {
        return keywords.size();
    }

    @Override
    public Object getItem(int position) {
        return keywords.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KeywordViewHolder viewHolder;
        
        // A new row is inflated and its children are found once, then cached in the tag; a
        // recycled row reads its holder back instead of searching again.
        if (convertView == null) {
            viewHolder = new KeywordViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                TwUtils.addRInfo(context, "layout", "eltator_list_view_law_article"), parent, false);
            
            viewHolder.titleView = convertView.findViewById(TwUtils.addRInfo(context, "id", "eltator_tv_title"));
            viewHolder.dividerView = convertView.findViewById(TwUtils.addRInfo(context, "id", "eltator_view_divider"));
            
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (KeywordViewHolder) convertView.getTag();
        }
        
        InitBeforeBean.DataDTO.UserOnceDetailDTO.Keyword keyword = keywords.get(position);
        // Removes every <, >, 《 and 》 from the name, so "《Terms》" is shown as "Terms".
        viewHolder.titleView.setText(keyword.getName().replaceAll("[<>《》]",""));
        
        return convertView;
    }
    
    public class KeywordViewHolder {
        public TextView titleView;
        public View dividerView;
    }
}
