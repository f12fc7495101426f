/*
 * Draws a horizontal divider at the bottom of each visible RecyclerView row, offset from the left
 * by a fixed inset. No divider is drawn next to activated rows. All line coordinates are collected
 * into one float array and drawn over the children with a single drawLines call.
 */
package com.aliyun.iot.ilop.page.deviceadd.bind;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.support.annotation.Dimension;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class InsetDividerDecoration extends RecyclerView.ItemDecoration {
    private final int height;
    private final int inset;
    private final Paint paint;

    /**
     * The paint's stroke width is set to height, so the drawn line is exactly as thick as the
     * divider height.
     */
    public InsetDividerDecoration(@Dimension int height, @Dimension int inset, @ColorInt int color) {
        this.inset = inset;
        this.height = height;
        paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(height);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        // With zero or one visible child there are no neighbouring rows to separate.
        if (childCount <= 1) {
            return;
        }

        final RecyclerView.LayoutManager lm = parent.getLayoutManager();

        // Four floats per child hold x0, y0, x1, y1, so child i writes slots i*4 through i*4+3.
        float[] lines = new float[childCount * 4];
        boolean draw = false;
        for (int i = 0; i < childCount; ++i) {
            View child = parent.getChildAt(i);
            // A row gets no divider when it or the row directly below it is activated. The last
            // child checks only itself.
            boolean disable = child.isActivated();
            if (!disable) {
                int nextIndex = i + 1;
                if (nextIndex < childCount) {
                    disable = parent.getChildAt(nextIndex).isActivated();
                }
            }

            if (!disable) {
                draw = true;

                int p = i * 4;
                lines[p] = lm.getDecoratedLeft(child) + inset;
                lines[p + 2] = lm.getDecoratedRight(child);
                // The y value includes the child's translation, so the line moves with animated
                // rows. For example, bottom 200, translation 0 and height 2 give y 198.
                lines[p + 1] = lines[p + 3] = lm.getDecoratedBottom(child) + (int) child.getTranslationY() - height;
            }
        }

        if (draw) {
            c.drawLines(lines, paint);
        }
    }
}
