/*
 * Shows a home's security panel: an armed or disarmed banner for the first security controller, a
 * door-lock row, a camera entry, and a list of sensor rows grouped under title rows. A refresh
 * runs a chain of requests that all report to this fragment's onResponse. The room list comes
 * first, then the house device list, then a properties-get for the controller, the lock and each
 * sensor row. Network callbacks and local broadcasts change shared fields (isSafe, door,
 * center_control, safetyListBeans) and then post numbered messages to mHandler, which applies them
 * to the views. Arming and disarming go through a PanelDevice for the first controller, and live
 * pushes arrive as HOUSE_DATA_STATE broadcasts.
 */
package com.dalvolix.intelligent.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;
import com.aliyun.alink.linksdk.tmp.TmpSdk;
import com.aliyun.alink.linksdk.tmp.api.TmpInitConfig;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tools.ALog;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.link.ui.component.LinkToast;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.activity.carema.CaremaListActivity;
import com.dalvolix.intelligent.activity.carema.CaremaLoginActivity;
import com.dalvolix.intelligent.activity.device.DeviceInfoActivity;
import com.dalvolix.intelligent.activity.lock.LockActivity;
import com.dalvolix.intelligent.activity.sensor.MagneticActivity;
import com.dalvolix.intelligent.activity.sensor.SensorActivity;
import com.dalvolix.intelligent.adapter.CommonAdapter;
import com.dalvolix.intelligent.base.BaseFragment;
import com.dalvolix.intelligent.bean.DeviceBean;
import com.dalvolix.intelligent.bean.RoomsBean;
import com.dalvolix.intelligent.bean.SafetyListBean;
import com.dalvolix.intelligent.utils.IotAPIClientManager;
import com.dalvolix.intelligent.utils.MyIMobileDownstreamListenerImpl;
import com.dalvolix.intelligent.utils.NaderContants;
import com.dalvolix.intelligent.utils.SDKInstance;
import com.dalvolix.intelligent.utils.SafeDataUtils;
import com.dalvolix.intelligent.utils.SettingUtils;
import com.dalvolix.intelligent.utils.ShuncomLogger;
import com.dalvolix.intelligent.utils.ToastUtil;
import com.dalvolix.intelligent.view.MyListView;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.model.CloudLoginResult;
import com.v3.clsdk.console.CLXSessionConsole;

import demo.homelink.iot.demo.index.entitys.HouseBean;
import demo.homelink.iot.demo.index.room.RoomTwoButtonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安防
 */
public class SafetyFragment extends BaseFragment implements View.OnClickListener, IoTCallback {

    /**
     * The inflated root is kept for the fragment's lifetime, so initView, its listeners and the
     * broadcast registration run once per fragment instance, not once per view creation.
     */
    private View view;
    private SwipeRefreshLayout refreshLayout;
    private NestedScrollView sv_safety;
    private RelativeLayout rl_safety_bg;
    private LinearLayout rl_safe;
    private ImageView iv_safe2;
    private ImageView iv_door;
    private LinearLayout rl_unsafe;
    private ImageView iv_unsafe2;

