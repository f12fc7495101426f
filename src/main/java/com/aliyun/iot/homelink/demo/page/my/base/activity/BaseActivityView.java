package com.aliyun.iot.homelink.demo.page.my.base.activity;

import com.aliyun.iot.homelink.demo.page.my.base.BasePresenter;

/**
 * View half of a BaseActivity page: BaseActivity sets its layout, hands it the presenter, then asks
 * it to find its views and bind their events.
 */
public interface BaseActivityView {
    void setPresenter(BasePresenter presenter);

    int getLayoutId();

    void initView(BaseActivity activity);

    void bindEvent();
}
