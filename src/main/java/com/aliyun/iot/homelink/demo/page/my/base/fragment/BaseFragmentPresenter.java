package com.aliyun.iot.homelink.demo.page.my.base.fragment;

import com.aliyun.iot.homelink.demo.page.my.base.BasePresenter;

/**
 * Presenter of a page whose fragment is its own presenter (BaseFragment).
 */
public interface BaseFragmentPresenter extends BasePresenter {
}
