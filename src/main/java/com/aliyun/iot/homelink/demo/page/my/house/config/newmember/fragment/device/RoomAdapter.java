/*
 * Shows a mixed list of room rows and device rows, each with a checkbox image, for choosing what a
 * new member can access. getItemViewType picks a view type from each item's class.
 * onCreateDefaultViewHolder inflates the matching row and attaches the one shared click listener
 * to its checkbox. onBindDefaultViewHolder paints the row from the item's checked, opened and name
 * fields. A checkbox tap becomes an adapter position and item for the OnViewClick set through
 * setListener; the adapter never changes checked state itself, so the listener must update the
 * item and ask for a rebind.
 */
package com.aliyun.iot.homelink.demo.page.my.house.config.newmember.fragment.device;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.iot.homelink.demo.page.my.R;
import com.aliyun.iot.homelink.demo.page.my.base.rvadapter.BaseRvAdapter;
import com.aliyun.iot.homelink.demo.page.my.data.Device;
import com.aliyun.iot.homelink.demo.page.my.data.HouseRoomList;
import com.aliyun.iot.homelink.demo.page.my.utils.ImageLoader;
import com.bumptech.glide.RequestManager;

public class RoomAdapter extends BaseRvAdapter<Object> {
    /**
     * The two type ids are 1 and 2, so they never collide with 0, which getItemViewType treats as
     * "no type chosen by the base adapter".
     */
    public static final int VIEW_TYPE_ROOM = 1;
    public static final int VIEW_TYPE_DEVICE = 2;

    private OnViewClick mListener;
    private View.OnClickListener onClickListener;

    RequestManager imgLoader;
    /**
     * Loaded once in the constructor and shared by every row, so binding only swaps references
     * instead of loading resources per row.
     */
    Drawable dChecked, dUncheck, dClode, dOpen;

    public RoomAdapter(Context context, RequestManager imgLoader) {
        super(context);
        this.imgLoader = imgLoader;

        dChecked = mContext.getResources().getDrawable(R.drawable.ic_checked);
        dUncheck = mContext.getResources().getDrawable(R.drawable.ic_unchecked);
        dClode = mContext.getResources().getDrawable(R.drawable.ic_close);
        dOpen = mContext.getResources().getDrawable(R.drawable.ic_open);

        initListener();
    }

    private void initListener() {
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder is found through view tags, first on the checkbox's grandparent and
                // then on its direct parent, so one listener serves checkboxes nested at either
                // depth below the tagged view.
                View parent = (View) v.getParent().getParent();
                RecyclerView.ViewHolder vh = (RecyclerView.ViewHolder) parent.getTag();
                if (vh == null) {
                    vh = (RecyclerView.ViewHolder) ((View) v.getParent()).getTag();
                }
                // The position is read at tap time rather than captured at bind time, so it
                // reflects rows inserted or moved since binding.
                int position = vh.getAdapterPosition();
                Object obj = getItem(position);
                if (mListener != null) {
                    mListener.onClickCheck(position, obj);
                }
            }
        };
    }


    @Override
    public int getItemViewType(int position) {
        // A nonzero type from the base adapter is returned unchanged, and only 0 is resolved by
        // class. For example, a Device at a position where the base gives 0 yields
        // VIEW_TYPE_DEVICE (2); an item of any other class keeps 0.
        int type = super.getItemViewType(position);
        if (type == 0) {
            Object obj = getItem(position);
            if (obj instanceof HouseRoomList.HouseRoom) {
                type = VIEW_TYPE_ROOM;
            } else if (obj instanceof Device) {
                type = VIEW_TYPE_DEVICE;
            }
        }
        return type;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int type) {
        if (type == VIEW_TYPE_ROOM) {
            RoomHolder holder = new RoomHolder(mInflater.inflate(R.layout.item_permission_room, parent, false));
            holder.ivCheckBox.setOnClickListener(onClickListener);
            return holder;
        } else if (type == VIEW_TYPE_DEVICE) {
            DeviceHolder holder = new DeviceHolder(mInflater.inflate(R.layout.item_permission_room_device, parent, false));
            holder.ivCheckBox.setOnClickListener(onClickListener);
            return holder;
        }
        // Any other type, such as 0, gets a device row whose checkbox has no click listener.
        return new DeviceHolder(mInflater.inflate(R.layout.item_permission_room_device, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, Object item, int position) {
        // The branch follows the item's class and casts the holder to match, relying on
        // getItemViewType having given this item the matching holder.
        if (item instanceof HouseRoomList.HouseRoom) {
            RoomHolder h = (RoomHolder) holder;
            HouseRoomList.HouseRoom room = (HouseRoomList.HouseRoom) item;
            // Only the first row hides its divider. A divider already GONE on a later row is made
            // visible again, so a recycled first-row holder shows it.
            if (position == 0 && h.vDivider.getVisibility() == View.VISIBLE) {
                h.vDivider.setVisibility(View.GONE);
            } else if (position > 0 && h.vDivider.getVisibility() != View.VISIBLE) {
                h.vDivider.setVisibility(View.VISIBLE);
            }
            h.ivCheckBox.setImageDrawable(room.isChecked() ? dChecked : dUncheck);
            h.ivFlag.setImageDrawable(room.isOpened() ? dOpen : dClode);
            h.tvRoomName.setText(room.getRoomName());
        } else if (item instanceof Device) {
            DeviceHolder h = (DeviceHolder) holder;
            Device device = (Device) item;
            // A null or empty nick name falls back to the product name; with nick "" and product
            // "Lamp" the row shows "Lamp".
            h.tvDeviceName.setText(TextUtils.isEmpty(device.getNickName()) ? device.getProductName() : device.getNickName());
            h.ivCheckBox.setImageDrawable(device.isChecked() ? dChecked : dUncheck);
            ImageLoader.loadImage(imgLoader, h.ivLogo, device.getCategoryImage(), R.drawable.default_device);
        }
    }


    public void setListener(OnViewClick listener) {
        mListener = listener;
    }

    /**
     * Receives the tapped position and the item there, either a HouseRoomList.HouseRoom or a
     * Device.
     */
    public interface OnViewClick {
        void onClickCheck(int position, Object obj);
    }

    public static class RoomHolder extends RecyclerView.ViewHolder {
        ImageView ivCheckBox, ivFlag;
        TextView tvRoomName;
        View vDivider;

        RoomHolder(View itemView) {
            super(itemView);
            vDivider = itemView.findViewById(R.id.v_divider);
            ivFlag = (ImageView) itemView.findViewById(R.id.iv_open_flag);
            tvRoomName = (TextView) itemView.findViewById(R.id.tv_room_name);
            ivCheckBox = (ImageView) itemView.findViewById(R.id.iv_checkbox);
        }
    }

    public static class DeviceHolder extends RecyclerView.ViewHolder {
        ImageView ivLogo, ivCheckBox;
        TextView tvDeviceName;

        DeviceHolder(View itemView) {
            super(itemView);
            ivLogo = (ImageView) itemView.findViewById(R.id.iv_logo);
            tvDeviceName = (TextView) itemView.findViewById(R.id.tv_device_name);
            ivCheckBox = (ImageView) itemView.findViewById(R.id.iv_checkbox);
        }
    }
}
