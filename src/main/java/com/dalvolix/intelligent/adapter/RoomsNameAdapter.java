/*
 * Lists room names from RoomsBean.DataBean entries in the inherited dataList, one TextView per
 * row. Each row reuses a holder kept as its tag.
 */
package com.dalvolix.intelligent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.base.MyBaseAdapter;
import com.dalvolix.intelligent.bean.RoomsBean;

public class RoomsNameAdapter extends MyBaseAdapter{

    public RoomsNameAdapter(Context context) {
        super(context);
    }

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
        // A new row is inflated only when none is offered for reuse; its holder is tagged so
        // recycled rows skip findViewById.
        if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_for_rooms_name,null);
            mViewHolder.tv_room_name = (TextView) convertView.findViewById(R.id.tv_room_name);
            convertView.setTag(mViewHolder);
        } else {
			mViewHolder = (ViewHolder) convertView.getTag();
        }
        // 数据加载
        RoomsBean.DataBean roomsBean = (RoomsBean.DataBean) dataList.get(position);
        // A null entry leaves a recycled row showing the previous room's name.
        if (roomsBean != null) {
			mViewHolder.tv_room_name.setText(roomsBean.getRoomName());
        }
        return convertView;
    }

    /**
     * Caches the name view of one row.
     */
    private class ViewHolder {
        TextView tv_room_name;
    }
}
