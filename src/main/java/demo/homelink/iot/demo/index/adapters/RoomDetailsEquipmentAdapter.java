/*
 * Binds the devices of one room's detail list, giving each row a display name, a room name and a
 * category image. The adapter holds a roomName that rows fall back on when a device carries no
 * room info. For this reason the holder is an inner, non-static class that reads the adapter's
 * field while binding. setRoomName should run before rows bind, or they show the empty default.
 */
package demo.homelink.iot.demo.index.adapters;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import demo.homelink.iot.demo.index.R;
import demo.homelink.iot.demo.index.entitys.EquipmentBean;

import java.util.List;

public class RoomDetailsEquipmentAdapter extends BaseQuickAdapter<EquipmentBean, RoomDetailsEquipmentAdapter.ViewHolder> {

    /**
     * Fallback room label; it starts as an empty string rather than null, so rows get text even if
     * setRoomName is never called.
     */
    private String roomName = "";

    public RoomDetailsEquipmentAdapter(@Nullable List<EquipmentBean> data) {
        super(R.layout.page_index_room_details_equipment_item_layout, data);
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    @Override
    protected void convert(RoomDetailsEquipmentAdapter.ViewHolder helper, EquipmentBean item) {

        helper.onConvert(item);
    }

    /**
     * Non-static so that onConvert can read the enclosing adapter's roomName.
     */
    public class ViewHolder extends BaseViewHolder {

        private SimpleDraweeView page_index_common_equipment_img;

        public ViewHolder(View view) {
            super(view);
            page_index_common_equipment_img = view.findViewById(R.id.page_index_common_equipment_img);
        }

        public void onConvert(EquipmentBean item) {
            // The name is chosen in order: nick name, then product name, then an empty string so
            // recycled rows are cleared.
            if (TextUtils.isEmpty(item.getNickName())) {
                if (!TextUtils.isEmpty(item.getProductName())) {
                    setText(R.id.page_index_common_equipment_name_tv, item.getProductName());
                } else {
                    setText(R.id.page_index_common_equipment_name_tv, "");
                }
            } else {
                setText(R.id.page_index_common_equipment_name_tv, item.getNickName());
            }

            // Room info carried by the device wins over the adapter's roomName.
            if (item.getRoomInfo() != null) {
                setText(R.id.page_index_common_equipment_room_name_tv, item.getRoomInfo().getSpaceName());
            } else {
                setText(R.id.page_index_common_equipment_room_name_tv, roomName);
            }

            if (!TextUtils.isEmpty(item.getCategoryImage())) {
                page_index_common_equipment_img.setImageURI(Uri.parse(item.getCategoryImage()));
            } else {
                page_index_common_equipment_img.setImageURI(Uri.parse(""));
            }
        }


    }
}
