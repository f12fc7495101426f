/*
 * Shows one room of the selected house: the activity is the presenter for RoomDetailsContentView
 * and loads the room's details, then its device list, through IndexApi. It also routes to the
 * add-device, share, room-setting and device pages. Loading is chained, so the details request
 * must finish before the device request starts, and the last request to complete hides the loading
 * indicator and the pull-to-refresh spinner. Changes that come back from child pages through
 * onActivityResult are recorded in isChenge and chengeType, and back() hands them to the caller as
 * the activity result.
 */
package demo.homelink.iot.demo.index.room.roomdetails;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.component.router.Router;

import demo.homelink.iot.demo.index.R;
import demo.homelink.iot.demo.index.api.IndexApi;
import demo.homelink.iot.demo.index.api.IndexIotCallback;
import demo.homelink.iot.demo.index.api.ResponseT;
import demo.homelink.iot.demo.index.base.BaseIndexActivity;
import demo.homelink.iot.demo.index.entitys.EquipmentBean;
import demo.homelink.iot.demo.index.entitys.HouseBean;
import demo.homelink.iot.demo.index.entitys.RoomBean;

import java.util.ArrayList;
import java.util.List;

public class RoomDetailsAct extends BaseIndexActivity<RoomDetailsContentView> implements RoomDetailsContract.Presenter {


    //从房间进入
    public static final String ROOM_ITEM_KEY = "ROOM_ITEM_KEY";


    /**
     * Current room, first taken from the launching intent, then replaced by each successful
     * details response or by the room returned from the setting page.
     */
    private RoomBean roomBean;
    /**
     * Devices last loaded or returned from the setting page; null until the first list arrives,
     * and indexed by grid position in goEquipmentDetails.
     */
    private List<EquipmentBean> equipmentBeans;

    /**
     * Id of the currently selected house, or null when none is selected; sent with the details
     * request and passed to the add and share pages.
     */
    private String houseID;

    /**
     * Values put under "chengeType": 1 for a deleted room and 2 (1 << 1) for an updated one;
     * chengeType stays -1 until either happens.
     */
    public static final int CHENGE_TYPE_DEL = 1;
    public static final int CHENGE_TYPE_UPDATA = 1 << 1;

    /**
     * Set once a change comes back from a child page; only then does back() set RESULT_OK.
     */
    private boolean isChenge = false;

    private int chengeType = -1;

    /**
     * True after a device page is opened, so onResume reloads the device list on return; cleared
     * when that reload completes.
     */
    private boolean isUpEquipment = false;

    @Override
    protected void initView() {
        // Until details arrive, the title is the room name from the intent, or a fixed string when
        // the intent carried no room.
        if (roomBean != null) {
            contentView.initTitleView(roomBean.getRoomName());
        } else {
            contentView.initTitleView(getString(R.string.page_index_room_room_details_title));
        }
        // This indicator is dismissed by whichever request ends the chain that initDetails starts.
        contentView.showLoading();
        initDetails();
    }

    @Override
    public void back() {
        // Without a recorded change no result is set here; with one, the room is attached only for
        // an update, since a deleted room has nothing to show.
        if (isChenge) {
            Intent intent = new Intent();
            intent.putExtra("chengeType", chengeType);
            if (chengeType == CHENGE_TYPE_UPDATA) {
                intent.putExtra(ROOM_ITEM_KEY, roomBean);
            }
            setResult(RESULT_OK, intent);
        }
        super.back();
    }

    /**
     * Reads roomBean's id, so roomBean must be non-null when this runs.
     */
    private void getRoomDetalis() {
        IndexApi.getInstance().roomDetailGet(roomBean.getRoomId(), houseID, new IndexIotCallback<RoomBean>(mContext) {
            @Override
            public void onSussic(RoomBean response) {
                roomBean = response;
                contentView.initRoomDetails(roomBean);
            }

            @Override
            public void onComplete() {
                // Runs after success or error: with a room in hand, the device list is fetched
                // next and that request ends the loading; otherwise loading and refresh end here.
                super.onComplete();
                if (roomBean != null) {
                    getEquimentList();
                } else {
                    contentView.dismissLoading();
                    contentView.stopRefesh();
                }
            }

            @Override
            public void onError() {
                super.onError();
                // On failure the view is redrawn from the room already held, which may still be
                // the one from the intent.
                contentView.initRoomDetails(roomBean);
            }
        });
    }


    //设备列表
    private void getEquimentList() {

        // Requests page 1 with a page size of 500, so at most 500 devices are fetched.
        IndexApi.getInstance().roomDeviceList(roomBean.getRoomId(), 1, 500, new IndexIotCallback<ResponseT<List<EquipmentBean>>>(mContext) {
            @Override
            public void onSussic(ResponseT<List<EquipmentBean>> response) {
                equipmentBeans = response.getData();
                // A missing data list is treated as empty, so the count becomes "0" and the grid
                // shows no devices.
                if (equipmentBeans == null) equipmentBeans = new ArrayList<>();
                // The room's count is overwritten with the list size as text; for example, 4
                // devices give "4".
                roomBean.setDeviceCount(equipmentBeans.size() + "");
                contentView.initRoomEquipment(equipmentBeans, roomBean.getRoomName());
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Clearing the flag here stops onResume from reloading again until another device
                // page is opened.
                if (isUpEquipment)
                    isUpEquipment = false;
                contentView.dismissLoading();
                contentView.stopRefesh();
            }
        });
    }


