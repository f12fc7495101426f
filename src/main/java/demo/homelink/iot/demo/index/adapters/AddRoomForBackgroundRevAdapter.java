/*
 * Binds a list of image URL strings, parsing each into a Uri for a Fresco drawee view, and marks
 * the item equal to selectUrl by showing its selection view. selectUrl is adapter state that every
 * ViewHolder reads during convert. A change through setSelectUrl therefore shows only on rows
 * bound afterwards, for example after the caller notifies the adapter.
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

import java.util.List;

public class AddRoomForBackgroundRevAdapter extends BaseQuickAdapter<String, AddRoomForBackgroundRevAdapter.ViewHolder> {


    /**
     * Empty means nothing is selected. Matching is exact string equality, so duplicate URLs in the
     * list would all show as selected.
     */
    private String selectUrl = "";

    public AddRoomForBackgroundRevAdapter(@Nullable List<String> data) {
        super(R.layout.page_index_add_room_for_background_item_layout, data);
    }

    @Override
    protected void convert(ViewHolder helper, String item) {
        helper.onConvert(item);
    }


    public String getSelectUrl() {
        return selectUrl;
    }

    public void setSelectUrl(String selectUrl) {
        this.selectUrl = selectUrl;
    }

    public class ViewHolder extends BaseViewHolder {

        private SimpleDraweeView itemImg;
        /**
         * 选中时布局
         */
        private View selectView;

        public ViewHolder(View view) {
            super(view);
            itemImg = (SimpleDraweeView) view.findViewById(R.id.page_index_add_room_for_background_item_img);
            selectView = view.findViewById(R.id.page_index_add_room_for_background_item_select);
        }

        public void onConvert(String item) {
            itemImg.setImageURI(Uri.parse(item));
            // With an empty selectUrl the selection view's visibility is left untouched, keeping
            // whatever the layout or an earlier bind set.
            if (!TextUtils.isEmpty(selectUrl)) {
                if (selectUrl.equals(item)) {
                    selectView.setVisibility(View.VISIBLE);
                } else {
                    selectView.setVisibility(View.GONE);
                }
            }
        }

    }

}
