/*
 * Pairs the view and presenter interfaces of the address-editing screen: the view shows the region
 * picker and the new region and detail text, and the presenter reacts to taps and to a region
 * picked in the dialog.
 */
package com.aliyun.iot.homelink.demo.page.my.house.config.updateaddress;

import com.aliyun.iot.homelink.demo.page.my.base.activity.BaseActivityPresenter;
import com.aliyun.iot.homelink.demo.page.my.base.activity.BaseActivityView;
import com.aliyun.iot.homelink.demo.page.my.data.Area;
import com.aliyun.iot.homelink.demo.page.my.data.HouseInfo;

import java.util.ArrayList;

/**
 * 修改地址
 */

public class UpdateAddressContract {

    interface View extends BaseActivityView {
        void showAreaView(ArrayList<Area> areaDatas, HouseInfo.AddressBean addressBean);

        void showNewArea(String area);

        void showNewDetail(String detail);
    }

    interface Presenter extends BaseActivityPresenter {
        void toEditDetail();

        void toEditAreaView();

        void initAreaDatas();

        /**
         * Receives labels, not codes; distinct is "" when the chosen city has no districts.
         */
        void newAreaReceived(String province, String city, String distinct);
    }
}
