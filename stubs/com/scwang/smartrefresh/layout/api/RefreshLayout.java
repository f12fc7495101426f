/*
 * Stand-in for SmartRefreshLayout 1.0.x's layout interface (not served by any registry).
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout setPrimaryColorsId(int... colorIds);

    RefreshLayout finishRefresh();
}
