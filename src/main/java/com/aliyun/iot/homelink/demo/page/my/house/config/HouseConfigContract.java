/*
 * Defines the two halves of the house settings screen. The View methods let the presenter show
 * house fields and hide owner-only controls, and the Presenter actions are what the view invokes
 * when an item is tapped.
 */
package com.aliyun.iot.homelink.demo.page.my.house.config;

import com.aliyun.iot.homelink.demo.page.my.base.activity.BaseActivityPresenter;
import com.aliyun.iot.homelink.demo.page.my.base.activity.BaseActivityView;

public class HouseConfigContract {

    interface View extends BaseActivityView {

        void updateName(String name);

        void updateAddress(String address);

        void updateEquipmentNum(int num);

        void updateRoomNum(int num);

        void hideTransferView();

        void hideArrows();

        /**
         * Called after every load attempt, successful or not, so a swipe refresh always ends.
         */
        void hideRefresh();
    }

    interface Presenter extends BaseActivityPresenter {

        void toEditName();

        void toEditAddress();

        void toEditEquipment();

        void toEditRoom();

        void toTransferHouse();

        void toTransferManager();

        void onNBackPress();
    }
}
