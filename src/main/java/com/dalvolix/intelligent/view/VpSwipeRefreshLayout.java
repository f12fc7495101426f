/*
 * Extends SwipeRefreshLayout so that a gesture which turns mostly sideways is no longer
 * intercepted, letting a horizontally scrolling child take it instead of starting a refresh. The
 * start point and the sideways flag persist across the events of one gesture and are cleared again
 * on down, up and cancel.
 */
package com.dalvolix.intelligent.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class VpSwipeRefreshLayout extends SwipeRefreshLayout {
    private boolean mIsVpDragger;
    private final int mTouchSlop;
    private float startX;
    private float startY;

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // ACTION_DOWN records the start point and clears the horizontal-drag flag for the new
            // gesture.
            case MotionEvent.ACTION_DOWN:
                this.startY = ev.getY();
                this.startX = ev.getX();
                this.mIsVpDragger = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.mIsVpDragger = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a gesture is flagged as sideways, every later move in it stays uncaptured,
                // even if it turns vertical.
                if (this.mIsVpDragger) {
                    return false;
                }
                float endY = ev.getY();
                float distanceX = Math.abs(ev.getX() - this.startX);
                float distanceY = Math.abs(endY - this.startY);
                // A mainly horizontal drag is left to the child (e.g. a ViewPager)
                if (this.mTouchSlop < distanceX && distanceX > distanceY) {
                    this.mIsVpDragger = true;
                    return false;
                }
        }
        // Down, up, cancel and vertical moves all defer to SwipeRefreshLayout's own intercept
        // decision.
        return super.onInterceptTouchEvent(ev);
    }
}
