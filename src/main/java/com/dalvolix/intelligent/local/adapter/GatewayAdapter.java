/*
 * Shows a list of Gateway entries, each row giving the gateway's name and its Zigbee MAC. Only the
 * constructor taking an int sets myPickup. A value of 1 switches getView to the cloud row layout
 * and the wglist text colour. Any other value, including the default 0 left by the other
 * constructors, gives the local layout and white text. deleteItem removes from the list the caller
 * passed in, then refreshes the view.
 */
package com.dalvolix.intelligent.local.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.local.model.Gateway;

import java.util.List;

public class GatewayAdapter extends BaseAdapter {

    /**
     * Layout and colour selector read by getView; stays 0 unless the int constructor sets it.
     */
    private int myPickup;



    private List<Gateway> gateways;
    private LayoutInflater inflater;
    private Context mContext;

    public GatewayAdapter(Context mContext, List<Gateway> gateways) {
        this.inflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.gateways = gateways;

    }



    public GatewayAdapter(Context mContext, List<Gateway> gateways,int pickup) {
        this.myPickup = pickup;
        this.inflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.gateways = gateways;

    }


    /**
     * Stored only by the String constructor; NET is the named value defined for it.
     */
    private String type;
    public static final String NET = "net";
    public GatewayAdapter(Context mContext, List<Gateway> gateways, String type) {
        this.inflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.gateways = gateways;
        this.type = type;
    }


    /**
     * Precondition: position must be in 0..getCount()-1, or List.remove throws
     * IndexOutOfBoundsException.
     */
    public void deleteItem(int position) {
        this.gateways.remove(position);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return gateways.size();
    }

    @Override
    public Gateway getItem(int position) {
        return gateways.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
           // The layout is chosen only when a new row is inflated, so a recycled row keeps the
           // layout it was built with. That matches, because myPickup is assigned only in a
           // constructor.
           if (myPickup == 1){
               convertView = inflater.inflate(R.layout.item_for_gateway_cloud, null);
           } else {
               convertView = inflater.inflate(R.layout.item_for_gateway_local, null);
           }
            holder = new ViewHolder();
            holder.item = (TextView) convertView.findViewById(R.id.tv_name);
            holder.subItem = (TextView) convertView.findViewById(R.id.tv_mac);
            holder.rl_item = (LinearLayout) convertView.findViewById(R.id.rl_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (myPickup == 1){
            holder.item.setTextColor(mContext.getResources().getColor(R.color.wglist));
            holder.subItem.setTextColor(mContext.getResources().getColor(R.color.wglist));

        } else {
            holder.item.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.subItem.setTextColor(mContext.getResources().getColor(R.color.white));

        }

        holder.item.setText(gateways.get(position).getName());
        holder.subItem.setText(gateways.get(position).getZigbeeMac());
        return convertView;
    }

    private class ViewHolder {

        TextView item;

        TextView subItem;

        LinearLayout rl_item;
    }

}
