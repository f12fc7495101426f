/*
 * List adapter that shows one row per house: the house name plus a divider view. getView reuses
 * rows by keeping a ViewHolder in each row's tag. setDatas stores the given list reference without
 * copying it, then notifies observers so the list redraws.
 */
package com.aliyun.iot.homelink.demo.page.my.tab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aliyun.iot.homelink.demo.page.my.R;
import com.aliyun.iot.homelink.demo.page.my.data.HouseList;

import java.util.ArrayList;
import java.util.List;

public class HouseAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Starts empty, so getCount is 0 until setDatas is called.
     */
    List<HouseList.House> datas = new ArrayList<>();

    public HouseAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public HouseList.House getItem(int position) {
        // An out-of-range position yields null instead of throwing, and getView then leaves the
        // row's text unchanged.
        if (position >= 0 && position < datas.size()) {
            return datas.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item = null;
        ViewHolder vh = null;
        // A row is inflated only when none is recycled; a recycled row already carries its holder
        // in the tag.
        if (convertView == null) {
            vh = new ViewHolder();
            item = mInflater.inflate(R.layout.item_my_home, null);
            vh.houseName = item.findViewById(R.id.tv_name);
            vh.vDevider = item.findViewById(R.id.v_devider);
            item.setTag(vh);
        } else {
            item = convertView;
            vh = (ViewHolder) item.getTag();
        }

        HouseList.House house = getItem(position);
        if (house != null) {
            vh.houseName.setText(house.houseName);
        }

        // The divider is hidden on the first row. With 3 houses, position 0 hides it while
        // positions 1 and 2 show it.
        if (position <= 0 || position >= getCount()) {
            vh.vDevider.setVisibility(View.GONE);
        } else {
            vh.vDevider.setVisibility(View.VISIBLE);
        }

        return item;
    }


    /**
     * Replaces the list reference, so later changes to the caller's list show up after the next
     * notify.
     */
    public void setDatas(List<HouseList.House> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView houseName;
        View vDevider;
    }
}
