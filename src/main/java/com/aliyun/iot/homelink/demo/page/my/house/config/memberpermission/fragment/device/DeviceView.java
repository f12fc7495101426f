/*
 * Shows rooms and their devices as one flat RecyclerView list with pull-to-refresh, and passes
 * taps on to the presenter. Room rows expand in place: device rows are inserted directly after the
 * room's position and removed from there when it closes. Row taps reach the presenter only for
 * room rows, while check taps on rooms and devices alike are passed on with the row position. The
 * presenter reads rows back through getDatas and getItem, so adapter positions are the shared
 * coordinates both sides use.
 */
package com.aliyun.iot.homelink.demo.page.my.house.config.memberpermission.fragment.device;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aliyun.iot.homelink.demo.page.my.R;
import com.aliyun.iot.homelink.demo.page.my.base.BasePresenter;
import com.aliyun.iot.homelink.demo.page.my.base.fragment.BaseFragment;
import com.aliyun.iot.homelink.demo.page.my.base.rvadapter.BaseRvAdapter;
import com.aliyun.iot.homelink.demo.page.my.data.HouseRoomList;
import com.aliyun.iot.link.ui.component.RefreshRecycleViewLayout;
import com.bumptech.glide.RequestManager;

import java.util.List;

public class DeviceView implements DeviceContract.View,
        BaseRvAdapter.OnItemClickListener,
        RoomAdapter.OnViewClick,
        SwipeRefreshLayout.OnRefreshListener {

    View mContentView;
    DeviceContract.Presenter mPresenter;
    Context mCtx;
    RoomAdapter mAdapter;
    RequestManager imgLoader;
    RefreshRecycleViewLayout refreshRecycleViewLayout;
    /**
     * The inner list of the refresh layout, kept for the fixed-size and post calls.
     */
    private RecyclerView recyclerView;

    /**
     * Only inflates the layout; the widgets are looked up later in initView, and the presenter
     * arrives through setPresenter.
     */
    public DeviceView(BaseFragment fragment, LayoutInflater inflater, ViewGroup container,
                      Bundle savedInstanceState, RequestManager imgLoader) {
        this.mCtx = fragment.getContext();
        this.imgLoader = imgLoader;
        this.mContentView = inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        this.mPresenter = (DeviceContract.Presenter) presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_scene;
    }

    @Override
    public void initView() {

        refreshRecycleViewLayout = mContentView.findViewById(R.id.recycleview);
        refreshRecycleViewLayout.setLayoutManager(new LinearLayoutManager(mCtx));
        recyclerView = refreshRecycleViewLayout.getTargetView();
        recyclerView.setHasFixedSize(true);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mAdapter = new RoomAdapter(mCtx, imgLoader);
        refreshRecycleViewLayout.setEmptyView(R.layout.empty_view);
        ((TextView) refreshRecycleViewLayout.findViewById(R.id.empty_view_text))
                .setText(R.string.hint_no_room);
        refreshRecycleViewLayout.setAdapter(mAdapter);
        refreshRecycleViewLayout.fullLoad();
        mAdapter.notifyDataSetChanged();
        refreshRecycleViewLayout.updateEmptyView(false);

    }

    @Override
    public void bindEvent() {
        mAdapter.setOnItemClickListener(this);
        mAdapter.setListener(this);
        refreshRecycleViewLayout.setOnRefreshListener(this);
    }

    @Override
    public View getContentView() {
        return mContentView;
    }

    @Override
    public void refreshRoomList(List<Object> datas) {
        mAdapter.resetItem(datas);
        refreshRecycleViewLayout.fullLoad();
    }

    @Override
    public HouseRoomList.HouseRoom getItem(int pos) {
        Object obj = mAdapter.getItem(pos);
        if (obj instanceof HouseRoomList.HouseRoom) {
            return (HouseRoomList.HouseRoom) obj;
        }
        return null;
    }

    @Override
    public void showSubItem(final int pos, final List<Object> subDatas) {
        // Fixed size is turned off while rows are added and turned back on in hideSubItem. The
        // insert is posted to run later on the UI thread instead of within the current call.
        recyclerView.setHasFixedSize(false);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Devices go at pos + 1, directly under their room row.
                mAdapter.addItems(pos + 1, subDatas);
            }
        });
    }

    @Override
    public void hideSubItem(final int pos, final List<Object> subDatas) {
        recyclerView.setHasFixedSize(true);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.removeItems(pos + 1, subDatas);
            }
        });
    }

    @Override
    public void showRefresh() {
        // Guards calls that arrive before initView has looked up the refresh layout.
        if (refreshRecycleViewLayout == null) {
            return;
        }
        if (!refreshRecycleViewLayout.isRefreshing()) {
            refreshRecycleViewLayout.setRefreshing(true);
        }
    }

    @Override
    public void hideRefresh() {
        if (refreshRecycleViewLayout == null) {
            return;
        }
        if (refreshRecycleViewLayout.isRefreshing()) {
            refreshRecycleViewLayout.setRefreshing(false);
        }
    }

    @Override
    public void updateItem(int pos) {
        mAdapter.updateItem(pos);
    }

    @Override
    public void updateItems(int pos, int total) {
        mAdapter.updateItems(pos, total);
    }

    @Override
    public List getDatas() {
        return mAdapter.getItems();
    }

    @Override
    public void onItemClick(int pos, long id) {
        // Device rows are ignored here; only room rows expand or collapse.
        Object obj = mAdapter.getItem(pos);
        if (obj instanceof HouseRoomList.HouseRoom) {
            mPresenter.onItemClick(pos, (HouseRoomList.HouseRoom) obj);
        }
    }


    @Override
    public void onClickCheck(int pos, Object obj) {
        mPresenter.onClickCheck(pos, obj);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the whole room list through the presenter.
        mPresenter.loadData();
    }
}
