/*
 * Loads a group's execution logs from SceneRepository, ten per page, and hands them to the view,
 * treating page 1 as a refresh and later pages as load-more. nowTime is sent with every request
 * and stays the same across pages until updateTimestamp replaces it and reloads from page 1.
 */
package com.aliyun.iot.homelink.demo.page.scene.log;

import android.support.annotation.NonNull;

import com.aliyun.iot.homelink.demo.page.scene.Utils;
import com.aliyun.iot.homelink.demo.page.scene.api.LogsResponse;
import com.aliyun.iot.homelink.demo.page.scene.api.ResponseCallback;
import com.aliyun.iot.homelink.demo.page.scene.data.SceneRepository;

public class LogListPresenter implements LogListContract.Presenter {

    private static final int PAGE_SIZE = 10;

    private final LogListContract.View logListView;

    private final SceneRepository sceneRepository;

    private String groupId;

    private long nowTime;

    LogListPresenter(@NonNull SceneRepository sceneRepository, @NonNull LogListContract.View view, @NonNull String
            groupId, long nowTime) {

        // groupId is checked here and only ever assigned in this constructor.
        Utils.checkNotNull(groupId);

        this.groupId = groupId;
        this.nowTime = nowTime;

        this.logListView = view;

        this.sceneRepository = sceneRepository;

        //持有 V 层的引用
        this.logListView.setPresenter(this);
    }

    @Override
    public void start() {
        loadLogs(1);
    }

    @Override
    public void loadLogs(final int pageNo) {
        // Only page 1 shows the refresh spinner; its success hides it before initLogs. Later pages
        // report through loadMoreLogs or loadMoreFailed.
        if (pageNo == 1) {
            logListView.showRefresh();
        }

        sceneRepository.requestLogs(pageNo, PAGE_SIZE, nowTime, groupId, new ResponseCallback<LogsResponse>() {
            @Override
            public void onFail(String message) {
                if (1 == pageNo) {
                    logListView.refreshFailed(message);
                } else {
                    logListView.loadMoreFailed(message);
                }
            }

            @Override
            public void onSuccess(LogsResponse data) {
                if (1 == pageNo) {
                    logListView.hideRefresh();
                    logListView.initLogs(data);
                } else {
                    logListView.loadMoreLogs(data);
                }
            }
        });
    }

    @Override
    public void updateTimestamp(long nowTime) {
        // The new timestamp is stored before loadLogs(1) so the reload queries with it.
        this.nowTime = nowTime;

        loadLogs(1);
    }

    @Override
    public String groupId() {
        return groupId;
    }

}
