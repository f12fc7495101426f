/*
 * Shows the account's cameras in a pull-to-refresh list and routes each row to live view,
 * settings, sharing or an on/off toggle. Device data flows from SDKInstance.getDeviceList into the
 * static deviceInfoList, and a static Handler then hands that list to the static adapter. Because
 * these are static, the static updateData can refresh the list without an instance. A reload is
 * triggered by pulling down, by an "UPDATE" broadcast, by result codes 1 or 2 from started
 * screens, and by a successful toggle. onDestroy releases the receiver and the camera message
 * listener and clears the static view references it still owns.
 */
package com.dalvolix.intelligent.activity.carema;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.activity.MainActivity;
import com.dalvolix.intelligent.adapter.CommonAdapter;
import com.dalvolix.intelligent.base.BaseActivity;
import com.dalvolix.intelligent.utils.SDKInstance;
import com.dalvolix.intelligent.view.CustomRoundAngleImageView;
import com.dalvolix.intelligent.view.MyListView;
import com.dalvolix.intelligent.view.VpSwipeRefreshLayout;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.model.EsdRequestResult;
import com.v2.clhttpclient.api.model.GetDeviceListResult;
import com.v2.clsdk.model.CameraInfo;
import com.v2.settings.bean.Status;
import com.v3.clsdk.protocol.OnCameraMessageListener;

import java.util.ArrayList;
import java.util.List;

