/*
 * Holds a RecyclerView header row, with no binding or state beyond the base view holder.
 */
package com.aliyun.iot.ilop.page.deviceadd.product.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HeaderViewHolder extends RecyclerView.ViewHolder {
    public HeaderViewHolder(View itemView) {
        super(itemView);
    }
}
