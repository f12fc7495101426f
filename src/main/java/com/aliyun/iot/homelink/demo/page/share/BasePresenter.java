package com.aliyun.iot.homelink.demo.page.share;

/**
 * A share-page presenter: start() loads what its view shows.
 */
public interface BasePresenter {
    void start();
}
