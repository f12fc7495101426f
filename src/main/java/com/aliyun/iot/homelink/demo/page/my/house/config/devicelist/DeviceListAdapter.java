/*
 * Binds Device items to rows that show a category image and a name, and forwards taps on each
 * row's change button to an OnViewClick listener. A single click listener is shared by every
 * holder. It finds the tapped item by reading the DeviceHolder from the button's parent view tag
 * and mapping that holder's adapter position back to an item.
 */
package com.aliyun.iot.homelink.demo.page.my.house.config.devicelist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.iot.homelink.demo.page.my.R;
import com.aliyun.iot.homelink.demo.page.my.base.rvadapter.BaseRvAdapter;
import com.aliyun.iot.homelink.demo.page.my.data.Device;
import com.aliyun.iot.homelink.demo.page.my.utils.ImageLoader;
import com.bumptech.glide.RequestManager;

public class DeviceListAdapter extends BaseRvAdapter<Device> {

    /**
     * Set through setListener; taps are dropped while it is null.
     */
    private OnViewClick mListener;

    private RequestManager imgLoader;

    public DeviceListAdapter(Context context, RequestManager imgLoader) {
        super(context);
        this.imgLoader = imgLoader;
        initListener();
    }

    private View.OnClickListener onClickListener;

    /**
     * Built once in the constructor and attached to every new holder's change button in
     * onCreateDefaultViewHolder.
     */
    private void initListener() {
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_change) {
                    if (mListener != null) {
                        mListener.onClickChange(getItemByView(v)); // 通知监听者有点击事件
                    }
                }
            }
        };
    }

    /**
     * Relies on the button's direct parent carrying its DeviceHolder as the view tag; the holder's
     * current adapter position then indexes the adapter's items.
     */
    private Device getItemByView(View v) {
        View parent = (View)v.getParent();
        DeviceHolder holder = (DeviceHolder)parent.getTag();
        int pos = holder.getAdapterPosition();
        return getItem(pos);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        DeviceHolder holder = new DeviceHolder(
                mInflater.inflate(R.layout.item_house_device, parent, false));
        holder.tvChange.setOnClickListener(onClickListener);
        return holder;
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, Device item, int position) {
        if (!(holder instanceof DeviceHolder)) {
            return;
        }
        DeviceHolder dh = (DeviceHolder)holder;
        // The default_device drawable is used as the fallback image.
        ImageLoader.loadImage(imgLoader, dh.ivLogo, item.getCategoryImage(),
                R.drawable.default_device);
        // A non-empty nickname wins, otherwise the product name is shown.
        String name = TextUtils.isEmpty(item.getNickName()) ? item.getProductName() : item.getNickName();
        dh.tvName.setText(name);
    }

    public void setListener(OnViewClick listener) {
        this.mListener = listener;
    }

    /**
     * DeviceListView implements this and passes the item to the presenter's toReplace.
     */
    interface OnViewClick {
        void onClickChange(Device item);
    }

    public static class DeviceHolder extends RecyclerView.ViewHolder {
        ImageView ivLogo;
        TextView tvName;
        public TextView tvChange;

        DeviceHolder(View itemView) {
            super(itemView);
            ivLogo = itemView.findViewById(R.id.iv_logo);
            tvName = itemView.findViewById(R.id.tv_device_name);
            tvChange = itemView.findViewById(R.id.tv_change);
        }
    }
}
