/*
 * Stand-in for SmartRefreshLayout 1.0.x's header interface: the view shown while refreshing.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();

    void onRefreshing(boolean refreshing);
}
