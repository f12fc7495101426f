/*
 * Builds and drives the screen of the "my" tab: the header with user name and avatar, a list of
 * houses, and a footer with message and settings rows that carry red dots. The constructor only
 * inflates the layout, so initView must run before bindEvent and before any update method, because
 * those use the widgets initView looks up. The presenter pushes data in through the update and
 * show/hide methods, and every click, item tap and pull-to-refresh is passed back to it.
 */
package com.aliyun.iot.homelink.demo.page.my.tab;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aliyun.iot.homelink.demo.page.my.R;
import com.aliyun.iot.homelink.demo.page.my.base.BasePresenter;
import com.aliyun.iot.homelink.demo.page.my.base.fragment.BaseFragment;
import com.aliyun.iot.homelink.demo.page.my.data.HouseList;
import com.bumptech.glide.Glide;

import java.util.List;

public class MyView implements MyContract.View, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    MyContract.Presenter mPresenter;
    Context mCtx;
    View mContentView;
    private ListView mLv;

    private TextView tvName;
    private ImageView ivAvatar;

    private ImageView ivReddotMsg;
    private ImageView ivReddotUpdate;

    private SwipeRefreshLayout swipeRefreshLayout;

    private View vBTopLine;

    private HouseAdapter mAdapter;

    /**
     * Inflates with attachToRoot false, so the caller gets the unattached root through
     * getContentView and adds it itself.
     */
    public MyView(BaseFragment fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mCtx = fragment.getContext();
        mContentView = inflater.inflate(this.getLayoutId(), container, false);
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        // A presenter of any other type is ignored and leaves mPresenter as it was.
        if (presenter instanceof MyContract.Presenter) {
            mPresenter = (MyContract.Presenter) presenter;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    public void initView() {

        LayoutInflater layoutInflater = LayoutInflater.from(mCtx);

        swipeRefreshLayout = (SwipeRefreshLayout) mContentView.findViewById(R.id.recycleview);
        swipeRefreshLayout.setOnRefreshListener(this);

        mLv = (ListView) mContentView.findViewById(R.id.lv);

        // The header and footer are inflated against mLv for its layout params without being
        // attached. Both are added before setAdapter, which older Android versions require.
        View headerView = layoutInflater.inflate(R.layout.view_my_top, mLv, false);

        tvName = (TextView) headerView.findViewById(R.id.tv_uname);
        ivAvatar = (ImageView) headerView.findViewById(R.id.iv_avatar);

        mLv.addHeaderView(headerView);

        LinearLayout footerView = (LinearLayout) layoutInflater.inflate(R.layout.view_my_bottom, mLv, false);

        vBTopLine = footerView.findViewById(R.id.v_b_top);

        footerView.findViewById(R.id.ll_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onClickMsg();
            }
        });

        footerView.findViewById(R.id.ll_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onClickSetting();
            }
        });


        // The setting row's dot is kept in ivReddotUpdate, and the show/hide setting methods
        // toggle it.
        ivReddotMsg = (ImageView) footerView.findViewById(R.id.iv_reddot_msg);
        ivReddotUpdate = (ImageView) footerView.findViewById(R.id.iv_reddot_setting);

        mLv.addFooterView(footerView);

        // The adapter holds only houses; ListView wraps it so that the header and footer occupy
        // their own positions around them.
        mAdapter = new HouseAdapter(mCtx);

        mLv.setAdapter(mAdapter);
    }

    @Override
    public void bindEvent() {
        mLv.setOnItemClickListener(this);
    }

    @Override
    public View getContentView() {
        return mContentView;
    }

    @Override
    public void updateUser(String avatarUrl, String name) {
        tvName.setText(name);
        // A null or empty url leaves whatever avatar is already shown.
        if (!TextUtils.isEmpty(avatarUrl)) {
            Glide.with(mCtx).load(avatarUrl).into(ivAvatar);
        }
    }

    @Override
    public void updateHouses(List<HouseList.House> datas) {
        mAdapter.setDatas(datas);
    }

    /**
     * 显示消息红点
     */
    @Override
    public void showRedDotMsg() {
        setViewVisiable(ivReddotMsg, true);
    }

    /**
     * 隐藏消息红点
     */
    @Override
    public void hideRedDotMsg() {
        setViewVisiable(ivReddotMsg, false);
    }

    /**
     * 显示设置项红点
     */
    @Override
    public void showRedDotSetting() {
        setViewVisiable(ivReddotUpdate, true);
    }

    /**
     * 隐藏设置项红点
     */
    @Override
    public void hideRedDotSetting() {
        setViewVisiable(ivReddotUpdate, false);
    }

    /**
     * 删除一个家庭
     * TODO 未实现
     */
    @Override
    public void deleteHouse(HouseList.House item) {

    }

    @Override
    public void showRefresh() {
        // The null check covers calls made before initView, and the refreshing check skips
        // redundant state changes.
        if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void hideRefresh() {
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 隐藏底部视图顶部的分隔线
     */
    @Override
    public void hideLine() {
        if (vBTopLine != null) {
            if (vBTopLine.getVisibility() != View.GONE) {
                vBTopLine.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示底部视图顶部的分隔线
     */
    @Override
    public void showLine() {
        if (vBTopLine != null) {
            if (vBTopLine.getVisibility() != View.VISIBLE) {
                vBTopLine.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 获取家庭列表当前item总数
     */
    @Override
    public int getHouseCount() {
        // Counts houses only, not the header or footer rows.
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    /**
     * 根据下标获取相应的item实体
     */
    @Override
    public HouseList.House getHouseItem(int index) {
        // The index is an adapter index, so it doesn't include the header.
        if (mAdapter != null) {
            return mAdapter.getItem(index);
        }
        return null;
    }

    /**
     * 设置view的显隐状态
     *
     * @param isShow 是否需要显示
     */
    private void setViewVisiable(View v, boolean isShow) {
        if (v != null) {
            if (isShow && v.getVisibility() != View.VISIBLE) {
                v.setVisibility(View.VISIBLE);
            } else if (!isShow && v.getVisibility() == View.VISIBLE) {
                // INVISIBLE keeps the dot's space, so the footer row doesn't shift. hideLine uses
                // GONE, which removes the divider's space.
                v.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions include the header, so with one header the first house arrives as 1,
        // while getHouseItem expects 0 for it.
        mPresenter.onItemClick(position);
    }

    @Override
    public void onRefresh() {
        // The swipe gesture has already shown the spinner when this runs; hideRefresh clears it.
        mPresenter.loadData();
    }
}
