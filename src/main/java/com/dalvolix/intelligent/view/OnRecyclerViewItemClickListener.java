package com.dalvolix.intelligent.view;

import android.view.View;

/**
 * Click and long click on a RecyclerView row, by adapter position.
 */
public interface OnRecyclerViewItemClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(int position);
}
