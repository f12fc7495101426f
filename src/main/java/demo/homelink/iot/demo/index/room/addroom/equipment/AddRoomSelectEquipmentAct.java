/*
 * Presenter activity for picking the devices of a room, either when creating a new room (type 1)
 * or when changing the devices of an existing one (any other type). initData reads the intent
 * extras, and in edit mode seeds both equipmentBeanMap and checkedMap from the room's current
 * devices. initList and loadMore page through the house's devices and hand each page to the
 * content view, which owns the list and reports back through nextOrSave and isRemove. checkedMap
 * is the selection map handed to the view, and equipmentBeanMap keeps the room's original devices.
 * initList relies on houseID and checkedMap, so initData must have run before the first load.
 */
package demo.homelink.iot.demo.index.room.addroom.equipment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.component.router.Router;

import demo.homelink.iot.demo.index.R;
import demo.homelink.iot.demo.index.api.IndexApi;
import demo.homelink.iot.demo.index.api.IndexIotCallback;
import demo.homelink.iot.demo.index.api.ResponseT;
import demo.homelink.iot.demo.index.base.BaseIndexActivity;
import demo.homelink.iot.demo.index.entitys.EquipmentBean;
import demo.homelink.iot.demo.index.entitys.HouseBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 添加房间的选择设备页面
 */
public class AddRoomSelectEquipmentAct extends BaseIndexActivity<AddRoomSelectEquipmentContentView> implements AddRoomSelectEquipmentContract.Presenter {

    /** 房间的名字 */
    private String roomName;
    /** 当前选择的房间id */
    private String roomID;
    /** 房间的背景 */
    private String roomImg;
    /** 当前选中的房屋的id */
    private String houseID;
    /** 每页的数量 */
    private int pageSize = 20;
    /** 当前页码 */
    private int pageNo = 1;
    /** 所有的设备集合 */
    private List<EquipmentBean> equipmentBeans;
    /** 选择的设备集合数据 */
    private Map<String,EquipmentBean> equipmentBeanMap = new LinkedHashMap<>();
    /** 当前的数据集合 */
    private List<EquipmentBean> selectBean;
    /** 是否可以加载更多 */
    private boolean isLoadMore = false;
    /** 用于判定是否选中过指定项 */
    private Map<String,EquipmentBean> checkedMap  = new LinkedHashMap<>();
    /** 1代表创建,其他代表编辑 */
    private int type;
    /** 当前选中的数据json */
    private String dataJson;

    @Override
    protected void initView() {
        // The loading dialog shown here is dismissed in initList's onComplete, whether the request
        // succeeds or not.
        contentView.showLoading();
        initList();
    }

