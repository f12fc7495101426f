/*
 * Pairs the scene list view with its presenter: the presenter pushes whole lists and single-row
 * updates to the view and reads its current data back, while the view reports row taps.
 */
package com.aliyun.iot.homelink.demo.page.my.house.config.newmember.fragment.scene;

import com.aliyun.iot.homelink.demo.page.my.base.fragment.BaseFragmentPresenter;
import com.aliyun.iot.homelink.demo.page.my.base.fragment.BaseFragmentView;
import com.aliyun.iot.homelink.demo.page.my.data.SceneList;

import java.util.List;

public class SceneContract {

    interface View extends BaseFragmentView {
        void refreshSceneList(List<SceneList.Scene> scenes);

        void updateItem(int position);

        void showRefresh();

        void hideRefresh();

        List<SceneList.Scene> getDatas();
    }

    interface Presenter extends BaseFragmentPresenter {
        void onItemClick(int position, SceneList.Scene scene);

    }
}
