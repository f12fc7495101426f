/*
 * Binds HouseRoom entries to item_house_room rows, showing each room's name and its device count.
 * The count is formatted through the reg_count_device string resource. Item storage, the inflater
 * and the context come from BaseRvAdapter; this class only supplies the row holder and fills it.
 */
package com.aliyun.iot.homelink.demo.page.my.house.config.roomlist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aliyun.iot.homelink.demo.page.my.R;
import com.aliyun.iot.homelink.demo.page.my.base.rvadapter.BaseRvAdapter;
import com.aliyun.iot.homelink.demo.page.my.data.HouseRoomList;

public class RoomListAdapter extends BaseRvAdapter<HouseRoomList.HouseRoom>{

    /**
     * Format pattern read once in the constructor and passed to String.format with each row's
     * device count.
     */
    String regCount;

    public RoomListAdapter(Context context) {
        super(context);
        regCount = mContext.getResources().getString(R.string.reg_count_device);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new RoomListHolder(mInflater.inflate(R.layout.item_house_room, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, HouseRoomList.HouseRoom bean, int position) {
        // The cast holds because onCreateDefaultViewHolder only creates RoomListHolder.
        RoomListHolder hoderObj = (RoomListHolder) holder;
        hoderObj.tvName.setText(bean.getRoomName());
        hoderObj.tvDeviceCount.setText(String.format(regCount, bean.getDeviceCount()));
    }


    /**
     * Keeps the two TextViews looked up once per inflated row.
     */
    public static class RoomListHolder extends RecyclerView.ViewHolder{
        TextView tvName;
        public TextView tvDeviceCount;

        RoomListHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDeviceCount = itemView.findViewById(R.id.tv_count);
        }
    }

}
