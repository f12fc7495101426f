/*
 * Progress is kept in 0..max; a touch sets it from the finger's x as a share of the width, and
 * onDraw paints a grey track, a white filled part and a white knob at that share. Touches are
 * ignored until setDraggingEnabled(true), and only the release reports a value.
 */
package com.dalvolix.intelligent.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal slider for a set value (a target temperature). Its progress runs from 0 to max and
 * stands for the value min + progress; when the user lets go after a drag (or a tap) the listener
 * gets that value.
 */
public class ProgressBarView extends View {
    public interface NumberListener {
        void getView(int number);
    }

    /**
     * Also the divisor for the knob position; with 0 the knob stays at the left edge.
     */
    private int max = 100;
    private int min;
    private int progress;
    /**
     * False by default, so the bar starts as display only.
     */
    private boolean draggingEnabled;
    private DisplayMetrics displayMetrics;
    private NumberListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ProgressBarView(Context context) {
        super(context);
    }

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDraggingEnabled(boolean enabled) {
        this.draggingEnabled = enabled;
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setMin(int min) {
        this.min = min;
        invalidate();
    }

    public void setDisplayMetrics(DisplayMetrics displayMetrics) {
        this.displayMetrics = displayMetrics;
        requestLayout();
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setOnClickListener(NumberListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height wanted is 48 dp, from the given metrics or else the resources' own: density 3
        // gives 144 px, and resolveSize lets an exact or smaller parent size win.
        float density = displayMetrics != null ? displayMetrics.density : getResources().getDisplayMetrics().density;
        // Takes all the width the parent offers.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize((int) (48 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(getHeight() / 6f);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, y, getWidth(), y, paint);
        paint.setColor(Color.WHITE);
        // Knob x: width 300, max 30, progress 12 gives 120.
        float x = max == 0 ? 0 : getWidth() * progress / (float) max;
        canvas.drawLine(0, y, x, y, paint);
        canvas.drawCircle(x, y, getHeight() / 4f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!draggingEnabled || getWidth() == 0) return false;
        // x 158 on a 300 px bar with max 30 gives round(15.8) = 16; setProgress clamps touches
        // beyond either edge to 0 or max.
        setProgress(Math.round(event.getX() / getWidth() * max));
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            // With min 16, progress 12 reports 28.
            listener.getView(min + progress);
        }
        return true;
    }
}
