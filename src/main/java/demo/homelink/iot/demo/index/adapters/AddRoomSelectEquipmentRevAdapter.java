package demo.homelink.iot.demo.index.adapters;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import demo.homelink.iot.demo.index.R;
import demo.homelink.iot.demo.index.entitys.EquipmentBean;

import java.util.List;
import java.util.Map;

/**
 * Devices to put in a room, each with a check box. A device is ticked when its iotId is a key of
 * the selection map; a tap on the box reaches the caller as a child click, and the caller
 * rebinds the row with the payload "check" to redraw only the box.
 */
public class AddRoomSelectEquipmentRevAdapter extends BaseQuickAdapter<EquipmentBean, AddRoomSelectEquipmentRevAdapter.ViewHolder> {

    private Map<String, EquipmentBean> equipmentBeanMap;

    public AddRoomSelectEquipmentRevAdapter(@Nullable List<EquipmentBean> data) {
        super(R.layout.page_index_add_room_select_equipment_item_layout, data);
    }

    public Map<String, EquipmentBean> getEquipmentBeanMap() {
        return equipmentBeanMap;
    }

    public void setEquipmentBeanMap(Map<String, EquipmentBean> equipmentBeanMap) {
        this.equipmentBeanMap = equipmentBeanMap;
    }

    @Override
    protected void convert(ViewHolder helper, EquipmentBean item) {
        helper.onConvert(item);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.contains("check")) {
            holder.bindCheck(getItem(position - getHeaderLayoutCount()));
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    public class ViewHolder extends BaseViewHolder {

        private SimpleDraweeView img;
        private CheckBox check;

        public ViewHolder(View view) {
            super(view);
            img = view.findViewById(R.id.add_room_select_equipment_item_img);
            check = view.findViewById(R.id.add_room_select_equipment_item_check);
        }

        void onConvert(EquipmentBean item) {
            if (!TextUtils.isEmpty(item.getNickName())) {
                setText(R.id.add_room_select_equipment_item_name_tv, item.getNickName());
            } else if (!TextUtils.isEmpty(item.getProductName())) {
                setText(R.id.add_room_select_equipment_item_name_tv, item.getProductName());
            } else {
                setText(R.id.add_room_select_equipment_item_name_tv, "");
            }
            setText(R.id.add_room_select_equipment_item_room_tv,
                    item.getRoomInfo() != null ? item.getRoomInfo().getSpaceName() : "");
            img.setImageURI(Uri.parse(TextUtils.isEmpty(item.getCategoryImage()) ? "" : item.getCategoryImage()));
            addOnClickListener(R.id.add_room_select_equipment_item_check);
            bindCheck(item);
        }

        void bindCheck(EquipmentBean item) {
            check.setChecked(equipmentBeanMap != null && equipmentBeanMap.containsKey(item.getIotId()));
        }
    }
}
