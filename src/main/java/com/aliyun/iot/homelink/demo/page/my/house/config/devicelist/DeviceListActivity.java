/*
 * Presents the devices of one house, paged from the cloud API, and lets the user replace a device.
 * houseId is read from the launch Uri in initData. loadData fetches page 1 and loadMoreData
 * fetches page mNextPageNo. Each handles the parsed response through mHandler, computes room
 * header positions with processHeaderStr, and passes the devices and headers to the view.
 * Replacement is a chain of activity results: toReplace opens network configuration, its result
 * opens device binding in the old device's room, and the binding result unbinds the old device and
 * reloads.
 */
package com.aliyun.iot.homelink.demo.page.my.house.config.devicelist;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.component.router.Router;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.homelink.demo.page.my.R;
import com.aliyun.iot.homelink.demo.page.my.api.Api;
import com.aliyun.iot.homelink.demo.page.my.base.activity.BaseActivity;
import com.aliyun.iot.homelink.demo.page.my.base.activity.BaseActivityView;
import com.aliyun.iot.homelink.demo.page.my.data.Device;
import com.aliyun.iot.homelink.demo.page.my.data.DeviceList;
import com.aliyun.iot.homelink.demo.page.my.utils.BroadCastUtils;
import com.aliyun.iot.homelink.si.component.ExceptionToast;
import com.aliyun.iot.link.ui.component.LinkToast;

import java.util.List;

/**
 * [房屋]设备列表页
 */
public class DeviceListActivity extends BaseActivity implements DeviceListContract.Presenter {
    /**
     * A page shorter than this is taken as the last page, and load-more is then switched off.
     */
    private static final int PAGE_SIZE = 20;
    private static final int REQUEST_CODE_CONFIG_NETWORK = 2000;
    private static final int REQUEST_CODE_DEVICE_BIND = 2001;
    /**
     * Maps an absolute adapter position to the room name shown as a floating header from that
     * position on; it accumulates across pages and is cleared when page 1 arrives again.
     */
    private SparseArray<String> mHeaderList;
    /**
     * Set to the server's pageNo plus one after each successful response, so it equals 2 right
     * after page 1 loads; processHeaderStr depends on that value.
     */
    int mNextPageNo = 1;// 下一次要加载的页码

    private String houseId;

    DeviceListContract.View mView;

    /**
     * Set by toReplace and used only by the later activity results: the old iotId is unbound after
     * binding, and curSpacetId is passed as the room of the new device.
     */
    private String curReplaceIotId;
    private String curSpacetId;


    /**
     * houseId stays null when the Uri is null or lacks the parameter, and loadData then only stops
     * the refresh indicator.
     */
    @Override
    public void initData(Uri data) {
        super.initData(data);
        if (data != null) {
            houseId = data.getQueryParameter("houseId");
        }

    }

    /**
     * The view is created here and kept in mView so the network callbacks can drive it.
     */
    @Override
    public BaseActivityView setView() {
        mView = new DeviceListView(getImgLoader());
        return mView;
    }

