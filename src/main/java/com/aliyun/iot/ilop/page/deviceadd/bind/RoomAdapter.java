/*
 * Shows rooms as a list in which at most one room is checked. checkedPosition holds the selected
 * adapter position, or -1 when nothing is selected. Binding marks a row checked when its position
 * matches that field. A click either clears the selection or moves it and rebinds the previously
 * checked row. Callers read the choice through checkedPosition and getItem.
 */
package com.aliyun.iot.ilop.page.deviceadd.bind;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aliyun.iot.ilop.component.deviceadd.module.Room;
import com.aliyun.iot.ilop.page.device.add.R;

import java.util.ArrayList;
import java.util.List;

public class RoomAdapter extends RecyclerView.Adapter<RoomAdapter.RoomItemViewHolder> {
    public int checkedPosition = -1;

    private List<Room> rooms = new ArrayList<>();

    public RoomAdapter() {
    }

    /**
     * The rooms are copied into the adapter's own list, replacing the old contents.
     * checkedPosition is left unchanged.
     */
    public void setData(List<Room> data) {
        rooms.clear();
        rooms.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * New rooms are appended after the existing ones, so the current checkedPosition still points
     * at the same room.
     */
    public void addNewData(List<Room> data) {
        rooms.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Returns null instead of throwing for out-of-range positions. For example, getItem(-1) with
     * nothing selected returns null.
     */
    public Room getItem(int position) {
        if (position >= 0 && position < rooms.size()) {
            return rooms.get(position);
        } else {
            return null;
        }
    }

    @Override
    public RoomItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RoomItemViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(RoomItemViewHolder holder, int position) {
        boolean checked = holder.getAdapterPosition() == checkedPosition;
        final RoomItemViewHolder viewHolder = holder;
        viewHolder.bind(rooms.get(position), checked);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the checked row clears the selection. Clicking another row stores its
                // position and rebinds the old row so its mark is removed. toggle then flips this
                // row's own mark without rebinding it.
                if (viewHolder.check.isChecked()) {
                    checkedPosition = -1;
                } else {
                    int oldChecked = checkedPosition;
                    checkedPosition = viewHolder.getAdapterPosition();
                    notifyItemChanged(oldChecked);
                }

                viewHolder.check.toggle();
            }
        });
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    public static class RoomItemViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        CheckableImageView check;

        /**
         * The layout is inflated with attachToRoot false because RecyclerView attaches item views
         * itself.
         */
        static RoomItemViewHolder create(ViewGroup parent) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.room_list_item, parent, false);
            return new RoomItemViewHolder(itemView);
        }

        private RoomItemViewHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.name);
            check = (CheckableImageView) itemView.findViewById(R.id.check);
        }

        public void bind(Room room, boolean checked) {
            name.setText(room.roomName);
            check.setChecked(checked);
        }
    }
}
