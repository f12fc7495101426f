/*
 * Lists the names of DeviceAttrCmdValueBean items, one single-text row each. Items are copied into
 * the adapter's own list, so later changes to the caller's list appear only after
 * setDataAndNotifyChanged.
 */
package com.dalvolix.intelligent.local.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.local.model.DeviceAttrCmdValueBean;

import java.util.ArrayList;
import java.util.List;

public class AttrListAdapter extends BaseAdapter {
    private Context mContext = null;

    List<DeviceAttrCmdValueBean> data = new ArrayList<DeviceAttrCmdValueBean>();

    public AttrListAdapter(Context context,List<DeviceAttrCmdValueBean> attrs) {

        mContext = context;
        // A null list leaves the adapter empty.
        if(attrs != null){
            setData(attrs);
        }
    }

    public void setDataAndNotifyChanged(List<DeviceAttrCmdValueBean> data) {
        // A null argument is ignored, and the previous items stay.
        if (data != null) {
            setData(data);
            notifyDataSetChanged();
        }
    }

    private void setData(List<DeviceAttrCmdValueBean> data) {
        this.data.clear();
        for (DeviceAttrCmdValueBean d : data) {
            this.data.add(d);
        }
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
        // A fresh row is inflated on every call; convertView is never reused.
        View view =  View.inflate(mContext, R.layout.item_for_single_textview_local, null);
        TextView deviceName = (TextView)view.findViewById(R.id.tv_name);
        deviceName.setText(data.get(position).getName());
        return view;
    }
}
