/*
 * Pairs the log list view with its presenter. Page 1 means a refresh and higher pages mean
 * load-more, which is why the view has separate success and failure callbacks for each.
 */
package com.aliyun.iot.homelink.demo.page.scene.log;

import com.aliyun.iot.homelink.demo.page.scene.BasePresenter;
import com.aliyun.iot.homelink.demo.page.scene.BaseView;
import com.aliyun.iot.homelink.demo.page.scene.api.LogsResponse;

public interface LogListContract {

    interface View extends BaseView<Presenter> {
        void initLogs(LogsResponse logsResponse);

        void loadMoreLogs(LogsResponse logsResponse);

        void loadMoreFailed(String message);

        void refreshFailed(String message);

        void showRefresh();

        void hideRefresh();
    }

    interface Presenter extends BasePresenter {

        void loadLogs(int pageNo);

        /**
         * 修改时间戳，用于刷新列表
         *
         * @param nowTime 时间戳
         */
        void updateTimestamp(long nowTime);

        /**
         * The current group's id, used when opening a log's details page.
         */
        String groupId();

    }

}
