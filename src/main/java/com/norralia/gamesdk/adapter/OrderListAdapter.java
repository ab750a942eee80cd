/*
 * Lists payment orders, showing id, amount, pay type, game name and creation time. The layout and
 * view ids are resolved by name through MResource, but only when a row is first inflated; after
 * that the holder in the tag is reused. The creation time arrives as a string of Unix seconds and
 * is converted to milliseconds for display.
 */
package com.norralia.gamesdk.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norralia.gamesdk.entity.Order;
import com.norralia.gamesdk.util.MResource;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OrderListAdapter extends BaseAdapter
{
    private static final String    TAG    = "-----OrderListAdapter-----";
    private List<Order>            orders;
    private Activity               instance;

    public OrderListAdapter(Activity instance, List<Order> orders)
    {
        this.instance = instance;
        this.orders = orders;
    }

    @Override
    public int getCount()
    {
        // A null list counts as zero rows.
        if (orders != null)
        {
            return orders.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position)
    {
        // With a null list or a null entry, this returns null.
        if (orders != null && orders.get(position) != null)
        {
            return orders.get(position);
        }
        return null;
    }

    // 重复利用convertView
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        ViewHolder holder = null;

        if (convertView == null)// 首次加载是为null
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(instance).inflate(
                    MResource.getIdentifier(instance, "layout",
                            "yxf_adapter_order_list_item"), null);
            holder.orderid = (TextView) convertView.findViewById(MResource
                    .getIdentifier(instance, "id", "orderid"));
            holder.amount = (TextView) convertView.findViewById(MResource
                    .getIdentifier(instance, "id", "amount"));
            holder.paytype = (TextView) convertView.findViewById(MResource
                    .getIdentifier(instance, "id", "paytype"));
            holder.game_name = (TextView) convertView.findViewById(MResource
                    .getIdentifier(instance, "id", "game_name"));
            holder.create_time = (TextView) convertView.findViewById(MResource
                    .getIdentifier(instance, "id", "create_time"));
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        Order orderItem = orders.get(position);
        holder.orderid.setText(orderItem.getOid());
        holder.amount.setText(orderItem.getAmount());
        // The "paytype" view shows the order's item type.
        holder.paytype.setText(orderItem.getItemType());
        holder.game_name.setText(orderItem.getGame());
        // A new formatter is built for each bind, using the device's default time zone.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Seconds are scaled to milliseconds; for example, "1500000000" becomes 1500000000000 ms.
        // A null or non-numeric value throws NumberFormatException.
        long l = Long.parseLong(orderItem.getCreatTime()) * 1000;
        holder.create_time.setText(fmt.format(new Date(l)));
        return convertView;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    private class ViewHolder
    {
        TextView orderid;
        TextView amount;
        TextView paytype;
        TextView game_name;
        TextView create_time;
    }
}
