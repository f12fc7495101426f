/*
 * View half of the house member screen. initView sets up a refreshable RecyclerView with a
 * role-aware divider and a MemberAdapter. It attaches a freshly inflated header, showing the
 * manager's name and role, and a footer for adding members. bindEvent forwards item taps,
 * pull-to-refresh and the top bar's right button to the presenter. showManagerView swaps in a
 * manager-mode adapter with a new header and footer, so the header text views always refer to the
 * most recently inflated header. setPresenter must run before initView, because initView reads the
 * presenter's role.
 */
package com.aliyun.iot.homelink.demo.page.my.house;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.iot.homelink.demo.page.my.R;
import com.aliyun.iot.homelink.demo.page.my.base.BasePresenter;
import com.aliyun.iot.homelink.demo.page.my.base.activity.BaseActivity;
import com.aliyun.iot.homelink.demo.page.my.base.rvadapter.BaseRvAdapter;
import com.aliyun.iot.homelink.demo.page.my.data.HouseMemberList;
import com.aliyun.iot.homelink.demo.page.my.decoration.HouseMemberDivider;
import com.aliyun.iot.homelink.si.component.TopBar;
import com.aliyun.iot.link.ui.component.RefreshRecycleViewLayout;

import java.util.List;

public class HouseView implements HouseContract.View, TopBar.OnRightClickListener, SwipeRefreshLayout.OnRefreshListener {
    TopBar                        topbar;
    ImageView ivTopAvatar;
    TextView tvTopName;
    /**
     * Role label in the header. These three header views are reassigned each time initHeaderFooter
     * runs.
     */
    TextView tvTopRoll;
    RefreshRecycleViewLayout refreshRecycleViewLayout;
    HouseContract.Presenter mPresenter;
    private MemberAdapter mAdapter;
    BaseActivity baseActivity;
    /**
     * The concrete activity, used for the layout manager and for inflating the header and footer.
     */
    HouseAct houseAct;
    private HouseMemberDivider houseDivider;

    public HouseView(HouseAct act) {
        houseAct = act;
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        if (presenter instanceof HouseContract.Presenter) {
            mPresenter = (HouseContract.Presenter) presenter;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_house;
    }

    @Override
    public void initView(BaseActivity activity) {
        baseActivity = activity;
        topbar = (TopBar) activity.findViewById(R.id.topbar);
        refreshRecycleViewLayout = (RefreshRecycleViewLayout) activity.findViewById(R.id.recycleview);
        refreshRecycleViewLayout.setLayoutManager(new LinearLayoutManager(houseAct));
        int dividerHeight = activity.getResources().getDimensionPixelSize(R.dimen.my_divider_height);
        // The divider and adapter start with the role known at creation. A later switch to manager
        // goes through showManagerView.
        houseDivider = new HouseMemberDivider(mPresenter.getLoginUserRole(), dividerHeight,
                activity.getResources().getDrawable(R.drawable.divider_left24));
        refreshRecycleViewLayout.addItemDecoration(houseDivider);
        mAdapter = new MemberAdapter(mPresenter.getLoginUserRole(), activity);
        // Header and footer are attached before setAdapter, so the adapter's header and footer
        // holders wrap these views.
        initHeaderFooter();
        refreshRecycleViewLayout.setAdapter(mAdapter);
        refreshRecycleViewLayout.fullLoad();
        mAdapter.notifyDataSetChanged();
        // The spinner stays on until HouseAct's request callback calls hideRefresh.
        showRefresh();
    }

    @Override
    public void bindEvent() {
        // 点击事件
        mAdapter.setOnItemClickListener(new BaseRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, long id) {
                mPresenter.onItemClick(position);
            }
        });
        refreshRecycleViewLayout.setOnRefreshListener(this);
        topbar.setOnRightClickListener(this);
    }


    @Override
    public void updateHouseTop(String avatar, String name, int role) {
        // Writes into whichever header initHeaderFooter inflated last.
        tvTopName.setText(name);
        if (1 == role) {//管理者
            tvTopRoll.setText("管理员");
        } else {//普通成员
            tvTopRoll.setText("家庭用户");
        }

    }

    @Override
    public void updateMenberList(List<HouseMemberList.HouseMember> data) {
        mAdapter.resetItem(data);
        refreshRecycleViewLayout.fullLoad();
    }

    @Override
    public void showRefresh() {
        // The current state is checked so repeated calls do not toggle it again, and the call does
        // nothing before initView has found the layout.
        if (null != refreshRecycleViewLayout && !refreshRecycleViewLayout.isRefreshing()) {
            refreshRecycleViewLayout.setRefreshing(true);
        }
    }

    @Override
    public void showManagerView() {
        // 2用户 1管理
        houseDivider.setRole(1);
        mAdapter = new MemberAdapter(1, baseActivity);
        mAdapter.setOnItemClickListener(new BaseRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, long id) {
                mPresenter.onItemClick(position);
            }
        });
        // The new adapter needs its own header and footer. This re-inflates them and repoints
        // tvTopName and tvTopRoll, so the header stays blank until updateHouseTop runs again.
        initHeaderFooter();
        refreshRecycleViewLayout.setAdapter(mAdapter);
        refreshRecycleViewLayout.fullLoad();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void hideRefresh() {
        if (null != refreshRecycleViewLayout && refreshRecycleViewLayout.isRefreshing()) {
            refreshRecycleViewLayout.setRefreshing(false);
        }
    }

    @Override
    public void updateTitle(String title) {
        if (topbar != null) {
            topbar.setTitle(title);
        }
    }

    @Override
    public HouseMemberList.HouseMember getItem(int position) {
        // Null before initView has built the adapter.
        if (mAdapter == null) {
            return null;
        }
        return mAdapter.getItem(position);
    }


    @Override
    public void onRightClick() {
        mPresenter.onClickMenu();
    }

    /**
     * Called whenever mAdapter is replaced, and only after the new adapter is assigned, since it
     * attaches the views to mAdapter.
     */
    private void initHeaderFooter() {
        LayoutInflater inflater = LayoutInflater.from(houseAct);
        // Inflated with the RecyclerView as parent but not attached, so layout params come from
        // the list while the adapter decides placement.
        View tvHeaderView = inflater.inflate(R.layout.view_house_top, refreshRecycleViewLayout, false);
        ivTopAvatar = (ImageView) tvHeaderView.findViewById(R.id.iv_avatar);
        tvTopName = (TextView) tvHeaderView.findViewById(R.id.tv_nick);
        tvTopRoll = (TextView) tvHeaderView.findViewById(R.id.tv_roll);
        tvHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onClickTop();
            }
        });

        View footerView = inflater.inflate(R.layout.view_house_add_member, refreshRecycleViewLayout, false);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onClickAddMem();
            }
        });
        mAdapter.setHeaderView(tvHeaderView);
        mAdapter.setFooterView(footerView);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads through the presenter, which hides the spinner in its callbacks.
        mPresenter.loadData();
    }
}
