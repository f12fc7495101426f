/*
 * Backs a grid of room rows. Each row is inflated from one item layout and shows a room name and a
 * description string taken from the bean at that position. The whole list is replaced through
 * setDatas, which also tells the attached view to redraw. Rows are recycled by caching their two
 * TextViews in a holder kept on the row's tag.
 */
package com.aliyun.iot.homelink.demo.page.my.house.config.qrcode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aliyun.iot.homelink.demo.page.my.R;
import com.aliyun.iot.homelink.demo.page.my.data.QrcodeBean;

import java.util.ArrayList;
import java.util.List;

public class InfoAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Starts empty, so getCount returns 0 before any data arrives.
     */
    private List<QrcodeBean.ContentBean.RoomInfoBean> datas = new ArrayList<>();

    public InfoAdapter(Context context) {
        super();
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public InfoAdapter(Context context, List<QrcodeBean.ContentBean.RoomInfoBean> datas) {
        super();
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);

        this.datas = datas;
    }

    /**
     * A null list becomes an empty one, so getCount and getView never meet a null list after this
     * call. A non-null list is kept by reference.
     */
    public void setDatas(List<QrcodeBean.ContentBean.RoomInfoBean> datas) {
        if (null != datas) {
            this.datas = datas;
        } else {
            this.datas = new ArrayList<QrcodeBean.ContentBean.RoomInfoBean>(0);
        }

        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public QrcodeBean.ContentBean.RoomInfoBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are only positions, so they change whenever setDatas replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // On first use of a row view, inflate it and cache its two TextViews on the tag. Recycled
        // views skip the lookups by reading the holder back.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_transfer_house, null);
            holder.itemName = (TextView) convertView.findViewById(R.id.item_name);
            holder.itemCount = (TextView) convertView.findViewById(R.id.item_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        QrcodeBean.ContentBean.RoomInfoBean bean = getItem(position);
        // The count field shows the description text, which the caller fills with a formatted
        // device count, not a raw number.
        holder.itemCount.setText(bean.getDescription());
        holder.itemName.setText(bean.getRoomName());
        return convertView;
    }

    private class ViewHolder {
        TextView itemName;
        TextView itemCount;
    }
}
