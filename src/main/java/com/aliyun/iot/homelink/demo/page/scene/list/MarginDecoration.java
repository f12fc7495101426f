/*
 * Item decoration that spaces list rows vertically, using a margin taken in pixels from a
 * dimension resource.
 */
package com.aliyun.iot.homelink.demo.page.scene.list;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class MarginDecoration extends RecyclerView.ItemDecoration {
    private int margin;

    MarginDecoration(int resId, Context context) {
        this.margin = context.getResources().getDimensionPixelOffset(resId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the first adapter row also gets a top margin; every row gets a bottom margin, so
        // each gap between rows is one margin wide.
        if (parent.getChildAdapterPosition(view) == 0) outRect.top = margin;
        outRect.bottom = margin;
    }
}
