/*
 * Declares both sides of the room settings screen: the Presenter actions the view triggers and the
 * View updates the presenter drives.
 */
package demo.homelink.iot.demo.index.room.roomsetting;

import demo.homelink.iot.demo.index.base.BaseIndexPresenter;
import demo.homelink.iot.demo.index.base.BaseIndexView;
import demo.homelink.iot.demo.index.entitys.RoomBean;

public interface RoomSettingContract {

    interface Presenter extends BaseIndexPresenter {
        // 跳转到房间设备列表
        void goRoomEquipment();

        // 跳转到修改房间名称
        void goAddRoomName();

        // 跳转到修改房间背景
        void goAddRoomBackground();

        // 删除房间
        void delRoom();
    }

    interface View extends BaseIndexView {

        /**
         * Fills the screen from the room; role 1 enables deletion.
         */
        void initRoomBean(RoomBean roomBean, int role);

        // 更换图片成功后通知UI刷新
        void upRoomBackGround(String imageUrl);

        // 成功更换名称
        void upRoomName(String name);

        /**
         * The count arrives as a ready string, such as "0", for the count format.
         */
        void upRoomCount(String count);
    }

}
