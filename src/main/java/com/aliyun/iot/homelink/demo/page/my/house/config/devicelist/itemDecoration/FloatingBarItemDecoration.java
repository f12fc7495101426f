/*
 * Gives a RecyclerView grouped headings without adding rows. Positions listed in the floating data
 * get a gap above them, onDraw paints each visible title into its gap, and onDrawOver paints the
 * current group's title pinned at the top. All three callbacks read the same position-to-title
 * map, so its keys must be adapter positions of the list being shown. Sizes come from screen
 * density: at 2.0, titles are 64 px tall, text is 26 px, and the text sits 32 px from the left
 * edge.
 */
package com.aliyun.iot.homelink.demo.page.my.house.config.devicelist.itemDecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * Draws a title bar above each list position that the floating data names (position to title),
 * and keeps the title of the group at the top of the list pinned while its rows scroll under it.
 */
public class FloatingBarItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Held by reference, not copied, so later changes to the caller's array show on the next draw;
     * the keys are adapter positions.
     */
    private SparseArray<String> mList = new SparseArray<>();
    private final int mTitleHeight;
    private final int mTextPadding;
    private final Paint mBackground = new Paint();
    private final Paint mText = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FloatingBarItemDecoration(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        mTitleHeight = (int) (32 * density);
        mTextPadding = (int) (16 * density);
        mBackground.setColor(0xfff2f2f2);
        mText.setColor(0xff888888);
        mText.setTextSize(13 * density);
    }

    public void setFloatingData(SparseArray<String> list) {
        // A null argument becomes an empty map, so the lookups below never need a null check.
        mList = list == null ? new SparseArray<String>() : list;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view not bound to a position gives -1 here and gets a gap only if the map has a -1
        // key.
        outRect.set(0, mList.get(position) != null ? mTitleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            String title = mList.get(parent.getChildAdapterPosition(child));
            // The title is drawn in the gap that getItemOffsets left, just above the child's top
            // edge.
            if (title != null) drawTitle(c, parent, child.getTop() - mTitleHeight, title);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Pinning needs findFirstVisibleItemPosition, so with any other layout manager, or an
        // empty map, nothing is drawn on top.
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager) || mList.size() == 0) return;
        int first = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        // -1 means the list shows no items.
        if (first < 0) return;
        String title = titleOf(first);
        if (title == null) return;
        int top = 0;
        // The first visible position can lack a holder before layout; the title is then drawn at
        // top 0 with no push-up.
        View child = parent.findViewHolderForAdapterPosition(first) == null ? null
                : parent.findViewHolderForAdapterPosition(first).itemView;
        // Push-up: when the next row starts a new group and the first row's bottom is above the
        // title height, the bar follows that bottom. With a 64 px title and a bottom at 40, top is
        // -24, so the bar spans -24 to 40 and the next title takes over below it.
        if (child != null && mList.get(first + 1) != null && child.getBottom() < mTitleHeight) {
            top = child.getBottom() - mTitleHeight;
        }
        drawTitle(c, parent, top, title);
    }

    /** The title of the group the position lies in: the nearest title at or before it. */
    String titleOf(int position) {
        // Walks back one position at a time. With titles at 0 and 5, position 7 gives the title at
        // 5; if the first title is at 3, positions 0 to 2 give null and nothing is pinned.
        for (int p = position; p >= 0; p--) {
            if (mList.get(p) != null) return mList.get(p);
        }
        return null;
    }

    private void drawTitle(Canvas c, RecyclerView parent, int top, String title) {
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mTitleHeight, mBackground);
        Paint.FontMetrics fm = mText.getFontMetrics();
        // Centres the font box in the bar: fm.top is negative, so with a 64 px bar, top -28 and
        // bottom 7, the baseline sits (64 - 7 + 28) / 2 = 42.5 px below top.
        float baseline = top + (mTitleHeight - fm.bottom - fm.top) / 2;
        c.drawText(title, parent.getPaddingLeft() + mTextPadding, baseline, mText);
    }
}
