/*
 * Binds rooms into a draggable list, showing each room's picture, its name and a device label. The
 * label is built from one of two string resources, chosen by whether getOneLineDeviceCount has
 * text. Pictures go through the holder's setImageUrl, which clears the image when a room has no
 * picture URL. Dragging support comes from the base adapter class.
 */
package demo.homelink.iot.demo.index.adapters;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import demo.homelink.iot.demo.index.R;
import demo.homelink.iot.demo.index.entitys.RoomBean;

import java.util.List;

public class IndexPageRoomAdapter extends BaseItemDraggableAdapter<RoomBean, IndexPageRoomAdapter.ViewHolder> {


    public IndexPageRoomAdapter(@Nullable List<RoomBean> data) {
        super(R.layout.page_index_room_item_layout, data);
    }

    @Override
    protected void convert(ViewHolder helper, RoomBean item) {
        helper.setImageUrl(item.getRoomPicture());
        helper.setText(R.id.page_index_room_name_tv, item.getRoomName());
        // When getOneLineDeviceCount has text, the two-value format gets that count first and
        // getDeviceCount second, e.g. "2" and "5" fill the resource's placeholders in that order.
        if (!TextUtils.isEmpty(item.getOneLineDeviceCount())) {
            helper.setText(R.id.page_index_room_lable_tv, String.format(mContext.getResources().getString(R.string.page_index_room_lable_st),
                    item.getOneLineDeviceCount(), item.getDeviceCount()));
        } else {
            // Otherwise the one-value format is used, and an empty or null device count is shown
            // as "0" rather than passed into the placeholder.
            if (TextUtils.isEmpty(item.getDeviceCount())) {
                helper.setText(R.id.page_index_room_lable_tv, String.format(mContext.getResources().getString(R.string.page_index_room_details_lable_1),
                        "0"));
            } else {
                helper.setText(R.id.page_index_room_lable_tv, String.format(mContext.getResources().getString(R.string.page_index_room_details_lable_1),
                        item.getDeviceCount()));
            }

        }

    }

    public static class ViewHolder extends BaseViewHolder {

        public SimpleDraweeView page_index_room_img_sv;

        public ViewHolder(View view) {
            super(view);
            page_index_room_img_sv = view.findViewById(R.id.page_index_room_img_sv);

        }

        /**
         * A null or empty url sets an empty URI string, so a recycled row does not keep the
         * previous room's picture.
         */
        public void setImageUrl(String url) {
            if (!TextUtils.isEmpty(url)) {
                page_index_room_img_sv.setImageURI(Uri.parse(url));
            } else {
                page_index_room_img_sv.setImageURI("");
            }
        }
    }
}
