/*
 * Renders voice permission entries from the inherited dataList, each a
 * VoiceLimit.permissionOneModel, into a row whose four text views are cached in a holder. Only the
 * device text view is filled, and its content depends on the entry's type. Type 1 shows the device
 * name, 2 the scene limit and any other value the user id.
 */
package com.dalvolix.intelligent.local.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.base.MyBaseAdapter;
import com.dalvolix.intelligent.local.model.VoiceLimit;

import java.util.List;

public class VoiceUserListAdapter extends MyBaseAdapter {

    private static final int LIMIT_BODY = 2;
    private static final int LIMIT_TITLE = 1;
    Context context;


    public VoiceUserListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_for_limit_userbody_list, null);
            viewHolder.tv_common_user_name = (TextView) convertView
                    .findViewById(R.id.tv_userlimit);
            viewHolder.tv_common_device_name = (TextView) convertView
                    .findViewById(R.id.tv_devicelimit);
            viewHolder.tv_common_time_name = (TextView) convertView
                    .findViewById(R.id.tv_timelimit);
            viewHolder.tv_common_scene_name = (TextView) convertView
                    .findViewById(R.id.tv_scenelimit);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        VoiceLimit.permissionOneModel limit = (VoiceLimit.permissionOneModel) dataList.get(position);
        if (limit != null) {
            limit.toString();
            // Example: an entry with type 2 shows getScenelimit in the device column, while type 0
            // or 3 falls to the last branch and shows getUserid.
            if (limit.getType() == 1) {
                viewHolder.tv_common_device_name.setText(limit.getDevname());
            } else if (limit.getType() == 2) {
                viewHolder.tv_common_device_name.setText(limit.getScenelimit());
            } else {
                viewHolder.tv_common_device_name.setText(limit.getUserid());
            }
        }
        return convertView;
    }

    /**
     * notifyDataSetChanged makes the list call getView again for its visible rows, which are drawn
     * from whatever dataList already holds.
     */
    public void setDate(List<VoiceLimit.permissionOneModel> list) {
        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView tv_common_scene_name;
        TextView tv_common_device_name;
        TextView tv_common_time_name;
        TextView tv_common_user_name;
    }
}
