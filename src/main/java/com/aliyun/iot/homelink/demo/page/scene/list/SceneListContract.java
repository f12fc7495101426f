/*
 * Contract between the scene list screen and its presenter. The view asks for pages, firing,
 * reordering and house data through Presenter, and the presenter reports back through View
 * callbacks.
 */
package com.aliyun.iot.homelink.demo.page.scene.list;

import com.aliyun.iot.homelink.demo.page.scene.BasePresenter;
import com.aliyun.iot.homelink.demo.page.scene.BaseView;
import com.aliyun.iot.homelink.demo.page.scene.api.ScenesResponse;
import com.aliyun.iot.homelink.demo.page.scene.entities.Order;

import java.util.List;

public interface SceneListContract {

    interface Presenter extends BasePresenter {

        /**
         * Pages are numbered from 1; page 1 is requested on refresh, later pages on load-more.
         */
        void loadScenes(int pageNo);

        void fire(String scene);

        void reorder(List<Order> orderList);

        void loadDefaultHouse();

        void switchHouse(String groupId, int role);

        void requestBackdropUrl();

        String groupId();

        /**
         * The list screen treats role 1 as the role allowed to add and reorder scenes.
         */
        int role();
    }

    interface View extends BaseView<Presenter> {

        void initScenes(ScenesResponse response);

        void loadMoreScenes(ScenesResponse response);

        void loadMoreFailed(String message);

        void refreshFailed(String message);

        void hideRefresh();

        void showRefresh();

        void showBackdrop(String backdrop);

        void reorderSucceed();

        void reorderFailed(String message);

        // 触发场景
        void onFireSucceed(String scene);

        void onFireFailed(String scene, String message);

        void loadHouseFailed(String message);

        void updateRole(int role);
    }
}
