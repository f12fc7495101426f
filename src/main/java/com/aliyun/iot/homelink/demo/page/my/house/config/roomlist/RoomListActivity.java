/*
 * Presents the rooms of one house and lets the user delete rooms that have no devices, acting as
 * presenter for RoomListView. The house id is read from the launch URI, and rooms are fetched
 * through Api into the view. Refresh, long-press and back events come in from the view, and
 * results go back out through the RoomListContract.View methods. The room count from the first
 * load with data is kept, so that leaving the screen can report deletions as RESULT_OK with a
 * "count" extra.
 */
package com.aliyun.iot.homelink.demo.page.my.house.config.roomlist;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.homelink.demo.page.my.R;
import com.aliyun.iot.homelink.demo.page.my.api.Api;
import com.aliyun.iot.homelink.demo.page.my.api.base.ResponseCallback;
import com.aliyun.iot.homelink.demo.page.my.base.activity.BaseActivity;
import com.aliyun.iot.homelink.demo.page.my.base.activity.BaseActivityView;
import com.aliyun.iot.homelink.demo.page.my.data.HouseRoomList;
import com.aliyun.iot.homelink.si.component.ExceptionToast;
import com.aliyun.iot.link.ui.component.LinkToast;

public class RoomListActivity extends BaseActivity implements RoomListContract.Presenter{

    /**
     * Assigned in setView; every other method here calls into it.
     */
    RoomListContract.View mView;
    /**
     * Null when the launch URI is null or has no houseId query parameter; loadData then sends no
     * request.
     */
    String houseId;
    /**
     * Room count from the first load with non-null data, and 0 until then. A load returning null
     * data resets it to 0, so the next load with data records it again. onBackPressed compares it
     * with the live count.
     */
    private int originalCount;

    @Override
    public void initData(Uri uri) {
        super.initData(uri);
        if (uri != null){
            houseId = uri.getQueryParameter("houseId");
        }
    }

    @Override
    public BaseActivityView setView() {
        mView = new RoomListView();
        return mView;
    }

    @Override
    public void loadData() {
        super.loadData();
        // With no house id, only the spinner that initView started is stopped.
        if (TextUtils.isEmpty(houseId)){
            mView.hideRefresh();
        }else {
            Api.getInstance().requestHouseRooms(houseId, new ResponseCallback<HouseRoomList>() {
                @Override
                public void onFail(Exception e) {
                    ExceptionToast.toastNetworkException(activity, e);
                    mView.hideRefresh();
                    // A network failure passes null to refreshRooms, while onFailNot200 below
                    // leaves the shown rooms as they are.
                    mView.refreshRooms(null);
                }

                @Override
                public void onFailNot200(String msg) {
                    LinkToast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    mView.hideRefresh();
                }

                @Override
                public HouseRoomList parseData(String data) {
                    // Converts the raw response body with fastjson before onSuccess receives it.
                    return JSON.parseObject(data, HouseRoomList.class);
                }

                @Override
                public void onSuccess(HouseRoomList houseRoomList) {
                    mView.hideRefresh();
                    // Null data returns without calling refreshRooms, so the rooms already on
                    // screen stay.
                    if (houseRoomList.getData() == null){
                        originalCount = 0;
                        return;
                    }else if (originalCount == 0){
                        //记住第一次加载的房间个数
                        originalCount = houseRoomList.getData().size();
                    }
                    // Example: the first load returns 3 rooms, so originalCount becomes 3. A later
                    // refresh returning 2 leaves it at 3, and a back press then reports count 2.
                    mView.refreshRooms(houseRoomList.getData());
                }
            });
        }
    }

    @Override
    public void deleteRoom(String roomId, final int position) {

        // roomId and position come from the row the user confirmed in the view's dialog; position
        // is only used after the server accepts the delete.
        Api.getInstance().requestDeleteHouseRoom(houseId, roomId, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                ExceptionToast.toastNetworkException(activity, e);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, final IoTResponse ioTResponse) {
                // The toast, result and list change are posted through mHandler rather than run
                // directly in this callback.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any code other than 200 shows the server's localized message and leaves
                        // the list unchanged.
                        if (ioTResponse.getCode() != 200){
                            LinkToast.makeText(activity, ioTResponse.getLocalizedMsg(), Toast.LENGTH_SHORT).show();
                        }else {
                            LinkToast.makeText(activity, getString(R.string.success_delete_room), Toast.LENGTH_SHORT).show();
                            // Deleting the last room ends the screen with RESULT_OK and count 0,
                            // instead of showing an empty list.
                            if (mView.getRoomCount() <= 1){
                                //删除的是最后一个房间，直接返回
                                setResult(RESULT_OK, new Intent().putExtra("count", 0));
                                finish();
                            }else {
                                // Example: with 3 rooms shown, deleting position 1 removes only
                                // that row, and getRoomCount then gives 2.
                                mView.removeRoom(position);
                            }
                        }
                    }
                });

            }
        });
    }

    @Override
    public void onLongClick(HouseRoomList.HouseRoom houseRoom, int position) {
        // Null rooms are ignored.
        if (houseRoom == null){
            return;
        }
        // Only rooms with a device count of zero may be deleted; any other room just gets a toast.
        if (houseRoom.getDeviceCount() == 0){
            mView.showDeleteDialog(houseRoom, position);
        }else{
            mView.showToastHasDevice();
        }
    }

    @Override
    public void onNBackPress() {
        // Sends the top bar's back arrow through the same result logic as the system back key.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Example: with originalCount 3 and 2 rooms left, the result is RESULT_OK with count 2.
        // With 3 and 3, no result is set here.
        int count = mView.getRoomCount();
        if (originalCount >  count){
            //房间个数发生变化，返回码标记为RESULT_OK
            Intent data = new Intent();
            data.putExtra("count", count);
            setResult(RESULT_OK, data);
        }
        super.onBackPressed();
    }
}
