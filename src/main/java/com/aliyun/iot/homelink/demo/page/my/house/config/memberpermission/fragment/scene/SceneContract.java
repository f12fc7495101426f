/*
 * Declares the contract for the scene permission tab. The view shows, refreshes and returns the
 * scene list, and the presenter adds item-click handling to the base fragment presenter.
 */
package com.aliyun.iot.homelink.demo.page.my.house.config.memberpermission.fragment.scene;

import com.aliyun.iot.homelink.demo.page.my.base.fragment.BaseFragmentPresenter;
import com.aliyun.iot.homelink.demo.page.my.base.fragment.BaseFragmentView;
import com.aliyun.iot.homelink.demo.page.my.data.SceneOwnList;

import java.util.List;

public class SceneContract {
    interface View extends BaseFragmentView{
        void refreshSceneList(List<SceneOwnList.SceneOwn> data);

        /**
         * Redraws one row after the presenter has toggled that item's checked flag.
         */
        void updateItem(int position);
        void showRefresh();
        void hideRefresh();
        /**
         * Returns the currently shown scenes, which the presenter diffs when building the save
         * payload.
         */
        List<SceneOwnList.SceneOwn> getDatas();
    }

    interface Presenter extends BaseFragmentPresenter{
        void onItemClick(int position, SceneOwnList.SceneOwn item);
    }
}
