/*
 * Feeds a home page device list from EquipmentBean items, with each item's type choosing one of
 * two row layouts. Device rows show a name, a room name and a category image. Edit rows are shown
 * as inflated, with no item data bound. The ViewHolder is static, so binding depends only on the
 * item passed in.
 */
package demo.homelink.iot.demo.index.adapters;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import demo.homelink.iot.demo.index.R;
import demo.homelink.iot.demo.index.entitys.EquipmentBean;

import java.util.List;

/**
 * 首页设备 适配器
 */
public class IndexCommonEquipmentAdapter extends BaseMultiItemQuickAdapter<EquipmentBean, IndexCommonEquipmentAdapter.ViewHolder> {

    public IndexCommonEquipmentAdapter(List<EquipmentBean> list) {
        super(list);
        // The same bean list carries both row kinds; getItemType on each item picks its layout
        // from these registrations.
        addItemType(EquipmentBean.TYPE_DEVICE, R.layout.page_index_common_equipment_item_layout);
        addItemType(EquipmentBean.TYPE_EDIT, R.layout.page_index_common_euipment_edit_item_layout);
    }

    @Override
    protected void convert(ViewHolder helper, EquipmentBean item) {
        // Only TYPE_DEVICE rows are bound here; a TYPE_EDIT row falls through the switch and keeps
        // its layout's own content.
        switch (item.getItemType()) {
            case EquipmentBean.TYPE_DEVICE:
                helper.onConvert(item);
                break;
        }
    }

    public static class ViewHolder extends BaseViewHolder {

        private SimpleDraweeView page_index_common_equipment_img;

        public ViewHolder(View view) {
            super(view);
            page_index_common_equipment_img = (SimpleDraweeView) view.findViewById(R.id.page_index_common_equipment_img);
        }

        public void onConvert(EquipmentBean item) {
            // Display name fallback: nickname first, then product name, then an empty string, so
            // each bind overwrites earlier text.
            if (TextUtils.isEmpty(item.getNickName())) {
                if (!TextUtils.isEmpty(item.getProductName())) {
                    setText(R.id.page_index_common_equipment_name_tv, item.getProductName());
                } else {
                    setText(R.id.page_index_common_equipment_name_tv, "");
                }
            } else {
                setText(R.id.page_index_common_equipment_name_tv, item.getNickName());
            }
            // Without room info the room text is cleared rather than left from a recycled row.
            if (item.getRoomInfo() != null) {
                setText(R.id.page_index_common_equipment_room_name_tv, item.getRoomInfo().getSpaceName());
            } else {
                setText(R.id.page_index_common_equipment_room_name_tv, "");
            }
            // An empty Uri is set when there is no category image, replacing any image from the
            // row's previous item.
            if (!TextUtils.isEmpty(item.getCategoryImage())) {
                page_index_common_equipment_img.setImageURI(Uri.parse(item.getCategoryImage()));
            } else {
                page_index_common_equipment_img.setImageURI(Uri.parse(""));
            }
        }

    }
}
