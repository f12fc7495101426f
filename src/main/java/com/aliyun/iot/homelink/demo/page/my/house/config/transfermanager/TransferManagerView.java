/*
 * Builds and drives the member list of the manager-transfer screen and reports user actions to the
 * presenter. initView sets up the refreshable list and adapter and starts the spinner. bindEvent
 * wires refresh, load-more and row clicks to the presenter, which calls back to fill the list,
 * stop loading and redraw rows. A row click leads to a bottom dialog whose confirm item starts the
 * transfer and whose cancel clears the check.
 */
package com.aliyun.iot.homelink.demo.page.my.house.config.transfermanager;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.widget.TextView;

import com.aliyun.iot.homelink.demo.page.my.R;
import com.aliyun.iot.homelink.demo.page.my.base.BasePresenter;
import com.aliyun.iot.homelink.demo.page.my.base.activity.BaseActivity;
import com.aliyun.iot.homelink.demo.page.my.base.rvadapter.BaseRvAdapter;
import com.aliyun.iot.homelink.demo.page.my.data.HouseMemberList;
import com.aliyun.iot.homelink.demo.page.my.decoration.SceneDivider;
import com.aliyun.iot.homelink.demo.page.my.utils.SizeUtils;
import com.aliyun.iot.homelink.demo.page.my.widget.bottomsheet.BottomPopUpDialog;
import com.aliyun.iot.link.ui.component.RefreshRecycleViewLayout;

import java.util.List;

public class TransferManagerView implements TransferManagerContract.View {
    BaseActivity baseActivity;
    TransferManagerContract.Presenter mPresenter;
    RefreshRecycleViewLayout recycleViewLayout;
    TransferMangerAdapter mAdapter;
    LinearLayoutManager layoutManager;
    /**
     * Loaded from resources on the first dialog, then reused; element 0 is overwritten with the
     * message for each member.
     */
    private String[] dialogInfoArray;
    /**
     * Format string with a slot for the member name, read once in the constructor.
     */
    String regAlert;

    public TransferManagerView(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
        regAlert = baseActivity.getResources().getString(R.string.reg_transfer_manager);
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        // The cast requires the presenter passed in to implement the transfer contract, or a
        // ClassCastException follows.
        mPresenter = (TransferManagerContract.Presenter) presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_transfet_manager;
    }

    @Override
    public void initView(BaseActivity activity) {
        recycleViewLayout = (RefreshRecycleViewLayout) activity.findViewById(R.id.recycleview);
        layoutManager = new LinearLayoutManager(activity);
        recycleViewLayout.setLayoutManager(layoutManager);
        recycleViewLayout.addItemDecoration(new SceneDivider(activity.getResources().getDrawable(R.drawable.divider_left24)));
        ((SimpleItemAnimator) recycleViewLayout.getTargetView().getItemAnimator()).setSupportsChangeAnimations(false);
        recycleViewLayout.setEmptyView(R.layout.empty_view);
        TextView emptyTv = (TextView) recycleViewLayout.findViewById(R.id.empty_view_text);
        emptyTv.setText(R.string.hint_no_member);

        // Top padding of 20dp, converted to pixels for this device.
        recycleViewLayout.getTargetView().setPadding(0, SizeUtils.dp2px(activity, 20), 0, 0);
        mAdapter = new TransferMangerAdapter(activity);

        recycleViewLayout.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        recycleViewLayout.updateEmptyView(false);
        // The spinner stays on until the first loadData reply calls hideRefresh.
        recycleViewLayout.setRefreshing(true);
    }

    @Override
    public void bindEvent() {
        recycleViewLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.loadData();
            }
        });
        recycleViewLayout.setOnLoadMoreListener(new RefreshRecycleViewLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mPresenter.loadMoreData();
            }
        });
        mAdapter.setOnItemClickListener(new BaseRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, long rowId) {
                // The checked index is read here, before the presenter moves it, so the presenter
                // receives the previous selection.
                HouseMemberList.HouseMember clickMember = mAdapter.getItem(position);
                mPresenter.onItemClick(position, clickMember, mAdapter.getCheckedIndex());
            }
        });
    }

    @Override
    public void refreshData(List<HouseMemberList.HouseMember> data) {
        // Refresh replaces the whole list with resetItem, while loadMoreData appends with addAll.
        hideRefresh();
        mAdapter.resetItem(data);
    }

    @Override
    public void loadMoreData(List<HouseMemberList.HouseMember> data) {
        mAdapter.addAll(data);
    }

    @Override
    public void hideRefresh() {
        recycleViewLayout.setRefreshing(false);
    }

    @Override
    public void hideLoadMore() {
        // Called when a page comes back with fewer than 20 rows, marking the list as fully loaded.
        recycleViewLayout.fullLoad();
    }

    @Override
    public void updateItemClick(int position) {
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void updateItemUnClick(int uncheckIndex) {
        mAdapter.notifyItemChanged(uncheckIndex);
    }

    @Override
    public void showConfirmDialog(String memberName,String uid) {
        if (dialogInfoArray == null) {
            dialogInfoArray = baseActivity.getResources().getStringArray(R.array.array_simple_confirm);
        }
        // The member name is put into the format string. Then literal backslash-n sequences from
        // the resource are turned into real line breaks.
        dialogInfoArray[0] = String.format(regAlert, memberName);
        dialogInfoArray[0] = dialogInfoArray[0].replace("\\n", "\n");
        // Item 0 (the message) is shown in gray and item 1 in red.
        new BottomPopUpDialog.Builder()
                .setDialogData(dialogInfoArray)
                .setCallBackDismiss(true)
                .setItemTextColor(0, R.color.text_gray)
                .setItemTextColor(1, R.color.text_red)
                .setItemOnListener(new BottomPopUpDialog.BottomPopDialogOnClickListener() {
                    @Override
                    public void onDialogClick(String text) {
                        // uid is the member's identityId passed in by the presenter.
                        mPresenter.confirmTransfer(uid);
                    }

                    @Override
                    public void onCancleClick() {
                        // Cancelling removes the check mark, so the list shows no selection again.
                        mPresenter.clearCheckState();
                    }
                })
                .show(baseActivity.getSupportFragmentManager(), BottomPopUpDialog.class.getSimpleName());
    }

    @Override
    public TransferMangerAdapter getAdapter() {
        return mAdapter;
    }
}
