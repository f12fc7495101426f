/*
 * Lets the user reorder a house's rooms and saves the new order. The room list arrives as JSON in
 * the intent. It is kept both as the list the content view displays and as a separate copy of its
 * starting order, and saveList compares the two to build order changes for rooms whose position
 * moved. After IndexApi accepts them, the new orders are written into the room list, which goes
 * back to the caller as JSON in the activity result. The isChenge flag, set by the view when a
 * drag starts, decides whether leaving asks for confirmation.
 */
package demo.homelink.iot.demo.index.room.listedit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.log.ALog;

import demo.homelink.iot.demo.index.R;
import demo.homelink.iot.demo.index.api.IndexApi;
import demo.homelink.iot.demo.index.api.IndexIotCallback;
import demo.homelink.iot.demo.index.base.BaseIndexActivity;
import demo.homelink.iot.demo.index.entitys.HouseBean;
import demo.homelink.iot.demo.index.entitys.RoomBean;
import demo.homelink.iot.demo.index.entitys.RoomOrderBean;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 编辑房间列表
 */

public class RoomListEditAct extends BaseIndexActivity<RoomListEditContentView> implements RoomListEditContract.Presenter {
    /**
     * Key for the JSON room list, both in the launching intent's extras and in the returned
     * result.
     */
    public static final String ROOM_LIST_KEY = "ROOM_LIST_KEY";
    //房间列表
    private List<RoomBean> roomBeans;
    //旧的房间列表
    private List<RoomBean> oldroomBeans = new ArrayList<>();
    //排序列表
    private List<RoomOrderBean> orderBeans;
    //家庭id
    private String houseID;

    //是否修改
    private boolean isChenge = false;

    /**
     * 初始化界面数据
     */
    @Override
    protected void initView() {
        contentView.initViewData(roomBeans);
    }

    /**
     * 集合一些数据源
     */
    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // Starts as an empty list so the view always gets a non-null list, even when no JSON was
        // passed.
        roomBeans = new ArrayList<>();
        if (bundle != null) {
            String list = bundle.getString(ROOM_LIST_KEY);
            if (!TextUtils.isEmpty(list)) {
                roomBeans = JSON.parseArray(list, RoomBean.class);
                // Copies the elements into a different list object, so reordering roomBeans leaves
                // this starting order intact.
                oldroomBeans.addAll(roomBeans);
            }
        }
        // Without a checked house, houseID stays null and is passed to roomOrderUpdate as null.
        if (HouseBean.getCheckHousBean(this) != null) {
            houseID = HouseBean.getCheckHousBean(this).getHouseId();
        }
    }

    @Override
    protected RoomListEditContentView createContentView() {
        return new RoomListEditContentView(this, mContext, R.layout.page_index_room_list_edit_act_layout);
    }

    @Override
    public void upIsChenge(boolean isChenge) {
        this.isChenge = isChenge;
    }

    /**
     * 生成排序数据
     */
    private List<RoomOrderBean> createRoomOrderList() {
        orderBeans = new LinkedList<>();
        // Looks up each room of the starting order in the current list. A room found at a
        // different index gets an entry that moves it to the order value of the room that started
        // at that index. For example, old [A order 0, B order 1, C order 2] and current [B, A, C]
        // give (A, 0, 1) and (B, 1, 0), while C, which did not move, gets no entry.
        for (int i = 0; i < oldroomBeans.size(); i++) {
            for (int j = 0; j < roomBeans.size(); j++) {
                if (oldroomBeans.get(i).getRoomId().equals(roomBeans.get(j).getRoomId())) {
                    if (i != j) {
                        RoomOrderBean roomOrderBean = new RoomOrderBean(oldroomBeans.get(i).getRoomId(), oldroomBeans.get(i).getRoomOrder(), oldroomBeans.get(j).getRoomOrder());
                        orderBeans.add(roomOrderBean);
                    }
                    // Each room ID is matched only to its first occurrence in the current list.
                    break;
                }
            }
        }
        ALog.d(getClass().getName(), JSON.toJSONString(orderBeans));
        return orderBeans;
    }

    /**
     * 生成排序数据
     */
    private List<RoomOrderBean> createRoomOrderListTwo() {
        orderBeans = new LinkedList<>();
        for (int i = 0; i < oldroomBeans.size(); i++) {
            for (int j = 0; j < roomBeans.size(); j++) {
                if (oldroomBeans.get(i).getRoomId().equals(roomBeans.get(j).getRoomId())) {
                    if (i != j) {
                        RoomOrderBean roomOrderBean = new RoomOrderBean(oldroomBeans.get(i).getRoomId(), i, j);
                        orderBeans.add(roomOrderBean);
                    }
                    break;
                }
            }
        }
        return orderBeans;
    }

    /**
     * 把数据修改返回
     */
    private void saveBack() {
        // Must run before serializing, so that the returned JSON carries the new order values.
        upRoomBeans();
        Intent intent = new Intent();
        intent.putExtra(ROOM_LIST_KEY, JSON.toJSONString(roomBeans));
        RoomListEditAct.this.setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 修改返回值
     */
    private void upRoomBeans() {
        if (orderBeans != null && orderBeans.size() > 0) {
            // Each entry writes its getToOrder value into every room whose ID matches it.
            for (RoomOrderBean roomOrderBean : orderBeans) {
                for (int i = 0; i < roomBeans.size(); i++) {
                    if (roomBeans.get(i).getRoomId().equals(roomOrderBean.getRoomId())) {
                        roomBeans.get(i).setRoomOrder(roomOrderBean.getToOrder());
                    }
                }
            }
        }
    }

    @Override
    public void saveList() {
        List<RoomOrderBean> orderBeans = createRoomOrderList();
        // An empty difference, for example after dragging rows back to their old places, sends no
        // request and only shows the no-change message.
        if (orderBeans.size() > 0) {
            contentView.showLoading(getString(R.string.page_index_room_list_edit_saveing_st));
            IndexApi.getInstance().roomOrderUpdate(houseID, orderBeans, new IndexIotCallback(this, true) {
                @Override
                public void onSussic(Object response) {
                    contentView.showShortMessage(getString(R.string.page_index_room_list_edit_save_sussic_st));
                    // The result is set only after the server accepts the new order.
                    saveBack();
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    contentView.dismissLoading();
                }
            });
        } else {
            contentView.showShortMessage(getString(R.string.page_index_room_list_edit_no_chenge_message));
        }
    }

    @Override
    public boolean getIsChenge() {
        return isChenge;
    }

}
