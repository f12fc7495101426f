/*
 * Pairs the view and presenter interfaces of the common-device editor. The view only draws lists
 * and stops refreshing. The presenter owns both device lists and is called by the view on taps, on
 * refresh and from the top bar buttons. Every list edit ends with the presenter asking the view to
 * redraw.
 */
package demo.homelink.iot.demo.index.equipmentedit;

import demo.homelink.iot.demo.index.base.BaseIndexPresenter;
import demo.homelink.iot.demo.index.base.BaseIndexView;
import demo.homelink.iot.demo.index.entitys.EquipmentBean;

import java.util.List;

public interface CommonEquipmentEditContract {

    interface View extends BaseIndexView{

        /**
         * 初始化常用列表
         * @param commonList
         */
        void  initCommonlyList(List<EquipmentBean> commonList);

        /**
         * 初始化列表
         * @param allList
         * @param commonList
         */
        void  initListView(List<EquipmentBean> allList, List<EquipmentBean> commonList);


        /**
         * 停止刷新
         */
        void stopRefresh();


    }

    /**
     * Implemented by CommonEquipmentEditAct; the add and remove methods edit its lists in place
     * and then redraw through the View methods.
     */
    interface Presenter extends BaseIndexPresenter {

        /**
         * 保存
         */
        void  save();


        /**
         * 刷新常用设备列表
         */
        void  upEquipmentList();

        /**
         * 刷新所有设备列表
         */
        void  upAllEquipmentList();


        /**
         * 移除常用列表
         * @param bean
         */
        void  rmoveCommon(EquipmentBean bean);

        /**
         * 添加常用列表
         * @param bean
         */
        void addCommon(EquipmentBean bean);

        /**
         * 从所有设备列表移除
         * @param bean
         */
        void  removeAll(EquipmentBean bean);

        /**
         * 添加所有
         * @param bean
         */
        void addAll(EquipmentBean bean);

    }

}
