/*
 * View half of the select-devices screen: it builds the device list, wires the top bar,
 * pull-to-refresh and load-more to the presenter, and keeps the selection in the adapter's map.
 * Taps toggle a device in that map, but before removing a device the presenter is asked through
 * isRemove. The count label shows the map's size after each tap or reload. The right top-bar
 * button hands the current map to the presenter to save.
 */
package demo.homelink.iot.demo.index.room.addroom.equipment;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aliyun.iot.homelink.si.component.TopBar;
import com.chad.library.adapter.base.BaseQuickAdapter;

import demo.homelink.iot.demo.index.R;
import demo.homelink.iot.demo.index.adapters.AddRoomSelectEquipmentRevAdapter;
import demo.homelink.iot.demo.index.base.BaseIndexContentView;
import demo.homelink.iot.demo.index.entitys.EquipmentBean;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择添加房间时添加设备
 */

public class AddRoomSelectEquipmentContentView extends BaseIndexContentView<AddRoomSelectEquipmentContract.Presenter> implements AddRoomSelectEquipmentContract.View, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private TopBar add_room_select_equipment_topbar;
    private SwipeRefreshLayout add_room_select_equipment_sv;
    private RecyclerView add_room_select_equipment_rev;
    private TextView add_room_select_equipment_count_tv;
    /**
     * Created lazily on the first initList call, so the load-more and fail methods assume a list
     * has already been loaded.
     */
    private AddRoomSelectEquipmentRevAdapter adapter;

    public AddRoomSelectEquipmentContentView(AddRoomSelectEquipmentContract.Presenter presenter, Context mContext, int layoutId) {
        super(presenter, mContext, layoutId);
    }

    @Override
    protected void initView() {
        add_room_select_equipment_rev = (RecyclerView) findView(R.id.add_room_select_equipment_rev);
        add_room_select_equipment_sv = (SwipeRefreshLayout) findView(R.id.add_room_select_equipment_sv);
        add_room_select_equipment_sv.setColorSchemeColors(ContextCompat.getColor(mContext,R.color.page_index_main_color));
        add_room_select_equipment_topbar = (TopBar) findView(R.id.add_room_select_equipment_topbar);
        add_room_select_equipment_count_tv = (TextView) findView(R.id.add_room_select_equipment_count_tv);
        add_room_select_equipment_topbar.setOnLeftClickListener(new TopBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                presenter.back();
            }
        });
        add_room_select_equipment_topbar.setOnRightClickListener(new TopBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                // Passes the adapter's selection map, which is whatever map initList last set plus
                // the user's toggles.
                presenter.nextOrSave(adapter.getEquipmentBeanMap());
            }
        });
        add_room_select_equipment_sv.setOnRefreshListener(this);
    }

    @Override
    public void initList(List<EquipmentBean> list, Map<String,EquipmentBean> map) {
        // The first call builds the adapter and all of its listeners. Later calls, such as
        // refreshes, only swap in the new map and data and keep those listeners.
        if(adapter == null) {
            adapter = new AddRoomSelectEquipmentRevAdapter(list);
            adapter.setEquipmentBeanMap(map);
            add_room_select_equipment_rev.setLayoutManager(new LinearLayoutManager(mContext));
            add_room_select_equipment_rev.setAdapter(adapter);
            adapter.bindToRecyclerView(add_room_select_equipment_rev);
            adapter.setEmptyView(R.layout.empty_view);
            adapter.setOnLoadMoreListener(this,add_room_select_equipment_rev);
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // A tapped device that is already in the selection map is treated as an
                    // unselect request; any other tap selects it.
                    if(AddRoomSelectEquipmentContentView.this.adapter.getEquipmentBeanMap() != null && AddRoomSelectEquipmentContentView.this.adapter.getEquipmentBeanMap().size() > 0 && AddRoomSelectEquipmentContentView.this.adapter.getEquipmentBeanMap().containsKey(AddRoomSelectEquipmentContentView.this.adapter.getItem(position).getIotId())) {
                        // 是否可以移除
                        if(presenter.isRemove(AddRoomSelectEquipmentContentView.this.adapter.getItem(position))) {
                            // Removal goes by iotId and rebinds just this row, with a "check"
                            // payload instead of a full refresh.
                            AddRoomSelectEquipmentContentView.this.adapter.getEquipmentBeanMap().remove(AddRoomSelectEquipmentContentView.this.adapter.getItem(position).getIotId());
                            AddRoomSelectEquipmentContentView.this.adapter.notifyItemChanged(position,"check");
                        }else {
                            // A refused removal leaves the map unchanged, so the count shown below
                            // stays the same.
                            showShortMessage(mContext.getString(R.string.page_index_add_room_select_equipment_unable_untie_message));
                        }
                    }else {
                        // The map can be null when initList was given a null map, so one is
                        // created before the first selection.
                        if(AddRoomSelectEquipmentContentView.this.adapter.getEquipmentBeanMap() == null) {
                            AddRoomSelectEquipmentContentView.this.adapter.setEquipmentBeanMap(new LinkedHashMap<String, EquipmentBean>());
                        }
                        AddRoomSelectEquipmentContentView.this.adapter.getEquipmentBeanMap().put(AddRoomSelectEquipmentContentView.this.adapter.getItem(position).getIotId(),AddRoomSelectEquipmentContentView.this.adapter.getItem(position));
                        AddRoomSelectEquipmentContentView.this.adapter.notifyItemChanged(position,"check");
                    }
                    // The label is updated after every tap. Example: 2 devices selected, one more
                    // is ticked, and the count shows 3.
                    countUp(AddRoomSelectEquipmentContentView.this.adapter.getEquipmentBeanMap().size());
                }
            });
        }else {
            adapter.setEquipmentBeanMap(map);
            adapter.setNewData(list);
        }
        // The count is hidden for a null or empty list. Otherwise it shows the size of the
        // preselected map, and 0 if there is none.
        if(list == null) {
            add_room_select_equipment_count_tv.setVisibility(View.GONE);
        }else {
            if(list.size() == 0) {
                add_room_select_equipment_count_tv.setVisibility(View.GONE);
            }else {
                add_room_select_equipment_count_tv.setVisibility(View.VISIBLE);
                if(map != null) {
                    countUp(map.size());
                }else {
                    countUp(0);
                }
            }
        }
    }

    @Override
    public void stopRefesh() {
        add_room_select_equipment_sv.setRefreshing(false);
    }

    @Override
    public void loadMoreData(List<EquipmentBean> list) {
        // Appends the page only; the presenter then calls loadMoreComplete or setLoadMoerEnd
        // depending on whether more pages remain.
        adapter.addData(list);
    }

    @Override
    public void loadMoreComplete() {
        adapter.loadMoreComplete();
    }

    @Override
    public void setLoadMoerEnd() {
        adapter.loadMoreEnd(true);
    }

    @Override
    public void loadMoreFail() {
        adapter.loadMoreFail();
    }

    /**
     * countUp: 更新当前选择的数量<br/>
     *
     */
    private void countUp(int count) {
        // The selected count is formatted into the label's string resource as its argument.
        add_room_select_equipment_count_tv.setText(String.format(mContext.getString(R.string.page_index_add_room_select_equipment_lable_1),count));
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh reloads from page 1 through the presenter, which stops the spinner
        // when the request completes.
        presenter.initList();
    }

    @Override
    public void onLoadMoreRequested() {
        presenter.loadMore();
    }
}
