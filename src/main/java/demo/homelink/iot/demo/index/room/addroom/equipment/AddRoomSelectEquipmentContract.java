package demo.homelink.iot.demo.index.room.addroom.equipment;

import demo.homelink.iot.demo.index.base.BaseIndexPresenter;
import demo.homelink.iot.demo.index.base.BaseIndexView;
import demo.homelink.iot.demo.index.entitys.EquipmentBean;

import java.util.List;
import java.util.Map;

/**
 * Contract between the device selection page, which acts as the presenter, and its content view.
 */
public interface AddRoomSelectEquipmentContract {

    /**
     * Loads device pages and submits the selection, either as a new room or as a changed device
     * list for an existing room.
     */
    interface Presenter extends BaseIndexPresenter {

        /**
         * 加载当前的设备列表
         */
        void initList();

        /**
         * 加载更多数据
         */
        void loadMore();

        /**
         * nextOrSave: 创建房间，或者更改房间的设备列表<br/>
         * @param map 选中的设备集合
         *
         */
        void nextOrSave(Map<String,EquipmentBean> map);

        /**
         * @param equipmentBean 准备移除的选中item
         * @return true 可以移除 false 不可以移除
         */
        boolean isRemove(EquipmentBean equipmentBean);

    }


    /**
     * Shows the paged device list and the selection count, and forwards refresh, load more and
     * submit actions to the presenter.
     */
    interface View extends BaseIndexView {

        /**
         * initList: 初始化或刷新当前设备列表<br/>
         * @param list 数据集合
         * @param map 选中的设备集合
         */
        void initList(List<EquipmentBean> list, Map<String,EquipmentBean> map);

        /**
         * stopRefesh: 停止刷新<br/>
         */
        void stopRefesh();

        /**
         * loadMoreData: 加载更多数据<br/>
         */
        void loadMoreData(List<EquipmentBean> list);

        /**
         * loadMoreComplete: 加载完毕<br/>
         *
         */
        void loadMoreComplete();

        /**
         * setLoadMoerEnd: 加载结束<br/>
         */
        void setLoadMoerEnd();

        /**
         * loadMoreFail: 加载失败<br/>
         *
         */
        void loadMoreFail();
    }

}
