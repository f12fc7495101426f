/*
 * start() runs a daemon thread that raises progress by one per step and asks for a redraw with
 * postInvalidate, which may be called off the UI thread. onDraw reads progress on the UI thread
 * and sweeps that share of a circle, so a full ring takes about 100 × 20 ms = 2 s.
 */
package com.dalvolix.intelligent.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills once: start() draws it from 0 to max on a background thread (one step each
 * 20 ms), and MaxListener.onMax is told on that thread when it is full.
 */
public class SimpleRoundProgress extends View {
    private static final int MAX = 100;

    public interface MaxListener {
        void onMax();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * volatile because the worker thread writes these and the UI thread reads them.
     */
    private volatile int progress;
    private volatile boolean running;
    private MaxListener maxListener;

    public SimpleRoundProgress(Context context) {
        this(context, null);
    }

    public SimpleRoundProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.parseColor("#2196F3"));
    }

    public void setOnMaxListener(MaxListener listener) {
        this.maxListener = listener;
    }

    public void start() {
        // A second start() during a fill does nothing; once running is false again, start() resets
        // progress to 0 and fills anew.
        if (running) return;
        running = true;
        progress = 0;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (progress < MAX) {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        // An interrupt ends the loop early with progress below MAX, so onMax is
                        // not called.
                        break;
                    }
                    progress++;
                    postInvalidate();
                }
                running = false;
                if (progress >= MAX && maxListener != null) maxListener.onMax();
            }
        }, "round-progress");
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before the first step.
        if (progress <= 0) return;
        // Inset by half the stroke so the ring's outer edge stays inside the view.
        float inset = paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Starts at -90 degrees, the top, and sweeps clockwise; progress 25 gives a 90-degree
        // quarter ring.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);
    }
}
