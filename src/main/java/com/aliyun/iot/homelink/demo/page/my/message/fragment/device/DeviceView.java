/*
 * Builds and drives the device-notice list for its DeviceContract presenter. The constructor
 * inflates the layout; initView adds a linear layout, a FloatingBarItemDecoration and the adapter;
 * bindEvent wires pull-to-refresh and load-more back to the presenter, so initView must run before
 * bindEvent. The presenter fills rows with refreshDeviceList or loadMoreDeviceList, then sends day
 * titles keyed by row position through updateFloatingView. That same map feeds both the decoration
 * and getPreItemDate, which the presenter can ask for the last shown day when a new page arrives.
 */
package com.aliyun.iot.homelink.demo.page.my.message.fragment.device;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.iot.homelink.demo.page.my.R;
import com.aliyun.iot.homelink.demo.page.my.base.BasePresenter;
import com.aliyun.iot.homelink.demo.page.my.base.fragment.BaseFragment;
import com.aliyun.iot.homelink.demo.page.my.base.rvadapter.BaseRvAdapter;
import com.aliyun.iot.homelink.demo.page.my.house.config.devicelist.itemDecoration.FloatingBarItemDecoration;
import com.aliyun.iot.homelink.demo.page.my.message.fragment.MessageList;
import com.aliyun.iot.homelink.demo.page.my.utils.ImageLoader;
import com.aliyun.iot.link.ui.component.RefreshRecycleViewLayout;
import com.bumptech.glide.RequestManager;

import java.util.List;

/**
 * The device-notice list: rows of product, text and time under day titles, pull to refresh and
 * load more at the end.
 */
public class DeviceView implements DeviceContract.View, SwipeRefreshLayout.OnRefreshListener,
        RefreshRecycleViewLayout.OnLoadMoreListener {
    private final View mContentView;
    private final RequestManager imgLoader;
    private DeviceContract.Presenter mPresenter;
    private RefreshRecycleViewLayout recycleViewLayout;
    private FloatingBarItemDecoration floatingItemDecoration;
    private SparseArray<String> floatingList = new SparseArray<>();
    private MessageAdapter mAdapter;

    /**
     * The fragment argument is not used; the RequestManager loads every row's icon.
     */
    public DeviceView(BaseFragment fragment, LayoutInflater inflater, ViewGroup container, RequestManager imgLoader) {
        this.imgLoader = imgLoader;
        mContentView = inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        // A presenter of another type is ignored, and mPresenter keeps its previous value.
        if (presenter instanceof DeviceContract.Presenter) {
            mPresenter = (DeviceContract.Presenter) presenter;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message_device;
    }

    @Override
    public void initView() {
        recycleViewLayout = mContentView.findViewById(R.id.recycleview);
        recycleViewLayout.setLayoutManager(new LinearLayoutManager(mContentView.getContext()));
        floatingItemDecoration = new FloatingBarItemDecoration(mContentView.getContext());
        recycleViewLayout.addItemDecoration(floatingItemDecoration);
        mAdapter = new MessageAdapter(mContentView.getContext());
        recycleViewLayout.setAdapter(mAdapter);
    }

    @Override
    public void bindEvent() {
        recycleViewLayout.setOnRefreshListener(this);
        recycleViewLayout.setOnLoadMoreListener(this);
    }

    @Override
    public View getContentView() {
        return mContentView;
    }

    @Override
    public void showRefresh() {
        if (recycleViewLayout != null && !recycleViewLayout.isRefreshing()) recycleViewLayout.setRefreshing(true);
    }

    @Override
    public void hideRefresh() {
        if (recycleViewLayout != null && recycleViewLayout.isRefreshing()) recycleViewLayout.setRefreshing(false);
    }

    @Override
    public void refreshDeviceList(List<MessageList> list) {
        // Only the rows change here; the titles stay keyed to the old positions until
        // updateFloatingView sends new ones.
        mAdapter.resetItem(list);
    }

    @Override
    public void loadMoreDeviceList(List<MessageList> list) {
        // Appending keeps the earlier positions, so titles already keyed to them stay correct.
        mAdapter.addAll(list);
    }

    @Override
    public void updateFloatingView(SparseArray<String> list) {
        // Stored, and passed to the decoration, as the same object, so getPreItemDate and the
        // drawn titles read one map.
        floatingList = list;
        floatingItemDecoration.setFloatingData(list);
        // invalidate redraws the titles; the gaps from getItemOffsets are measured again only when
        // the list lays out.
        recycleViewLayout.getTargetView().invalidate();
    }

    @Override
    public void hideLoadMore() {
        recycleViewLayout.fullLoad();
    }

    @Override
    public int getDataSize() {
        // 0 before initView has created the adapter.
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    @Override
    public String getPreItemDate() {
        String title = null;
        // SparseArray keeps its keys in ascending order, so this keeps the last title whose
        // position is a current row. With titles at 0, 3 and 9 and six rows, it stops at 9 and
        // returns the title at 3; an empty or null map returns null.
        for (int i = 0; floatingList != null && i < floatingList.size() && floatingList.keyAt(i) < getDataSize(); i++) {
            title = floatingList.valueAt(i);
        }
        return title;
    }

    @Override
    public void onRefresh() {
        mPresenter.loadData();
    }

    @Override
    public void onLoadMore() {
        mPresenter.loadMoreData();
    }

    class MessageAdapter extends BaseRvAdapter<MessageList> {
        MessageAdapter(android.content.Context context) {
            super(context);
        }

        @Override
        protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
            // The holder adds no fields, so binding looks up its views each time.
            return new RecyclerView.ViewHolder(mInflater.inflate(R.layout.item_message_device, parent, false)) {
            };
        }

        /**
         * Sets all four views on every bind, so a recycled row shows none of the previous item's
         * values.
         */
        @Override
        protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, MessageList item, int position) {
            ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(item.getTitle());
            ((TextView) holder.itemView.findViewById(R.id.tv_desc)).setText(item.getDesc());
            ((TextView) holder.itemView.findViewById(R.id.tv_time)).setText(item.getTime());
            ImageLoader.loadImage(imgLoader, (ImageView) holder.itemView.findViewById(R.id.iv_icon), item.getIcon(),
                    R.drawable.default_device);
        }
    }
}
