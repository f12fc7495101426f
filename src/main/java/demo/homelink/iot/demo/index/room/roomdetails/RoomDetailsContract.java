/*
 * Contract between RoomDetailsAct, which implements Presenter, and RoomDetailsContentView, which
 * implements View and calls the presenter for each user action.
 */
package demo.homelink.iot.demo.index.room.roomdetails;

import demo.homelink.iot.demo.index.base.BaseIndexPresenter;
import demo.homelink.iot.demo.index.base.BaseIndexView;
import demo.homelink.iot.demo.index.entitys.EquipmentBean;
import demo.homelink.iot.demo.index.entitys.RoomBean;

import java.util.List;

public interface RoomDetailsContract {

    /**
     * Actions the view triggers; initDetails also serves as the pull-to-refresh handler.
     */
    interface Presenter extends BaseIndexPresenter {

        /**
         * 添加设备
         */
        void addEquipment();

        /**
         * 分享房间
         */
        void shareRoom();

        /**
         * 设置房间
         */
        void settingRoom();

        /**
         * 初始化房间详情
         */
        void initDetails();


        /**
         * 设备详情
         * @param postion
         */
        void goEquipmentDetails(int postion);
    }

    /**
     * Updates the presenter pushes to the screen; starRefesh and stopRefesh bracket reloads
     * started by the presenter, and stopRefesh also ends a pull-to-refresh.
     */
    interface View extends BaseIndexView {

        /**
         * 初始化顶部bar
         * @param titleStr
         */
        void initTitleView(String titleStr);

        /**
         * 初始化设备列表
         * @param list
         */
        void initRoomEquipment(List<EquipmentBean> list,String roomName);

        /**
         * 停止刷新
         */
        void stopRefesh();

        /**
         * 房间详情
         * @param roomBean
         */
        void initRoomDetails(RoomBean roomBean);


        /**
         * 开始刷新
         */
        void starRefesh();

    }
}
