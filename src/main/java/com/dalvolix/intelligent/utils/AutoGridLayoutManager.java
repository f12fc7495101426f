/*
 * A GridLayoutManager that sizes the RecyclerView itself: the width comes from the width spec, and
 * the height is the first item's measured height times the number of rows.
 */
package com.dalvolix.intelligent.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * @desc  设置recyclerview高度
 */
public class AutoGridLayoutManager extends GridLayoutManager {

    private int measuredHeight=0;
    private int measuredWidth=0;

    public AutoGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public AutoGridLayoutManager(Context context, int spanCount, @RecyclerView.Orientation int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public AutoGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec){
        // 首次测量时根据第一个childView计算尺寸
        if(measuredHeight<=0 && state.getItemCount() > 0){
            View item = recycler.getViewForPosition(0);
            if (item != null) {
                // 将第一个childView进行测量
                measureChild(item,widthSpec,heightSpec);
                //令width为当前控件的Width
                measuredWidth = View.MeasureSpec.getSize(widthSpec);
                //令height为item高度*当前行数
                measuredHeight = item.getMeasuredHeight()*((state.getItemCount()+getSpanCount()-1)/getSpanCount());
            }
        }
        //不管有没手动设置width与height，都以我的为准
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

}
