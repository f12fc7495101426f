package com.aliyun.iot.ilop.page.deviceadd;

/**
 * 所有的Presenter的基类
 */
public interface BasePresenter {
    /**
     * Presenter的启动工作
     */
    void start();
}
