/*
 * Gives a list widget its rows from a raw List: getCount and getItem read mData, getView reuses
 * the recycled row it is given or inflates a new one, and the subclass's convertView then fills
 * that row with its item.
 */
package com.dalvolix.intelligent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter for one row layout: each row is inflated from layoutRes and filled by
 * convertView(row, item). notifyDataSetChanged(List) replaces the rows.
 */
public abstract class CommonAdapter extends BaseAdapter {
    protected Context mContext;
    /**
     * May be null; the null case is handled only in getCount.
     */
    protected List mData;
    private final int layoutRes;

    public CommonAdapter(Context context, List data, int layoutRes) {
        this.mContext = context;
        this.mData = data;
        this.layoutRes = layoutRes;
    }

    protected abstract void convertView(View item, Object data);

    public void notifyDataSetChanged(List data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows, so getItem and getView are never asked for a position.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Expects a position below getCount and does no bounds check of its own.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false because the list widget adds the returned row itself.
            convertView = LayoutInflater.from(mContext).inflate(layoutRes, parent, false);
        }
        // A recycled row still holds its earlier item's content, so convertView must set every
        // view it changes.
        convertView(convertView, getItem(position));
        return convertView;
    }
}
