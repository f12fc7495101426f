/*
 * Binds each Scene in the inherited dataList into a row that shows its icon, its name and an on or
 * off background chosen by its enable flag. Each row keeps a ViewHolder as its tag, so
 * findViewById runs only when the row is first inflated and recycled rows reuse the cached views.
 */
package com.dalvolix.intelligent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.iot.homelink.demo.page.scene.entities.Scene;
import com.bumptech.glide.Glide;
import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.base.MyBaseAdapter;

public class CommonScenesAdapter extends MyBaseAdapter{
	public CommonScenesAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		// A null convertView means no row is available for reuse, so a new one is inflated and its
		// holder is attached as the tag that the else branch reads back.
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_for_common_scenes_local,null);
			mViewHolder.rl_common_scene = (RelativeLayout) convertView.findViewById(R.id.rl_common_scene);
			mViewHolder.tv_common_scene_name = (TextView) convertView.findViewById(R.id.tv_common_scene_name);
			mViewHolder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// 数据加载
		Scene scense = (Scene) dataList.get(position);
		// A null entry skips all binding, so a recycled row keeps the icon, name and background of
		// the item it showed before.
		if (scense != null) {
			Glide.with(mContext).load(scense.getIcon()).into(mViewHolder.iv_logo);
			// Both branches set a background because a recycled row would otherwise keep the
			// background of its previous scene.
			if(scense.enable){
				mViewHolder.rl_common_scene.setBackgroundResource(R.drawable.bg_for_common_scenes_on);
			}else {
				mViewHolder.rl_common_scene.setBackgroundResource(R.drawable.bg_for_common_scenes_off);
			}
			mViewHolder.tv_common_scene_name.setText(scense.name);
		}
		return convertView;
	}

	/**
	 * Caches the three child views of one row.
	 */
	private class ViewHolder {
		RelativeLayout rl_common_scene ;
		ImageView iv_logo;
		TextView tv_common_scene_name;
	}
}
