package com.dalvolix.intelligent.local.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.local.model.Strategy;

import java.util.List;

/**
 * Lists Strategy.OperatorType values by name, one plain text row per entry. Each getView call
 * inflates a fresh row rather than reusing convertView.
 */
public class OperatorAdapter extends BaseAdapter {
    /**
     * Leaves context unset, and getView hands context to LayoutInflater.from. Rows can therefore
     * be built only when the two-argument constructor supplied a context.
     */
    public OperatorAdapter(List<Strategy.OperatorType> data) {
        this.data = data;
    }


    private Context context;



    public OperatorAdapter(Context context, List<Strategy.OperatorType> data) {
        this.context = context;
        this.data = data;
    }

    List<Strategy.OperatorType> data;
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Strategy.OperatorType getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item = LayoutInflater.from(context).inflate(R.layout.item_for_single_textview_local, null);
        TextView textView = (TextView) item.findViewById(R.id.tv_name);
        textView.setText(data.get(position).getName());
        return item;
    }
}
