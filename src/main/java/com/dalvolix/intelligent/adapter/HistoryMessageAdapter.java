/*
 * Renders history messages as a vertical timeline. The first row gets the top marker and highlight
 * colours, the last row gets the bottom marker, and every other row gets the middle marker.
 * getView reuses a tagged ViewHolder and resets the content colour on each bind. trafficChange
 * then sets the colours according to whether the row is the top one.
 */
package com.dalvolix.intelligent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.base.MyBaseAdapter;
import com.dalvolix.intelligent.bean.HistoryMessageBean;

public class HistoryMessageAdapter extends MyBaseAdapter {
    public HistoryMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_for_history_message, null);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        HistoryMessageBean messageBean = (HistoryMessageBean) dataList.get(position);
        // The content colour is reset before branching because trafficChange sets it only for the
        // top row; without this, a recycled row that was once at the top would keep the highlight.
        mViewHolder.tv_content.setTextColor(mContext.getResources().getColor(R.color.text_66));
        if (messageBean!=null){
        	  // The first check wins, so a single-item list gets the top marker. With three items,
        	  // position 0 gets the top marker, 1 the middle marker and 2 the bottom marker.
        	  if(position==0){
					  mViewHolder.iv_lead.setImageResource(R.drawable.safe_history_up);
                trafficChange(mViewHolder, true);
            }else if(position==dataList.size()-1){
					  mViewHolder.iv_lead.setImageResource(R.drawable.safe_history_down);
                trafficChange(mViewHolder, false);
            }else{
					  mViewHolder.iv_lead.setImageResource(R.drawable.safe_history_middle);
                trafficChange(mViewHolder, false);
            }
            mViewHolder.tv_content.setText(messageBean.getEventName());
        }
        return convertView;
    }

    /**
     * A top row gets the highlight colour on both time and content. Other rows reset only the time
     * colour, because getView has already reset the content colour.
     */
    private void trafficChange(ViewHolder mViewHolder, boolean isTop) {
        if (isTop) {
            mViewHolder.tv_time.setTextColor(mContext.getResources().getColor(R.color.color_for_common_secnes_on));
            mViewHolder.tv_content.setTextColor(mContext.getResources().getColor(R.color.color_for_common_secnes_on));
        } else {
            mViewHolder.tv_time.setTextColor(mContext.getResources().getColor(R.color.text_66));
        }
    }

    /**
     * Holds one row's child views, looked up once when the row is inflated.
     */
    private class ViewHolder {

        TextView tv_time;

        ImageView iv_lead;

        TextView tv_content;

        TextView tv_right;

        public ViewHolder(View convertView) {
            tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            iv_lead = (ImageView) convertView.findViewById(R.id.iv_lead);
            tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            tv_right = (TextView) convertView.findViewById(R.id.tv_right);
        }
    }
}
