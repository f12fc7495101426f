/*
 * Renders each Device in the inherited dataList as a tile with its icon, name and an online or
 * offline state label. getView recycles rows through a holder kept in the view's tag. For each
 * device the online flag picks the label text, a white or gray text colour for both name and
 * state, and the on or off background of the type area. The icon and name are set after that.
 */
package com.dalvolix.intelligent.local.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.base.MyBaseAdapter;
import com.dalvolix.intelligent.local.model.Device;

public class DevicesAdapter extends MyBaseAdapter {
    public DevicesAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_for_device_local, null);
            viewHolder.tv_device_name = (TextView) convertView.findViewById(R.id.tv_device_name);
            viewHolder.tv_device_state = (TextView) convertView.findViewById(R.id.tv_device_state);
            viewHolder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
            viewHolder.ll_type = (LinearLayout) convertView.findViewById(R.id.ll_type);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Device device = (Device) dataList.get(position);
        if (device != null) {
            // Each branch sets the same four properties. Because of that, a recycled tile that
            // showed an online device cannot carry its colours over to an offline one, or the
            // other way round.
            if (device.isOnline()) {
                viewHolder.tv_device_state.setText("在线");
                viewHolder.tv_device_state.setTextColor(mContext.getResources().getColor(R.color.white));
                viewHolder.tv_device_name.setTextColor(mContext.getResources().getColor(R.color.white));
                viewHolder.ll_type.setBackgroundResource(R.drawable.bg_for_common_device_on);
            } else {
                viewHolder.tv_device_state.setText("离线");
                viewHolder.tv_device_state.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                viewHolder.tv_device_name.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                viewHolder.ll_type.setBackgroundResource(R.drawable.bg_for_common_device_off);
            }
            // The icon comes from the device itself as a drawable resource id, so the adapter
            // holds no mapping from device type to image.
            viewHolder.iv_logo.setImageResource(device.getDrawableResId());
            viewHolder.tv_device_name.setText(device.getName());
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tv_device_name;
        TextView tv_device_state;
        ImageView iv_logo;
        LinearLayout ll_type;
    }

}
