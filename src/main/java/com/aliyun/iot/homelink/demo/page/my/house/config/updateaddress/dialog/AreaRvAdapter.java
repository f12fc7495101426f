/*
 * Adapter for the region list in AreaDialog: each row shows an Area label and shows a check icon
 * on the row whose label equals preAreaVal. The dialog sets preAreaVal before handing over a new
 * list through the base class's resetItem, so the check follows each rebind. An optional left
 * margin shifts the label text.
 */
package com.aliyun.iot.homelink.demo.page.my.house.config.updateaddress.dialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.iot.homelink.demo.page.my.R;
import com.aliyun.iot.homelink.demo.page.my.base.rvadapter.BaseRvAdapter;
import com.aliyun.iot.homelink.demo.page.my.data.Area;

/**
 * 省市区列表 Adapter
 */

public class AreaRvAdapter extends BaseRvAdapter<Area> {
    /**
     * Zero leaves the layout's own margin; any other value overrides the label's left margin.
     */
    private int leftMargin;
    /**
     * Label to check; null checks no row.
     */
    String preAreaVal;

    public AreaRvAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new AreaHolder(mInflater.inflate(R.layout.item_area, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, Area bean, int position) {
        AreaHolder areaHolder = (AreaHolder) holder;
        areaHolder.tvName.setText(bean.label);
        if (leftMargin != 0) {
            // The cast requires tv_name's parent in item_area to be a FrameLayout.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) areaHolder.tvName.getLayoutParams();
            lp.leftMargin = leftMargin;
            areaHolder.tvName.setLayoutParams(lp);
        }
        // Rows are recycled, so both branches are needed to clear a check left by an earlier item;
        // bean.label must be non-null or equals throws.
        boolean isSelected = bean.label.equals(preAreaVal);
        if (isSelected && areaHolder.ivChecked.getVisibility() != View.VISIBLE) {
            areaHolder.ivChecked.setVisibility(View.VISIBLE);
        } else if (!isSelected && areaHolder.ivChecked.getVisibility() == View.VISIBLE) {
            areaHolder.ivChecked.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Takes effect only on the next bind, so callers set it before resetItem.
     */
    public void setPreAreaVal(String preAreaVal) {
        this.preAreaVal = preAreaVal;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    public static class AreaHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView ivChecked;

        AreaHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            ivChecked = itemView.findViewById(R.id.iv_checked);
        }
    }
}
