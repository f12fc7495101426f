/*
 * MVP contract for the bind page: the view shows and hides loading and reports bind results, while
 * the presenter exposes its Device and performs the bind.
 */
package com.aliyun.iot.ilop.page.deviceadd.bind;

import com.aliyun.iot.ilop.component.deviceadd.module.Device;
import com.aliyun.iot.ilop.page.deviceadd.BasePresenter;
import com.aliyun.iot.ilop.page.deviceadd.BaseView;

public class DeviceBindContract {
    interface View extends BaseView<Presenter> {
        void showLoading();
        void hideLoading();
        void bindSucceed(String productKey, String iotId);
        void bindFailed(Exception e);
    }

    interface Presenter extends BasePresenter {
        Device device();
        void bindDevice();
    }

}
