/*
 * Shows one room's settings screen and acts as presenter for RoomSettingContentView, whose taps
 * call back into it. initData reads the room and its device-list JSON from the launching intent
 * and loads the selected house. initView then fills the view, using the house role to decide
 * editing rights. Name and device edits open routed screens for a result, and onActivityResult
 * writes their answers into roomBean, dataJson and newRoomName while setting isUpData. On back
 * these fields go to the caller only if something changed, while a successful delete returns a
 * deletion flag and closes instead.
 */
package demo.homelink.iot.demo.index.room.roomsetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.component.router.Router;

import demo.homelink.iot.demo.index.R;
import demo.homelink.iot.demo.index.api.IndexApi;
import demo.homelink.iot.demo.index.api.IndexIotCallback;
import demo.homelink.iot.demo.index.base.BaseIndexActivity;
import demo.homelink.iot.demo.index.entitys.HouseBean;
import demo.homelink.iot.demo.index.entitys.RoomBean;

/**
 * 房间设置
 */
public class RoomSettingAct extends BaseIndexActivity<RoomSettingContentView> implements
        RoomSettingContract.Presenter {

    /**
     * Room being edited, taken from the intent extras; it stays null when no extras were passed,
     * which each of the four presenter actions checks first.
     */
    private RoomBean roomBean; // 房间bean
    /**
     * JSON array of the room's devices; after the device screen returns, its element count becomes
     * the shown device count.
     */
    private String dataJson; // 设备列表json
    /**
     * Currently selected house, or null when none; its role decides whether the room may be edited
     * or deleted.
     */
    private HouseBean houseBean;
    private String newRoomName = ""; // 房间新名称
    /**
     * Set by any RESULT_OK return, whatever the request code, and makes back() hand the edited
     * fields to the caller.
     */
    private boolean isUpData = false; // 是否有更改

    @Override
    protected void initView() {
        // Relies on initData having filled roomBean and houseBean. Without a house, role 2 is
        // passed, so the view disables delete, since only role 1 enables it.
        if (houseBean != null) {
            contentView.initRoomBean(roomBean, houseBean.getRole());
        } else {
            contentView.initRoomBean(roomBean, 2);
        }

    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            roomBean = (RoomBean) bundle.getSerializable("ROOM_BEAN_KEY");
            dataJson = bundle.getString("ROOM_EQUIPMENT_LIST_KEY");
        }
        houseBean = HouseBean.getCheckHousBean(mContext);
    }

    @Override
    protected RoomSettingContentView createContentView() {
        return new RoomSettingContentView(this, mContext, R.layout.page_index_room_setting_act_layout);
    }

    // 跳转到修改房间名称
    @Override
    public void goAddRoomName() {
        if (roomBean == null) {
            contentView.showShortMessage(getString(R.string.page_index_room_setting_no_room_message));
            return;
        }
        // houseBean may be null when no house is selected; editing then needs role 1.
        if (houseBean != null && houseBean.getRole() == 1) {
            // The name screen gets the room id, the current name and type 2; its answer arrives in
            // onActivityResult under request code 1012.
            Bundle bundle = new Bundle();
            bundle.putString("ROOM_ID_KEY", roomBean.getRoomId());
            bundle.putString("ADD_ROOM_NAME_KEY", roomBean.getRoomName());
            bundle.putInt("ADD_ROOM_TYPE_KEY", 2);
            String addRooName = "hls://com.aliyun.iot.homelink.demo/page/index/room/add_room_name_act";
            Router.getInstance().toUrlForResult(this, addRooName, 1012, bundle);
        } else {
            contentView.showShortMessage(getString(R.string.page_index_room_setting_no_edit_authority));
        }
    }

    // 跳转到修改房间图片
    @Override
    public void goAddRoomBackground() {
        if (roomBean == null) {
            contentView.showShortMessage(getString(R.string.page_index_room_setting_no_room_message));
            return;
        }
        if (houseBean.getRole() == 1) {
            // Sends the current picture URL and room id with type 2; the chosen URL comes back
            // under request code 1013.
            Bundle bundle = new Bundle();
            bundle.putString("SELECT_URL_KEY", roomBean.getRoomPicture());
            bundle.putString("ROOM_ID_KEY", roomBean.getRoomId());
            bundle.putInt("ADD_ROOM_TYPE_KEY", 2);
            String url = "hls://com.aliyun.iot.homelink.demo/page/index/room/add_room_background_act";
            Router.getInstance().toUrlForResult(this, url, 1013, bundle);
        } else {
            contentView.showShortMessage(getString(R.string.page_index_room_setting_no_edit_authority));
        }
    }

    // 跳转到房间设备列表
    @Override
    public void goRoomEquipment() {
        if (roomBean == null) {
            contentView.showShortMessage(getString(R.string.page_index_room_setting_no_room_message));
            return;
        }
        if (houseBean != null && houseBean.getRole() == 1) {
            Bundle bundle = new Bundle();
            // The device list goes out only when non-empty, so a null or empty dataJson just
            // leaves the key out.
            if (!TextUtils.isEmpty(dataJson)) {
                bundle.putString("ROOM_EQUIPMENT_LIST_KEY", dataJson);
            }
            bundle.putString("ROOM_ID_KEY", roomBean.getRoomId());
            bundle.putString("ADD_ROOM_NAME_KEY", roomBean.getRoomName());
            bundle.putInt("ADD_ROOM_TYPE_KEY", 2);
            String url = "hls://com.aliyun.iot.homelink.demo/page/index/room/add_room_select_equipment_act";
            // The answer returns under request code 1014 with the updated device list and the room
            // name.
            Router.getInstance().toUrlForResult(this, url, 1014, bundle);
        } else {
            contentView.showShortMessage(getString(R.string.page_index_room_setting_no_edit_authority));
        }
    }

    @Override
    public void delRoom() {
        // Both the house id and the room id are needed for the delete call, so a missing house is
        // reported the same way as a missing room.
        if (houseBean == null || roomBean == null) {
            contentView.showShortMessage(getString(R.string.page_index_room_setting_no_room_message));
            return;
        }
        // The loading indicator stays up until onComplete, which runs the base callback's
        // completion before dismissing it.
        contentView.showLoading();
        IndexApi.getInstance().roomDelete(houseBean.getHouseId(), roomBean.getRoomId(), new IndexIotCallback(mContext, true) {
            @Override
            public void onSussic(Object data) {
                // On success the caller gets ROOM_DEL_KEY true plus the room id, and the screen
                // finishes here directly rather than through back(), so back()'s edit result is
                // not sent.
                contentView.showShortMessage(getString(R.string.page_index_room_setting_del_sussic));
                Intent intent = new Intent();
                intent.putExtra("ROOM_DEL_KEY", true);
                intent.putExtra("roomId", roomBean.getRoomId());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                contentView.dismissLoading();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK returns change nothing; the switch keys on the request codes used by the
        // navigation methods.
        if (resultCode == Activity.RESULT_OK) {
            isUpData = true;
            switch (requestCode) {
                case 1012:
                    newRoomName = data.getStringExtra("ADD_ROOM_NAME_KEY");
                    roomBean.setRoomName(newRoomName);
                    contentView.upRoomName(newRoomName);
                    break;
                case 1013:
                    String imageUrl = data.getStringExtra("SELECT_URL_KEY");
                    roomBean.setRoomPicture(imageUrl);
                    contentView.upRoomBackGround(imageUrl);
                    break;
                case 1014:
                    dataJson = data.getStringExtra("ROOM_EQUIPMENT_LIST_KEY");
                    // The device list screen also returns the room's name, which replaces
                    // newRoomName.
                    newRoomName = data.getStringExtra("ADD_ROOM_NAME_KEY");
                    if (!TextUtils.isEmpty(dataJson)) {
                        // Example: a returned list of three devices gives count 3, stored in
                        // roomBean as "3" and shown through the count format.
                        int count = JSON.parseArray(dataJson).size();
                        roomBean.setDeviceCount(count + "");
                        contentView.upRoomCount(count + "");
                    } else {
                        // A null or empty list shows 0 on screen.
                        contentView.upRoomCount("0");
                    }
                    break;
            }
        }
    }

    @Override
    public void back() {
        if (isUpData) {
            Intent intent = new Intent();
            intent.putExtra("ROOM_BEAN_KEY", roomBean);
            intent.putExtra("ROOM_EQUIPMENT_LIST_KEY", dataJson);
            // newRoomName is still "" if only the picture changed, since it is written only for
            // request codes 1012 and 1014.
            intent.putExtra("newRoomName", newRoomName);
            setResult(Activity.RESULT_OK, intent);
        }
        super.back();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The hardware back key goes through back() so changes are reported; returning true
        // consumes the key event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
