/*
 * Renders each AbsDevice from the inherited dataList as a list row with its type icon, type name,
 * id, 1-based row number and endpoint id. Inflated rows keep a ViewHolder in their tag, so
 * recycled rows skip the findViewById lookups.
 */
package com.dalvolix.intelligent.local.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.base.MyBaseAdapter;
import com.dalvolix.intelligent.local.model.AbsDevice;

public class AbsDeviceAdapter extends MyBaseAdapter{
	
	private Context mContext = null;

	public AbsDeviceAdapter(Context context) {
		super(context);
		mContext = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		//先获取convertView
		if (convertView == null) {
			//如果为空, 自己写一个ViewHolder
			convertView = layoutInflater.inflate(R.layout.item_for_absdevice_local, null);
			//实例化ViewHolder
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			//如果不为空, 就从tag中获取ViewHolder的值
			holder = (ViewHolder)convertView.getTag();
		}
		// A null entry skips the binding, so a recycled row goes on showing the previous device's
		// values.
		AbsDevice absDevice = (AbsDevice) dataList.get(position);
		//对ViewHolder中的控件进行赋值
		if(absDevice != null) {
			holder.icon.setBackgroundResource(absDevice.getDrawableResId());
			// getDevTypeResId is passed to setText(int), so it must be a string resource id.
			holder.item.setText(absDevice.getDevTypeResId());
			holder.subItem.setText(absDevice.getId());
			// Appending "" turns the number into text so the CharSequence overload is used;
			// position 0 shows "1".
			holder.counter.setText(position + 1 + "");
			holder.textRight.setText(absDevice.getEndpointId() + "");
		}
		return convertView;
	}
	
	private class ViewHolder {
		// 设备类型图标
		ImageView icon;
		// 设备类型
		TextView item;
		// IEEE地址
		TextView subItem;
		// 序号
		TextView counter;
		// 端点号
		TextView textRight;

		ViewHolder(View convertView) {
			icon = (ImageView) convertView.findViewById(R.id.icon);
			item = (TextView) convertView.findViewById(R.id.item);
			subItem = (TextView) convertView.findViewById(R.id.sub_item);
			counter = (TextView) convertView.findViewById(R.id.index);
			textRight = (TextView) convertView.findViewById(R.id.text_right);
		}
	}

}
