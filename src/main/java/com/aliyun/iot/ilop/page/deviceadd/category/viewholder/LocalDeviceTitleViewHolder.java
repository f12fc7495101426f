/*
 * Holds the new-local-device title row; setData binds nothing, so the inflated layout shows
 * unchanged.
 */
package com.aliyun.iot.ilop.page.deviceadd.category.viewholder;

import android.view.View;

public class LocalDeviceTitleViewHolder extends SettableViewHolder {
    public LocalDeviceTitleViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(Object data, int index,int maxIndex) {

    }
}
