/*
 * Content view for the common-device editor, holding two lists. The upper list holds common
 * devices and can be reordered by dragging; the lower list shows all devices. Both adapters are
 * created on first use and later only get new data. A tap on an item's operating button moves a
 * device between the lists: the view patches the all-devices adapter itself and calls the
 * presenter, which edits its own lists and redraws. The top bar's left and right buttons map to
 * back and save, and pull-to-refresh reloads through upEquipmentList.
 */
package demo.homelink.iot.demo.index.equipmentedit;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.aliyun.iot.homelink.si.component.TopBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;

import demo.homelink.iot.demo.index.R;
import demo.homelink.iot.demo.index.adapters.CommonEquipmentEditAdapter;
import demo.homelink.iot.demo.index.base.BaseIndexContentView;
import demo.homelink.iot.demo.index.entitys.EquipmentBean;

import java.util.List;

public class CommonEquipmentEditContentView extends BaseIndexContentView<CommonEquipmentEditContract.Presenter>
        implements CommonEquipmentEditContract.View ,SwipeRefreshLayout.OnRefreshListener
   {

    /**
     * topbar
     */
    private TopBar page_index_common_equipment_edit_topbar;

    /**
     * 列表内容
     */
    private RecyclerView page_index_common_equipment_edit_rev;

    /**
     * 所有设备列表内容
     */
    private RecyclerView page_index_common_equipment_edit_all_rev;

    /**
     * 刷新控件
     */
    private SwipeRefreshLayout page_index_common_equipment_edit_swip;


       /**
        * 常用列表
        */
       private CommonEquipmentEditAdapter adapter;


       /**
        * 所有设备列表
        */
       private CommonEquipmentEditAdapter adapterAll;


    public CommonEquipmentEditContentView(CommonEquipmentEditContract.Presenter presenter, Context mContext, int layoutID) {
        super(presenter, mContext, layoutID);
    }

    @Override
    protected void initView() {

        // Called from the base constructor, before this class's constructor body; the presenter,
        // context and inflated root are already set.
        page_index_common_equipment_edit_swip = findView(R.id.page_index_common_equipment_edit_swip);

        page_index_common_equipment_edit_swip.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.page_index_main_color));

        page_index_common_equipment_edit_rev = findView(R.id.page_index_common_equipment_edit_rev);

        page_index_common_equipment_edit_all_rev = findView(R.id.page_index_common_equipment_edit_all_rev);

        page_index_common_equipment_edit_topbar = findView(R.id.page_index_common_equipment_edit_topbar);

        page_index_common_equipment_edit_topbar.setTitle(mContext.getString(R.string.page_index_equipment_edit_title_st));

        page_index_common_equipment_edit_topbar.setOnLeftClickListener(new TopBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                presenter.back();
            }
        });

        page_index_common_equipment_edit_topbar.setOnRightClickListener(new TopBar.OnRightClickListener() {
            @Override
            public void onRightClick() {

                presenter.save();
            }
        });

        // Pull-to-refresh calls onRefresh, which reloads both lists through the presenter.
        page_index_common_equipment_edit_swip.setOnRefreshListener(this);


    }


    @Override
    public void initCommonlyList(List<EquipmentBean> commonList) {

        // After the first call only the data is replaced; the layout manager, drag helper and
        // listeners are set up once.
        if(adapter!=null){

            adapter.setNewData(commonList);

        }else{
            adapter = new CommonEquipmentEditAdapter(R.layout.page_index_common_equipment_edit_item, commonList);
            adapter.setCommonly(true);

            page_index_common_equipment_edit_rev.setLayoutManager(new LinearLayoutManager(mContext));

            page_index_common_equipment_edit_rev.setAdapter(adapter);

            // The drag callback and ItemTouchHelper make the common list reorderable, and a drag
            // starts from the item view with the id passed to enableDragItem.
            ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);

            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);

            itemTouchHelper.attachToRecyclerView(page_index_common_equipment_edit_rev);

            // 开启拖拽
            adapter.enableDragItem(itemTouchHelper, R.id.common_equipment_edit_three_btn, true);

            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter,  View view, int position) {

                    if(view.getId() == R.id.common_equipment_edit_operating_btn) {

                        // The device is read from the common adapter at the tapped position before
                        // either list changes.
                        EquipmentBean equipmentBean = CommonEquipmentEditContentView.this.adapter.getItem(position);

                        // If the device is already first in the all list, only its flag is cleared
                        // and that row redrawn. Otherwise it is moved to the top, marked not
                        // common, and the list redrawn. Example: all = [X, Y, D], and tapping D in
                        // the common list gives all = [D, X, Y] with D not common.
                        if(equipmentBean.equals(adapterAll.getItem(0))){

                            adapterAll.getItem(0).setCommone(false);

                            adapterAll.notifyItemChanged(0);

                        }else{

                            adapterAll.getData().remove(equipmentBean);

                            adapterAll.getData().add(0, equipmentBean);

                            adapterAll.getItem(0).setCommone(false);

                            adapterAll.notifyDataSetChanged();

                        }

                      // The presenter then drops the device from its common list and redraws only
                      // that list, so the change just made to the all adapter stays.
                      presenter.rmoveCommon(equipmentBean);


                    }

                }
            });
            adapter.setOnItemDragListener(new OnItemDragListener() {
                             @Override
                public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {

                                 // Refresh is disabled while dragging, so a downward drag is not
                                 // taken as pull-to-refresh, and it is enabled again when the drag
                                 // ends.
                                 page_index_common_equipment_edit_swip.setEnabled(false);
                }

                             @Override
                public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

                }

                             @Override
                public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {

                                 page_index_common_equipment_edit_swip.setEnabled(true);
                }
                         });

        }

    }


    @Override
    public void stopRefresh() {

        page_index_common_equipment_edit_swip.setRefreshing(false);

    }


    @Override
    public void initListView(List<EquipmentBean> allList, List<EquipmentBean> commonList) {

        // The common adapter is refreshed first, then the all list, whose flags depend on
        // commonList.
        initCommonlyList(commonList);

        initAllList(allList, commonList);

    }

    private void initAllList(List<EquipmentBean> allList, List<EquipmentBean> commonList) {

        if(allList!=null){

            // Marks each device of allList that also appears in commonList, matched through
            // contains and indexOf; the flag is set on the bean in allList, not on the common
            // instance.
            if(allList.size()>0&&commonList!=null&&commonList.size()>0){

                for(EquipmentBean bean : commonList){

                    if(allList.contains(bean)){

                        allList.get(allList.indexOf(bean)).setCommone(true);

                    }

                }

            }

            // When allList is null nothing is created, so adapterAll can stay null until a
            // non-null list arrives.
            if (adapterAll == null) {
                adapterAll = new CommonEquipmentEditAdapter(R.layout.page_index_common_equipment_edit_item, allList);
                adapterAll.setCommonly(false);
                adapterAll.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                        if (view.getId() == R.id.common_equipment_edit_operating_btn) {

                            // A device flagged common is removed from the common list; otherwise
                            // it is added. getItem(position) is read again for each call and still
                            // gives the same device, because rmoveCommon and addCommon only redraw
                            // the common list. removeAll must come last, because it takes the
                            // device out of the all list.
                            if (CommonEquipmentEditContentView.this.adapterAll.getItem(position).isCommone()) {
                                presenter.rmoveCommon(CommonEquipmentEditContentView.this.adapterAll.getItem(position));
                                presenter.removeAll(CommonEquipmentEditContentView.this.adapterAll.getItem(position));

                                CommonEquipmentEditContentView.this.adapterAll.notifyItemChanged(position);

                            } else {
                                presenter.addCommon(CommonEquipmentEditContentView.this.adapterAll.getItem(position));
                                presenter.removeAll(CommonEquipmentEditContentView.this.adapterAll.getItem(position));

                                CommonEquipmentEditContentView.this.adapterAll.notifyItemChanged(position);

                            }

                        }

                    }
                });


                page_index_common_equipment_edit_all_rev.setLayoutManager(new LinearLayoutManager(mContext));

                page_index_common_equipment_edit_all_rev.setAdapter(adapterAll);

            } else {
                adapterAll.setNewData(allList);

            }


        }

    }

    @Override
    public void onRefresh() {

        // Reloads the common list first; the presenter then chains the all-devices load, which
        // stops this spinner when it completes.
        presenter.upEquipmentList();

    }
}
