/*
 * Shows each string of the given list in one TextView per item, inflated from a fixed layout.
 */
package com.dalvolix.intelligent.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvolix.intelligent.R;

import java.util.List;

public class PageScrollAdapter extends RecyclerView.Adapter<PageScrollAdapter.MyViewHolder>{
	private Context mContext;
	private List<String> mdata;

	public PageScrollAdapter(Context mContext, List<String> mdata) {
		this.mContext = mContext;
		this.mdata = mdata;
	}
	
	
	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated with no parent, so the RecyclerView does not apply the layout's root layout
		// parameters.
		View view = View.inflate(mContext, R.layout.fragment_top_recy, null);
		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		holder.textView.setText(mdata.get(position));
	}

	@Override
	public int getItemCount() {
		// The list must be non-null; it is read directly.
		return mdata.size();
	}
	
	/**
	 * Holds the single text view of one item.
	 */
	public class MyViewHolder extends RecyclerView.ViewHolder{
		TextView textView;
		public MyViewHolder(View itemView) {
			super(itemView);
			textView = (TextView) itemView.findViewById(R.id.tv_my_voicename);
		}
	}


}
