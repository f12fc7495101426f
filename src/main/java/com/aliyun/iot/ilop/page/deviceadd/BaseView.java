/*
 * Generic view interface whose single duty is receiving its presenter of type T.
 */
package com.aliyun.iot.ilop.page.deviceadd;

/**
 * 所有的View的基类，主要用于设定View的Presenter
 * @param <T>
 */
public interface BaseView<T> {
    void setPresenter(T presenter);
}
