/*
 * Defines the contract between the home screen's view and its presenter. The view receives display
 * updates such as the house name, room and equipment lists, and paging results. The presenter
 * exposes house selection, refresh and load-more, and navigation actions.
 */
package demo.homelink.iot.demo.index.main;

import demo.homelink.iot.demo.index.base.BaseIndexPresenter;
import demo.homelink.iot.demo.index.base.BaseIndexView;
import demo.homelink.iot.demo.index.entitys.EquipmentBean;
import demo.homelink.iot.demo.index.entitys.HouseBean;
import demo.homelink.iot.demo.index.entitys.RoomBean;

import java.util.List;

public interface IndexContract {

    /**
     * The presenter calls these to update the screen; the room callbacks take positions in the
     * room data without the header.
     */
    interface View extends BaseIndexView {
        void showNoData();//无数据

        void gonNoData();//有数据

        /**
         * Starts the first load; pull-to-refresh is accepted only after this.
         */
        void initData();

        void starRefesh();

        void stopRefesh();

        void upCheckHouseName(HouseBean houseBean);

        void upRoomList(List<RoomBean> list);

        void upCommonEquipmentList(List<EquipmentBean> equipmentBeans);

        void delRoomItem(int position);

        void upRoomItem(int position, RoomBean roomBean);

        void loadMoreComplete();//加载一页完成

        void setLoadMoerEnd();//没有更多数据

        void loadMoreData(List<RoomBean> roomBeans);//加载数据

        void loadMoreFail();//加上数据失败
    }

    /**
     * Called by the view on user input; getHomeList and getCheckHouse supply the house popup's
     * contents and the current selection.
     */
    interface Presenter extends BaseIndexPresenter {
        List<HouseBean> getHomeList();

        HouseBean getCheckHouse();

        /**
         * Records the newly selected house; the view then calls indexOnRefesh to reload it.
         */
        void upCheckHouse(HouseBean houseBean);

        void indexOnRefesh();//刷新

        void roomListGet();

        void goAddRoom();

        void houseListGet();

        void goAddEquipment();

        void goSacn();

        void doShareHouse();//分享房屋

        void goRoomDetails(int positon);//进入房间详情

        void goEquipmentDetails(int positon);//进入设备详情

        void equipmentListGet();

        void goEquipmentEdit();

        void goRoomListEdit();

        void loadMoreRoom();//加载更多房间
    }
}
