/*
 * Contract for presenters: one start method, no arguments, no result.
 */
package com.aliyun.iot.homelink.demo.page.scene;

public interface BasePresenter {

    void start();
}
