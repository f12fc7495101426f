/*
 * Lets the user type a room name, either to start creating a room or to rename an existing one.
 * initData reads the mode from the launching intent, and in edit mode also the current name and
 * room ID. initView then hands these to the content view, which routes its button taps back to
 * chengeSave, goRoomBackground or back. A rename is sent to IndexApi and, on success, the new name
 * goes back to the caller as the activity result. Create mode instead opens the background picker
 * through the Router.
 */
package demo.homelink.iot.demo.index.room.addroom.name;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.aliyun.iot.aep.component.router.Router;

import demo.homelink.iot.demo.index.R;
import demo.homelink.iot.demo.index.api.IndexApi;
import demo.homelink.iot.demo.index.api.IndexIotCallback;
import demo.homelink.iot.demo.index.base.BaseIndexActivity;
import demo.homelink.iot.demo.index.room.RoomTwoButtonDialog;

public class AddRoomForNameAct extends BaseIndexActivity<AddRoomForNameContentView> implements AddRoomForNameContract.Presenter {
    /**
     * Starts empty, so in create mode, or when the intent has no extras, the content view starts
     * with a blank field and a disabled right button.
     */
    private String roomName = "";
    private int type = 1; //1 创建 2 编辑
    /**
     * Only set in edit mode. It stays null in create mode, which makes chengeSave refuse to save
     * and show a message instead.
     */
    private String roomID;

    /**
     * 初始化界面数据
     */
    @Override
    protected void initView() {
        contentView.initAddRoom(roomName, type);
    }

    /**
     * 集合一些数据源
     */
    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Any value other than 1 is treated as edit mode here, but the content view only
            // switches to its save button for exactly 2.
            type = bundle.getInt("ADD_ROOM_TYPE_KEY", 1);
            if (type != 1) {
                roomName = bundle.getString("ADD_ROOM_NAME_KEY");
                roomID = bundle.getString("ROOM_ID_KEY");
            }
        }

    }

    @Override
    protected AddRoomForNameContentView createContentView() {
        return new AddRoomForNameContentView(this, mContext, R.layout.page_index_add_new_room_name_act_layout);
    }

    /**
     * Asks for confirmation before leaving. Confirming finishes without calling setResult, so the
     * caller gets Activity.RESULT_CANCELED and no name.
     */
    @Override
    public void back() {
        RoomTwoButtonDialog roomTwoButtonDialog = new RoomTwoButtonDialog.Builder(mContext)
                .setMessage(getString(R.string.page_index_add_room_for_name_no_save_message))
                .setRoomTwoButtonDialogDetermineClick(new RoomTwoButtonDialog.RoomTwoButtonDialoClick() {
                    @Override
                    public void onRoomTwoButtonDialoClick(RoomTwoButtonDialog roomTwoButtonDialog) {
                        roomTwoButtonDialog.dismiss();
                        AddRoomForNameAct.this.finish();
                    }
                }).create();
        roomTwoButtonDialog.show();
    }

    @Override
    public void chengeSave(String roomName) {
        if (TextUtils.isEmpty(roomID)) {
            contentView.showShortMessage(getString(R.string.page_index_add_room_for_name_no_room_st));
            return;
        }
        // Stored before the request so that the success callback returns the same name that was
        // sent.
        this.roomName = roomName;
        contentView.showLoading();
        IndexApi.getInstance().roomDetailUpdateName(roomID, this.roomName, new IndexIotCallback(mContext, true) {
            @Override
            public void onSussic(Object response) {
                contentView.showShortMessage(getString(R.string.page_index_main_save_ok));
                Intent intent = new Intent();
                // Returns the new name under the same key that edit mode reads in initData.
                intent.putExtra("ADD_ROOM_NAME_KEY", AddRoomForNameAct.this.roomName);
                AddRoomForNameAct.this.setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onComplete() {
                // Hides the loading indicator that was shown just before the request once the
                // callback completes, instead of doing it only in onSussic.
                super.onComplete();
                contentView.dismissLoading();
            }
        });
    }

    /**
     * Opens the background picker in create mode with the entered name; it goes on to equipment
     * selection with the picked background.
     */
    @Override
    public void goRoomBackground(String roomName) {
        Bundle bundle = new Bundle();
        bundle.putString("ADD_ROOM_NAME_KEY", roomName);
        bundle.putString("SELECT_URL_KEY", "");
        bundle.putInt("ADD_ROOM_TYPE_KEY", 1);
        Router.getInstance().toUrl(this, "hls://com.aliyun.iot.homelink.demo/page/index/room/add_room_background_act",bundle);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Sends the back key through the same unsaved-changes dialog as the top bar's left button,
        // instead of finishing directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        // Other keys fall through to the key-up handler of the superclass.
        return super.onKeyUp(keyCode, event);
    }
}
