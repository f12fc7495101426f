/*
 * Stand-in for the IoT app SDK's UI component RefreshRecycleViewLayout (not served by any
 * registry): a pull-to-refresh layout around a RecyclerView, with an optional empty view and
 * load-more. A load-more listener hears onLoadMore when the list is scrolled to its last row, until
 * fullLoad() says everything is loaded; a new data set (notifyDataSetChanged) allows loading more
 * again. The empty view shows while the adapter has no rows.
 */
package com.aliyun.iot.link.ui.component;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class RefreshRecycleViewLayout extends SwipeRefreshLayout {
    private final RecyclerView recyclerView;
    private final FrameLayout content;
    private View emptyView;
    private OnLoadMoreListener loadMoreListener;
    private boolean fullLoaded;
    private boolean loading;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public RefreshRecycleViewLayout(Context context) {
        this(context, null);
    }

    public RefreshRecycleViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        content = new FrameLayout(context);
        recyclerView = new RecyclerView(context);
        content.addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (loadMoreListener != null && !fullLoaded && !loading && !rv.canScrollVertically(1)
                        && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0) {
                    loading = true;
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    @Override
    public boolean canChildScrollUp() {
        return recyclerView.canScrollVertically(-1);
    }

    public RecyclerView getTargetView() {
        return recyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void setAdapter(final RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        if (adapter == null) return;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                fullLoaded = false;
                loading = false;
                updateEmptyView(adapter.getItemCount() == 0);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                loading = false;
                updateEmptyView(adapter.getItemCount() == 0);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                updateEmptyView(adapter.getItemCount() == 0);
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        loading = false;
    }

    /** Everything is loaded: no more load-more until the next new data set. */
    public void fullLoad() {
        fullLoaded = true;
        loading = false;
    }

    public void setEmptyView(int layoutId) {
        if (emptyView != null) content.removeView(emptyView);
        emptyView = LayoutInflater.from(getContext()).inflate(layoutId, content, false);
        emptyView.setVisibility(GONE);
        content.addView(emptyView);
    }

    public void updateEmptyView(boolean show) {
        if (emptyView != null) emptyView.setVisibility(show ? VISIBLE : GONE);
    }
}
