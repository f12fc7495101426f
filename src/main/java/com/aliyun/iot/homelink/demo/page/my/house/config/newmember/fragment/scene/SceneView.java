/*
 * Builds and runs the list side of the new member's scene step, leaving every decision to its
 * SceneContract presenter. The constructor inflates the layout. initView then creates the list,
 * divider, empty text and adapter, and bindEvent wires taps and pull-to-refresh, so bindEvent
 * needs initView to have run first. A tap passes the position and its scene to the presenter,
 * which answers through updateItem. A pull calls loadData, whose result comes back through
 * refreshSceneList, and getDatas gives the presenter the adapter's current scenes.
 */
package com.aliyun.iot.homelink.demo.page.my.house.config.newmember.fragment.scene;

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
import com.aliyun.iot.homelink.demo.page.my.data.SceneList;
import com.aliyun.iot.homelink.demo.page.my.decoration.SceneDivider;
import com.aliyun.iot.link.ui.component.RefreshRecycleViewLayout;
import com.bumptech.glide.RequestManager;

import java.util.List;

/**
 * The new member's scene picker: the house's scenes with a check mark each; a tap toggles one.
 */
public class SceneView implements SceneContract.View, BaseRvAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    Context mCtx;
    SceneAdapter mAdapter;
    View mContentView;
    RefreshRecycleViewLayout refreshRecycleViewLayout;
    RequestManager imgLoader;
    SceneContract.Presenter mPresenter;

    /**
     * savedInstanceState is not used; the fragment supplies the context and the Glide
     * RequestManager, which is passed on to SceneAdapter.
     */
    public SceneView(BaseFragment fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mCtx = fragment.getContext();
        imgLoader = fragment.getImgLoader();
        // attachToRoot is false, so the view is not yet in container; the caller takes it from
        // getContentView.
        mContentView = inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        mPresenter = (SceneContract.Presenter) presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_scene;
    }

    @Override
    public void initView() {
        refreshRecycleViewLayout = mContentView.findViewById(R.id.recycleview);
        refreshRecycleViewLayout.setLayoutManager(new LinearLayoutManager(mCtx));
        refreshRecycleViewLayout.addItemDecoration(new SceneDivider(mCtx.getResources().getDrawable(R.drawable.divider_left24)));
        RecyclerView recyclerView = refreshRecycleViewLayout.getTargetView();
        recyclerView.setHasFixedSize(true);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mAdapter = new SceneAdapter(mCtx, imgLoader);
        // The empty layout must be set before its text view can be found and given the no-scene
        // hint.
        refreshRecycleViewLayout.setEmptyView(R.layout.empty_view);
        TextView emptyText = refreshRecycleViewLayout.findViewById(R.id.empty_view_text);
        emptyText.setText(R.string.hint_no_scene);
        refreshRecycleViewLayout.setAdapter(mAdapter);
        refreshRecycleViewLayout.fullLoad();
        refreshRecycleViewLayout.updateEmptyView(false);
    }

    @Override
    public void bindEvent() {
        mAdapter.setOnItemClickListener(this);
        refreshRecycleViewLayout.setOnRefreshListener(this);
    }

    @Override
    public View getContentView() {
        return mContentView;
    }

    @Override
    public void onItemClick(int position, long id) {
        // The scene is read from the adapter at the moment of the tap, so it matches what the row
        // shows.
        mPresenter.onItemClick(position, mAdapter.getItem(position));
    }

    @Override
    public void onRefresh() {
        mPresenter.loadData();
    }

    @Override
    public void refreshSceneList(List<SceneList.Scene> scenes) {
        // Stops the pull spinner before swapping in the new scenes.
        hideRefresh();
        mAdapter.resetItem(scenes);
        refreshRecycleViewLayout.fullLoad();
    }

    @Override
    public void updateItem(int position) {
        mAdapter.updateItem(position);
    }

    @Override
    public void showRefresh() {
        // The layout is null before initView has run, and the isRefreshing check changes the state
        // only when it differs.
        if (refreshRecycleViewLayout != null && !refreshRecycleViewLayout.isRefreshing()) {
            refreshRecycleViewLayout.setRefreshing(true);
        }
    }

    @Override
    public void hideRefresh() {
        if (refreshRecycleViewLayout != null && refreshRecycleViewLayout.isRefreshing()) {
            refreshRecycleViewLayout.setRefreshing(false);
        }
    }

    @Override
    public List<SceneList.Scene> getDatas() {
        // Returns the adapter's own item list, so the presenter sees each scene's current state.
        return mAdapter.getItems();
    }
}
