/*
 * Pairs a presenter and a view for a list of rooms and devices with check marks: the view passes
 * on clicks on room or device rows, and the presenter loads rooms and their devices and tells the
 * view which rows to insert, remove or redraw.
 */
package com.aliyun.iot.homelink.demo.page.my.house.config.memberpermission.fragment.device;

import com.aliyun.iot.homelink.demo.page.my.base.fragment.BaseFragmentPresenter;
import com.aliyun.iot.homelink.demo.page.my.base.fragment.BaseFragmentView;
import com.aliyun.iot.homelink.demo.page.my.data.HouseRoomList;

import java.util.List;

public class DeviceContract {

    interface Presenter extends BaseFragmentPresenter {
        void loadSubDatas(int pos, HouseRoomList.HouseRoom room);

        void onItemClick(int pos, HouseRoomList.HouseRoom room);

        void onClickCheck(int pos, Object obj);

    }

    interface View extends BaseFragmentView {

        List getDatas();

        HouseRoomList.HouseRoom getItem(int pos);

        void showSubItem(int pos, List<Object> subDatas);

        void hideSubItem(int pos, List<Object> subDatas);

        void showRefresh();

        void hideRefresh();

        void updateItem(int pos);

        /**
         * Redraws count rows starting at pos; the presenter uses it for a room row plus the device
         * rows shown beneath it.
         */
        void updateItems(int pos, int count);

        void refreshRoomList(List<Object> datas);
    }

}
