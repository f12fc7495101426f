/*
 * Pairs the house member screen's view and presenter interfaces. HouseView implements View and
 * forwards clicks and refreshes to the Presenter. HouseAct implements Presenter and pushes member
 * data, titles and refresh state back into the View.
 */
package com.aliyun.iot.homelink.demo.page.my.house;

import com.aliyun.iot.homelink.demo.page.my.base.activity.BaseActivityPresenter;
import com.aliyun.iot.homelink.demo.page.my.base.activity.BaseActivityView;
import com.aliyun.iot.homelink.demo.page.my.data.HouseMemberList;

import java.util.List;

public class HouseContract {
    interface View extends BaseActivityView {

        void updateHouseTop(String avatar, String name,int role);

        void updateMenberList(List<HouseMemberList.HouseMember> data);

        void showRefresh();

        void showManagerView();

        void hideRefresh();

        void updateTitle(String title);


        /**
         * Returns null when no adapter exists yet; HouseAct.onItemClick ignores a null result.
         */
        HouseMemberList.HouseMember getItem(int position);
    }

    interface Presenter extends BaseActivityPresenter {
        void onItemClick(int position);

        void toMemberDetail(HouseMemberList.HouseMember user);

        void onClickAddMem();

        void onClickTop();

        void onClickMenu();

        // 2用户 1管理
        int getLoginUserRole();
    }
}
