/*
 * Declares the two sides of the device-selection tab: a view that owns a flat list of rooms and
 * devices, and a presenter that reacts to its clicks. Positions passed either way index that flat
 * list, where an opened room's device rows follow directly after the room row.
 */
package com.aliyun.iot.homelink.demo.page.my.house.config.newmember.fragment.device;

import com.aliyun.iot.homelink.demo.page.my.base.fragment.BaseFragmentPresenter;
import com.aliyun.iot.homelink.demo.page.my.base.fragment.BaseFragmentView;
import com.aliyun.iot.homelink.demo.page.my.data.HouseRoomList;

import java.util.List;

public class DeviceContract {
    interface View extends BaseFragmentView {
        /**
         * 刷新数据
         */
        void refreshRoomList(List<Object> datas);

        /**
         * 获取某个位置上的item
         */
        HouseRoomList.HouseRoom getItem(int position);
        void updateItem(int position);
        void updateItems(int position, int count);
        java.util.List getDatas();

        /**
         * Insert or remove the given device rows just after the room row at position.
         */
        void showSubItem(int position, java.util.List<Object> datas);
        void hideSubItem(int position, java.util.List<Object> datas);

        void showRefresh();
        void hideRefresh();
    }

    interface Presenter extends BaseFragmentPresenter {
        void loadSubDatas(int position, HouseRoomList.HouseRoom room);
        void onItemClick(int position, HouseRoomList.HouseRoom room);

        void onClickCheck(int position, Object room);
    }
}
