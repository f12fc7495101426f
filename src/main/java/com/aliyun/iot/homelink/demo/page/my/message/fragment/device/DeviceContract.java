package com.aliyun.iot.homelink.demo.page.my.message.fragment.device;

import android.util.SparseArray;

import com.aliyun.iot.homelink.demo.page.my.base.fragment.BaseFragmentPresenter;
import com.aliyun.iot.homelink.demo.page.my.base.fragment.BaseFragmentView;
import com.aliyun.iot.homelink.demo.page.my.message.fragment.MessageList;

import java.util.List;

/**
 * Pairs the device-notice list's presenter (DeviceFragment, which pages the records) with its view
 * (DeviceView, which holds the rows and their day titles).
 */
public class DeviceContract {

    interface Presenter extends BaseFragmentPresenter {
        void loadMoreData();
    }

    interface View extends BaseFragmentView {
        void showRefresh();

        void hideRefresh();

        void refreshDeviceList(List<MessageList> list);

        void loadMoreDeviceList(List<MessageList> list);

        /** Day titles by list position. */
        void updateFloatingView(SparseArray<String> floatingList);

        void hideLoadMore();

        int getDataSize();

        /** The day title of the last row shown, or null. */
        String getPreItemDate();
    }
}
