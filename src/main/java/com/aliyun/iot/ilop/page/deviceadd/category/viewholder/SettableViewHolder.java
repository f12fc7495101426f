/*
 * Base for the category-list row holders, so any row can be bound through one setData(data, index,
 * maxIndex) call.
 */
package com.aliyun.iot.ilop.page.deviceadd.category.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class SettableViewHolder extends RecyclerView.ViewHolder {
    SettableViewHolder(View itemView) { // 禁止继承
        super(itemView);
    }
    public abstract void setData(Object data, int index,int maxIndex);
}
