/*
 * Holds the category-list title row; setData binds nothing, so the inflated layout shows as is.
 */
package com.aliyun.iot.ilop.page.deviceadd.category.viewholder;

import android.view.View;

public class CategoryTitleViewHolder extends SettableViewHolder {
    public CategoryTitleViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(Object data, int index,int maxIndex) {
    }
}
