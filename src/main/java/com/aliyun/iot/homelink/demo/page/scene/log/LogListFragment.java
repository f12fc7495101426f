/*
 * Shows the paged log list for one group, with weekday group headers drawn by
 * SceneLogListDecoration, plus swipe-to-refresh and load-more. User actions (refresh, load more,
 * tapping a failed entry) go to the presenter, and the presenter's results are applied to the
 * adapter. pageNo is the only paging state. It points at the next page to request, moves past page
 * 1 when the first page arrives, and advances after each load-more that leaves data remaining.
 */
package com.aliyun.iot.homelink.demo.page.scene.log;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.aliyun.iot.homelink.demo.page.scene.R;
import com.aliyun.iot.homelink.demo.page.scene.Utils;
import com.aliyun.iot.homelink.demo.page.scene.api.LogsResponse;
import com.aliyun.iot.homelink.demo.page.scene.details.DetailsActivity;
import com.aliyun.iot.homelink.demo.page.scene.entities.Log;
import com.aliyun.iot.link.ui.component.LinkToast;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class LogListFragment extends Fragment implements LogListContract.View {

    private LogAdapter adapter;

    private RecyclerView recyclerView;

    private SwipeRefreshLayout swipeRefreshLayout;

    private LogListContract.Presenter logListPresenter;

    //pageNo 从 1 开始
    private int pageNo = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.log_list_view, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.recycleView);
        swipeRefreshLayout = view.findViewById(R.id.refreshLayout);

        setupActionBar(view);

        // The refresh layout and adapter must exist before start runs, because start immediately
        // calls showRefresh and its results land in the adapter. The presenter must already have
        // been set through setPresenter.
        setupRecyclerView();

        //开始加载数据
        logListPresenter.start();
    }

    private void setupActionBar(View view) {
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new LogAdapter();

        recyclerView.setHasFixedSize(true);

        recyclerView.setAdapter(adapter);

        View emptyView = View.inflate(getContext(), R.layout.empty_layout, null);

        adapter.setEmptyView(emptyView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Log item = LogListFragment.this.adapter.getItem(position);
                // Only failed entries (result 0) open the details page; tapping a successful log
                // does nothing.
                if (item != null && item.result == 0) {
                    //跳转至错误详情页
                    Utils.checkNotNull(logListPresenter);
                    DetailsActivity.start(getContext(), logListPresenter.groupId(), item.id, item.sceneId,
                            item.time);
                }
            }
        });

        //按日期分组的头部
        SceneLogListDecoration itemDecoration = new SceneLogListDecoration(getContext(),
                new SceneLogListDecoration.DecorationCallback() {
                    @Override
                    public String getTimeStr(int position) {
                        // The decoration treats an empty string as no header, so one is returned
                        // for NO_POSITION or a missing item.
                        if (position != RecyclerView.NO_POSITION
                                && LogListFragment.this.adapter.getItem(position) != null) {
                            return LogListFragment.this.adapter.getItem(position).getHeadWeekday();
                        }

                        return "";
                    }

                    @Override
                    public boolean isFirstInGroup(int position) {
                        if (position == RecyclerView.NO_POSITION) {
                            return false;
                        }
                        // Position 0 always starts a group. Any other row starts one when its
                        // weekday string differs from the previous row's. For example, rows A, A,
                        // B give false for position 1 and true for position 2.
                        if (position == 0) {
                            return true;
                        }

                        String preWeekday = LogListFragment.this.adapter.getItem(position - 1).getHeadWeekday();

                        String curWeekday = LogListFragment.this.adapter.getItem(position).getHeadWeekday();

                        return curWeekday != null && !curWeekday.equals(preWeekday);
                    }
                });

        recyclerView.addItemDecoration(itemDecoration);

        //上拉加载
        adapter.setEnableLoadMore(false);

        // Load-more stays disabled until initLogs learns the total, and each trigger requests the
        // page that pageNo currently points at.
        adapter.setOnLoadMoreListener(
                new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        logListPresenter.loadLogs(pageNo);
                    }
                }, recyclerView);

        //刷新
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //重置为第一页
                pageNo = 1;

                // pageNo is reset first so that, after the presenter reloads page 1 with the new
                // timestamp, initLogs advances it to 2.
                logListPresenter.updateTimestamp(System.currentTimeMillis());
            }
        });
    }

    @Override
    public void initLogs(LogsResponse logsResponse) {
        // Page 1 has arrived, so the next load-more asks for page 2. Load-more is enabled only
        // when the total exceeds one page: total 25 with pageSize 10 enables it, total 8 does not.
        pageNo++;

        adapter.setNewData(logsResponse.logs);

        adapter.setEnableLoadMore(logsResponse.total > logsResponse.pageSize);
    }

    @Override
    public void loadMoreLogs(LogsResponse logsResponse) {
        if (logsResponse.logs == null || logsResponse.logs.isEmpty()) {
            adapter.loadMoreEnd(true);
        } else {
            // More remains while total exceeds the rows already held plus this page. With total
            // 25, 10 rows held and a page of 10, 25 > 20 holds, so loading continues and
            // pageNo advances. With 20 rows held and 5 new rows, 25 > 25 fails and paging ends.
            if (logsResponse.total > (adapter.getData().size() + logsResponse.logs.size())) {
                adapter.loadMoreComplete();

                pageNo++;
            } else {
                adapter.loadMoreEnd(true);
            }
            // The page's rows are appended in both branches, including the final page.
            adapter.addData(logsResponse.logs);
        }
    }

    @Override
    public void loadMoreFailed(String message) {
        // pageNo is left unchanged, so a retry requests the same page again.
        adapter.loadMoreFail();
    }

    @Override
    public void refreshFailed(String message) {
        swipeRefreshLayout.setRefreshing(false);

        LinkToast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void hideRefresh() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showRefresh() {
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void setPresenter(LogListContract.Presenter presenter) {
        //保存引用
        logListPresenter = presenter;
    }

}
