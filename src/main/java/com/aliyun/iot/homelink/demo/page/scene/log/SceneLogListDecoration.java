/*
 * Draws date-group headers for a RecyclerView, with group boundaries and header text supplied by
 * DecorationCallback. getItemOffsets reserves topGap pixels above the first item of each group,
 * and onDraw paints headers into that space. onDrawOver paints a header pinned at the top of the
 * list that is pushed upward as the group's last item scrolls away. An empty header string from
 * the callback means the item belongs to no group.
 */
package com.aliyun.iot.homelink.demo.page.scene.log;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

public class SceneLogListDecoration extends RecyclerView.ItemDecoration {

    private Paint paint;

    private TextPaint textPaint;

    private Paint.FontMetrics fontMetrics;

    private DecorationCallback callback;

    //分组顶部高度
    private int topGap;

    //字体左对齐
    private int alignLeft;

    SceneLogListDecoration(Context context, DecorationCallback callback) {
        this.callback = callback;

        paint = new Paint();
        paint.setColor(0xfff6f6f6);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dip2px(context, 12f));
        textPaint.setColor(0xff999999);
        textPaint.setTextAlign(Paint.Align.LEFT);

        fontMetrics = new Paint.FontMetrics();

        // Sizes are converted from dp once: the header band is 36dp tall and the text is inset
        // 16dp from the left padding.
        topGap = dip2px(context, 36f);

        alignLeft = dip2px(context, 16f);
    }

    //<editor-fold desc="utils">
    ///////////////////////////////////////////////////////////////////////////
    // utils
    ///////////////////////////////////////////////////////////////////////////
    //</editor-fold>
    private int dip2px(Context context, float dpVal) {
        // Rounds to the nearest pixel: 36dp at density 1.5 gives 54 + 0.5 = 54.5, truncated to 54.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        //获取当前 view 的位置
        int pos = parent.getChildAdapterPosition(view);
        //获取分类
        String timeStr = callback.getTimeStr(pos);
        //分类为空，不需要额外处理
        if (TextUtils.isEmpty(timeStr)) {
            return;
        }
        //仅第一个 view 顶部进行包裹，其余均不处理
        if (callback.isFirstInGroup(pos)) {
            outRect.top = topGap;/// 顶部包裹一个 topGap 空间
        } else {
            outRect.top = 0;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);


        // Headers span the parent's width minus its horizontal padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            //当前 view 位置
            View view = parent.getChildAt(i);

            //获取当前 view 对应的 adapter 位置
            int position = parent.getChildAdapterPosition(view);

            //查询该位置的分类
            String timeStr = callback.getTimeStr(position);
            if (TextUtils.isEmpty(timeStr)) {
                c.drawRect(left, view.getTop(), right, view.getTop(), paint);
                continue;
            }
            //判断是否属于相同分类
            if (position != 0 && !callback.isFirstInGroup(position)) {
                continue;
            }
            //第一个 view 顶部需要进行包裹
            int top = view.getTop() - topGap;
            int bottom = view.getTop();
            //画分类背景色
            c.drawRect(left, top, right, bottom, paint);

            //画分类文字
            //compute baseline process, y = Baseline
            //Because we need to place y on the centerY_TextRect.
            float y = (top + bottom - fontMetrics.bottom - fontMetrics.top) / 2 + textPaint.getTextSize() / 2;
            // The baseline y centres the text vertically in the band: the midpoint of top and
            // bottom, adjusted by the font metrics, plus half the text size.
            c.drawText(timeStr, left + alignLeft, y, textPaint);

        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        //获取 adpter 数据总个数
        int itemCount = state.getItemCount();

        //childView 个数
        int childCount = parent.getChildCount();

        //字符串在水平方向对齐使用
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        //view 顶部距离 parent 顶部的距离
        int top;
        //用于记录上一个 position 的分类，默认为空字符串 ""
        String preTimeStr = "";
        // A header is drawn only when the group changes from the previous visible child.
        // preTimeStr starts empty, so the first visible child with a header always counts as new
        // and gets the pinned header.
        for (int i = 0; i < childCount; i++) {
            //当前 view 位置
            View view = parent.getChildAt(i);

            //获取当前 view 对应的 adapter 位置
            int position = parent.getChildAdapterPosition(view);

            //查询该位置的分类
            String timeStr = callback.getTimeStr(position);

            //过滤 header 是空的
            if (TextUtils.isEmpty(timeStr)) {
                // Resetting preTimeStr here means the item after a header-less one is treated as
                // starting a new group.
                preTimeStr = timeStr;
                //不再绘制多余项
                continue;
            }
            // 判断是新的时间分类
            boolean newTime = !timeStr.equals(preTimeStr);

            preTimeStr = timeStr;

            // 本项不是新的时间分类，不做头部执行操作
            if (!newTime) {
                continue;
            }

            //childView 底部对应的高度值
            int viewBottom = view.getBottom();
            //用于 固定类别头，遇到下一个分类推上去的效果，判断是否可以固定 header 对应的处理
            //用于限定头部最大高度，当滚动到 header 时候，最大高度为 topGap
            top = Math.max(topGap, view.getTop());
            //判断历史，这里的逻辑主要决定 header 何时画到界面上，header 画到界面的位置是恒定的
            //(用于将下一个位置上的时间显示自然的推上去)

            //边界处理（最后一个 item 分类不一致）
            if (position + 1 < itemCount) {
                //下一个和当前不一样
                String nextGroup = callback.getTimeStr(position + 1);
                // When the next item starts another group and this item's bottom has scrolled
                // above the pinned position, the header follows that bottom edge upward. For
                // example, with topGap 72, view top -40 and bottom 30, max gives 72, then 30 < 72
                // moves top to 30, drawing the header from -42 to 30. Otherwise top = max(topGap,
                // view top) keeps it pinned.
                if (!nextGroup.equals(timeStr) && viewBottom < top) {
                    //当前组最后一个 item 纵坐标小于头部对应的值
                    top = viewBottom;
                }
            }
            // The header band always spans topGap pixels ending at top.
            c.drawRect(left, top - topGap, right, top, paint);
            //画分类文字
            float y = (top + top - topGap - fontMetrics.bottom - fontMetrics.top) / 2 + textPaint.getTextSize() / 2;
            // Same baseline rule as in onDraw, with the band running from top - topGap to top.
            c.drawText(timeStr, left + alignLeft, y, textPaint);
        }
    }


    //分组回调
    interface DecorationCallback {
        //通过 position 获取对应的 string
        String getTimeStr(int position);

        //当前项是否需要添加 group Header View
        boolean isFirstInGroup(int position);
    }
}
