/*
 * Contract for views that receive their presenter of type T through setPresenter.
 */
package com.aliyun.iot.homelink.demo.page.scene;

public interface BaseView<T> {
    void setPresenter(T presenter);
}
