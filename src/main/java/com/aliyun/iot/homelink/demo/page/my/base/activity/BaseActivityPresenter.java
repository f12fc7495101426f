package com.aliyun.iot.homelink.demo.page.my.base.activity;

import com.aliyun.iot.homelink.demo.page.my.base.BasePresenter;

/**
 * Presenter of a page whose activity is its own presenter (BaseActivity).
 */
public interface BaseActivityPresenter extends BasePresenter {
}
