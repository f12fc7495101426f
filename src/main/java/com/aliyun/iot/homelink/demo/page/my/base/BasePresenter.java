package com.aliyun.iot.homelink.demo.page.my.base;

/**
 * What every presenter of the "mine" pages offers its view: loading (or reloading) its data.
 */
public interface BasePresenter {
    void loadData();
}
