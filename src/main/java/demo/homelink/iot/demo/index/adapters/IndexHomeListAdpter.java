/*
 * Renders a list of houses, each row showing the house name and a marker image that is visible
 * only on the row whose house id equals the chosen house. The chosen house lives in one field set
 * from outside, and rows read it only when they are bound. A caller that changes the selection
 * must therefore refresh the list itself for the marker to move. isCheck applies the same id
 * comparison for callers.
 */
package demo.homelink.iot.demo.index.adapters;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.log.ALog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import demo.homelink.iot.demo.index.R;
import demo.homelink.iot.demo.index.entitys.HouseBean;

import java.util.List;

public class IndexHomeListAdpter extends BaseQuickAdapter<HouseBean, IndexHomeListAdpter.ViewHolder> {

    /**
     * The selected house; while it is null no row shows the marker.
     */
    private HouseBean checkHouseBean;

    public IndexHomeListAdpter(int layoutResId, @Nullable List<HouseBean> data) {
        super(layoutResId, data);
    }

    public HouseBean getCheckHouseBean() {
        return checkHouseBean;
    }

    public void setCheckHouseBean(HouseBean checkHouseBean) {
        this.checkHouseBean = checkHouseBean;
    }

    /**
     * Compares by house id, not object identity, so a separately loaded copy of the same house
     * still counts as selected.
     */
    public boolean isCheck(HouseBean houseBean) {
        if (checkHouseBean != null) {
            return checkHouseBean.getHouseId().equals(houseBean.getHouseId());
        }
        return false;
    }

    @Override
    protected void convert(ViewHolder helper, HouseBean item) {
        helper.home_list_pop_name_tv.setText(item.getHouseName());

        // With nothing selected every row hides the marker; GONE also removes the image's space
        // from the row layout.
        if (checkHouseBean != null) {
            if (item.getHouseId().equals(checkHouseBean.getHouseId())) {
                helper.home_list_pop_img.setVisibility(View.VISIBLE);
            } else {
                helper.home_list_pop_img.setVisibility(View.GONE);
            }
        } else {
            helper.home_list_pop_img.setVisibility(View.GONE);
        }

        ALog.d(this.getClass().getName(), "convert");

    }


    public static class ViewHolder extends BaseViewHolder {

        public TextView home_list_pop_name_tv;

        public ImageView home_list_pop_img;

        /**
         * Looks up both views once, when the holder is built, so binding a recycled row does not
         * search the view tree again.
         */
        public ViewHolder(View view) {
            super(view);
            home_list_pop_name_tv = view.findViewById(R.id.home_list_pop_name_tv);
            home_list_pop_img = view.findViewById(R.id.home_list_pop_img);
        }
    }
}
