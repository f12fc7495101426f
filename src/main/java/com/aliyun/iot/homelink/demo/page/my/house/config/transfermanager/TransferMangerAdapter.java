/*
 * Extends the house member list adapter with a single-choice check mark. Each row's right icon is
 * resized to a 24dp square and shows a checked or unchecked drawable, depending on whether its
 * position equals checkedIndex. The presenter sets the index and asks the view to redraw the
 * affected rows.
 */
package com.aliyun.iot.homelink.demo.page.my.house.config.transfermanager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.aliyun.iot.homelink.demo.page.my.R;
import com.aliyun.iot.homelink.demo.page.my.data.HouseMemberList;
import com.aliyun.iot.homelink.demo.page.my.house.MemberAdapter;
import com.aliyun.iot.homelink.demo.page.my.utils.SizeUtils;

public class TransferMangerAdapter extends MemberAdapter {

    int checkBoxWidth ;
    /**
     * Position of the checked row, or -1 when none; starts at -1.
     */
    int checkedIndex;
    Drawable dChecked;
    Drawable dUncheck;

    public TransferMangerAdapter(Context context) {
        super(context, NO_HEADER_FOOTER);
        checkBoxWidth = SizeUtils.dp2px(mContext,24);
        dChecked = mContext.getResources().getDrawable(R.drawable.ic_checked);
        dUncheck = mContext.getResources().getDrawable(R.drawable.ic_unchecked);
        checkedIndex = -1;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = super.onCreateDefaultViewHolder(parent, viewType);
        // Only member rows get the resized icon; other holder types pass through unchanged.
        if (holder instanceof MemberHolder){
            MemberHolder memberHolder = (MemberHolder) holder;
            ViewGroup.LayoutParams rightParams = memberHolder.ivRight.getLayoutParams();
            rightParams.height = checkBoxWidth;
            rightParams.width = checkBoxWidth;
            memberHolder.ivRight.setLayoutParams(rightParams);
        }
        return holder;
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, HouseMemberList.HouseMember item, int position) {
        super.onBindDefaultViewHolder(holder, item, position);
        MemberHolder memberHolder = (MemberHolder) holder;
        if (position == checkedIndex){
            memberHolder.ivRight.setImageDrawable(dChecked);
        } else {
            // The drawable is compared by identity with dUncheck, so a row already showing it is
            // not set again.
            if (memberHolder.ivRight.getDrawable()==dUncheck){
                // do nothing
            } else {
                memberHolder.ivRight.setImageDrawable(dUncheck);
            }
        }
    }

    public int getCheckedIndex() {
        return checkedIndex;
    }

    public void setCheckedIndex(int checkedIndex) {
        this.checkedIndex = checkedIndex;
    }
}
