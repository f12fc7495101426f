/*
 * Declares the calls between the room-list editing view and its presenter, which owns the changed
 * flag and saves the new room order.
 */
package demo.homelink.iot.demo.index.room.listedit;

import demo.homelink.iot.demo.index.base.BaseIndexPresenter;
import demo.homelink.iot.demo.index.base.BaseIndexView;
import demo.homelink.iot.demo.index.entitys.RoomBean;

import java.util.List;

/**
 * 房间编辑
 */

public interface RoomListEditContract {
    interface View extends BaseIndexView {
        void initViewData(List<RoomBean> roomBeans);
    }

    interface Presenter extends BaseIndexPresenter {
        //保存列表
        void saveList();

        //修改是否发生改变
        boolean getIsChenge();

        //修改发生变化
        void upIsChenge(boolean isChenge);
    }
}
