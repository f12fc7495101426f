package com.dalvolix.intelligent.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * listview嵌套问题工具类
 */
public class ListViewHeightUtil {
    //作用：所有的item的子控件的高度之和+所有item分割线高度之和
    public static void setListViewHeightBasedOnChilds(ListView listView) {
        //获取listView的适配器
        ListAdapter adapter = listView.getAdapter();
        // No adapter means there are no items to measure, so the height is left as it is.
        if (adapter == null) {
            //这时候也不需要去测量-直接return即可
            return;
        }
        // Each item is inflated and measured unconstrained, so the total is the item content
        // height plus dividers. Example: 3 items of 40px with a 1px divider give 120 + 2 = 122.
        int totalHeight = 0;//总高度
        //循环所有的Item，逐个测量高度
        for (int i = 0; i < adapter.getCount(); i++) {
            //取得Item的视图
            View itemView = adapter.getView(i, null, listView);
            //计算具体的Item的高度
            itemView.measure(0, 0);
            //累加Item高度
            totalHeight += itemView.getMeasuredHeight();
        }

        //还需要算上-所有的分割线的高度--之和
        int dividerTotal =  listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        //得到整个listView的完整布局参数
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        // With zero items the divider count is 0, so the height comes out as 0.
        layoutParams.height = totalHeight+dividerTotal;
        //设置为所有item的高度和分割线高度之和
        listView.setLayoutParams(layoutParams);
    }
}
