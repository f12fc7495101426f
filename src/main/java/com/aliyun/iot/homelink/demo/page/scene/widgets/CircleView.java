/*
 * Draws a filled circle inset by half the ring's stroke, so that a ring drawn on the same bounds
 * fits inside the view. setEnable only swaps the fill colour and redraws, and does not stop
 * execute. execute moves sweep from 0 to 360 degrees over 600 ms, redrawing an arc from the top on
 * each frame. At the end sweep returns to 0 and the callback runs, unless that run was cancelled.
 */
package com.aliyun.iot.homelink.demo.page.scene.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round button that starts a scene: filled in the accent colour when the scene can run, grey
 * otherwise. execute draws a ring sweeping once around it and then tells the callback.
 */
public class CircleView extends View {

    private static final int COLOR_ENABLED = 0xff1fc88b;
    private static final int COLOR_DISABLED = 0xffcccccc;
    private static final int COLOR_RING = 0xff0b8a5c;

    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    private AnimateCallback callback;
    private ValueAnimator animator;
    /**
     * Degrees of ring drawn so far; 0 draws no ring.
     */
    private float sweep;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fill.setColor(COLOR_ENABLED);
        ring.setStyle(Paint.Style.STROKE);
        ring.setColor(COLOR_RING);
        // A 4 dp stroke, so at density 2 the ring is 8 px wide.
        ring.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setEnable(boolean enable) {
        fill.setColor(enable ? COLOR_ENABLED : COLOR_DISABLED);
        invalidate();
    }

    public void setCallback(AnimateCallback callback) {
        this.callback = callback;
    }

    /**
     * Runs the ring animation once; a call while it runs starts it over.
     */
    public void execute() {
        // Cancelling fires the old run's cancel and then its end listener. The end resets sweep,
        // but the cancelled flag keeps that run from calling back, so only the newest run reports
        // onStop.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 360f).setDuration(600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweep = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                sweep = 0f;
                invalidate();
                if (!cancelled && callback != null) {
                    callback.onStop();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = ring.getStrokeWidth();
        // A stroke is centred on its path, so half of it is kept at each edge: with an 8 px stroke
        // on a 100 px view the oval spans 4 to 96.
        bounds.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        canvas.drawOval(bounds, fill);
        if (sweep > 0f) {
            // Starting at -90 degrees puts the arc's start at the top, from where it sweeps
            // clockwise.
            canvas.drawArc(bounds, -90f, sweep, false, ring);
        }
    }

    public interface AnimateCallback {
        void onStop();
    }
}
