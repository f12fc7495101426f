/*
 * Item decoration for the house member list. getItemOffsets reserves a bottom gap under each row,
 * and onDraw paints the divider drawable into that gap. The header row, the last row and, for a
 * manager, the row just before the footer get the larger mFirstHeight gap and no painted line,
 * which sets those blocks apart. role is read on every pass, so a setRole call takes effect at the
 * next layout and draw.
 */
package com.aliyun.iot.homelink.demo.page.my.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HouseMemberDivider extends RecyclerView.ItemDecoration {

    private Drawable mDivider;
    private final Rect mBounds = new Rect();
    private int       mFirstHeight = 0;
    private int role;// 2 成员 1：管理

    public HouseMemberDivider(int role, int height, Drawable drawable) {
        this.mFirstHeight = height;
        this.mDivider = drawable;
        this.role = role;

    }

    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() == null || mDivider == null) {
            return;
        }
        c.save();
        final int left;
        final int right;
        // With clipToPadding, dividers are inset by the side padding and the canvas is clipped so
        // nothing paints into the padding. The save and restore around the loop undo that clip.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            c.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }

        final int childCount = parent.getChildCount(); // 显示的数目
        final int count = state.getItemCount() - 1;
        // Rows are told apart by adapter position, as getItemOffsets does.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final int position = parent.getChildAdapterPosition(child);
            // 第一个View 和 最后一个，第二个添加按钮不添加分隔线
            if (position == 0 || position == count) {
                continue;
            }
            if( 1 == role && position == count - 1){
                continue;
            }
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            // Adding translationY keeps the line moving with an animated row. top is bottom minus
            // the drawable height, so the line fills the offset that getItemOffsets reserved.
            final int bottom = mBounds.bottom + Math.round(child.getTranslationY());
            final int top = bottom - mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
        c.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        if (mDivider == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // count is the last adapter position. For example, a header, three members and a footer
        // make five items and count 4: positions 0 and 4 get mFirstHeight, position 3 gets
        // mFirstHeight for role 1 and the divider height otherwise, and positions 1 and 2 get the
        // divider height.
        final int count = state.getItemCount() - 1;// 显示的View 的数目
        final int childPosition = parent.getChildAdapterPosition(view);
        if (childPosition == 0 || childPosition == count) { // 第头和最后一条不用画分隔线
            outRect.set(0, 0, 0, mFirstHeight);
        } else if (childPosition == count - 1) {
            outRect.set(0, 0, 0, role == 1 ? mFirstHeight : mDivider.getIntrinsicHeight());
        } else if (childPosition < count) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    public void setRole(int role){
        this.role = role;
    }
}
