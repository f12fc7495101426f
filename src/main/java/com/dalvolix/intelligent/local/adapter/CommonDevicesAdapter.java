/*
 * Builds device rows from the inherited dataList, each showing a display name, the device type
 * name and an online or offline label. Online rows use white text and offline rows gray, and the
 * display name falls back to the type's string when it is empty. Child views are looked up once
 * and kept in a ViewHolder stored in the row's tag.
 */
package com.dalvolix.intelligent.local.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.base.MyBaseAdapter;
import com.dalvolix.intelligent.local.model.Device;

public class CommonDevicesAdapter extends MyBaseAdapter{

	public CommonDevicesAdapter(Context context) {
		super(context);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_for_common_device,
                    null);
			viewHolder.tv_device_name = (TextView) convertView
					.findViewById(R.id.tv_device_name);
			viewHolder.tv_device_state = (TextView) convertView
					.findViewById(R.id.tv_device_state);
			viewHolder.tv_device_id = (TextView) convertView
					.findViewById(R.id.tv_device_id);
			viewHolder.tv_device_location = (TextView) convertView
					.findViewById(R.id.tv_device_location);
			viewHolder.iv_device_logo = (ImageView) convertView
					.findViewById(R.id.iv_device_logo);
			viewHolder.ll_add = (LinearLayout) convertView
					.findViewById(R.id.ll_add);
			viewHolder.ll_detail = (LinearLayout) convertView
					.findViewById(R.id.ll_detail);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A null entry skips the binding, so a recycled row keeps the previous device's content.
		final Device device = (Device) dataList.get(position);
		Log.i("device------>", "    position: " + position);
		if(null != device){
			// For every non-null device, the layout's add section is hidden and the detail section
			// shown.
			viewHolder.ll_add.setVisibility(View.GONE);
			viewHolder.ll_detail.setVisibility(View.VISIBLE);

			if(TextUtils.isEmpty(device.getName())){
				// getDevTypeResId goes to setText(int), so it is used as a string resource id.
				viewHolder.tv_device_id.setText(device.getDevTypeResId());
			}else{
				viewHolder.tv_device_id.setText(device.getName());
			}
			int logoUrl = device.getDevTypeResId();
			String deviceName = device.getName();
			int location = device.getDevTypeResId();
			String updateTime = device.getUpdateTime();
			viewHolder.tv_device_name.setText(device.getDevTypeResId());
			// Both branches recolor the state and the type name, because a recycled row may still
			// carry the other state's colors.
			if (device.isOnline()) {
				viewHolder.tv_device_state.setTextColor(mContext
						.getResources().getColor(R.color.white));
				viewHolder.tv_device_name.setTextColor(mContext
						.getResources().getColor(R.color.white));
				viewHolder.tv_device_state.setText("在线");
			} else {
				viewHolder.tv_device_state.setTextColor(mContext
						.getResources().getColor(R.color.text_gray));
				viewHolder.tv_device_name.setTextColor(mContext
						.getResources().getColor(R.color.text_gray));
				viewHolder.tv_device_state.setText("离线");
			}
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView iv_device_logo;
		TextView tv_device_state;
		TextView tv_device_name;
		TextView tv_device_id;
		TextView tv_device_location;
		LinearLayout ll_add;
		LinearLayout ll_detail;
	}
}
