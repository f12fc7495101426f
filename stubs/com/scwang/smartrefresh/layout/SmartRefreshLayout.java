/*
 * Stand-in for SmartRefreshLayout 1.0.x (not served by any registry): a layout around one content
 * view with the default header above it. Pulling the content down past a threshold while it
 * cannot scroll up, or autoRefresh(), starts a refresh and calls the listener; finishRefresh ends it.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stacks header, content and footer in a vertical LinearLayout and never drags the content with
 * the finger, unlike SmartRefreshLayout, a ViewGroup that moves the content and animates its
 * header.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreater headerCreater;
    private static DefaultRefreshFooterCreater footerCreater;

    private RefreshHeader header;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean enableLoadmore = true;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        headerCreater = creater;
    }

    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) {
        footerCreater = creater;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (headerCreater != null) {
            header = headerCreater.createRefreshHeader(getContext(), this);
            header.getView().setVisibility(GONE);
            addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (footerCreater != null && enableLoadmore) {
            // Loading more is never started here, so the footer stays hidden.
            View footer = footerCreater.createRefreshFooter(getContext(), this).getView();
            footer.setVisibility(GONE);
            addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
        return this;
    }

    public RefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... colorIds) {
        // Only this layout's background takes the first colour, whereas SmartRefreshLayout hands
        // the colours to its header and footer.
        if (colorIds.length > 0) setBackgroundColor(getResources().getColor(colorIds[0]));
        return this;
    }

    public boolean autoRefresh() {
        if (refreshing) return false;
        setRefreshing(true);
        if (listener != null) listener.onRefresh(this);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        setRefreshing(false);
        return this;
    }

    /**
     * success is ignored, so the header always ends on its finished text; SmartRefreshLayout shows
     * a failed state when it is false.
     */
    public RefreshLayout finishRefresh(int delayed, boolean success) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setRefreshing(false);
            }
        }, delayed);
        return this;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    private void setRefreshing(boolean value) {
        refreshing = value;
        if (header != null) {
            header.onRefreshing(value);
            header.getView().setVisibility(value ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() - downY > threshold() && !contentCanScrollUp();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && ev.getY() - downY > threshold()) {
            autoRefresh();
        }
        return true;
    }

    private float threshold() {
        return 60 * getResources().getDisplayMetrics().density;
    }

    private boolean contentCanScrollUp() {
        View content = getChildAt(header == null ? 0 : 1);
        return content != null && content.canScrollVertically(-1);
    }
}