    @Override
    protected void initData() {
        if (HouseBean.getCheckHousBean(this) != null) {
            houseID = HouseBean.getCheckHousBean(this).getHouseId();
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            roomBean = (RoomBean) bundle.getSerializable(ROOM_ITEM_KEY);
    }

    @Override
    protected RoomDetailsContentView createContentView() {
        return new RoomDetailsContentView(this, mContext, R.layout.page_index_room_details_act_layout);
    }

    @Override
    public void addEquipment() {
        // Only a role of 1 on the selected house may add devices; request code 25 is matched in
        // onActivityResult, which refreshes the list after a successful add.
        if (HouseBean.getCheckHousBean(mContext).getRole() == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("groupId", houseID);
            if (roomBean != null) {
                bundle.putString("roomId", roomBean.getRoomId());
            }

            Router.getInstance().toUrlForResult(this, "page/categoryList", 25, bundle);
        } else {
            contentView.showShortMessage(getString(R.string.page_index_main_add_equipment_no_authority));
        }
    }

    @Override
    public void shareRoom() {
        // Sharing has the same role check and also needs roomBean, because it reads the room's id
        // and name.
        if (HouseBean.getCheckHousBean(mContext).getRole() == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("groupId", houseID);
            bundle.putString("roomId", roomBean.getRoomId());
            bundle.putString("roomName", roomBean.getRoomName());
            bundle.putString("houseName", HouseBean.getCheckHousBean(this).getHouseName());
            Router.getInstance().toUrl(this, "hld://share", bundle);
        } else {
            contentView.showShortMessage(getString(R.string.page_index_main_house_share_no_st));

        }
    }

    @Override
    public void settingRoom() {
        // The room and, when there is at least one device, the device list as JSON go to the
        // setting page; onActivityResult reads the reply for request 1014 under the same key
        // names.
        Bundle bundle = new Bundle();
        bundle.putSerializable("ROOM_BEAN_KEY", roomBean);
        if (equipmentBeans != null && equipmentBeans.size() > 0) {
            bundle.putString("ROOM_EQUIPMENT_LIST_KEY", JSON.toJSONString(equipmentBeans));
        }
        Router.getInstance().toUrlForResult(this, "hls://com.aliyun.iot.homelink.demo/page/index/room/room_setting_act", 1014, bundle);
    }

    @Override
    public void initDetails() {
        getRoomDetalis();
    }

    @Override
    public void goEquipmentDetails(int position) {

        // Set before leaving so that onResume refreshes the list when this activity comes back to
        // the front.
        isUpEquipment = true;

        // position is the grid's adapter position, which indexes the same list last passed to the
        // view.
        EquipmentBean bean = equipmentBeans.get(position);

        Bundle bundle = new Bundle();
        bundle.putString("iotId", bean.getIotId());
        Router.getInstance().toUrl(mContext, "link://router/" + bean.getProductKey(), bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On a plain resume the flag is false, so the first load is left to initView.
        if (isUpEquipment) {
            contentView.starRefesh();
            getEquimentList();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 25:
                //添加设备返回
                if (resultCode == RESULT_OK) {
                    // A successful add counts as an update, so back() returns the room to the
                    // caller.
                    chengeType = CHENGE_TYPE_UPDATA;
                    isChenge = true;
                    contentView.starRefesh();
                    getEquimentList();
                }
                break;
            case 1014:
                if (resultCode == RESULT_OK) {
                    isChenge = true;
                    // A delete closes this page at once and returns CHENGE_TYPE_DEL without a
                    // room.
                    boolean isDel = data.getBooleanExtra("ROOM_DEL_KEY", false);
                    if (isDel) {
                        chengeType = CHENGE_TYPE_DEL;
                        back();
                    } else {
                        chengeType = CHENGE_TYPE_UPDATA;
                        // Otherwise the edited room replaces the current one and is redrawn.
                        roomBean = (RoomBean) data.getSerializableExtra("ROOM_BEAN_KEY");
                        contentView.initRoomDetails(roomBean);
                        String roomEquList = data.getStringExtra("ROOM_EQUIPMENT_LIST_KEY");
                        if (equipmentBeans != null && equipmentBeans.size() > 0) {

                            if (!TextUtils.isEmpty(roomEquList)) {
                                List<Object> listTemp = JSON.parseArray(roomEquList);
                                // With devices already held, the returned list replaces them only
                                // when its size differs; for example, holding 3 and getting back 2
                                // replaces and redraws, while getting back 3 keeps the current
                                // list.
                                if (equipmentBeans.size() != listTemp.size()) {
                                    equipmentBeans = JSON.parseArray(roomEquList, EquipmentBean.class);
                                    contentView.initRoomEquipment(equipmentBeans, roomBean.getRoomName());
                                }
                            }

                        } else {
                            // With no devices held, any non-empty returned list is shown as given.
                            if (!TextUtils.isEmpty(roomEquList)) {
                                equipmentBeans = JSON.parseArray(roomEquList, EquipmentBean.class);
                                contentView.initRoomEquipment(equipmentBeans, roomBean.getRoomName());
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key goes through back() and is consumed, so the change result is set on
        // hardware back as well as on the top-bar button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
