/*
 * Keeps a list and the index of the selected item; touch moves change the index and onDraw paints
 * up to five rows around it. The index is the only scroll state, with no pixel offset, so the
 * wheel jumps a whole row at a time instead of sliding.
 */
package com.dalvolix.intelligent.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items: the selected item in the middle, its neighbours above and below.
 * Dragging up or down by one row height moves the selection by one; on release the listener gets
 * the selected text.
 */
public class PickerView extends View {
    /**
     * The selected row plus two on each side; rowHeight splits the view's height by this.
     */
    private static final int VISIBLE_ROWS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> dataList = new ArrayList<>();
    private int selected;
    private float lastY;
    private onSelectListener selectListener;

    public interface onSelectListener {
        void onSelect(String text);
    }

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSelectListener(onSelectListener listener) {
        selectListener = listener;
    }

    public void setData(List<String> data) {
        dataList = data;
        // The list is stored as given, not copied. An old selection still in range is kept, else
        // clamped to the last item: selected 7 with a new list of 3 becomes 2; an empty list gives
        // 0, which getSelectedText guards.
        selected = data.isEmpty() ? 0 : Math.min(selected, data.size() - 1);
        invalidate();
    }

    public void setSelected(int position) {
        if (position >= 0 && position < dataList.size()) {
            selected = position;
            invalidate();
        }
    }

    public String getSelectedText() {
        return dataList.isEmpty() ? null : dataList.get(selected);
    }

    private float rowHeight() {
        // Math.max(1, ...) keeps the row height above zero before layout, so the division in
        // onTouchEvent is never by zero; a 250 px view gives 50 px rows.
        return Math.max(1, getHeight()) / (float) VISIBLE_ROWS;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Whole rows dragged since lastY, cut toward zero; a finger moving up gives
                // positive rows and a later item. With 50 px rows, lastY 300 and y 190: 110 / 50 =
                // 2.2, so 2 rows.
                int rows = (int) ((lastY - event.getY()) / rowHeight());
                if (rows != 0 && !dataList.isEmpty()) {
                    selected = Math.max(0, Math.min(dataList.size() - 1, selected + rows));
                    // Moves lastY only by the rows used, so the leftover 10 px of that example
                    // counts toward the next step; lastY becomes 200.
                    lastY -= rows * rowHeight();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (selectListener != null && !dataList.isEmpty()) selectListener.onSelect(dataList.get(selected));
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        for (int i = -VISIBLE_ROWS / 2; i <= VISIBLE_ROWS / 2; i++) {
            int index = selected + i;
            if (index < 0 || index >= dataList.size()) continue;
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            paint.setTextSize(i == 0 ? row * 0.6f : row * 0.45f);
            // Baseline at the centre plus i rows, pushed down a fifth of a row so the text sits
            // about mid-row.
            canvas.drawText(dataList.get(index), getWidth() / 2f, getHeight() / 2f + i * row + row * 0.2f, paint);
        }
    }
}
