/*
 * Builds and drives the device tab's UI: a pull-to-refresh list of rooms whose device rows are
 * inserted under a room when it opens. It holds the adapter that owns the flat room-and-device
 * list. Row clicks, checkbox clicks and pull-to-refresh are forwarded to the presenter, which
 * calls back into this view to change or redraw rows.
 */
package com.aliyun.iot.homelink.demo.page.my.house.config.newmember.fragment.device;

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

public class DeviceView implements DeviceContract.View, BaseRvAdapter.OnItemClickListener, RoomAdapter.OnViewClick, SwipeRefreshLayout.OnRefreshListener {
    Context mCtx;

    DeviceContract.Presenter mPresenter;

    View mContentView;

    RoomAdapter mAdapter;
    RequestManager imgLoader;

    RefreshRecycleViewLayout refreshRecycleViewLayout;
    private RecyclerView recyclerView;

    /**
     * Inflates the layout without attaching it to the container; the views inside are looked up
     * later in initView, and the presenter arrives separately through setPresenter.
     */
    public DeviceView(BaseFragment fragment
            , LayoutInflater inflater, ViewGroup container
            , Bundle savedInstanceState, RequestManager imgLoader) {
        mCtx = fragment.getContext();
        this.imgLoader = imgLoader;
        mContentView = inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        mPresenter = (DeviceContract.Presenter) presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_scene;
    }

    /**
     * Change animations are switched off, so the frequent single-row updates after a check rebind
     * in place instead of cross-fading. The list starts with no items and shows a no-room hint as
     * its empty view.
     */
    @Override
    public void initView() {
        refreshRecycleViewLayout = (RefreshRecycleViewLayout) mContentView.findViewById(R.id.recycleview);
        refreshRecycleViewLayout.setLayoutManager(new LinearLayoutManager(mCtx));
        recyclerView = refreshRecycleViewLayout.getTargetView();
        recyclerView.setHasFixedSize(true);
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mAdapter = new RoomAdapter(mCtx, imgLoader);
        refreshRecycleViewLayout.setEmptyView(R.layout.empty_view);
        ((TextView)refreshRecycleViewLayout.findViewById(R.id.empty_view_text)).setText(R.string.hint_no_room);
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
    public HouseRoomList.HouseRoom getItem(int position) {
        Object object = mAdapter.getItem(position);
        if (object instanceof HouseRoomList.HouseRoom){
            return (HouseRoomList.HouseRoom) object;
        }
        return null;
    }

    /**
     * Device rows go directly after the room row, so position+1 is the first device slot. Fixed
     * size is switched off while rows are added, and the insertion is posted to the list's message
     * queue rather than run within this call.
     */
    @Override
    public void showSubItem(final int position, final List<Object> datas) {
        recyclerView.setHasFixedSize(false);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
            mAdapter.addItems(position+1, datas);
            }
        });
    }

    /**
     * Removes the same device objects starting after the room row, again posted, and turns fixed
     * size back on.
     */
    @Override
    public void hideSubItem(final int position, final List<Object> datas) {
        recyclerView.setHasFixedSize(true);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
            mAdapter.removeItems(position+1, datas);
            }
        });
    }

    @Override
    public void showRefresh() {
        if (!refreshRecycleViewLayout.isRefreshing()){
            refreshRecycleViewLayout.setRefreshing(true);
        }
    }

    @Override
    public void hideRefresh() {
        refreshRecycleViewLayout.setRefreshing(false);
    }

    @Override
    public void updateItem(int position) {
        mAdapter.updateItem(position);
    }

    @Override
    public void updateItems(int position, int size) {
        mAdapter.updateItems(position, size);
    }

    /**
     * Returns the adapter's item list, which the presenter indexes with the same positions the
     * adapter uses.
     */
    @Override
    public List getDatas() {
        return mAdapter.getItems();
    }

    /**
     * Only room rows are passed on; device rows change only through the check callback.
     */
    @Override
    public void onItemClick(int position, long id) {
        Object object = mAdapter.getItem(position);
        if (object instanceof HouseRoomList.HouseRoom){
            mPresenter.onItemClick(position, (HouseRoomList.HouseRoom) object);
        }
    }

    @Override
    public void onClickCheck(int position, Object object) {
        mPresenter.onClickCheck(position, object);
    }

    /**
     * Pull-to-refresh reloads the room list from the server and replaces the adapter's items with
     * the newly parsed rooms.
     */
    @Override
    public void onRefresh() {
        mPresenter.loadData();
    }
}