    @Override
    protected void initData() {
        // With no checked house, houseID stays null and is still passed to every device and room
        // request.
        if(HouseBean.getCheckHousBean(mContext) != null) {
            houseID = HouseBean.getCheckHousBean(mContext).getHouseId();
        }

        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            // A missing key falls back to 1, so the screen opens in create mode; if there are no
            // extras at all, type keeps 0 and the edit branch is never filled.
            type = bundle.getInt("ADD_ROOM_TYPE_KEY",1);
            if(type == 1) {
                roomImg = bundle.getString("SELECT_URL_KEY");
                roomName = bundle.getString("ADD_ROOM_NAME_KEY");
            }else {
                roomID = bundle.getString("ROOM_ID_KEY");
                roomName = bundle.getString("ADD_ROOM_NAME_KEY");
                dataJson = bundle.getString("ROOM_EQUIPMENT_LIST_KEY");
                if(!TextUtils.isEmpty(dataJson)) {
                    // Devices are keyed by iotId, so duplicate iotIds in the JSON collapse into
                    // one entry, with the last one kept.
                    selectBean = JSON.parseArray(dataJson,EquipmentBean.class);
                    if(selectBean != null && selectBean.size() > 0) {
                       for(EquipmentBean equipmentBean: selectBean) {
                           equipmentBeanMap.put(equipmentBean.getIotId(),equipmentBean);
                       }
                       // equipmentBeanMap stays as the room's original devices and is the basis
                       // for isRemove. checkedMap starts as a copy and is the map the list edits as
                       // the user toggles items.
                       checkedMap.putAll(equipmentBeanMap);
                    }
                }
            }
        }
    }

    @Override
    protected AddRoomSelectEquipmentContentView createContentView() {
        return new AddRoomSelectEquipmentContentView(this,mContext,R.layout.add_room_select_equipment_act_layout);
    }

    @Override
    public void nextOrSave(Map<String,EquipmentBean> map) {
        if(type == 1) {
            // In create mode nothing needs to be selected: an empty or null map leaves list null
            // and the room is created with no devices.
            List<String> list = null;
            if(map != null && map.size() > 0) {
                list = new LinkedList<>();
                for(String item : map.keySet()) {
                    EquipmentBean equipmentBean = map.get(item);
                    list.add(equipmentBean.getIotId());
                }
            }
            // Dismissed in onComplete, so the dialog also closes when the create request fails.
            contentView.showLoading();
            IndexApi.getInstance().roomCreate(houseID, roomName, roomImg, list, new IndexIotCallback(mContext,true) {
                @Override
                public void onSussic(Object o) {
                    contentView.showShortMessage(getString(R.string.page_index_add_room_select_equipment_create_sussic));
                    // 创建成功,需要刷新首页列表和关闭添加房间的页面
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("UP_INDEX_FRAGMENT_ACTION").putExtra("data","ADD"));
                    // After a successful create, the index page is opened, result code 1 is
                    // returned to the caller and this page closes.
                    Router.getInstance().toUrl(mContext,"hld://index");
                    Intent intent = new Intent();
                    setResult(1,intent);
                    finish();
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    contentView.dismissLoading();
                }
            });
        }else {
            // Edit mode requires at least one selected device; an empty map only shows a message
            // and sends no request.
            if(map != null && map.size() > 0) {
                List<String> list = new LinkedList<>();
                // Kept final so the success callback can copy the confirmed selection after the
                // request returns.
                final List<EquipmentBean> checkedBeans = new LinkedList<>();
                for(String item: map.keySet()) {
                    EquipmentBean equipmentBean = map.get(item);
                    list.add(equipmentBean.getIotId());
                    checkedBeans.add(equipmentBean);
                }
                contentView.showLoading();
                IndexApi.getInstance().roomDeviceChange(roomID, list, new IndexIotCallback(mContext,true) {
                    @Override
                    public void onSussic(Object o) {
                        contentView.showShortMessage(getString(R.string.page_index_add_room_select_equipment_change_sussic));
                        // selectBean is replaced with the selection the server accepted. It is
                        // returned as JSON under the same key it arrived under, so the caller can
                        // open this page again with the new list.
                        if(selectBean == null){
                            selectBean = new ArrayList<>();
                        }else {
                            selectBean.clear();
                        }
                        selectBean.addAll(checkedBeans);
                        Intent intent = new Intent();
                        intent.putExtra("ROOM_EQUIPMENT_LIST_KEY",JSON.toJSONString(selectBean));
                        intent.putExtra("ADD_ROOM_NAME_KEY",roomName);
                        setResult(Activity.RESULT_OK,intent);
                        finish();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        contentView.dismissLoading();
                    }
                });
            }else {
                contentView.showShortMessage(getString(R.string.page_index_add_room_select_equipment_message));
            }
        }
    }

    @Override
    public void initList() {
        // A refresh always restarts at page 1; loadMore asks for pageNo + 1 and only moves pageNo
        // forward after a successful page.
        pageNo = 1;
        IndexApi.getInstance().houseDeviceList(houseID, null, pageNo, pageSize, new IndexIotCallback<ResponseT<List<EquipmentBean>>>(mContext) {
            @Override
            public void onSussic(ResponseT<List<EquipmentBean>> t) {
                equipmentBeans = t.getData();
                if(equipmentBeans == null){
                    onNoData();
                }else {
                    contentView.initList(equipmentBeans,checkedMap);
                    // Paging continues only when a full page came back and it is not the whole
                    // total. Example: pageSize 20, 20 items, total 35 gives isLoadMore true; 20
                    // items with total 20, or 12 items, ends paging.
                    if(equipmentBeans.size() >= pageSize &&  equipmentBeans.size() != t.getTotal()){
                        isLoadMore = true;
                    }else{
                        isLoadMore = false;
                        contentView.setLoadMoerEnd();
                    }
                }
            }

            @Override
            public void onNoData() {
                super.onNoData();
                isLoadMore = false;
                // An empty list still goes to the view, so the adapter exists, the empty view
                // appears and the count label is hidden.
                equipmentBeans = new ArrayList<>();
                contentView.initList(equipmentBeans,checkedMap);
                contentView.stopRefesh();
                contentView.setLoadMoerEnd();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                contentView.dismissLoading();
                // Stops the pull-to-refresh spinner for the first load and for refreshes alike.
                contentView.stopRefesh();
            }
        });
    }

    @Override
    public void loadMore() {
        // When the last page has already been reached, the request is skipped and the view is only
        // told that loading has ended.
        if(isLoadMore) {
            IndexApi.getInstance().houseDeviceList(houseID, null, pageNo + 1,  pageSize, new IndexIotCallback<ResponseT<List<EquipmentBean>>>(mContext) {
                @Override
                public void onSussic(ResponseT<List<EquipmentBean>> t) {
                    // An empty page counts as the end of the list; onNoData here is this
                    // callback's own override, which turns paging off.
                    if(t.getData() == null || t.getData().size() <= 0) {
                        onNoData();
                    }else {
                        contentView.loadMoreData(t.getData());
                        // equipmentBeans is the adapter's own list, so loadMoreData has just added
                        // this page to it, and the total is compared with every item loaded so far.
                        if(t.getData().size() >= pageSize && equipmentBeans.size() != t.getTotal()) {
                            isLoadMore = true;
                            contentView.loadMoreComplete();
                        }else {
                            isLoadMore = false;
                            contentView.setLoadMoerEnd();
                        }
                        // pageNo is advanced only after a non-empty page; after a failure it stays
                        // put, so the next request asks for the same page again.
                        pageNo += 1;
                    }
                }

                @Override
                public void onError() {
                    super.onError();
                    // isLoadMore stays true, so a later load-more request tries the same page
                    // again.
                    contentView.loadMoreFail();
                }

                @Override
                public void onNoData() {
                    super.onNoData();
                    isLoadMore = false;
                    contentView.setLoadMoerEnd();
                }
            });
        }else {
            contentView.setLoadMoerEnd();
        }
    }

    /**
     * @param equipmentBean 准备删除的item
     * @return true 可以删除，false 不可以删除
     */
    @Override
    public boolean isRemove(EquipmentBean equipmentBean) {
        // Only the room's original devices are refused. In create mode equipmentBeanMap is empty,
        // so any device can be unselected. In edit mode a device that came in with
        // ROOM_EQUIPMENT_LIST_KEY returns false, while one ticked on this page returns true.
        if(equipmentBeanMap.size() > 0) {
            if(equipmentBeanMap.containsKey(equipmentBean.getIotId())) {
                return false;
            }else {
                return true;
            }
        }else {
            return true;
        }

    }
}
