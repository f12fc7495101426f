/*
 * Owns the scene list UI. The constructor inflates fragment_scene, and initView wires a
 * RefreshRecycleViewLayout with a linear layout, divider, SceneAdapter and empty-state text.
 * Pull-to-refresh and row clicks are forwarded to the presenter given through setPresenter, which
 * calls back into refreshSceneList, updateItem and the refresh-indicator methods. initView must
 * run before bindEvent and the list methods, since it creates mAdapter and
 * refreshRecycleViewLayout. showRefresh and hideRefresh do nothing while the layout is still null.
 */
package com.aliyun.iot.homelink.demo.page.my.house.config.memberpermission.fragment.scene;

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
import com.aliyun.iot.homelink.demo.page.my.data.SceneOwnList;
import com.aliyun.iot.homelink.demo.page.my.decoration.SceneDivider;
import com.aliyun.iot.link.ui.component.RefreshRecycleViewLayout;
import com.bumptech.glide.RequestManager;

import java.util.List;

public class SceneView implements SceneContract.View, BaseRvAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
        Context mCtx;

        SceneAdapter mAdapter;

        View mContentView;
        RefreshRecycleViewLayout refreshRecycleViewLayout;

        RequestManager imgLoader;

        SceneContract.Presenter mPresenter;

        public SceneView(BaseFragment fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Context and image loader are taken from the fragment once and reused by the adapter
            // created in initView.
            mCtx = fragment.getContext();
            imgLoader = fragment.getImgLoader();
            mContentView = inflater.inflate(getLayoutId(),container,false);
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
            SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
            // With change animations off, updateItem redraws the toggled row in place instead of
            // cross-fading between two copies of it.
            animator.setSupportsChangeAnimations(false);//请务必在刷新时添加此句
            mAdapter = new SceneAdapter(mCtx,imgLoader);
            refreshRecycleViewLayout.setEmptyView(R.layout.empty_view);
            TextView emptyText = refreshRecycleViewLayout.findViewById(R.id.empty_view_text);
            // Sets the text shown by the empty view while the adapter holds no scenes.
            emptyText.setText(R.string.hint_no_scene);
            refreshRecycleViewLayout.setAdapter(mAdapter);
            refreshRecycleViewLayout.fullLoad();
            mAdapter.notifyDataSetChanged();
            refreshRecycleViewLayout.updateEmptyView(false);

        }

        @Override
        public void bindEvent() {
            // Row clicks and pull-to-refresh both route to this view, which forwards them to the
            // presenter.
            mAdapter.setOnItemClickListener(this);
            refreshRecycleViewLayout.setOnRefreshListener(this);
        }

        @Override
        public View getContentView() {
            return mContentView;
        }

        @Override
        public void onItemClick(int position, long id) {
            // Resolves the clicked row to its adapter item and passes both, so the presenter can
            // toggle the item and ask for that position to be redrawn.
            mPresenter.onItemClick(position,mAdapter.getItem(position));
        }

    @Override
    public void onRefresh() {
        // A pull-to-refresh reloads the whole list from the server, which resets every checked
        // flag to its accessible value.
        mPresenter.loadData();
    }

    @Override
    public void refreshSceneList(List<SceneOwnList.SceneOwn> data) {
        // The presenter has usually hidden the indicator already; the guard in hideRefresh makes
        // this second call do nothing.
        hideRefresh();
        // Hands the new list to the adapter through resetItem.
        mAdapter.resetItem(data);
        refreshRecycleViewLayout.fullLoad();
    }

    @Override
    public void updateItem(int position) {
        // Only this position is rebound, so SceneAdapter re-reads that scene's checked flag.
        mAdapter.updateItem(position);
    }

    @Override
    public void showRefresh() {
        // Checks both that the layout exists and that it is not already refreshing before calling
        // setRefreshing.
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
    public List<SceneOwnList.SceneOwn> getDatas() {
        // Returns the adapter's items; generateScenes diffs their checked and accessible flags to
        // build the save request.
        return mAdapter.getItems();
    }
}
