/*
 * Builds the background picker screen: a three-column grid of image URLs with one highlighted
 * choice, pull-to-refresh, an empty view, and a top bar whose right button either saves or
 * continues. User actions go to the presenter. The presenter answers through initBackgroundList,
 * showNoData and stopRefresh. The current choice lives in the adapter and is read from it when the
 * right button is tapped.
 */
package demo.homelink.iot.demo.index.room.addroom.background;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aliyun.iot.homelink.si.component.TopBar;
import com.chad.library.adapter.base.BaseQuickAdapter;

import demo.homelink.iot.demo.index.R;
import demo.homelink.iot.demo.index.adapters.AddRoomForBackgroundRevAdapter;
import demo.homelink.iot.demo.index.base.BaseIndexContentView;
import demo.homelink.iot.demo.index.utlis.GridSpaceUtils;

import java.util.List;

/**
 * 页面UI层处理类
 */
public class AddRoomForBackgroundContentView extends BaseIndexContentView<AddRoomForBackgroundContract.Presenter> implements AddRoomForBackgroundContract.View, SwipeRefreshLayout.OnRefreshListener {
    // UI
    private TopBar topBar;
    private View empty_view;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    // 适配器
    private AddRoomForBackgroundRevAdapter adapter;


    public AddRoomForBackgroundContentView(AddRoomForBackgroundContract.Presenter presenter, Context mContext, int contentViewID) {
        super(presenter, mContext, contentViewID);
    }

    @Override
    protected void initView() {
        topBar = (TopBar) findView(R.id.page_index_add_room_for_background_topbar);
        swipeRefreshLayout = (SwipeRefreshLayout) findView(R.id.page_index_add_room_for_background_sw);
        recyclerView = (RecyclerView) findView(R.id.page_index_add_room_for_background_rev);
        empty_view = findView(R.id.empty_view);
        swipeRefreshLayout.setOnRefreshListener(this);
        // 返回
        topBar.setOnLeftClickListener(new TopBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                presenter.back();
            }
        });
    }

    @Override
    public void initBackgroundList(List<String> imgUrls, String selectUrl) {
        // The adapter, layout manager and spacing decoration are set up only on the first call;
        // later refreshes just swap the data, so the decoration is not added again and does not
        // stack its spacing.
        if (adapter == null) {
            adapter = new AddRoomForBackgroundRevAdapter(imgUrls);
            adapter.setSelectUrl(selectUrl);
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
            recyclerView.addItemDecoration(new GridSpaceUtils(6));
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Tapping the already-highlighted image does nothing, while tapping another
                    // moves the highlight and redraws the grid; the choice stays local until it is
                    // saved or passed on.
                    String clickUrl = AddRoomForBackgroundContentView.this.adapter.getData().get(position);
                    if (!clickUrl.equals(AddRoomForBackgroundContentView.this.adapter.getSelectUrl())) {
                        AddRoomForBackgroundContentView.this.adapter.setSelectUrl(clickUrl);
                        AddRoomForBackgroundContentView.this.adapter.notifyDataSetChanged();
                    }
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            // On a refresh the presenter's stored URL replaces the highlight. For example, after
            // tapping image A without saving, a pull-to-refresh sends the stored "" and clears A.
            if (!adapter.getSelectUrl().equals(selectUrl)) {
                adapter.setSelectUrl(selectUrl);
            }
            adapter.setNewData(imgUrls);
        }
        // Hides an empty view left visible by an earlier empty or failed load.
        empty_view.setVisibility(View.GONE);
    }

    @Override
    public void showNoData() {
        empty_view.setVisibility(View.VISIBLE);
    }

    @Override
    public void stopRefresh() {
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 设置右侧按钮
     * 保存 和 下一步(跳转选择设备场景) 功能不一样
     *
     * @param type 2是已有房间进来的(保存) 其他是创建房间过来的(下一步)
     */
    @Override
    public void initViewType(int type) {
        // Only type 2 gets the save text; other types keep the top bar's own right text and go on
        // to device selection.
        if (type == 2) {
            topBar.setRightTextViewText(mContext.getString(R.string.page_index_save_st));
            topBar.setOnRightClickListener(new TopBar.OnRightClickListener() {
                @Override
                public void onRightClick() {
                    // 列表未加载时按未选择处理
                    presenter.saveRoomBackground(adapter != null ? adapter.getSelectUrl() : "");
                }
            });
        } else {
            topBar.setOnRightClickListener(new TopBar.OnRightClickListener() {
                @Override
                public void onRightClick() {
                    // Before the first load finishes there is no adapter, so an empty choice is
                    // sent.
                    if (adapter != null) {
                        presenter.goRoomEquipment(adapter.getSelectUrl());
                    } else {
                        presenter.goRoomEquipment("");
                    }
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // The pull gesture reloads through the presenter, which later calls stopRefresh and either
        // initBackgroundList or showNoData.
        presenter.onRefresh();
    }
}
