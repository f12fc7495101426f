/*
 * Declares the view and presenter pair for the house device list. The view offers refresh and
 * load-more control, list updates and floating room headers, plus the item count and last room id
 * that the presenter needs to place headers on appended pages. The presenter adds paging and
 * device replacement to the base presenter.
 */
package com.aliyun.iot.homelink.demo.page.my.house.config.devicelist;

import android.util.SparseArray;

import com.aliyun.iot.homelink.demo.page.my.base.activity.BaseActivityPresenter;
import com.aliyun.iot.homelink.demo.page.my.base.activity.BaseActivityView;
import com.aliyun.iot.homelink.demo.page.my.data.Device;

import java.util.List;

public class DeviceListContract {

    interface View extends BaseActivityView {

        /**
         * 显示下拉刷新
         */
        void showRefresh();

        /**
         * 隐藏下拉刷新
         */
        void hideRefresh();

        /**
         * 隐藏上拉加载
         */
        void hideLoadMore();

        /**
         * 刷新所有设备列表
         *
         * @param devices
         */
        void refreshDevices(List<Device> devices);

        /**
         * 加载更多数据
         *
         * @param devices
         */
        void loadMoreDevices(List<Device> devices);

        /**
         * 更新悬浮Head
         * @param headerList
         */
        void updateFloatingView(SparseArray<String> headerList);

        /**
         * 获取当前data数据的大小
         *
         * @return
         */
        int getDataSize();

        /**
         * 获取上个分页的最后一项的房间id
         *
         * @return
         */
        String getPreItemRoomId();

    }

    /**
     * DeviceListActivity implements this; loadData, used for pull-to-refresh, comes through
     * BaseActivityPresenter.
     */
    interface Presenter extends BaseActivityPresenter {

        /**
         * 加载更多数据
         */
        void loadMoreData();

        /**
         * 跳转配网
         * @param item
         */
        void toReplace(Device item);
    }
}
