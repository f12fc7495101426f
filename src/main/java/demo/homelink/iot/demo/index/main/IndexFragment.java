/*
 * Drives the home index screen as the presenter behind IndexContentView: it loads the user's
 * houses, keeps one house selected, then fetches that house's frequent devices and its paged room
 * list and pushes each result into the view. A full refresh runs as a chain: houseListGet picks
 * the house and calls equipmentListGet, whose onComplete starts roomListGet unless the device load
 * was triggered by returning from a device page. The selected house is persisted through
 * HouseBean's save and remove helpers, the house list is cached as JSON in shared preferences, and
 * each selection change is announced with a local HOUSE_CHENGE_ACTION broadcast. Navigation to
 * scan, add, share, details and edit screens goes through Router, and the edit screens' results
 * come back in onActivityResult, which rewrites the in-memory lists.
 */
package demo.homelink.iot.demo.index.main;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.component.router.Router;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.aep.sdk.log.ALog;
import com.aliyun.iot.link.ui.component.LinkAlertDialog;

import demo.homelink.iot.demo.index.R;
import demo.homelink.iot.demo.index.api.IndexApi;
import demo.homelink.iot.demo.index.api.IndexIotCallback;
import demo.homelink.iot.demo.index.api.ResponseT;
import demo.homelink.iot.demo.index.base.BaseIndexFragment;
import demo.homelink.iot.demo.index.entitys.EquipmentBean;
import demo.homelink.iot.demo.index.entitys.HouseBean;
import demo.homelink.iot.demo.index.entitys.RoomBean;
import demo.homelink.iot.demo.index.room.roomdetails.RoomDetailsAct;
import demo.homelink.iot.demo.index.utlis.IndexSharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexFragment extends BaseIndexFragment<IndexContentView> implements IndexContract.Presenter {
    private boolean isAdd = false;
    /**
     * Last room page loaded. roomListGet resets it to 1, and loadMoreRoom advances it only after a
     * non-empty page arrives.
     */
    private int pageNo = 1;
    /**
     * Room page size, and also the threshold for paging: a page shorter than this ends load-more.
     */
    private int pageSize = 20;
    /**
     * Currently selected house, or null when the user has none. Most actions and every list
     * request are gated on it.
     */
    private HouseBean checkHouse;
    /**
     * Latest house list, taken from the preference cache in initData or from the server in
     * houseListGet.
     */
    private List<HouseBean> home_list;
    //房间List
    private List<RoomBean> roomBeans;
    //公有设备
    private List<EquipmentBean> equipmentBeans;
    //权限申请
    private static final int PERMISSIONS_REQUEST_CAMERA = 17;

    /**
     * Stores the new view in the contentView field as well as returning it, because every other
     * method here talks to the view through that field.
     */
    @Override
    protected IndexContentView createContentView() {
        contentView = new IndexContentView(this, mContext, R.layout.page_index_fragment_layout);
        return contentView;
    }

    /**
     * Sends one signed API request for the given house's device nodes. In the shown callback the
     * response is only checked for a 200 code.
     */
    private void getDeviceList(String houseId) {
        String grtDeviceList = "/homelink/house/device/list";
        Map parmars = new HashMap();
        parmars.put("houseId", houseId);
        // Fixed literals here, not the pageNo and pageSize fields used for room paging.
        parmars.put("pageNo", 1);
        parmars.put("pageSize", 20);
        parmars.put("nodeType", "DEVICE");

        IoTRequestBuilder builder = new IoTRequestBuilder()
                .setPath(grtDeviceList)
                .setApiVersion("1.0.0")
                .setAuthType("iotAuth")
                .setParams(parmars);
        IoTRequest request = builder.build();

        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {

            }

            @Override
            public void onResponse(IoTRequest ioTRequest,
                                   IoTResponse ioTResponse) {
                int code = ioTResponse.getCode(); //Return code
                ioTResponse.getMessage(); //Return Detail info
                if (code != 200) {
                    return;
                }
            }
        });
    }

    /**
     * Any local broadcast carrying UP_INDEX_FRAGMENT_ACTION shows the refresh indicator and then
     * asks the view to run its refresh.
     */
    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("UP_INDEX_FRAGMENT_ACTION")) {
                contentView.starRefesh();
                contentView.onRefresh();
            }
        }
    };

    /**
     * 更新常用设备
     */
    private void upEquimentBeans() {
        // The placeholder must be appended before the list reaches the view, so that it is always
        // the last item. goEquipmentDetails and goEquipmentEdit rely on that trailing entry.
        createEquimentEdit();
        contentView.upCommonEquipmentList(equipmentBeans);
    }

    /**
     * 更新房间List
     */
    private void upRoomList() {
        contentView.upRoomList(roomBeans);
    }

    @Override
    protected void initData() {
        // Paired with the unregister call in onDestroy.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(
                myBroadcastReceiver,
                new IntentFilter("UP_INDEX_FRAGMENT_ACTION"));
        // The cached list, written by houseListGet on success, lets the screen show the last
        // selected house before any network reply arrives.
        String indexHouseListStr = IndexSharedPreferencesUtils.getIndexSharedPreferencesUtils(mContext).getString("INDEX_HOUSE_LIST_SAVE_KEY");
        if (!TextUtils.isEmpty(indexHouseListStr)) {
            home_list = JSON.parseArray(indexHouseListStr, HouseBean.class);
            // Reads the persisted selection. If one exists, the view and the broadcast listeners
            // are told about it at once.
            checkHouse = HouseBean.getCheckHousBean(mContext);
            if (checkHouse != null) {
                getDeviceList(checkHouse.getHouseId());
                contentView.upCheckHouseName(checkHouse);
                senCheckHouseBroadcast();
            }
        }
        contentView.initData();
        // Starts the network chain: houses, then devices, then rooms.
        indexOnRefesh();
    }

    @Override
    public List<HouseBean> getHomeList() {
        // Lazily creates an empty list so callers never receive null. The live field is returned,
        // so later changes to it are visible to them.
        if (home_list == null) {
            home_list = new ArrayList<>();
        }
        return home_list;
    }

    @Override
    public void goSacn() {
        // Opens the scan route directly with request code 18, without a camera permission check.
        Router.getInstance().toUrlForResult(getActivity(), "hld://scan", 18);
    }

    //Android系统动态申请权限
    private void requestCameraPermission() {
        // Takes one of three paths. If the permission is already granted, it opens the scan route.
        // If a rationale should be shown, it shows a dialog and requests the permission only after
        // the positive button. Otherwise it requests the permission straight away. The answer
        // arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            // 已有相机权限使用权限
            Router.getInstance().toUrlForResult(getActivity(), "hld://scan", 18);
        } else {
            // 权限没有开启，请求权限。
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.CAMERA)) {
                // Provide an additional rationale to the user. This would happen if the user denied the
                // request previously, but didn't check the "Don't ask again" checkbox.
                new LinkAlertDialog.Builder(mContext)
                        .setMessage(getString(R.string.page_index_main_permission_show_message))
                        .setPositiveButton(getString(R.string.page_index_main_permission_yes), new LinkAlertDialog.OnClickListener() {
                            @Override
                            public void onClick(LinkAlertDialog dialog) {
                                requestPermissions(new String[]{Manifest.permission.CAMERA},
                                        PERMISSIONS_REQUEST_CAMERA);
                            }
                        }).create().show();
            } else {
                // Camera permission has not been granted yet. Request it directly.
                requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSIONS_REQUEST_CAMERA);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera request code is handled. A cancelled request leaves grantResults empty,
        // which falls through to the denial message.
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CAMERA: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 允许使用权限
                    Router.getInstance().toUrlForResult(getActivity(), "hld://scan", 18);
                } else {
                    contentView.showShortMessage(getString(R.string.page_index_main_permission_show_no));
                }
                break;
            }
        }
    }

    @Override
    public void goAddEquipment() {
        // Adding a device requires a selected house whose role is 1. The house id is passed as
        // groupId with request code 25.
        if (getCheckHouse() != null) {
            if (getCheckHouse().getRole() == 1) {
                Bundle bundle = new Bundle();
                bundle.putString("groupId", getCheckHouse().getHouseId());
                Router.getInstance().toUrlForResult(getActivity(), "page/categoryList", 25, bundle);
            } else {
                contentView.showShortMessage(getString(R.string.page_index_main_add_equipment_no_authority));
            }
        } else {
            contentView.showShortMessage(getString(R.string.page_index_main_no_house_add_equipment));
        }
    }

    @Override
    public void goAddRoom() {
        if (getCheckHouse() != null) {
            // Same gate as adding a device. ADD_ROOM_TYPE_KEY 1 is passed to the add-room screen,
            // which is opened without a result callback.
            if (getCheckHouse().getRole() == 1) {
                Bundle bundle = new Bundle();
                bundle.putInt("ADD_ROOM_TYPE_KEY", 1);
                Router.getInstance().toUrl(
                        mContext,
                        "hls://com.aliyun.iot.homelink.demo/page/index/room/add_room_name_act", bundle);
            } else {
                contentView.showShortMessage(getString(R.string.page_index_main_add_room_no_authority));
            }
        } else {
            contentView.showShortMessage(getString(R.string.page_index_main_no_house_add_equipment));
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the refresh receiver before the base class tears down.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(myBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void doShareHouse() {
        // Sharing is refused when no house is selected and when the role is not 1. Otherwise the
        // house id and name are handed to the share screen.
        if (getCheckHouse() == null) {
            contentView.showShortMessage(getString(R.string.page_index_main_no_house_share_st));
        } else if (getCheckHouse().getRole() == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("groupId", getCheckHouse().getHouseId());
            bundle.putString("houseName", getCheckHouse().getHouseName());
            Router.getInstance().toUrl(mContext,
                    "hld://share",
                    bundle);
        } else {
            contentView.showShortMessage(getString(R.string.page_index_main_house_share_no_st));
        }
    }

    @Override
    public void indexOnRefesh() {
        // A full refresh always starts from the house list, so a changed selection is picked up
        // before devices and rooms reload.
        houseListGet();
    }

    /**
     * Index of the room opened in the details screen, where -1 means none. The 1015 branch of
     * onActivityResult uses it to delete or replace that row.
     */
    private int lookRoomItemPosition = -1;

    @Override
    public void goRoomDetails(int position) {
        // position must be a valid index into roomBeans. Only emptiness is checked here.
        if (roomBeans != null && roomBeans.size() > 0) {
            lookRoomItemPosition = position;
            RoomBean roomBean = roomBeans.get(position);
            Bundle bundle = new Bundle();
            bundle.putSerializable("ROOM_ITEM_KEY", roomBean);
            Router.getInstance().toUrlForResult(getActivity(), "hls://com.aliyun.iot.homelink.demo/page/index/room/room_details_act", 1015, bundle);
        } else {
            showShortToast(getString(R.string.page_index_main_no_room_message));
        }
    }

    /**
     * Set when the user leaves for a device page. onResume then reloads only the devices, and the
     * onComplete of equipmentListGet clears the flag instead of chaining to rooms.
     */
    private boolean isUpEquipment = false;

    @Override
    public void goEquipmentDetails(int position) {
        // The last item is always the placeholder from createEquimentEdit, so a size above 1 means
        // at least one real device. For example, [deviceA, placeholder] passes, while
        // [placeholder] alone shows the no-device message.
        if (equipmentBeans != null && equipmentBeans.size() > 1) {
            isUpEquipment = true;
            EquipmentBean equipmentBean = equipmentBeans.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("iotId", equipmentBean.getIotId());
            // The device page route is built from the product key, and the device is identified by
            // its iotId.
            Router.getInstance().toUrl(getActivity(),
                    "link://router/" + equipmentBean.getProductKey(),
                    bundle);
        } else {
            showShortToast(getString(R.string.page_index_main_no_equipment_message));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes devices only after returning from a device page, so a plain resume costs no
        // network call.
        if (isUpEquipment) {
            contentView.starRefesh();
            equipmentListGet();
        }
    }

    @Override
    public void goEquipmentEdit() {
        Bundle bundle = new Bundle();
        if (equipmentBeans != null && equipmentBeans.size() > 1) {
            // subList drops the trailing placeholder. With a size of 3, only items 0 and 1 are
            // sent. With no real devices, the bundle stays empty.
            bundle.putString("LIST_QUIPMENT_KEY", JSON.toJSONString(equipmentBeans.subList(0, equipmentBeans.size() - 1)));
        }
        Router.getInstance().toUrlForResult(getActivity(),
                "hls://com.aliyun.iot.homelink.demo/page/index/equipmentedit/act",
                1010,
                bundle);
    }

    @Override
    public HouseBean getCheckHouse() {
        return checkHouse;
    }

    @Override
    public void goRoomListEdit() {

        // Only role 1 may edit rooms. The current rooms go over as JSON and the edited list comes
        // back under request code 1011.
        if (getCheckHouse().getRole() == 1) {
            Bundle bundle = new Bundle();
            if (roomBeans != null && roomBeans.size() > 0) {
                bundle.putString("ROOM_LIST_KEY", JSON.toJSONString(roomBeans));
            }
            Router.getInstance().toUrlForResult(
                    getActivity(),
                    "hls://com.aliyun.iot.homelink.demo/page/index/room/root_list_edit_act",
                    1011,
                    bundle);
        } else {
            contentView.showShortMessage(getString(R.string.page_index_main_room_List_edit_no_authority));
        }
    }

    /**
     * Appends a blank EquipmentBean as the last list item and creates the list if it is null. Each
     * call adds one more item, and every caller replaces equipmentBeans just before, so exactly
     * one placeholder ends up in the list.
     */
    private void createEquimentEdit() {
        EquipmentBean equipmentBean = new EquipmentBean();
        if (equipmentBeans == null)
            equipmentBeans = new ArrayList<>();
        equipmentBeans.add(equipmentBean);
    }

    /**
     * 获取设备List
     */
    @Override
    public void equipmentListGet() {
        // Without a selected house nothing is requested, so the chain to rooms does not run
        // either.
        if (checkHouse != null) {
            IndexApi.getInstance().deviceFrequencyList(checkHouse.getHouseId(), new IndexIotCallback<ResponseT<List<EquipmentBean>>>(mContext) {
                @Override
                public void onSussic(ResponseT<List<EquipmentBean>> data) {
                    // A non-empty reply becomes the list plus its placeholder. A null or empty
                    // reply goes to onNoData, which leaves only the placeholder.
                    equipmentBeans = data.getData();
                    if (equipmentBeans != null && equipmentBeans.size() > 0) {
                        upEquimentBeans();
                    } else {
                        onNoData();
                    }
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    // A normal refresh continues to rooms. A return from a device page just stops
                    // the indicator and clears the flag.
                    if (!isUpEquipment) {
                        roomListGet();
                    } else {
                        contentView.stopRefesh();
                        isUpEquipment = false;
                    }
                }

                @Override
                public void onNoData() {
                    super.onNoData();
                    equipmentBeans = new ArrayList<>();
                    upEquimentBeans();
                }

                @Override
                public void onError() {
                    super.onError();
                    // An empty list is built only when nothing was loaded yet, so an earlier list
                    // stays on screen after a failed reload.
                    if (equipmentBeans == null) {
                        equipmentBeans = new ArrayList<>();
                        upEquimentBeans();
                    }
                }
            });
        }
    }

    private boolean isLoadMore = false;

    @Override
    public void roomListGet() {
        if (checkHouse != null) {
            // A refresh always restarts paging from the first page.
            pageNo = 1;
            IndexApi.getInstance().houstRoomList(checkHouse.getHouseId(), pageNo, pageSize, new IndexIotCallback<ResponseT<List<RoomBean>>>(mContext) {
                @Override
                public void onSussic(ResponseT<List<RoomBean>> listResponseT) {
                    contentView.stopRefesh();
                    roomBeans = listResponseT.getData();
                    if (roomBeans == null) {
                        onNoData();
                    } else {
                        if (roomBeans.size() > 0) {
                            // Sorting uses RoomBean's own ordering.
                            Collections.sort(roomBeans);
                        }
                        upRoomList();
                        // More pages are assumed while the page was full and its size differs from
                        // the server's total. For example, with pageSize 20, a reply of 20 rooms
                        // out of 35 enables load-more, while a reply of 12 ends it.
                        if (roomBeans.size() >= pageSize && roomBeans.size() != listResponseT.getTotal()) {
                            isLoadMore = true;
                        } else {
                            isLoadMore = false;
                            contentView.setLoadMoerEnd();
                        }
                    }
                }

                @Override
                public void onNoData() {
                    // An empty result still pushes an empty list, so rooms from a previous house
                    // disappear from the view.
                    super.onNoData();
                    isLoadMore = false;
                    roomBeans = new ArrayList<>();
                    upRoomList();
                    contentView.stopRefesh();
                    contentView.setLoadMoerEnd();
                }

                @Override
                public void onError() {
                    super.onError();
                    contentView.stopRefesh();
                }
            });
        }
    }

    @Override
    public void houseListGet() {
        // Requests the first page of houses with a page size of 30.
        IndexApi.getInstance().requestHouseListInit(1, 30, new IndexIotCallback<ResponseT<List<HouseBean>>>(mContext) {
            @Override
            public void onError() {
                super.onError();
                contentView.stopRefesh();
            }

            @Override
            public void onNoData() {
                // The user has no houses: the selection is cleared, the existing list is emptied
                // in place, and upCheckHouse(null) removes the persisted choice and broadcasts a
                // house change without extras.
                super.onNoData();
                showShortToast(getString(R.string.page_index_main_no_house));
                checkHouse = null;
                if (home_list != null) home_list.clear();
                contentView.stopRefesh();
                upCheckHouse(checkHouse);
                contentView.showNoData();
            }

            @Override
            public void onSussic(ResponseT<List<HouseBean>> houseListResponseT) {
                if (houseListResponseT.getData() != null && houseListResponseT.getData().size() > 0) {
                    home_list = houseListResponseT.getData();
                    // The cache is refreshed here, so the next initData can show this list before
                    // the network answers.
                    IndexSharedPreferencesUtils.getIndexSharedPreferencesUtils(mContext).saveString("INDEX_HOUSE_LIST_SAVE_KEY", JSON.toJSONString(home_list));
                    if (checkHouse != null) {
                        // The membership test relies on HouseBean's equals. If the selected house
                        // is gone, the first house in the list replaces it.
                        if (!home_list.contains(checkHouse)) {
                            //更换默认
                            contentView.showShortMessage(getString(R.string.page_index_main_check_house_disappear));
                            checkHouse = home_list.get(0);
                            upCheckHouse(checkHouse);
                        } else {
                            HouseBean houseBean = home_list.get(home_list.indexOf(checkHouse));
                            // The server copy replaces the selection only when its role or name
                            // changed. Otherwise the old object stays selected.
                            if (houseBean.getRole() != checkHouse.getRole() || !houseBean.getHouseName().equals(checkHouse.getHouseName())) {
                                upCheckHouse(houseBean);
                            }
                        }
                    } else {
                        checkHouse = home_list.get(0);
                        upCheckHouse(checkHouse);
                    }
                    // Continues the chain: devices, then rooms from the onComplete of the device
                    // call.
                    equipmentListGet();
                    contentView.gonNoData();
                } else {
                    // A null or empty list is handled exactly like an explicit no-data reply.
                    onNoData();
                }
            }

        });
    }

    @Override
    public void upCheckHouse(HouseBean houseBean) {
        // null is accepted: the view is updated, the persisted choice is removed instead of saved,
        // and the broadcast goes out without extras.
        checkHouse = houseBean;
        contentView.upCheckHouseName(checkHouse);
        if (checkHouse != null)
            HouseBean.saveCheckHouseBean(mContext, checkHouse);
        else
            HouseBean.removeCheckHouseBean(mContext);
        senCheckHouseBroadcast();
    }

    @Override
    public void loadMoreRoom() {
        if (isLoadMore) {
            // Asks for page pageNo + 1. pageNo moves only on a non-empty reply, so a failed or
            // empty load leaves the page number unchanged.
            IndexApi.getInstance().houstRoomList(checkHouse.getHouseId(), pageNo + 1, pageSize, new IndexIotCallback<ResponseT<List<RoomBean>>>(mContext) {
                @Override
                public void onSussic(ResponseT<List<RoomBean>> listResponseT) {
                    if (listResponseT.getData() != null && listResponseT.getData().size() > 0) {
                        Collections.sort(listResponseT.getData());
                        // New rows are handed to the view's loadMoreData, and the roomBeans field
                        // is not extended here.
                        contentView.loadMoreData(listResponseT.getData());
                        pageNo += 1;
                        // Paging continues only when this page was full and the size of roomBeans
                        // differs from the reported total. Otherwise the view's load-more is
                        // ended.
                        if (listResponseT.getData().size() >= pageSize && roomBeans.size() != listResponseT.getTotal()) {
                            isLoadMore = true;
                            contentView.loadMoreComplete();
                        } else {
                            isLoadMore = false;
                            contentView.setLoadMoerEnd();
                        }
                    } else {
                        onNoData();
                    }
                }

                @Override
                public void onError() {
                    super.onError();
                    contentView.loadMoreFail();
                }

                @Override
                public void onNoData() {
                    super.onNoData();
                    isLoadMore = false;
                    contentView.setLoadMoerEnd();
                }
            });
        } else {
            // Reaching the end of the list while paging is off just tells the view that no more
            // rows exist.
            contentView.setLoadMoerEnd();
        }
    }

    /**
     * 发送检查房切换
     */
    private void senCheckHouseBroadcast() {
        // Listeners receive the selected house's id as groupId and its role. When no house is
        // selected, the intent carries no extras.
        Intent intent = new Intent("HOUSE_CHENGE_ACTION");
        if (checkHouse != null) {
            intent.putExtra("groupId", checkHouse.getHouseId());
            intent.putExtra("role", checkHouse.getRole());
        }
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ALog.d(this.getClass().getName(), "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1010:
                // The edit screen returns the edited devices as JSON without the placeholder, and
                // upEquimentBeans appends it again.
                equipmentBeans = JSON.parseArray(data.getStringExtra("LIST_QUIPMENT_KEY"), EquipmentBean.class);
                upEquimentBeans();
                break;
            case 1011:
                if (data != null) {
                    String roomListStr = data.getStringExtra("ROOM_LIST_KEY");
                    // An empty returned string keeps the current rooms. Only a non-empty list
                    // replaces them.
                    if (!TextUtils.isEmpty(roomListStr)) {
                        if (roomBeans != null && roomBeans.size() > 0) roomBeans.clear();
                        roomBeans = JSON.parseArray(roomListStr, RoomBean.class);
                        upRoomList();
                    }
                }
                break;
            case 1015:
                if (lookRoomItemPosition != -1) {
                    // A missing chengeType defaults to -1, which triggers a full refresh. A delete
                    // removes the tracked row, and an update replaces it both in roomBeans and in
                    // the view.
                    int chengeType = data.getIntExtra("chengeType", -1);
                    if (chengeType == -1) {   //刷新
                        contentView.starRefesh();
                        contentView.onRefresh();
                    } else if (chengeType == RoomDetailsAct.CHENGE_TYPE_DEL) {  //删除
                        contentView.delRoomItem(lookRoomItemPosition);
                    } else if (chengeType == RoomDetailsAct.CHENGE_TYPE_UPDATA) {  //修改
                        RoomBean newRoom = (RoomBean) data.getSerializableExtra("ROOM_ITEM_KEY");
                        if (newRoom != null) {
                            roomBeans.set(lookRoomItemPosition, newRoom);
                            contentView.upRoomItem(lookRoomItemPosition, newRoom);
                        }
                    }
                } else {
                    // When no room position was tracked, the whole screen is refreshed instead.
                    contentView.starRefesh();
                    contentView.onRefresh();
                }
                break;
        }
    }
}
