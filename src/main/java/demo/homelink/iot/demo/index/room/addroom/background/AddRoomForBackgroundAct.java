/*
 * Shows a grid of default room backgrounds and lets the user either carry the chosen one on to
 * device selection while creating a room, or save it to an existing room. The activity is the
 * presenter for AddRoomForBackgroundContentView. The view forwards refresh, save, next and back
 * actions here, and this class pushes list data and loading states back to it. initView relies on
 * type and selectUrl already having been read from the Intent extras by initData. A successful
 * save marks the image as changed, and back() then returns the new URL to the caller as the
 * activity result.
 */
package demo.homelink.iot.demo.index.room.addroom.background;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.aliyun.iot.aep.component.router.Router;

import demo.homelink.iot.demo.index.R;
import demo.homelink.iot.demo.index.api.IndexApi;
import demo.homelink.iot.demo.index.api.IndexIotCallback;
import demo.homelink.iot.demo.index.base.BaseIndexActivity;
import demo.homelink.iot.demo.index.entitys.RoomPictureBean;

import java.util.List;

public class AddRoomForBackgroundAct extends BaseIndexActivity<AddRoomForBackgroundContentView> implements AddRoomForBackgroundContract.Presenter {
    /**
     * 房间名称
     */
    private String roomName;
    /**
     * 房间ID
     */
    private String roomID;
    /**
     * 选中的背景路径
     */
    private String selectUrl = "";
    /**
     * 页面标识 1是创建房间过来的 其他是已有房间进来的
     */
    private int type;
    /**
     * 是否是页面生命周期的第一次
     */
    private boolean isFrist = true;
    /**
     * 背景图片是否已保存修改
     */
    private boolean imgChenge = false;

    @Override
    protected void initView() {
        // The right-hand button becomes save for type 2 and next for any other value; this first
        // load uses the full loading indicator, which isFrist later tells apart from a
        // pull-to-refresh.
        contentView.initViewType(type);
        contentView.showLoading();
        onRefresh();
    }

    @Override
    protected void initData() {
        Bundle bundleExtra = getIntent().getExtras();
        if (bundleExtra != null) {
            // A missing key falls back to 1, create mode; with no extras at all, type stays 0,
            // which the view also treats as create mode, and roomName stays null.
            type = bundleExtra.getInt("ADD_ROOM_TYPE_KEY", 1);
            if (type == 1) {
                roomName = bundleExtra.getString("ADD_ROOM_NAME_KEY");
            } else {
                roomID = bundleExtra.getString("ROOM_ID_KEY");
                selectUrl = bundleExtra.getString("SELECT_URL_KEY");
                // Kept non-null so the grid receives an empty string, not null, when the room has
                // no background yet.
                if (selectUrl == null) {
                    selectUrl = "";
                }
            }
        }
    }

    @Override
    protected AddRoomForBackgroundContentView createContentView() {
        return new AddRoomForBackgroundContentView(this, mContext, R.layout.page_index_add_room_for_background_act_layout);
    }

    @Override
    public void onRefresh() {
        IndexApi.getInstance().roomDefaultPictureList(new IndexIotCallback<List<RoomPictureBean>>(mContext) {
            @Override
            public void onSussic(List<RoomPictureBean> roomPictureBeans) {
                // Only the first entry typed ROOM_DEFAULT_PICTURE fills the grid; a non-empty
                // answer with no such entry leaves the grid unchanged but still ends the loading
                // state.
                if (roomPictureBeans != null && roomPictureBeans.size() > 0) {
                    for (RoomPictureBean roomPictureBean : roomPictureBeans) {
                        if (roomPictureBean.getType().equals("ROOM_DEFAULT_PICTURE")) {
                            contentView.initBackgroundList(roomPictureBean.getUrlList(), selectUrl);
                            break;
                        }
                    }
                    // The first load closes the full-screen loading started in initView; later
                    // loads come from pull-to-refresh, so only the swipe spinner is stopped.
                    if (isFrist) {
                        contentView.dismissLoading();
                        isFrist = false;
                    } else {
                        contentView.stopRefresh();
                    }
                } else {
                    // A null or empty list takes the same path as the server reporting no data:
                    // loading ends and the empty view appears.
                    onNoData();
                }
            }

            @Override
            public void onNoData() {
                super.onNoData();
                if (isFrist) {
                    contentView.dismissLoading();
                    isFrist = false;
                } else {
                    contentView.stopRefresh();
                }
                contentView.showNoData();
            }

            @Override
            public void onError() {
                super.onError();
                if (isFrist) {
                    contentView.dismissLoading();
                    isFrist = false;
                } else {
                    contentView.stopRefresh();
                }
                contentView.showNoData();
            }
        });
    }

    /**
     * 保存房间背景
     * @param selectUrl
     */
    @Override
    public void saveRoomBackground(String selectUrl) {
        // An empty choice only shows a prompt; otherwise the choice is stored first so save()
        // sends it and back() can return it.
        if (TextUtils.isEmpty(selectUrl)) {
            contentView.showShortMessage(getString(R.string.page_index_add_room_for_background_no_select));
        } else {
            this.selectUrl = selectUrl;
            // In create mode roomID is never read from the extras, so it stays empty and saving is
            // refused with a message.
            if (TextUtils.isEmpty(roomID)) {
                contentView.showShortMessage(getString(R.string.page_index_add_room_for_name_no_room_st));
            } else {
                save();
            }
        }
    }

    /**
     * 请求接口保存背景
     */
    private void save() {
        contentView.showLoading();
        // The loading shown above is dismissed in onComplete, so it is not tied to the success
        // branch.
        IndexApi.getInstance().roomDetailUpdatePicture(roomID, selectUrl, new IndexIotCallback(mContext, true) {
            @Override
            public void onSussic(Object o) {
                contentView.showShortMessage(getString(R.string.page_index_main_save_ok));
                // Set before back() so the result Intent carries the saved URL; a successful save
                // also closes the page.
                imgChenge = true;
                back();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                contentView.dismissLoading();
            }
        });
    }

    /**
     * 在即将返回时 把选中的背景地址回调回去
     */
    @Override
    public void back() {
        // Without a saved change no result is set, so the caller gets Android's default cancelled
        // result.
        if (imgChenge) {
            Intent intent = new Intent();
            intent.putExtra("SELECT_URL_KEY", selectUrl);
            setResult(RESULT_OK, intent);
        }
        super.back();
    }

    /**
     * 创建房间时 跳转到选择设备页面
     *
     * @param selectUrl 选中的背景地址
     */
    @Override
    public void goRoomEquipment(String selectUrl) {
        // Uses the URL passed by the view, not the field, and hands on roomName with type fixed at
        // 1; unlike saving, an empty choice is allowed here.
        Bundle bundle = new Bundle();
        bundle.putString("ADD_ROOM_NAME_KEY", roomName);
        bundle.putString("SELECT_URL_KEY", selectUrl);
        bundle.putInt("ADD_ROOM_TYPE_KEY", 1);
        Router.getInstance().toUrl(this, "hls://com.aliyun.iot.homelink.demo/page/index/room/add_room_select_equipment_act", bundle);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key is taken on key-up so that back() runs once; other keys go to onKeyUp.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }
}
