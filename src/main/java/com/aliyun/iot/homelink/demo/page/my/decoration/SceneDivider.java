/*
 * Item decoration that reserves the divider drawable's height below every row except the last. It
 * draws the drawable along the bottom edge of the decorated bounds of each laid-out row but the last, shifted by the
 * row's translationY so the line follows animated rows.
 */
package com.aliyun.iot.homelink.demo.page.my.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SceneDivider extends RecyclerView.ItemDecoration {

    private Drawable mDivider;
    private final Rect mBounds = new Rect();

    public SceneDivider(Drawable drawable) {
        this.mDivider = drawable;

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Nothing is drawn without a layout manager or a drawable, and getItemOffsets likewise
        // reserves no space when the drawable is null.
        if (parent.getLayoutManager() == null || mDivider == null) {
            return;
        }
        c.save();
        final int left;
        final int right;
        // When the list clips to padding, lines are inset by the side padding and the canvas is
        // clipped to match. The restore at the end drops that clip.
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
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) >= state.getItemCount() - 1) {
                continue;
            }
            parent.getDecoratedBoundsWithMargins(child, mBounds);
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
        // count is the last position. With one item, the only row gets no gap. With three items
        // (count 2), positions 0 and 1 get the divider height and position 2 gets none.
        final int count = state.getItemCount() - 1;// 显示的View 的数目
        final int childPosition = parent.getChildAdapterPosition(view);
        if (childPosition == 0 && count == 0) { // 第头和最后一条不用画分隔线
            outRect.set(0, 0, 0, 0);
        } else if (childPosition == 0) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else if (childPosition < count) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }
}
