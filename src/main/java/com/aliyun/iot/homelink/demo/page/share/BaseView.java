package com.aliyun.iot.homelink.demo.page.share;

/**
 * A share-page view, given its presenter.
 */
public interface BaseView<T> {
    void setPresenter(T presenter);
}
