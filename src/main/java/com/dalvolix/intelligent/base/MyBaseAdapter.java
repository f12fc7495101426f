package com.dalvolix.intelligent.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base list adapter of the app's list screens: holds the rows in dataList, which setDataList
 * appends to and clear empties; subclasses inflate their rows with layoutInflater.
 */
public abstract class MyBaseAdapter extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater layoutInflater;
    protected List dataList = new ArrayList();
    /** The room or house the rows belong to, as the list screen passed it with its rows. */
    protected Object houseBean;

    public MyBaseAdapter(Context context) {
        this.mContext = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public void setDataList(List list) {
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** Shows these rows in place of the earlier ones and keeps the room or house they belong to. */
    public void setDataList(List list, Object houseBean) {
        this.houseBean = houseBean;
        dataList.clear();
        setDataList(list);
    }

    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
