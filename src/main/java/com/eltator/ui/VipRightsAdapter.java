package com.eltator.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltator.gamesdk.net.model.VipRightsBean;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.List;

/**
 * Fills a grid with VIP rights, one cell per VipRightsBean.Data entry, showing icon, title and
 * status. Views are recycled through a ViewHolder stored as each view's tag.
 */
public class VipRightsAdapter extends BaseAdapter {

  private List<VipRightsBean.Data> data;
  private Context context;

  public VipRightsAdapter(Context context, List<VipRightsBean.Data> data) {
    this.context = context;
    this.data = data;
  }

  public List<VipRightsBean.Data> getData() {
    return data;
  }

  /**
   * Replaces the list reference and redraws the grid. The list must not be null, because getCount
   * calls size on it.
   */
  public void setData(List<VipRightsBean.Data> data) {
    this.data = data;
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return data.size();
  }

  @Override
  public Object getItem(int position) {
    return data.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Item ids are just positions, so they are not stable across data changes.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder;
    View view;
    // A new cell is inflated only when no recycled view is available. Otherwise its cached holder
    // is reused.
    if (convertView == null) {
      viewHolder = new ViewHolder();
      view = LayoutInflater.from(context)
          .inflate(TwUtils.addRInfo(context, "layout", "eltator_grid_item_vip_rights"), parent, false);
      viewHolder.icon = (ImageView) view.findViewById(TwUtils.addRInfo(context, "id", "eltator_iv_icon"));
      viewHolder.title = (TextView) view.findViewById(TwUtils.addRInfo(context, "id", "eltator_tv_title"));
      viewHolder.status = (TextView) view.findViewById(TwUtils.addRInfo(context, "id", "eltator_tv_status"));
      view.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
      view = convertView;
    }
    viewHolder.title.setText(data.get(position).getTitle());
    // Only the exact string "true" counts as unlocked and gets the fixed label. Any other status
    // shows the item's own text.
    if("true".equals(data.get(position).getStatus())){
      viewHolder.status.setText("已解锁");
    }else{
      viewHolder.status.setText(data.get(position).getText());
    }
    // The icon is requested through Glide on every bind, so recycled cells get the current item's
    // image.
    Glide.with(context).load(data.get(position).getIcon()).into(viewHolder.icon);
    return view;
  }

  public class ViewHolder {

    public ImageView icon;
    public TextView title;
    public TextView status;
  }

}
