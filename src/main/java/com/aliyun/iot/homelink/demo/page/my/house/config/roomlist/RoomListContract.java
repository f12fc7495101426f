/*
 * Declares both sides of the room-list screen. RoomListView implements View and RoomListActivity
 * implements Presenter, and each calls the other through these interfaces.
 */
package com.aliyun.iot.homelink.demo.page.my.house.config.roomlist;

import com.aliyun.iot.homelink.demo.page.my.base.activity.BaseActivityPresenter;
import com.aliyun.iot.homelink.demo.page.my.base.activity.BaseActivityView;
import com.aliyun.iot.homelink.demo.page.my.data.HouseRoomList;

import java.util.List;

public class RoomListContract {

    interface View extends BaseActivityView {

        void hideRefresh();
        void refreshRooms(List<HouseRoomList.HouseRoom> rooms);

        void removeRoom(int position);
        void showDeleteDialog(HouseRoomList.HouseRoom houseRoom, int position);
        /**
         * Current number of rows. The presenter uses it to detect deleting the last room and to
         * report the count on back.
         */
        int getRoomCount();
        void showToastHasDevice();
    }

    interface Presenter extends BaseActivityPresenter {
        /**
         * 删除房间
         */
        void deleteRoom(String roomId, int position);

        void onLongClick(HouseRoomList.HouseRoom houseRoom, int position);

        /**
         * Called when the top bar's left button is clicked.
         */
        void onNBackPress();
    }

}
