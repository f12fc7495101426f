/*
 * Stand-in for SmartRefreshLayout 1.0.x's footer interface: the view shown below the list.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();

    
}
