/*
 * Drives a drag-reorderable list of EquipmentBean rows in two modes chosen by isCommonly, which
 * the ViewHolder reads on each bind. Each row shows the device image, a display name and a room
 * name. It also exposes a drag handle and an operating button whose taps go to the adapter's child
 * click listener. onBindViewHolder runs the library bind first, then hides the divider on the last
 * data row.
 */
package demo.homelink.iot.demo.index.adapters;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import demo.homelink.iot.demo.index.R;
import demo.homelink.iot.demo.index.entitys.EquipmentBean;

import java.util.List;

/**
 * 常用设备编辑适配器
 */
public class CommonEquipmentEditAdapter extends BaseItemDraggableAdapter<EquipmentBean, CommonEquipmentEditAdapter.ViewHolder> {


    /**
     * True for the commonly used list: the drag handle is enabled and the operating button is
     * always selected. False: the handle is disabled and the button's selected state follows each
     * item's isCommone flag.
     */
    private boolean isCommonly = true;

    /**
     * Only stores the flag; rows already on screen change at their next bind.
     */
    public void setCommonly(boolean commonly) {
        isCommonly = commonly;
    }

    public CommonEquipmentEditAdapter(int layoutResId, List<EquipmentBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(ViewHolder helper, EquipmentBean item) {
        helper.onCreteHolder(item);
        // Registers the operating button as a child click target, so its taps reach the item child
        // click listener rather than the row's item click.
        helper.addOnClickListener(R.id.common_equipment_edit_operating_btn);
    }

    @Override
    public void onBindViewHolder(ViewHolder helper, int positions) {
        super.onBindViewHolder(helper, positions);
        //最后一项不显示底线
        if (positions - getHeaderLayoutCount() == getData().size() - 1) {
            helper.page_index_common_equipment_edit_lin.setVisibility(View.GONE);
        } else {
            helper.page_index_common_equipment_edit_lin.setVisibility(View.VISIBLE);
        }

    }

    public class ViewHolder extends BaseViewHolder {

        private SimpleDraweeView common_equipment_edit_sv;
        private ImageView common_equipment_edit_three_btn;
        private ImageView common_equipment_edit_operating_btn;
        private TextView common_equipment_edit_namew_tv;
        private TextView common_equipment_edit_room_tv;
        /**
         * Public because the outer adapter's onBindViewHolder toggles it.
         */
        public View page_index_common_equipment_edit_lin;
        private LinearLayout common_equipment_ll;

        public ViewHolder(View view) {
            super(view);
            common_equipment_edit_sv = (SimpleDraweeView) view.findViewById(R.id.common_equipment_edit_sv);
            common_equipment_edit_three_btn = (ImageView) view.findViewById(R.id.common_equipment_edit_three_btn);
            common_equipment_edit_operating_btn = (ImageView) view.findViewById(R.id.common_equipment_edit_operating_btn);
            common_equipment_edit_namew_tv = (TextView) view.findViewById(R.id.common_equipment_edit_namew_tv);
            common_equipment_edit_room_tv = (TextView) view.findViewById(R.id.common_equipment_edit_room_tv);
            page_index_common_equipment_edit_lin = view.findViewById(R.id.page_index_common_equipment_edit_lin);
            common_equipment_ll = (LinearLayout) view.findViewById(R.id.common_equipment_ll);
        }

        public void onCreteHolder(EquipmentBean item) {
            if (!isCommonly) {
                common_equipment_edit_three_btn.setEnabled(false);
                common_equipment_edit_operating_btn.setSelected(item.isCommone());
            } else {
                common_equipment_edit_three_btn.setEnabled(true);
                common_equipment_edit_operating_btn.setSelected(true);
            }
            //设置图片
            if (!TextUtils.isEmpty(item.getCategoryImage())) {
                common_equipment_edit_sv.setImageURI(Uri.parse(item.getCategoryImage()));
            } else {
                common_equipment_edit_sv.setImageURI(Uri.parse(""));
            }
            //设置设备名称
            if (TextUtils.isEmpty(item.getNickName())) {
                if (!TextUtils.isEmpty(item.getProductName())) {
                    setText(R.id.common_equipment_edit_namew_tv, item.getProductName());
                } else {
                    setText(R.id.common_equipment_edit_namew_tv, "");
                }
            } else {
                setText(R.id.common_equipment_edit_namew_tv, item.getNickName());
            }
            //设置房间空间
            if (item.getRoomInfo() != null) {
                setText(R.id.common_equipment_edit_room_tv, item.getRoomInfo().getSpaceName());
            } else {
                setText(R.id.common_equipment_edit_room_tv, "");
            }
        }

    }
}