    /**
     * Always requests page 1 whatever mNextPageNo holds; pull-to-refresh and a finished
     * replacement both come through here.
     */
    @Override
    public void loadData() {
        super.loadData();

        if (TextUtils.isEmpty(houseId)) {
            mView.hideRefresh();
            return;
        }
        Api.getInstance().requestHouseDevices(houseId, 1, PAGE_SIZE, new IoTCallback() {

            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                ExceptionToast.toastNetworkException(activity, e);
                // The failure toast is shown directly, while the view change is posted through
                // mHandler like every view update in these callbacks.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.hideRefresh();
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, final IoTResponse ioTResponse) {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        mView.hideRefresh();
                        // Only code 200 counts as success; any other code shows the server's
                        // localized message and leaves the list as it was.
                        if (ioTResponse.getCode() == 200) {
                            final DeviceList deviceList = JSON.parseObject(ioTResponse.getData().toString(),
                                    DeviceList.class);
                            // Must be set before processHeaderStr, which treats mNextPageNo == 2
                            // as the first page; e.g. pageNo 1 gives 2, so headers are rebuilt
                            // from position 0.
                            mNextPageNo = deviceList.pageNo + 1;
                            processHeaderStr(deviceList.data);
                            mView.refreshDevices(deviceList.data);
                            mView.updateFloatingView(mHeaderList);
                            // For example, 7 items against a page size of 20 marks the end of the
                            // list.
                            if (deviceList.data.size() < PAGE_SIZE) {
                                mView.hideLoadMore();
                            }
                        } else {
                            LinkToast.makeText(activity, ioTResponse.getLocalizedMsg(), Toast.LENGTH_LONG)
                                    .show();
                        }

                    }
                });
            }
        });
    }

    /**
     * Appends page mNextPageNo; there is no refresh indicator to reset here, so a failure only
     * shows a toast.
     */
    @Override
    public void loadMoreData() {
        Api.getInstance().requestHouseDevices(houseId, mNextPageNo, PAGE_SIZE, new IoTCallback() {

            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                ExceptionToast.toastNetworkException(activity, e);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, final IoTResponse ioTResponse) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ioTResponse.getCode() == 200) {
                            final DeviceList deviceList = JSON.parseObject(ioTResponse.getData().toString(),
                                    DeviceList.class);
                            mNextPageNo = deviceList.pageNo + 1;
                            // Runs before loadMoreDevices so getDataSize and getPreItemRoomId
                            // still describe the old list; e.g. with 20 items loaded, this page's
                            // first item sits at position 20.
                            processHeaderStr(deviceList.data);
                            mView.loadMoreDevices(deviceList.data);
                            mView.updateFloatingView(mHeaderList);
                            if (deviceList.data.size() < PAGE_SIZE) {
                                mView.hideLoadMore();
                            }
                        } else {
                            LinkToast.makeText(activity, ioTResponse.getLocalizedMsg(), Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Devices without room info are ignored, since the new device must be bound into the old
     * device's room.
     */
    @Override
    public void toReplace(Device device) {
        Device.RoomInfo roomInfo = device.getRoomInfo();
        if (roomInfo == null) {
            return;
        }
        curReplaceIotId = device.getIotId();
        curSpacetId = roomInfo.getSpaceId();
        Bundle bundle = new Bundle();
        bundle.putString("productKey", device.getProductKey());
        bundle.putString("groupId", houseId);
        // The configuration result comes back to onActivityResult under
        // REQUEST_CODE_CONFIG_NETWORK.
        Router.getInstance().toUrlForResult(DeviceListActivity.this, "link://router/connectConfig",
                REQUEST_CODE_CONFIG_NETWORK, bundle);
    }

    /**
     * Any result without an iotId extra or without RESULT_OK ends the chain here, and the old
     * device stays bound.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null || !data.hasExtra("iotId")) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        String iotId = data.getStringExtra("iotId");
        // The new device's details from configuration, plus the saved room id, go to the binding
        // page, whose result returns under REQUEST_CODE_DEVICE_BIND.
        if (REQUEST_CODE_CONFIG_NETWORK == requestCode) {
            if (TextUtils.isEmpty(houseId)) {
                return;
            }
            String productKey = data.getStringExtra("productKey");
            String deviceName = data.getStringExtra("deviceName");
            String token = data.getStringExtra("token");
            Bundle bundle = new Bundle();
            bundle.putString("productKey", productKey);
            bundle.putString("deviceName", deviceName);
            bundle.putString("groupId", houseId);
            bundle.putString("token", token);
            bundle.putString("iotId", iotId);
            bundle.putString("roomId", curSpacetId);
            Router.getInstance().toUrlForResult(DeviceListActivity.this, "page/bindDevice",
                    REQUEST_CODE_DEVICE_BIND, bundle);
        } else if (REQUEST_CODE_DEVICE_BIND == requestCode) {
            // Binding finished, so the replaced device is unbound and its saved id cleared.
            requestUnbindDevice(curReplaceIotId);
            curReplaceIotId = null;
        }
    }

    /**
     * Puts a header in mHeaderList at each absolute position where the room id changes from the
     * item before it. For page 1 the map is cleared and the first item always gets a header. For
     * later pages, offsets start at the current item count, and the first item gets a header only
     * if its room differs from the last loaded item. Example: rooms A, A, B on page 1 give headers
     * at 0 and 2.
     */
    private void processHeaderStr(List<Device> data) {
        int index = 0;
        if (mHeaderList == null) {
            mHeaderList = new SparseArray<>();
        } else if (mNextPageNo != 2) {
            index = mView.getDataSize();
        } else {
            mHeaderList.clear();
        }
        if (data == null || data.size() == 0) {
            return;
        }

        String preRoomId = null;
        Device.RoomInfo roomInfo = data.get(0).getRoomInfo();
        String curRoomId = null;
        if (roomInfo != null) {
            curRoomId = roomInfo.getSpaceId();
        }
        if (mNextPageNo == 2) {
            preRoomId = curRoomId;
            if (roomInfo != null) {
                mHeaderList.put(index, roomInfo.getSpaceName());
            }
        } else {
            preRoomId = mView.getPreItemRoomId();
            if (!TextUtils.equals(curRoomId, preRoomId)) {
                if (roomInfo != null) {
                    mHeaderList.put(index, roomInfo.getSpaceName());
                }
            }
        }

        // Items without room info get no header and leave preRoomId unchanged, so the next item
        // with a room is compared with the last one that had a room.
        for (int i = 1; i < data.size(); i++) {
            roomInfo = data.get(i).getRoomInfo();
            if (roomInfo == null) {
                continue;
            }
            curRoomId = roomInfo.getSpaceId();
            if (!curRoomId.equals(preRoomId)) {
                mHeaderList.put(index + i, roomInfo.getSpaceName());
                preRoomId = curRoomId;
            }
        }
    }

    /**
     * On success it confirms, notifies the main page through BroadCastUtils and reloads page 1 so
     * the list shows the new device.
     */
    private void requestUnbindDevice(final String deviceId) {
        Api.getInstance().requestUnbindDevice(deviceId, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                ExceptionToast.toastNetworkException(activity, e);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, final IoTResponse ioTResponse) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ioTResponse.getCode() == 200) {
                            LinkToast.makeText(activity, getString(R.string.replace_device_success),
                                    Toast.LENGTH_SHORT).show();
                            BroadCastUtils.lbmUpdateMain(activity);
                            loadData();
                        } else {
                            LinkToast.makeText(activity, ioTResponse.getLocalizedMsg(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }
}
