/*
 * Pairs the view and presenter interfaces of the manager-transfer screen. The view owns the
 * refresh list, check marks and confirm dialog, and the presenter answers list events and runs the
 * transfer.
 */
package com.aliyun.iot.homelink.demo.page.my.house.config.transfermanager;

import com.aliyun.iot.homelink.demo.page.my.base.activity.BaseActivityPresenter;
import com.aliyun.iot.homelink.demo.page.my.base.activity.BaseActivityView;
import com.aliyun.iot.homelink.demo.page.my.data.HouseMemberList;

import java.util.List;

public class TransferManagerContract {

    interface View extends BaseActivityView {
        void refreshData(List<HouseMemberList.HouseMember> members);

        void loadMoreData(List<HouseMemberList.HouseMember> data);

        void hideRefresh();

        void hideLoadMore();

        void updateItemClick(int position);

        void updateItemUnClick(int uncheckIndex);

        void showConfirmDialog(String memberName,String identityId);

        TransferMangerAdapter getAdapter();
    }

    interface Presenter extends BaseActivityPresenter {
        /**
         * uncheckIndex is the row checked before this click, -1 if none, so it can be redrawn
         * unchecked.
         */
        void onItemClick(int position, HouseMemberList.HouseMember member, int uncheckIndex);

        void clearCheckState();

        void confirmTransfer(String identityId);

        void loadMoreData();
    }
}