public class CaremaListActivity extends BaseActivity implements View.OnClickListener,OnCameraMessageListener {
    private ImageView iv_add_img;
    private FrameLayout rl_back;
    private TextView tv_title;
    private MyListView lv_hourselist;
    /**
     * Static so updateData and mHandler can reach it; onDestroy clears it only if this instance's
     * list still uses it.
     */
    private static CommonAdapter adapter;
    private static VpSwipeRefreshLayout refreshLayout;
    /**
     * Each load replaces the whole list object instead of editing it in place, so the adapter must
     * be handed the new list.
     */
    private static List<GetDeviceListResult.EsdDeviceInfo> deviceInfoList = new ArrayList<>();
    /**
     * Broadcast action that MyBroadcastReceiver listens for.
     */
    private String UPDATE = "UPDATE";
    private MyBroadcastReceiver mUpdateReceiver;
    /**
     * Bound to the Looper current when the class is initialized; message 0 pushes the latest
     * deviceInfoList into the adapter and is skipped once onDestroy has cleared adapter.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0 && adapter != null) {
                adapter.notifyDataSetChanged(deviceInfoList);
            }
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carema_list);
        mContext = this;
        initView();
        initData();
        // Registered here and unregistered in onDestroy, so reload broadcasts are handled for the
        // whole life of the activity, not only while it is visible.
        IntentFilter intentFilter = new IntentFilter(UPDATE);
        mUpdateReceiver = new MyBroadcastReceiver();
        registerReceiver(mUpdateReceiver, intentFilter);
    }


    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_back = (FrameLayout) findViewById(R.id.rl_back);
        iv_add_img = (ImageView) findViewById(R.id.iv_add_img);
        lv_hourselist = (MyListView) findViewById(R.id.lv_hourselist);
        refreshLayout = (VpSwipeRefreshLayout) findViewById(R.id.refreshLayout);
        tv_title.setText("智享云视频");
        tv_title.setTextColor(Color.BLACK);

        iv_add_img.setVisibility(View.VISIBLE);
        iv_add_img.setOnClickListener(this);
        iv_add_img.setImageResource(R.mipmap.add);

        rl_back.setOnClickListener(this);


        // Each bind builds a CameraInfo from the row's device info, and the click listeners below
        // capture that instance.
        adapter = new CommonAdapter(mContext, deviceInfoList, R.layout.item_carema_list) {
            @Override
            @SuppressLint("ResourceType")
            protected void convertView(View item, Object object) {
                final GetDeviceListResult.EsdDeviceInfo deviceInfo = (GetDeviceListResult.EsdDeviceInfo) object;
                final CameraInfo cameraInfo = new CameraInfo(deviceInfo);

                CustomRoundAngleImageView iv_carema_img = (CustomRoundAngleImageView) item.findViewById(R.id.iv_carema_img);
                TextView tv_carema_title = (TextView) item.findViewById(R.id.tv_carema_title);
                ImageView iv_off = (ImageView) item.findViewById(R.id.iv_off);
                TextView tv_off = (TextView) item.findViewById(R.id.tv_off);
                // Three cases: online with status "On" loads the thumbnail and hides the off
                // overlay; online with any other status shows a black background and the overlay;
                // offline shows the overlay with the offline text.
                if (cameraInfo.isOnline()) {
                    if (deviceInfo.getDeviceStatus().equals("On")) {//打开
                        Glide.with(mContext)
                                .load(cameraInfo.getThumbnailURL())
                                .into(iv_carema_img);
                        iv_off.setVisibility(View.GONE);
                        tv_off.setVisibility(View.GONE);
                    } else {
                        iv_carema_img.setImageResource(R.drawable.bg_black);
                        iv_off.setVisibility(View.VISIBLE);
                        tv_off.setVisibility(View.VISIBLE);
                    }
                } else {
                    iv_carema_img.setImageResource(R.drawable.bg_black);
                    iv_off.setVisibility(View.VISIBLE);
                    tv_off.setVisibility(View.VISIBLE);
                    tv_off.setText("设备已离线");
                }
                tv_carema_title.setText(deviceInfo.getDevicename());

                ImageView iv_setting = (ImageView) item.findViewById(R.id.iv_setting);
                iv_setting.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Relay ids and the whole CameraInfo go out as extras; starting for a
                        // result routes the reply to onActivityResult.
                        intent = new Intent(mContext, CaremaSettingActivity.class);
                        intent.putExtra("XXXRelaySrcId", cameraInfo.getRelaySrcId());
                        intent.putExtra("XXXRelayDid", cameraInfo.getDid());
                        intent.putExtra("XXXCameraInfo", cameraInfo);
                        startActivityForResult(intent, 1);
                    }
                });

                ImageView iv_share = (ImageView) item.findViewById(R.id.iv_share);
                iv_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        intent = new Intent(mContext, CameraShareUserListActivity.class);
                        intent.putExtra("XXXCameraInfo", cameraInfo);
                        startActivityForResult(intent, 1);
                    }
                });
                ImageView iv_turn = (ImageView) item.findViewById(R.id.iv_turn);
                iv_turn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Status status = new Status();
                        // Flips the stored status: "On" becomes "OffByManual", and every other
                        // value becomes "On".
                        if (deviceInfo.getDeviceStatus().equals("On")) {
                            status.setValue("OffByManual");
                        } else {
                            status.setValue("On");
                        }
                        // Cameras with a relay source id are addressed by that id and their
                        // channel number; the others by their plain source id and channel 0. Both
                        // calls write profile/general/status.
                        if (!TextUtils.isEmpty(cameraInfo.getRelaySrcId())) {
                            SDKInstance.getInstance().saveSettingByPath(cameraInfo.getRelaySrcId(), cameraInfo.getRelaySrcId(), Integer.valueOf(cameraInfo.getChannelNo()), "profile/general/status", status, new CLCallback<EsdRequestResult>() {
                                @Override
                                public void onResponse(EsdRequestResult esdRequestResult) {
                                    hideLoading();
                                    // A failflag of 0 means success and reloads the list so the
                                    // row shows the new status; any other value only shows a
                                    // toast.
                                    if (esdRequestResult.getFailflag() == 0) {
                                        initData();
                                    } else {
                                        showToast(String.format("刷新失败", esdRequestResult.getFailflag()));
                                    }

                                }
                            });
                        } else {
                            SDKInstance.getInstance().saveSettingByPath(cameraInfo.getSrcId(), cameraInfo.getSrcId(), 0, "profile/general/status", status, new CLCallback<EsdRequestResult>() {
                                @Override
                                public void onResponse(EsdRequestResult esdRequestResult) {
                                    hideLoading();
                                    if (esdRequestResult.getFailflag() == 0) {
                                        initData();
                                    } else {
                                        showToast(String.format("刷新失败", esdRequestResult.getFailflag()));
                                    }
                                }
                            });
                        }

                    }
                });
                // Rows with share status "3" lose the share, toggle and settings buttons; all
                // others show them.
                if (deviceInfo.getShareStatus().equals("3")) {
                    iv_share.setVisibility(View.GONE);
                    iv_turn.setVisibility(View.GONE);
                    iv_setting.setVisibility(View.GONE);
                } else {
                    iv_share.setVisibility(View.VISIBLE);
                    iv_turn.setVisibility(View.VISIBLE);
                    iv_setting.setVisibility(View.VISIBLE);
                }
            }
        };

        lv_hourselist.setAdapter(adapter);

        lv_hourselist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks the device up by position in deviceInfoList and opens live view with a
                // fresh CameraInfo built from it.
                GetDeviceListResult.EsdDeviceInfo deviceInfo = deviceInfoList.get(position);
                CameraInfo cameraInfo = new CameraInfo(deviceInfo);
                cameraInfo.getDeviceStatus();
                intent = new Intent(mContext, CaremaLivingActivity.class);
                intent.putExtra("XXXCameraInfo", cameraInfo);
                startActivityForResult(intent, 1);
            }
        });

        // The pull gesture has already turned the spinner on, so initData leaves it as is.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity with the SDK each time it resumes; onDestroy removes it.
        SDKInstance.getInstance().registerCameraMessageListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKInstance.getInstance().unRegisterCameraMessageListener(this);
        if (mUpdateReceiver != null)
            unregisterReceiver(mUpdateReceiver);
        // The static fields are cleared only if they still belong to this instance; a newer
        // instance may have replaced them, and clearing its references would stop its updates.
        if (lv_hourselist.getAdapter() == adapter)
            adapter = null;
        if (refreshLayout == findViewById(R.id.refreshLayout))
            refreshLayout = null;
    }

    private void initData() {
        // Turns the spinner on for loads that do not come from a swipe.
        if (refreshLayout != null && !refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
        SDKInstance.getInstance().getDeviceList(new CLCallback<GetDeviceListResult>() {
            @Override
            public void onResponse(GetDeviceListResult getDeviceListResult) {
                // The spinner stops on any response, even a null one.
                if (refreshLayout != null && refreshLayout.isRefreshing())
                    refreshLayout.setRefreshing(false);
                if (getDeviceListResult != null) {
                    // deviceInfoList ends up as the result's own list, which may be null. Only a
                    // non-null list is posted to the adapter, and it goes through the handler
                    // rather than directly.
                    deviceInfoList = new ArrayList<>();
                    deviceInfoList = getDeviceListResult.getDevicelist();
                    if (deviceInfoList != null) {
                        mHandler.sendEmptyMessage(0);
                    }

                }
            }
        });
    }

    /**
     * Same load as initData, but static so other code can refresh the list through the static
     * fields. If no instance is alive, refreshLayout and adapter are null, so the spinner is
     * skipped and the handler drops the update, though deviceInfoList is still replaced.
     */
    public static void updateData() {
        if (refreshLayout != null && !refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
        SDKInstance.getInstance().getDeviceList(new CLCallback<GetDeviceListResult>() {
            @Override
            public void onResponse(GetDeviceListResult getDeviceListResult) {
                if (refreshLayout != null && refreshLayout.isRefreshing())
                    refreshLayout.setRefreshing(false);
                if (getDeviceListResult != null) {
                    deviceInfoList = new ArrayList<>();
                    deviceInfoList = getDeviceListResult.getDevicelist();
                    if (deviceInfoList != null) {
                        mHandler.sendEmptyMessage(0);
                    }

                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back://返回
                // Back from the title bar opens MainActivity and closes this screen rather than
                // returning to whatever started it.
                startActivity(new Intent(mContext, MainActivity.class));
                finish();
                break;
            case R.id.iv_add_img://新建
                startActivity(new Intent(mContext, AddCameraActivity.class));
                break;
            default:
                break;
        }
    }

    //重写返回键
    @Override
    public void onBackPressed() {
        // super finishes the activity first, and the next lines then open MainActivity, so the
        // system back key behaves like the title-bar back.
        super.onBackPressed();
        startActivity(new Intent(mContext, MainActivity.class));
        finish();
    }

    // 列表刷新广播
    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Inner class, so it reloads through this instance's initData.
            if (intent.getAction().equals(UPDATE)) {
                initData();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on resultCode, not requestCode. Codes 1 and 2 both reload; anything else,
        // including RESULT_CANCELED (0) and RESULT_OK (-1), leaves the list as is.
        switch (resultCode) {
            case 1: 
                initData();
                break;
            case 2: 
                initData();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The camera message callbacks are empty, so the SDK registration never changes the list.
     */
    @Override
    public void onCameraOnline(String s, String s1, Object o) {

    }

    @Override
    public void onCameraOffline(String s, String s1) {

    }

    @Override
    public void onCameraMessage(MessageType messageType, Object o) {

    }

}
