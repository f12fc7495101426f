/*
 * Binds each label/value pair from RoomResponse.convertToMap into a room row, with the label in
 * name and the value in details.
 */
package com.aliyun.iot.homelink.demo.page.share.ui;

import android.support.annotation.Nullable;

import com.aliyun.iot.homelink.demo.page.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * adapter of sharing screenshot
 */
public class HouseShareAdapter extends BaseQuickAdapter<String[], BaseViewHolder> {
    HouseShareAdapter(@Nullable List<String[]> data) {
        super(R.layout.list_item_room, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String[] item) {
        // Rows that are null or do not hold exactly two entries are skipped, which leaves the
        // recycled view's previous text in place.
        if(item == null || item.length != 2){
            return;
        }

        helper.setText(R.id.name, item[0]);
        helper.setText(R.id.details, item[1]);
    }
}
