package com.aliyun.iot.homelink.demo.page.my.base.fragment;

import android.view.View;

import com.aliyun.iot.homelink.demo.page.my.base.BasePresenter;

/**
 * View half of a BaseFragment page: it inflates its layout when made, gets the presenter, finds its
 * views and binds their events; getContentView is the fragment's view.
 */
public interface BaseFragmentView {
    void setPresenter(BasePresenter presenter);

    int getLayoutId();

    void initView();

    void bindEvent();

    View getContentView();
}
