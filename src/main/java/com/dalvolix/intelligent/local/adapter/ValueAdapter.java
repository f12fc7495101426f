/*
 * Lists DeviceAttrCmdValueBean entries by name, one single-text row each, over the list given to
 * the constructor. getView inflates a new row with View.inflate on every call and ignores
 * convertView, so nothing is cached between rows.
 */
package com.dalvolix.intelligent.local.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.local.model.DeviceAttrCmdValueBean;

import java.util.List;

public class ValueAdapter extends BaseAdapter {

    private Context mContext;
    private List<DeviceAttrCmdValueBean> data;

    public ValueAdapter(Context context, List<DeviceAttrCmdValueBean> data) {
        this.mContext = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public DeviceAttrCmdValueBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item = View.inflate(mContext, R.layout.item_for_single_textview_local, null);
        TextView name = (TextView) item.findViewById(R.id.tv_name);

        // Position maps straight to the list index, matching getItem and getItemId.
        name.setText(data.get(position).getName());
        return item;
    }
}
