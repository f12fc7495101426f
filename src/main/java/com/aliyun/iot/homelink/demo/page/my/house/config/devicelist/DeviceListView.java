/*
 * Builds the device list screen on a RefreshRecycleViewLayout and relays gestures to the
 * presenter: pull-to-refresh calls loadData, reaching the end calls loadMoreData, and a change tap
 * calls toReplace. The presenter pushes data back through refreshDevices, loadMoreDevices and
 * updateFloatingView; the last of these hands the header map to FloatingBarItemDecoration.
 * initView must run before bindEvent and the list methods, because it creates the layout and
 * adapter they use.
 */
package com.aliyun.iot.homelink.demo.page.my.house.config.devicelist;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.SparseArray;
import android.widget.TextView;

import com.aliyun.iot.homelink.demo.page.my.R;
import com.aliyun.iot.homelink.demo.page.my.base.BasePresenter;
import com.aliyun.iot.homelink.demo.page.my.base.activity.BaseActivity;
import com.aliyun.iot.homelink.demo.page.my.data.Device;
import com.aliyun.iot.homelink.demo.page.my.decoration.SceneDivider;
import com.aliyun.iot.homelink.demo.page.my.house.config.devicelist.itemDecoration.FloatingBarItemDecoration;
import com.aliyun.iot.link.ui.component.RefreshRecycleViewLayout;
import com.bumptech.glide.RequestManager;

import java.util.List;

public class DeviceListView implements DeviceListContract.View, DeviceListAdapter.OnViewClick,
        SwipeRefreshLayout.OnRefreshListener, RefreshRecycleViewLayout.OnLoadMoreListener {
    DeviceListContract.Presenter mPresenter;
    RequestManager imgLoader;

    RefreshRecycleViewLayout recycleViewLayout;
    private FloatingBarItemDecoration floatingItemDecoration;
    BaseActivity baseActivity;

    private DeviceListAdapter mAdapter;

    public DeviceListView(RequestManager imgLoader) {
        this.imgLoader = imgLoader;
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        mPresenter = (DeviceListContract.Presenter)presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_list;
    }

    @Override
    public void initView(BaseActivity activity) {
        this.baseActivity = activity;
        // Kept as a field so updateFloatingView can hand it new header data.
        floatingItemDecoration = new FloatingBarItemDecoration(activity);

        recycleViewLayout = activity.findViewById(R.id.recycleview);
        recycleViewLayout.setLayoutManager(new LinearLayoutManager(activity));
        recycleViewLayout.addItemDecoration(new SceneDivider(activity.getResources().getDrawable(
                R.drawable.divider_left24)));
        recycleViewLayout.addItemDecoration(floatingItemDecoration);

        recycleViewLayout.setEmptyView(R.layout.empty_view);
        TextView emptyViewText = recycleViewLayout.findViewById(R.id.empty_view_text);
        emptyViewText.setText(R.string.hint_no_device);
        mAdapter = new DeviceListAdapter(activity, imgLoader);
        recycleViewLayout.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // Load-more starts switched off, as hideLoadMore does, and the spinner shown by
        // showRefresh stays until the presenter calls hideRefresh.
        recycleViewLayout.fullLoad();
        recycleViewLayout.updateEmptyView(false);

        showRefresh();
    }

    @Override
    public void bindEvent() {
        mAdapter.setListener(this);
        recycleViewLayout.setOnRefreshListener(this);
        recycleViewLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void showRefresh() {
        if (recycleViewLayout != null) {
            if (!recycleViewLayout.isRefreshing()) {
                recycleViewLayout.setRefreshing(true);
            }
        }
    }

    @Override
    public void hideRefresh() {
        if (recycleViewLayout != null) {
            if (recycleViewLayout.isRefreshing()) {
                recycleViewLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void hideLoadMore() {
        recycleViewLayout.fullLoad();
    }

    @Override
    public void refreshDevices(List<Device> devices) {
        // Replaces every item; the presenter uses this for page 1.
        mAdapter.resetItem(devices);
    }

    @Override
    public void loadMoreDevices(List<Device> devices) {
        mAdapter.addAll(devices);
    }

    @Override
    public void updateFloatingView(SparseArray<String> headerList) {
        floatingItemDecoration.setFloatingData(headerList);
        // Invalidating the target list makes the decoration redraw with the new headers.
        recycleViewLayout.getTargetView().invalidate();
    }


    @Override
    public int getDataSize() {
        return mAdapter != null ? mAdapter.getCount() : 0;
    }

    @Override
    public String getPreItemRoomId() {
        // The last item before a new page is appended; the presenter compares its room with the
        // new page's first item.
        Device device = mAdapter.getItem(mAdapter.getCount() - 1);
        return device == null || device.getRoomInfo() == null ? null : device.getRoomInfo().getSpaceId();
    }

    @Override
    public void onClickChange(Device item) {
        // A null item is not forwarded to the presenter.
        if (item != null) {
            mPresenter.toReplace(item);
        }
    }

    @Override
    public void onRefresh() {
        // 下拉刷新
        mPresenter.loadData();
    }

    @Override
    public void onLoadMore() {
        // 加载更多
        mPresenter.loadMoreData();
    }
}
