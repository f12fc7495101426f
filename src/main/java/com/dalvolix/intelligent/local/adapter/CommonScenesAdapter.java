/*
 * Renders each Strategy in the inherited dataList as a scene tile showing the strategy's name,
 * with an on or off background chosen from isEnable. A new row is inflated once and its two views
 * are cached in a holder stored as the view's tag. Later calls take that holder back instead of
 * searching the layout again.
 */
package com.dalvolix.intelligent.local.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.base.MyBaseAdapter;
import com.dalvolix.intelligent.local.model.Strategy;

public class CommonScenesAdapter extends MyBaseAdapter {

	public CommonScenesAdapter(Context context) {
		super(context);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_for_common_scenes_local, null);
			viewHolder.rl_common_scene = (RelativeLayout) convertView
					.findViewById(R.id.rl_common_scene);
			viewHolder.tv_common_scene_name = (TextView) convertView
					.findViewById(R.id.tv_common_scene_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Strategy strategy = (Strategy) dataList.get(position);
		if (strategy != null) {
			// Both branches set a background, so a recycled tile never keeps the enabled or
			// disabled look of the item it showed before.
			if (strategy.isEnable()) {
				viewHolder.rl_common_scene
						.setBackgroundResource(R.drawable.bg_for_common_scenes_on);
			} else {
				viewHolder.rl_common_scene
						.setBackgroundResource(R.drawable.bg_for_common_scenes_off);
			}
			viewHolder.tv_common_scene_name.setText(strategy.getName());
		}
		return convertView;

	}

	private class ViewHolder {
		RelativeLayout rl_common_scene;
		TextView tv_common_scene_name;
	}

}
