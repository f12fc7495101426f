/*
 * Renders a mixed list of room rows and device rows for a member-permission screen, picking a
 * layout for each item by its runtime class. The checkbox image in both row kinds shares one click
 * listener. That listener finds the row's holder, reads the item at its adapter position and
 * passes both to the OnViewClick set through setListener. Binding only swaps preloaded
 * check/uncheck and open/close drawables from the item's state. So a click changes nothing on
 * screen until the listener's owner changes the item and the row is rebound.
 */
package com.aliyun.iot.homelink.demo.page.my.house.config.memberpermission.fragment.device;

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

    public static final int VIEW_TYPE_ROOM = 1;
    /**
     * Evaluates to 2, distinct from VIEW_TYPE_ROOM and from 0, which getItemViewType treats as the
     * base adapter's default type to refine.
     */
    public static final int VIEW_TYPE_DEVICE = 1 + 1;

    RequestManager imgLoader;
    public RoomAdapter(Context ctx, RequestManager imgLoader) {
        super(ctx);
        this.imgLoader = imgLoader;
        // The four drawables are loaded once and shared by every bound row instead of being
        // fetched per bind.
        dChecked = mContext.getResources().getDrawable(R.drawable.ic_checked);
        dUncheck = mContext.getResources().getDrawable(R.drawable.ic_unchecked);
        dClode = mContext.getResources().getDrawable(R.drawable.ic_close);
        dOpen = mContext.getResources().getDrawable(R.drawable.ic_open);
        // Runs in the constructor so onClickListener exists before onCreateDefaultViewHolder
        // attaches it to any checkbox.
        initListener();
    }

    Drawable dChecked;
    Drawable dUncheck;

    Drawable dClode;
    Drawable dOpen;

    private void initListener(){
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder is looked up as the tag of the checkbox's grandparent view first,
                // then of its direct parent, so a checkbox nested one or two levels inside the row
                // resolves to its holder.
                RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) ((View)v.getParent().getParent()).getTag();
                if (holder==null){
                    holder = (RecyclerView.ViewHolder) ((View)v.getParent()).getTag();
                }
                // getAdapterPosition gives the row's current position, not the one it had when
                // bound, so the item handed to the callback matches the adapter's data at click
                // time.
                int position = holder.getAdapterPosition();
                Object item = getItem(position);
                if (mListener!=null){
                    mListener.onClickCheck(position,item);
                }

            }
        };
    }

    /**
     * The item is either a HouseRoom or a Device, as distinguished by getItemViewType; the
     * receiver must check which.
     */
    public interface OnViewClick{
        void onClickCheck(int position,Object item);
    }

    private OnViewClick mListener;
    public void setListener(OnViewClick mListener) {
        this.mListener = mListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the base type 0 is refined by item class; any non-zero type from the base class
        // passes through unchanged, and items of other classes stay 0.
        int viewType = super.getItemViewType(position);
        if (viewType==0){
            Object item = getItem(position);
            if (item instanceof HouseRoomList.HouseRoom){
                return VIEW_TYPE_ROOM;
            }
            if (item instanceof Device){
                return VIEW_TYPE_DEVICE;
            }
        }
        return viewType;
    }


    /**
     * Holder for a room row: divider, open/closed flag, room name and checkbox.
     */
    public static class RoomHolder extends RecyclerView.ViewHolder {
        RoomHolder(View itemView) {
            super(itemView);
            vDivider = itemView.findViewById(R.id.v_divider);
            ivFlag = itemView.findViewById(R.id.iv_open_flag);
            tvRoomName = itemView.findViewById(R.id.tv_room_name);
            ivCheckBox = itemView.findViewById(R.id.iv_checkbox);
        }
        View vDivider;
        ImageView ivFlag;
        TextView tvRoomName;
        ImageView ivCheckBox;
    }

    /**
     * Holder for a device row: category logo, display name and checkbox.
     */
    public static class DeviceHolder extends RecyclerView.ViewHolder {
        DeviceHolder(View itemView) {
            super(itemView);
            ivLogo = itemView.findViewById(R.id.iv_logo);
            tvDeviceName = itemView.findViewById(R.id.tv_device_name);
            ivCheckBox = itemView.findViewById(R.id.iv_checkbox);
        }
        ImageView ivLogo;
        TextView tvDeviceName;
        ImageView ivCheckBox;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        if (viewType==VIEW_TYPE_ROOM){
            RoomHolder holder = new RoomHolder(mInflater.inflate(R.layout.item_permission_room, parent, false));
            holder.ivCheckBox.setOnClickListener(onClickListener);
            return holder;
        }else if (viewType==VIEW_TYPE_DEVICE){
            DeviceHolder holder = new DeviceHolder(mInflater.inflate(R.layout.item_permission_room_device, parent, false));
            holder.ivCheckBox.setOnClickListener(onClickListener);
            return holder;
        }
        // Any other view type falls back to the device layout, but its checkbox gets no click
        // listener.
        return new DeviceHolder(mInflater.inflate(R.layout.item_permission_room_device, parent, false));
    }

    private View.OnClickListener onClickListener ;

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, Object item, int position) {
        if (item instanceof HouseRoomList.HouseRoom){
            RoomHolder rh = (RoomHolder) holder;
            HouseRoomList.HouseRoom data = (HouseRoomList.HouseRoom) item;
            // The first row hides its divider and later rows show it again. A divider already GONE
            // at a later position is made VISIBLE by the second branch.
            if (position == 0 && rh.vDivider.getVisibility() == View.VISIBLE) {
                rh.vDivider.setVisibility(View.GONE);
            } else if (position > 0 && rh.vDivider.getVisibility() != View.VISIBLE) {
                rh.vDivider.setVisibility(View.VISIBLE);
            }
            // Checked state and opened state are shown only by which cached drawable is set.
            rh.ivCheckBox.setImageDrawable(data.isChecked() ? dChecked : dUncheck);
            rh.ivFlag.setImageDrawable(data.isOpened() ? dOpen : dClode);
            rh.tvRoomName.setText(data.getRoomName());
        }else if (item instanceof Device){
            DeviceHolder dh = (DeviceHolder) holder;
            Device device = (Device) item;
            // Shows the nickname, falling back to the product name when the nickname is null or
            // empty.
            dh.tvDeviceName.setText(TextUtils.isEmpty(device.getNickName())?device.getProductName():device.getNickName());
            dh.ivCheckBox.setImageDrawable(device.isChecked() ? dChecked : dUncheck);
            // Loads the device's category image into the logo, with default_device passed as the
            // fallback resource.
            ImageLoader.loadImage(imgLoader, dh.ivLogo, device.getCategoryImage(), R.drawable.default_device);
        }
    }


}
