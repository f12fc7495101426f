/*
 * Caches a row's child views in a SparseArray stored as the row's tag, so each id goes through
 * findViewById once per row and later calls read the cached view.
 */
package com.dalvolix.intelligent.adapter;

import android.util.SparseArray;
import android.view.View;

public class CommonViewHolder {
	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		// Assumes the tag is empty or already holds this SparseArray; any other tag object fails
		// the cast.
		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		// A missing id caches null, so the next call for that id searches again.
		if (childView == null) {
			childView = view.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}
