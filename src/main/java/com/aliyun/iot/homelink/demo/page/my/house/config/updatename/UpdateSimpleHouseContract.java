/*
 * Pairs the view of the single-field house edit page, which fills and exposes the edit field, with
 * its presenter, which picks the field to show and submits the change when asked.
 */
package com.aliyun.iot.homelink.demo.page.my.house.config.updatename;

import android.widget.EditText;

import com.aliyun.iot.homelink.demo.page.my.base.activity.BaseActivityPresenter;
import com.aliyun.iot.homelink.demo.page.my.base.activity.BaseActivityView;

public class UpdateSimpleHouseContract {
    interface View extends BaseActivityView {
        void showHouseNameInfo(String val);
        void showDetailAddressInfo(String val);
        EditText getEditText();
    }

    interface Presenter extends BaseActivityPresenter {
        void process();
        void judgeInitView();
    }
}
