/*
 * Renders each Device in the inherited dataList as a row with one text label taken from the
 * device. getView reuses a recycled row through the holder kept in its tag. It then reads the
 * values of the device's first unit, parses their string form as JSON and shows that object's
 * "dsp" field.
 */
package com.dalvolix.intelligent.local.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.base.MyBaseAdapter;
import com.dalvolix.intelligent.local.model.Device;

import org.json.JSONObject;

public class CommonPickupAdapter extends MyBaseAdapter {
	ViewHolder viewHolder;



	public CommonPickupAdapter(Context context) {
		super(context);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(
					R.layout.item_for_common_pickup, null);
			viewHolder.tv_common_scene_name = (TextView) convertView
					.findViewById(R.id.tv_common_voice_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Device device = (Device) dataList.get(position);
		if (device != null) {
			// If the device has no units or the values do not parse as JSON, the exception is
			// caught and the label keeps its current text. A missing "dsp" key gives an empty
			// string from optString.
			try {
				String json = device.getUnits().get(0).getValues()
						.toString();
				JSONObject obj = new JSONObject(json);
				String dsp = obj.optString("dsp");
				viewHolder.tv_common_scene_name.setText(dsp);
			} catch (Exception e) {
				e.toString();
			}

		}

		return convertView;

	}

	private class ViewHolder {
		RelativeLayout rl_common_scene;
		TextView tv_common_scene_name;
	}

}
