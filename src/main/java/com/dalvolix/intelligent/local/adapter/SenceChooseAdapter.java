/*
 * Renders each Strategy in the inherited dataList as a selectable scene row with its name. The on
 * background is used when the strategy is enabled and the off background otherwise. Rows are
 * recycled through a holder stored in the view's tag, and both views are refreshed on every call
 * so a reused row matches its new item.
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

public class SenceChooseAdapter extends MyBaseAdapter {

	private Context mConext;

	public SenceChooseAdapter(Context context) {
		super(context);
		this.mContext = context;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_for_limit_scenes_local, null);
			viewHolder.rl_common_scene = (RelativeLayout) convertView
					.findViewById(R.id.rl_common_scene);
			viewHolder.tv_common_scene_name = (TextView) convertView
					.findViewById(R.id.tv_common_scene_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The cast assumes every dataList entry is a Strategy; a null entry leaves the row's views
		// as they were.
		Strategy strategy = (Strategy) dataList.get(position);
		if (strategy != null) {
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