    private MyListView rv_safety;//安防设备
    private String TAG = "SafetyFragment";
    /**
     * Armed state of the selected controller; true means armed. It is written by the
     * ArmModeNotification reply and by a successful property set, and setSafe reads it.
     */
    private boolean isSafe = false;
    private CommonAdapter safeDataAdapter;
    /**
     * Every device in the last non-empty device list whose product key marks a security
     * controller; only index 0 is ever used.
     */
    private List<DeviceBean.DataBean> center_controls = new ArrayList<>();
    private DeviceBean.DataBean center_control;
    /**
     * The lock device from the last non-empty device list; when several devices match a lock key,
     * the last one in list order wins.
     */
    private DeviceBean.DataBean door;
    /**
     * PanelDevice bound to center_control; controlDevice uninits and replaces it before each arm
     * or disarm.
     */
    private PanelDevice panelDevice;
    private HouseBean checkHouse;
    private RoomTwoButtonDialog dialog;
    private RelativeLayout rl_safe1;
    private RelativeLayout rl_unsafe1;
    /**
     * Rooms from the room-list reply, handed to SafeDataUtils.getListData to group device rows
     * under room titles.
     */
    private List<RoomsBean.DataBean> houseList = new ArrayList<>();
    /**
     * Adapter rows: a row whose child is null is a title, any other row is a device. The list
     * object is replaced on every non-empty device-list reply, and per-row state replies check its
     * identity.
     */
    private List<SafetyListBean> safetyListBeans = new ArrayList<>();
    /**
     * Stays 1 in this class; with pageSize 500 only the first page of rooms is fetched.
     */
    private int pageNo = 1;
    /**
     * Last arm mode requested from the dialog, 1 to arm and 0 to disarm; the /thing/properties/set
     * branch of onResponse maps it onto isSafe.
     */
    private int value = 0;
    private LinearLayout ll_lock_parent;
    private LinearLayout ll_carema_parent;
    private TextView tv_lock_name;
    private TextView tv_lock_state;
    private TextView tv_login_state;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A View can have only one parent, so the cached view is detached from the old container
        // before it is returned; otherwise adding it again would throw IllegalStateException.
        if (view != null) {
            ViewGroup p = (ViewGroup) view.getParent();
            if (p != null) {
                p.removeView(view);
            }
            return view;
        } else {
            mContext = getActivity();
            view = inflater.inflate(R.layout.fragment_safety, null);
            initView();
            return view;
        }
    }

    @Override
    protected void initView() {
        // Sets up the thing-model SDK and starts a 5000 ms local device discovery; controlDevice
        // repeats both steps before every arm or disarm.
        TmpSdk.init(mContext, new TmpInitConfig(2));
        TmpSdk.getDeviceManager().discoverDevices(null, 5000L, null);//设备发现
        refreshLayout = view.findViewById(R.id.refreshLayout);
        rl_safety_bg = view.findViewById(R.id.rl_safety_bg);
        rl_safe = view.findViewById(R.id.rl_safe);
        iv_safe2 = view.findViewById(R.id.iv_safe2);
        iv_door = view.findViewById(R.id.iv_door);
        rl_unsafe = view.findViewById(R.id.rl_unsafe);
        iv_unsafe2 = view.findViewById(R.id.iv_unsafe2);
        rv_safety = view.findViewById(R.id.rv_safety);
        sv_safety = view.findViewById(R.id.sv_safety);
        rl_safe1 = view.findViewById(R.id.rl_safe1);
        rl_unsafe1 = view.findViewById(R.id.rl_unsafe1);
        ll_lock_parent = view.findViewById(R.id.ll_lock_parent);
        tv_lock_name = view.findViewById(R.id.tv_lock_name);
        tv_lock_state = view.findViewById(R.id.tv_lock_state);
        tv_login_state = view.findViewById(R.id.tv_login_state);
        rl_safe1.setOnClickListener(this);
        rl_unsafe1.setOnClickListener(this);
        view.findViewById(R.id.ll_lock).setOnClickListener(this);
        view.findViewById(R.id.ll_carema_parent).setOnClickListener(this);
        checkHouse = HouseBean.getCheckHousBean(mContext);

        // A pull refresh re-reads the selected house first. With no house the spinner is stopped
        // at once, because no request will stop it.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                checkHouse = HouseBean.getCheckHousBean(mContext);
                if (checkHouse != null) {
                    getDevicesFromRoom(checkHouse.getHouseId());
                } else {
                    refreshLayout.setRefreshing(false);
                    LinkToast.makeText(mContext, "您还没有添加房屋", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // One dialog serves both banner buttons; each click installs its own confirm listener, so
        // the last button tapped decides the arm value.
        dialog = new RoomTwoButtonDialog(mContext);
        dialog.setMessage("你确定要切换吗?");
        //设置列表
        safeDataAdapter = new CommonAdapter(mContext, safetyListBeans, R.layout.item_safe) {
            @Override
            protected void convertView(View item, Object object) {
                SafetyListBean safetyListBean = (SafetyListBean) object;
                //标题
                LinearLayout ll_safe_title = item.findViewById(R.id.ll_safe_title);
                TextView tv_safe_title = item.findViewById(R.id.tv_safe_title);
                //详情
                LinearLayout rl_safe_detail = item.findViewById(R.id.rl_safe_detail);
                TextView tv_safe_name = item.findViewById(R.id.tv_safe_name);
                ImageView iv_safe_icon = item.findViewById(R.id.iv_safe_icon);
                TextView tv_safe_state = item.findViewById(R.id.tv_safe_state);

                if (safetyListBean.getChild() == null) {
                    ll_safe_title.setVisibility(View.VISIBLE);
                    rl_safe_detail.setVisibility(View.GONE);
                    tv_safe_title.setText(safetyListBean.getTitle());
                } else {
                    ll_safe_title.setVisibility(View.GONE);
                    rl_safe_detail.setVisibility(View.VISIBLE);
                    // Falls back to the product name when the user has set no nickname.
                    if (!TextUtils.isEmpty(safetyListBean.getChild().getNickName())) {
                        tv_safe_name.setText(safetyListBean.getChild().getNickName());
                    } else {
                        tv_safe_name.setText(safetyListBean.getChild().getProductName());
                    }
                    //显示图片
                    Glide.with(mContext).load(safetyListBean.getChild().getDrawableResId()).into(iv_safe_icon);
                    //状态值显示
                    setState(safetyListBean, tv_safe_state);
                }
            }
        };
        rv_safety.setFocusable(false);
        rv_safety.setAdapter(safeDataAdapter);

        // Opens a detail screen by product key, passing the device as "device" with request code
        // 1. Title rows and product keys not listed here do nothing.
        rv_safety.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SafetyListBean safetyListBean = safetyListBeans.get(position);
                DeviceBean.DataBean deviceBean = safetyListBean.getChild();
                if (safetyListBean.getChild() != null) {
                    switch (safetyListBean.getChild().getProductKey()) {
                        case "b1RF03iD3N6"://人体红外
                            Intent sensorIt0 = new Intent(getContext(), SensorActivity.class);
                            sensorIt0.putExtra("device", deviceBean);
                            SafetyFragment.this.startActivityForResult(sensorIt0, 1);
                            break;
                        case "b1QDLrWVyod":
                            Intent sensorIt = new Intent(getContext(), SensorActivity.class);
                            sensorIt.putExtra("device", deviceBean);
                            SafetyFragment.this.startActivityForResult(sensorIt, 1);
                            break;
                        case "b1Ji3w5I9QL"://水浸感应
                            Intent sensorIt2 = new Intent(getContext(), SensorActivity.class);
                            sensorIt2.putExtra("device", deviceBean);
                            SafetyFragment.this.startActivityForResult(sensorIt2, 1);
                            break;
                        case "b1rAGD548an"://门磁
                            Intent magneticIt = new Intent(getContext(), MagneticActivity.class);
                            magneticIt.putExtra("device", deviceBean);
                            SafetyFragment.this.startActivityForResult(magneticIt, 1);
                            break;
                        case "b13ULwAuLMe":
                            Intent doorbellIntent = new Intent(getContext(), DeviceInfoActivity.class);
                            doorbellIntent.putExtra("device", deviceBean);
                            SafetyFragment.this.startActivityForResult(doorbellIntent, 1);
                            break;
                        case "a1KEqVuU8MN":
                            Intent otherDoorbellIntent = new Intent(getContext(), DeviceInfoActivity.class);
                            otherDoorbellIntent.putExtra("device", deviceBean);
                            SafetyFragment.this.startActivityForResult(otherDoorbellIntent, 1);
                            break;
                        case "b1y0MmQPzG2"://气感
                            Intent gasIntent = new Intent(getContext(), SensorActivity.class);
                            gasIntent.putExtra("device", deviceBean);
                            SafetyFragment.this.startActivityForResult(gasIntent, 1);
                            break;
                    }
                }
            }
        });
        // REFRESH_DATA reloads after a house switch, and HOUSE_DATA_STATE carries one device's
        // property push; both are handled by myBroadcastReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("REFRESH_DATA");
        filter.addAction("HOUSE_DATA_STATE");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(myBroadcastReceiver, filter);

        SettingUtils.get(mContext, "carematoken");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "OnPause");
        // The downstream listener is registered in onResume only while the fragment is visible, so
        // it is dropped on every pause.
        MobileChannel.getInstance().unRegisterDownstreamListener(myIMobileDownstreamListener);
    }

    @Override
    protected void pauseData() {
        Log.d(TAG, "pauseData");
        // Same unregistration as onPause, for the base class's own pause hook.
        MobileChannel.getInstance().unRegisterDownstreamListener(myIMobileDownstreamListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the one registration made in initView; since the view is cached, only one
        // registration needs removing.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(myBroadcastReceiver);
    }

    @Override
    protected void loadData() {
        checkHouse = HouseBean.getCheckHousBean(mContext);
        if (checkHouse != null) {
            getDevicesFromRoom(checkHouse.getHouseId());
        }
        String token = SettingUtils.get(getActivity(), "carematoken");
        if (TextUtils.isEmpty(token)) {
            tv_login_state.setText("未登录");
        } else {
            tv_login_state.setText("已登录");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is registered only when the fragment is visible to the user; otherwise any
        // earlier one is unregistered, so hidden tabs get no downstream pushes.
        if (getIsVisibleToUser()) {
            Log.d(TAG, "onResume");
            myIMobileDownstreamListener = new MyIMobileDownstreamListenerImpl(mContext);
            MobileChannel.getInstance().registerDownstreamListener(true, myIMobileDownstreamListener);
        } else {
            Log.d(TAG, "onResume false");
            MobileChannel.getInstance().unRegisterDownstreamListener(myIMobileDownstreamListener);
        }
    }

    @Override
    public void reconnect() {
        // Builds a fresh listener after a reconnect and registers it again with the channel.
        super.reconnect();
        Log.d(TAG, "reconnect");
        myIMobileDownstreamListener = new MyIMobileDownstreamListenerImpl(mContext);
        MobileChannel.getInstance().registerDownstreamListener(true, myIMobileDownstreamListener);
    }


    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that built
     * the fragment. Network and SDK callbacks post here instead of touching views. Codes: 0 stops
     * the spinner and redraws the list after a scroll, 1 and 4 redraw the banner, 2 loads the lock
     * image, 3 redraws the list, 5 shows the lock row, 6 hides it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Scrolls the content to y = 20 px when list data arrives.
                    sv_safety.smoothScrollTo(0, 20);
                    if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
                    if (safetyListBeans != null) {
                        safeDataAdapter.notifyDataSetChanged(safetyListBeans);
                        Log.d("安防数据", new Gson().toJson(safetyListBeans));
                    }
                    break;
                case 1:
                    setSafe();
                    break;
                case 2:
                    Glide.with(mContext).load(door.getCategoryImage()).into(iv_door);
                    break;
                case 3:
                    if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
                    safeDataAdapter.notifyDataSetChanged(safetyListBeans);
                    break;
                case 4:
                    setSafe();
                    break;
                case 5://门锁
                    ll_lock_parent.setVisibility(View.VISIBLE);
                    // Status 1 is treated as online. Otherwise the row reads offline; for an
                    // online lock the text is left for the LockState reply requested below to set.
                    if (door.getStatus() != 1) {
                        tv_lock_state.setText("设备离线");
                        tv_lock_state.setTextColor(Color.parseColor("#9B9B9B"));
                    }
                    String nickName = door.getNickName();
                    String deviceNmme = TextUtils.isEmpty(nickName) ? door.getProductName() : nickName;
                    tv_lock_name.setText(deviceNmme);

                    // The reply comes back through onResponse's state branch, which forwards a
                    // LockState to myBroadcastReceiver to set the lock text.
                    getDevicesState(door.getIotId());
                    break;
                case 6://没门锁
                    ll_lock_parent.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * Runs on the main thread for local broadcasts, but onResponse also calls it directly to reuse
     * the lock-state handling.
     */
    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            if ("REFRESH_DATA".equals(intent.getAction())) {//切换房屋后，更新设备信息
                checkHouse = HouseBean.getCheckHousBean(mContext);
                if (checkHouse != null) getDevicesFromRoom(checkHouse.getHouseId());
            } else if ("HOUSE_DATA_STATE".equals(intent.getAction())) {//状态监听
                // Expected payload: {"iotId": ..., "items": {PropertyName: {"value": ...}}}; an
                // empty extra is ignored.
                final String data = intent.getStringExtra("deviceData");
                String iotId;
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        iotId = jsonObject.getString("iotId");
                        // The lock is checked before the list, so a push for the lock updates only
                        // the lock row and returns.
                        if (door != null && door.getIotId().equals(iotId)) {
                            //门锁状态更新
                            if (door.getStatus() == 1) {
                                JSONObject doorjson = jsonObject.getJSONObject("items");
                                if (doorjson.has("LockState")) {//门锁--LockState有
                                    // For example, {"LockState":{"value":2}} shows "门没上锁" in
                                    // #FF7C56, and 0 shows "正常" in #9B9B9B. Any other value keeps
                                    // the previous text.
                                    int mState = doorjson.getJSONObject("LockState").getInt("value");
                                    //门锁状态 0--正常  2--门没上锁  3--门内反锁
                                    if (mState == 0) {
                                        tv_lock_state.setText("正常");
                                        tv_lock_state.setTextColor(Color.parseColor("#9B9B9B"));
                                    } else if (mState == 2) {
                                        tv_lock_state.setText("门没上锁");
                                        tv_lock_state.setTextColor(Color.parseColor("#FF7C56"));
                                    } else if (mState == 3) {
                                        tv_lock_state.setText("门内反锁");
                                        tv_lock_state.setTextColor(Color.parseColor("#FF7C56"));
                                    }
                                }
                            } else {
                                // An offline lock ignores the pushed items and always reads
                                // offline.
                                tv_lock_state.setText("设备离线");
                                tv_lock_state.setTextColor(Color.parseColor("#9B9B9B"));
                            }
                            return;
                        }
                        if (safetyListBeans == null) return;
                        //状态更新
                        for (int i = 0; i < safetyListBeans.size(); i++) {
                            DeviceBean.DataBean deviceBean = safetyListBeans.get(i).getChild();
                            // Only the first row whose device has this iotId is updated; rows that
                            // are titles have a null child and are skipped.
                            if (deviceBean != null && deviceBean.getIotId().equals(iotId)) {
                                JSONObject jsonObject1 = jsonObject.getJSONObject("items");
                                // Gson serializes the JSONObject through its internal map field,
                                // so the stored string nests each object under "nameValuePairs";
                                // setState detects and unwraps that shape.
                                String items = new Gson().toJson(jsonObject1);
                                safetyListBeans.get(i).getChild().setValue(items);
                                mHandler.sendEmptyMessage(3);
                                ALog.d("data:", "状态监听数据:" + data);
                                return;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Armed shows the safe block over the safe_on drawable; disarmed shows the unsafe block over
     * the #A7AEBE background.
     */
    private void setSafe() {
        if (isSafe) {
            rl_safe.setVisibility(View.VISIBLE);
            rl_unsafe.setVisibility(View.GONE);
            rl_safety_bg.setBackgroundResource(R.drawable.safe_on);
        } else {
            rl_safe.setVisibility(View.GONE);
            rl_unsafe.setVisibility(View.VISIBLE);
            rl_safety_bg.setBackgroundColor(Color.parseColor("#A7AEBE"));
        }
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.rl_safe1:
                dialog.show();
                dialog.setRoomTwoButtonDialogDetermineClick(new RoomTwoButtonDialog.RoomTwoButtonDialoClick() {
                    @Override
                    public void onRoomTwoButtonDialoClick(RoomTwoButtonDialog dialog) {
                        SafetyFragment.this.dialog.dismiss();
                        if (checkHouse != null) {
                            if (center_control != null) {
                                // The field is set before the call so that a /thing/properties/set
                                // reply through onResponse maps the same value onto isSafe.
                                value = 1;
                                controlDevice(value);
                            } else
                                LinkToast.makeText(mContext, "您还没有添加网关", Toast.LENGTH_SHORT).show();
                        } else
                            LinkToast.makeText(mContext, "您还没有加入家庭", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.rl_unsafe1:
                dialog.show();
                dialog.setRoomTwoButtonDialogDetermineClick(new RoomTwoButtonDialog.RoomTwoButtonDialoClick() {
                    @Override
                    public void onRoomTwoButtonDialoClick(RoomTwoButtonDialog dialog) {
                        SafetyFragment.this.dialog.dismiss();
                        // The house is checked before the controller so that the missing house is
                        // reported first; the controller is only present after a device list for a
                        // house has loaded.
                        if (checkHouse != null) {
                            if (center_control != null) {
                                value = 0;
                                controlDevice(value);
                            } else
                                LinkToast.makeText(mContext, "您还没有添加网关", Toast.LENGTH_SHORT).show();
                        } else
                            LinkToast.makeText(mContext, "您还没有加入家庭", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            // Opens the lock screen with the device as a Serializable "device" extra, or shows a
            // toast when the last device list held no lock.
            case R.id.ll_lock://推门锁界面
                if (door == null) {
                    ToastUtil.showShortMessage(mContext, "暂无门锁设备");
                    return;
                }
                bundle = new Bundle();
                bundle.putSerializable("device", door);
                startMyActivity(LockActivity.class, bundle);

                break;
            case R.id.ll_carema_parent://推监控
                // With no stored token the login screen opens at once. Otherwise the token is
                // tried: code 0 connects the camera session and opens the camera list, and any
                // other code shows the server description and opens login again.
                String token = SettingUtils.get(mContext, "carematoken");
                if (TextUtils.isEmpty(token)) {
                    startActivity(new Intent(getActivity(), CaremaLoginActivity.class));
                } else {
                    SDKInstance.getInstance().login(token, "", new CLCallback<CloudLoginResult>() {
                        @Override
                        public void onResponse(CloudLoginResult response) {
                            if (response.getCode() != 0) {
                                LinkToast.makeText(mContext, response.getDescription(), Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(getActivity(), CaremaLoginActivity.class);//执行登录操作
                                startActivity(intent);
                            } else {
                                CLXSessionConsole.connect(null);
                                Intent intent = new Intent(mContext, CaremaListActivity.class);
                                startActivity(intent);
                            }

                        }
                    });
                }
                break;
        }
    }

    //获取房间列表
    private void getDevicesFromRoom(String homeId) {
        if (!refreshLayout.isRefreshing()) refreshLayout.setRefreshing(true);
        Map<String, Object> params = new HashMap<>();
        params.put("houseId", NaderContants.houseId);
        params.put("pageNo", pageNo);
        params.put("pageSize", 500);
        IotAPIClientManager.getRooms(params, this);
    }

    //房间列表、设备列表、设备状态
    @Override
    public void onFailure(IoTRequest request, final Exception e) {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
            LinkToast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponse(IoTRequest request, IoTResponse response) {
        String data = response.getData().toString();
        if (data == null || data.equals("")) return;
        Gson gson = new Gson();
        ShuncomLogger.i(ShuncomLogger.TAG, "data:" + response.getData().toString());
        try {
            if (request.getPath().equals("/homelink/room/list")) {
                RoomsBean bean = gson.fromJson(response.getData().toString(), RoomsBean.class);

                // No rooms means the device list is never fetched; message 0 only stops the
                // spinner and redraws the current rows.
                if (bean.getData().size() <= 0) {
                    mHandler.sendEmptyMessage(0);
                } else {
                    houseList = bean.getData();
                    Map<String, Object> mapParams = new HashMap<>();
                    // The device list is asked for the house in checkHouse, with one page of up to
                    // 500 devices.
                    mapParams.put("houseId", checkHouse.getHouseId());
                    mapParams.put("pageNo", 1);
                    mapParams.put("pageSize", 500);
                    IotAPIClientManager.sendRequest(true, "/homelink/house/device/list", "1.0.0", mapParams, this);
                }
            } else if (request.getPath().equals("/homelink/house/device/list")) {//房屋的设备列表
                // Stops the spinner as soon as the device list arrives, before any per-device
                // state has loaded.
                mHandler.sendEmptyMessage(0);
                DeviceBean deviceBean = gson.fromJson(response.getData().toString(), DeviceBean.class);
                //设置设备显示
                if (deviceBean.getData() != null && deviceBean.getData().size() > 0) {
                    deviceBean.getTotal();
                    // Cleared together so that center_control != null always implies
                    // center_controls is non-empty, which controlDevice relies on.
                    center_controls.clear();
                    center_control = null;
                    door = null;
                    for (int i = 0; i < deviceBean.getData().size(); i++) {
                        DeviceBean.DataBean dataBean = deviceBean.getData().get(i);
                        if (dataBean.getProductKey().equals("b1eFvC6jou0")) {//安防中控主机
                            center_controls.add(dataBean);
                        } else if (dataBean.getProductKey().equals("b18NjdVajPj") || dataBean.getProductKey().equals("b146fFrzmBD")) {
                            door = dataBean;
                            mHandler.sendEmptyMessage(2);
                        }
                    }
                    if (center_controls.size() > 0)
                        center_control = center_controls.get(0);//默认取第一个安防中控主机
                    //设置安防主机状态
                    if (center_control != null) {
                        // panelDevice is set up for the selected controller before its state is
                        // requested.
                        panelDevice = new PanelDevice(center_control.getIotId());
                        // The init callback is empty, and the state request below goes through the
                        // API client, not through this PanelDevice.
                        panelDevice.init(mContext, new IPanelCallback() {
                            @Override
                            public void onComplete(boolean b, Object o) {
                            }
                        });
                        // Its reply reaches onResponse's last branch and sets the banner from
                        // ArmModeNotification.
                        getDevicesState(center_control.getIotId());
                    }

                    if (door != null) {//门锁
                        mHandler.sendEmptyMessage(5);
                    } else {
                        mHandler.sendEmptyMessage(6);
                    }
                    // A new list object marks a new generation. State replies still in flight for
                    // the old list fail the identity check in getDevicesState and are dropped.
                    safetyListBeans = new ArrayList<>();
                    safetyListBeans = SafeDataUtils.getListData(deviceBean, houseList);

                    if (safetyListBeans != null && safetyListBeans.size() > 0) {
                        for (int i = 0; i < safetyListBeans.size(); i++) {
                            final SafetyListBean safetyListBean = safetyListBeans.get(i);
                            // Title rows have no device; position stays the index in this list, so
                            // the reply can update that row in place.
                            if (safetyListBean.getChild() == null) continue;
                            final int position = i;
                            PanelDevice panelDevice1 = new PanelDevice(safetyListBean.getChild().getIotId());
                            panelDevice1.init(mContext, new IPanelCallback() {
                                @Override
                                public void onComplete(boolean b, Object o) {

                                }
                            });
                            getDevicesState(panelDevice1, safetyListBean.getChild().getIotId(), position);

                        }
                    }

                }
            } else if (request.getPath().equals("/thing/properties/set")) {
                // Code 200 commits the requested mode: value 0 sets disarmed and any other value
                // sets armed, then message 4 redraws the banner.
                JSONObject jsonObject = new JSONObject(response.getData().toString());
                if (jsonObject.getInt("code") == 200) {
                    if (value == 0) {
                        isSafe = false;
                    } else {
                        isSafe = true;
                    }
                    mHandler.sendEmptyMessage(4);
                } else {
                    Log.d(TAG, response.getData().toString());
                }
            } else {//状态值
                JSONObject jsonObject = new JSONObject(response.getData().toString());
                // For example, a reply containing {"ArmModeNotification":{"value":1}} sets isSafe
                // to true and message 1 shows the armed banner; 0 or any other value means
                // disarmed.
                if (jsonObject.has("ArmModeNotification")) {//安防主机ArmModeNotification
                    JSONObject jsonObject1 = new JSONObject(jsonObject.getString("ArmModeNotification"));
                    //属性值 1--布防 0--撤防
                    int mState = jsonObject1.getInt("value");
                    if (mState == 1) isSafe = true;
                    else isSafe = false;
                    mHandler.sendEmptyMessage(1);
                } else if (door != null && jsonObject.has("LockState")) {
                    // The lock's reply shows on the lock row as a push of its state does.
                    myBroadcastReceiver.onReceive(mContext, new Intent("HOUSE_DATA_STATE").putExtra("deviceData",
                            new JSONObject().put("iotId", door.getIotId()).put("items", jsonObject).toString()));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //安防主机、门锁状态
    private void getDevicesState(String iotId) {
        // Without an iotId no request is sent and only a toast is shown.
        if (!TextUtils.isEmpty(iotId)) {
            Map<String, Object> gatewayParams = new HashMap<>();
            gatewayParams.put("iotId", iotId);
            IotAPIClientManager.sendRequest(true, "/thing/properties/get", "1.0.2", gatewayParams, this);
        } else {
            Toast.makeText(mContext, "异常", Toast.LENGTH_SHORT).show();
        }
    }

    //设置布防、撤防
    private void controlDevice(final int value) {
        // Callers check center_control first, and it is only non-null while center_controls holds
        // at least one entry, so index 0 exists.
        center_control = center_controls.get(0);
        TmpSdk.init(mContext, new TmpInitConfig(2));
        TmpSdk.getDeviceManager().discoverDevices(null, 5000L, null);//设备发现
        if (panelDevice != null) {
            // The previous PanelDevice is released before a new one is bound to the controller, so
            // only one stays active.
            panelDevice.uninit();
        }
        panelDevice = new PanelDevice(center_control.getIotId());
        panelDevice.init(mContext, new IPanelCallback() {
            @Override
            public void onComplete(boolean b, Object o) {
                JSONObject jsonObject = new JSONObject();
                try {
                    JSONObject params = new JSONObject();
                    params.put("iotId", center_control.getIotId());
                    JSONObject item = new JSONObject();
                    item.put("ArmModeNotification", value);
                    params.put("items", item);

                    jsonObject.put("params", params);

                    // Only the params object is sent; a code of 200 in the result commits value to
                    // isSafe exactly as the /thing/properties/set branch of onResponse does.
                    panelDevice.setProperties(params.toString(), new IPanelCallback() {
                        @Override
                        public void onComplete(boolean success, Object result) {
                            if (result != null) {
                                try {
                                    JSONObject jsonObject = new JSONObject(String.valueOf(result));
                                    if (jsonObject.getInt("code") == 200) {
                                        if (value == 0) {
                                            isSafe = false;
                                        } else {
                                            isSafe = true;
                                        }
                                        mHandler.sendEmptyMessage(4);
                                    } else {
                                        Log.d(TAG, String.valueOf(result));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        LinkToast.makeText(mContext, "设置失败", Toast.LENGTH_SHORT).show();
                                    }
                                });
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getDevicesState(final PanelDevice panelDevice, String iotId, final int position) {
        // Requests one device's properties and stores the result on the list row at position; the
        // rows are filled by index, so a reply for a list that has since been replaced is dropped.
        if (panelDevice != null) {
            final List<SafetyListBean> rows = safetyListBeans;
            Map<String, Object> gatewayParams = new HashMap<>();
            gatewayParams.put("iotId", iotId);
            IotAPIClientManager.sendRequest(true, "/thing/properties/get", "1.0.2", gatewayParams, new IoTCallback() {
                @Override
                public void onFailure(IoTRequest request, Exception e) {
                    // Each per-row PanelDevice is released when its reply arrives, on failure as
                    // well as success, so it lives only for one request.
                    panelDevice.uninit();
                }

                @Override
                public void onResponse(IoTRequest request, IoTResponse response) {
                    panelDevice.uninit();
                    // A non-200 reply leaves the row without a value and only shows "获取异常" on the
                    // handler's thread.
                    if (response.getCode() != 200) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                LinkToast.makeText(mContext, "获取异常", Toast.LENGTH_SHORT).show();
                            }
                        });
                        return;
                    }
                    if (rows != safetyListBeans) return;
                    SafetyListBean safetyListBean = safetyListBeans.get(position);
                    DeviceBean.DataBean deviceBean = safetyListBean.getChild();
                    // Stores the raw reply data, which has no "nameValuePairs" wrapper, so
                    // setState reads it directly.
                    deviceBean.setValue(response.getData().toString());
                    safetyListBeans.set(position, safetyListBean);
                    // each fetched state redraws the list
                    mHandler.sendEmptyMessage(0);
                }
            });
        } else {
            Toast.makeText(mContext, "异常", Toast.LENGTH_SHORT).show();
        }

    }

    //状态
    private void setState(SafetyListBean safetyListBean, TextView tv_safe_state) {

        if (safetyListBean.getChild().getValue() == null || safetyListBean.getChild().getValue().equals(""))
            return;
        String productKey = safetyListBean.getChild().getProductKey();
        String items = safetyListBean.getChild().getValue();
        try {
            if (productKey.equals("b1RF03iD3N6")) {//b1RF03iD3N6--人体红外传感器
                if (safetyListBean.getChild().getStatus() == 1) {
                    JSONObject jsonObject = new JSONObject(items);
                    // The value may be a plain properties reply or a Gson-serialized JSONObject;
                    // when the text contains "nameValuePairs", both the outer object and the
                    // property object are unwrapped one level.
                    if (items.contains("nameValuePairs"))
                        jsonObject = jsonObject.getJSONObject("nameValuePairs");
                    JSONObject jsonObject1 = jsonObject.getJSONObject("MotionAlarmState");
                    if (items.contains("nameValuePairs"))
                        jsonObject1 = jsonObject1.getJSONObject("nameValuePairs");
                    int mState = jsonObject1.getInt("value");
                    //属性值 0--正常运行 其他--有人闯入
                    if (mState == 0) {
                        tv_safe_state.setText("正常运行");
                        tv_safe_state.setTextColor(Color.parseColor("#9B9B9B"));
                    } else {
                        tv_safe_state.setText("有人闯入");
                        tv_safe_state.setTextColor(Color.parseColor("#FF7C56"));
                    }
                } else {
                    tv_safe_state.setText("设备离线");
                    tv_safe_state.setTextColor(Color.parseColor("#9B9B9B"));
                }
            } else if (productKey.equals("b1QDLrWVyod")) {
                if (safetyListBean.getChild().getStatus() == 1) {
                    JSONObject jsonObject = new JSONObject(items);
                    if (items.contains("nameValuePairs"))
                        jsonObject = jsonObject.getJSONObject("nameValuePairs");
                    JSONObject jsonObject1 = jsonObject.getJSONObject("MotionAlarmState");
                    if (items.contains("nameValuePairs"))
                        jsonObject1 = jsonObject1.getJSONObject("nameValuePairs");
                    int mState = jsonObject1.getInt("value");
                    //属性值 0--正常运行 其他--有人闯入
                    if (mState == 0) {
                        tv_safe_state.setText("正常运行");
                        tv_safe_state.setTextColor(Color.parseColor("#9B9B9B"));
                    } else {
                        tv_safe_state.setText("有人闯入");
                        tv_safe_state.setTextColor(Color.parseColor("#FF7C56"));
                    }
                } else {
                    tv_safe_state.setText("设备离线");
                    tv_safe_state.setTextColor(Color.parseColor("#9B9B9B"));
                }
            } else if (productKey.equals("b1Ji3w5I9QL")) {//b1Ji3w5I9QL--水浸传感器
                if (safetyListBean.getChild().getStatus() == 1) {
                    JSONObject jsonObject = new JSONObject(items);
                    if (items.contains("nameValuePairs"))
                        jsonObject = jsonObject.getJSONObject("nameValuePairs");
                    JSONObject jsonObject1 = jsonObject.getJSONObject("WaterSensorState");
                    if (items.contains("nameValuePairs"))
                        jsonObject1 = jsonObject1.getJSONObject("nameValuePairs");
                    int mState = jsonObject1.getInt("value");
                    //属性值 0--正常 1--有水浸入 4--设备被撬
                    if (mState == 0) {
                        tv_safe_state.setText("正常运行");
                        tv_safe_state.setTextColor(Color.parseColor("#9B9B9B"));
                    } else if (mState == 1) {
                        tv_safe_state.setText("有水浸入");
                        tv_safe_state.setTextColor(Color.parseColor("#FF7C56"));
                    } else if (mState == 4) {
                        tv_safe_state.setText("设备被撬");
                        tv_safe_state.setTextColor(Color.parseColor("#FF7C56"));
                    }
                } else {
                    tv_safe_state.setText("设备离线");
                    tv_safe_state.setTextColor(Color.parseColor("#9B9B9B"));
                }
            } else if (productKey.equals("b1rAGD548an")) {// b1rAGD548an门磁传感器
                if (safetyListBean.getChild().getStatus() == 1) {
                    JSONObject jsonObject = new JSONObject(items);
                    if (items.contains("nameValuePairs"))
                        jsonObject = jsonObject.getJSONObject("nameValuePairs");
                    JSONObject jsonObject1 = jsonObject.getJSONObject("ContactState");
                    if (items.contains("nameValuePairs"))
                        jsonObject1 = jsonObject1.getJSONObject("nameValuePairs");
                    int mState = jsonObject1.getInt("value");
                    //属性值 0--关闭 1--打开 4--已被撬
                    if (mState == 0) {
                        tv_safe_state.setText("关闭");
                        tv_safe_state.setTextColor(Color.parseColor("#9B9B9B"));
                    } else if (mState == 1) {
                        tv_safe_state.setText("打开");
                        tv_safe_state.setTextColor(Color.parseColor("#FF7C56"));
                    } else if (mState == 4) {
                        tv_safe_state.setText("已被撬");
                        tv_safe_state.setTextColor(Color.parseColor("#FF7C56"));
                    }
                } else {
                    tv_safe_state.setText("设备离线");
                    tv_safe_state.setTextColor(Color.parseColor("#9B9B9B"));
                }
            } else if (productKey.equals("b146fFrzmBD") || productKey.equals("b18NjdVajPj")) {//门锁
                if (safetyListBean.getChild().getStatus() == 1) {
                    JSONObject jsonObject = new JSONObject(items);
                    if (items.contains("nameValuePairs"))
                        jsonObject = jsonObject.getJSONObject("nameValuePairs");
                    JSONObject jsonObject1 = jsonObject.getJSONObject("ContactState");
                    if (items.contains("nameValuePairs"))
                        jsonObject1 = jsonObject1.getJSONObject("nameValuePairs");
                    int mState = jsonObject1.getInt("value");
                    //属性值 0--关闭 1--打开 4--已被撬
                    if (mState == 0) {
                        tv_safe_state.setText("关闭");
                        tv_safe_state.setTextColor(Color.parseColor("#9B9B9B"));
                    } else if (mState == 1) {
                        tv_safe_state.setText("打开");
                        tv_safe_state.setTextColor(Color.parseColor("#FF7C56"));
                    } else if (mState == 4) {
                        tv_safe_state.setText("已被撬");
                        tv_safe_state.setTextColor(Color.parseColor("#FF7C56"));
                    }
                } else {
                    tv_safe_state.setText("设备离线");
                    tv_safe_state.setTextColor(Color.parseColor("#9B9B9B"));
                }
            } else if (productKey.equals("b1y0MmQPzG2")) {// b1y0MmQPzG2--气感
                if (safetyListBean.getChild().getStatus() == 1) {
                    JSONObject jsonObject = new JSONObject(items);
                    if (items.contains("nameValuePairs"))
                        jsonObject = jsonObject.getJSONObject("nameValuePairs");
                    JSONObject jsonObject1 = jsonObject.getJSONObject("GasSensorState");
                    if (items.contains("nameValuePairs"))
                        jsonObject1 = jsonObject1.getJSONObject("nameValuePairs");
                    int mState = jsonObject1.getInt("value");
                    //属性值 0--正常 其他--燃气泄漏
                    if (mState == 0) {
                        tv_safe_state.setText("正常运行");
                        tv_safe_state.setTextColor(Color.parseColor("#9B9B9B"));
                    } else {
                        tv_safe_state.setText("燃气泄漏");
                        tv_safe_state.setTextColor(Color.parseColor("#FF7C56"));
                    }
                } else {
                    tv_safe_state.setText("设备离线");
                    tv_safe_state.setTextColor(Color.parseColor("#9B9B9B"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }


}
