/*
 * Shows the voice-panel screen for one local gateway: a ViewPager with a page per voice panel plus
 * a trailing add page, a row of dots for the pages, and a grid of the devices matched to the
 * selected panel. Work runs through Messenger events whose event type is this class's name and
 * which arrive in onEventMainThread on the main thread. A refresh sends a device-list command to
 * the gateway, REFRESH_DEVICE rebuilds the pages from GatewayListModel, and the rebuild then asks
 * whether the panels are online, with each answer replacing that panel's page. Gateway discovery
 * sends UDP broadcasts on a pool thread, listens on its own thread, and posts every gateway found
 * as event 12, which requests a connection through ConnService. The fields gateway, pickupList,
 * deviceList, fragmentList, currentIndicator and len are shared by these handlers and must stay in
 * step: page i is panel i, and len is both the page count and the dot count.
 */
package com.dalvolix.intelligent.local.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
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

import com.aliyun.iot.homelink.demo.IoTApplication;
import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.base.BaseFragment;
import com.dalvolix.intelligent.local.NetConnectBroad;
import com.dalvolix.intelligent.local.VoiceLimitListActivity;
import com.dalvolix.intelligent.local.adapter.CommonPickupAdapter;
import com.dalvolix.intelligent.local.adapter.GatewayAdapter;
import com.dalvolix.intelligent.local.adapter.MyViewPagerAdapter;
import com.dalvolix.intelligent.local.connection.ConnService;
import com.dalvolix.intelligent.local.connection.EventMessage;
import com.dalvolix.intelligent.local.connection.GwSyncSceneDevn;
import com.dalvolix.intelligent.local.connection.Messenger;
import com.dalvolix.intelligent.local.model.CommandProducer;
import com.dalvolix.intelligent.local.model.Device;
import com.dalvolix.intelligent.local.model.Gateway;
import com.dalvolix.intelligent.local.model.GatewayListModel;
import com.dalvolix.intelligent.local.udp.UdpBroadcast;
import com.dalvolix.intelligent.utils.NetworkManager;
import com.dalvolix.intelligent.utils.ShuncomLogger;
import com.dalvolix.intelligent.utils.ToastUtil;
import com.dalvolix.intelligent.utils.WGcheckConnect;
import com.dalvolix.intelligent.view.AddVoiceUserDialog;
import com.dalvolix.intelligent.view.MyGridView;
import com.dalvolix.intelligent.view.TwoButtonDialog;
import com.dalvolix.intelligent.view.VoiceNameInputDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import demo.homelink.iot.demo.index.entitys.HouseBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the add, query, sync and tv_right views, and registers with
 * Messenger in onCreate so that it receives events until onDestroy.
 */
public class PickupFragment extends BaseFragment implements View.OnClickListener {

    private MyGridView myGridView;
    private LinearLayout ll_dot;
    private ViewPager view_pager;
    private MyViewPagerAdapter myViewPagerAdapter;
    private TextView tv_voicemanage;
    private LinearLayout linearSync;
    private Context mContext;
    private AddVoiceUserDialog addVoiceUserDialog;
    /**
     * Devices whose id starts with "06" but does not end in "f0"; the grid of the selected panel
     * is filtered out of this list.
     */
    private List<Device> deviceList;
    /**
     * Voice panels, meaning ids that start with "06" and end in "f0", kept in the same order as
     * the ViewPager pages, so panel i is shown on page i.
     */
    private List<Device> pickupList;
    /**
     * The gateway that every remote command is sent to, addressed by its zigbee MAC. It is set
     * from the arguments, by CREATE_CONNECTED and by a discovery result, and cleared by
     * WIFI_BLACKOUT.
     */
    private Gateway gateway;
    /**
     * The number of pages and dots. onPageSelected loops up to it over the children of ll_dot, so
     * it must be reset each time the dots are rebuilt.
     */
    private int len;
    /**
     * Passed as the time argument of enablePermitJoin when a voice user is added.
     */
    private final int SEARCH_TIME = 60;
    /**
     * Message-type codes that the switch in onEventMainThread handles. A sender must also use this
     * class's name as the event type, or the event is ignored.
     */
    public static final int FIND_GATEWAY_DONE = 13;
    public static final int PICK_ADD_STRATEGY_CALLBACK = 14;
    public static final int PICK_ADD_STRATEGY_CALLBACK_FAIL = 238;
    public static final int PICK_MODIFY_DEVICENAME_CALLBACK = 15;
    public static final int PICK_MODIFY_DEVICENAME_CALLBACK_ERROR = 250;
    public static final int CREATE_CONNECTED = 174;
    public static final int CREATE_CONN_SUCCESS = 175;
    public static final int DELECT_VOICEID_SECCUSS = 171;
    /**
     * The same list instance is handed to MyViewPagerAdapter in initView, so every change to it is
     * followed by notifyDataSetChanged. The last entry is the pickgetnetFragment add page.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private CommonPickupAdapter commonPickupAdapter;
    /**
     * Devices matched to the selected panel and shown in the grid; query_voice_limit sends its
     * first entry.
     */
    private List<Device> itemDeviceList;
    /**
     * Index of the selected page, set in onPageSelected. It indexes both pickupList and
     * fragmentList, so it equals pickupList.size() while the add page is shown.
     */
    private int currentIndicator = 0;
    private RelativeLayout mCardView;
    /**
     * Makes the first unconnected call of update return quietly; cleared on that call.
     */
    private boolean isfirst = true;
    public static final int GET_PICKUP_IS_ONLINE = 172;
    public static final int REFRESH_DEVICE = 173;
    public static final int WIFI_BLACKOUT = 186;
    public static final int AGAIN_CONNECT_GW = 190;
    public static final int DELECT_VOICEID_FAIL = 187;
    public static final int UPDATE_DEVICE_LIST = 188;
    /**
     * Static so that the static canceShow can dismiss whichever sync dialog was opened last.
     */
    public static TwoButtonDialog twoButtonDialog;
    /**
     * Reset to false before each online query and set true when any panel answers; both sync
     * buttons refuse to run while it is false.
     */
    private boolean hasPickupOnline = false;
    private GatewayAdapter gatewayAdapter;
    /**
     * Recreated by findGateway and replaced by the single gateway of event 12 before it is written
     * into GatewayListModel.
     */
    private List<Gateway> gatewayList;
    int mLocalIP;
    String wifiname;
    /**
     * Counts failed scene-sync callbacks; it is static, so the count is not tied to one fragment
     * instance.
     */
    public static int syncSenceFailTimes = 0;
    private SmartRefreshLayout refreshLayout;
    public static final int OVER_REFRESH=189;

    /**
     * Called by EventBus on the main thread, so the view changes here need no hand-off. Events
     * that are not meant for this class fall through the type check untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) throws JSONException {

        if (event.getEventType().equals(PickupFragment.class.getName())) {
            switch (event.getMessageType()) {
                case FIND_GATEWAY_DONE:
                    break;
                // Stops the pull-to-refresh spinner, then opens the search dialog before discovery
                // starts, because the discovery result dismisses that dialog.
                case AGAIN_CONNECT_GW:
                    refreshLayout.finishRefresh();
                    connectWg();
                    findGateway();
                    break;
                case GET_PICKUP_IS_ONLINE:
                    // The payload is the id of a panel that reported online; the online flag is
                    // set only for an id found in pickupList.
                    String deviceId = (String) event.getEventData();
                    // Pages were built in pickupList order, so a match at index i replaces page i
                    // in place and the rest of the pages keep their positions.
                    for (int i = 0; i < pickupList.size(); i++) {
                        Device device = pickupList.get(i);
                        if (deviceId.equals(device.getId())) {
                            hasPickupOnline = true;
                            Fragment fragment = null;
                            String deviceName = device.getName();
                            // The panel's name is stored in the first unit's values as JSON, under
                            // "st" and then "pickupdn". Unlike REFRESH_DEVICE, a parse failure
                            // here is not caught inside the handler.
                            String value = device.getUnits().get(0).getValues().toString();
                            JSONObject jsonObject = new JSONObject(value);
                            JSONObject object = (JSONObject) jsonObject.opt("st");

                            String voiceName = object.optString("pickupdn");
                            // Same naming rule as in REFRESH_DEVICE. The default name is shown
                            // when the device is still called "ShuncomDevice", otherwise the
                            // device name; a panel name of its own is shown as it is.
                            if (voiceName.equals("你的小良") || voiceName.equals("")) {
                                if (deviceName.equals("ShuncomDevice")) {
                                    // This constructor also receives the device id, which the
                                    // REFRESH_DEVICE pages are built without.
                                    fragment = new pickvoiceuserFragment("你的小良",deviceId, device, gateway);
                                } else if (!deviceName.equals("ShuncomDevice")) {
                                    fragment = new pickvoiceuserFragment(deviceName,deviceId, device, gateway);
                                } else {
                                }
                            } else {
                                fragment = new pickvoiceuserFragment(voiceName, deviceId, device, gateway);
                            }

                            fragmentList.remove(i);
                            fragmentList.add(i, fragment);
                        }
                    }
                    // One notify after the loop is enough, since the list was only changed in
                    // place.
                    myViewPagerAdapter.notifyDataSetChanged();
                    break;
                case REFRESH_DEVICE:

                    // Both lists are replaced before the gateway check, so with no gateway they
                    // are left empty and the pages are not rebuilt.
                    deviceList = new ArrayList<>();
                    pickupList = new ArrayList<>();
                    refreshLayout.finishRefresh();
                    if (gateway == null) {
                        return;
                    }
                    // Reads the devices that the model holds for this gateway's zigbee MAC.
                    List<Device> list = GatewayListModel.getInstance().getByZigBeeMac(gateway.getZigbeeMac()).getDeviceList();
                    for (int i = 0; i < list.size(); i++) {
                        Device device = list.get(i);
                        // Sorts by id pattern. For example, "06…f0" goes to pickupList and "06…a1"
                        // goes to deviceList, while an id without the "06" prefix is skipped.
                        if (device.getId().startsWith("06") && !device.getId().endsWith("f0")) {
                            deviceList.add(device);
                        } else if (device.getId().startsWith("06") && device.getId().endsWith("f0")) {
                            pickupList.add(device);
                        }
                    }

                    if (pickupList.size() > 0) {
                        if (fragmentList != null) {
                            // The old child fragments are removed, and executePendingTransactions
                            // runs the removal at once, so it is finished before the list is
                            // rebuilt and the adapter notified in this same handler.
                            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                            for (Fragment fragment : fragmentList) {
                                transaction.remove(fragment);
                            }
                            transaction.commit();
                            getChildFragmentManager().executePendingTransactions();
                        }
                        fragmentList.clear();
                        ll_dot.removeAllViews();

                        // Pages are built in the same order as pickupList, so page index i is
                        // panel i. A panel whose stored values cannot be read still gets a page,
                        // named as for an empty stored name.
                        for (int i = 0; i < pickupList.size(); i++) {
                            Device device = pickupList.get(i);
                            String deviceName = device.getName();
                            try {
                                Fragment fragment = null;
                                // Spaces are stripped from the values text before it is parsed as
                                // JSON.
                                String value = device.getUnits().get(0).getValues().toString().replace(" ", "");
                                JSONObject jsonObject = new JSONObject(value);
                                // If "st" is missing, object is null and optString throws; the
                                // catch below still adds a page for this panel.
                                JSONObject object = (JSONObject) jsonObject.opt("st");

                                final String voiceName = object.optString("pickupdn");
                                // The stored name "你的小良" or empty shows the default or the device
                                // name; any other stored name is shown as it is.
                                if (voiceName.equals("你的小良") || voiceName.equals("")) {
                                    if (deviceName.equals("ShuncomDevice")) {
                                        fragment = new pickvoiceuserFragment("你的小良", device, gateway);
                                    } else if (!deviceName.equals("ShuncomDevice")) {
                                        fragment = new pickvoiceuserFragment(deviceName, device, gateway);
                                    }
                                } else {
                                    fragment = new pickvoiceuserFragment(voiceName, device, gateway);
                                }

                                fragmentList.add(fragment);
                            } catch (Exception e) {
                                ShuncomLogger.i("pickup", "showName: "+"exception "+e.toString());
                                Log.i("pickup", e.toString());
                                // Uses the device name unless it is null or the fixed name
                                // compared against above, in which case the default name is used.
                                fragmentList.add(new pickvoiceuserFragment(deviceName != null && !deviceName.equals("ShuncomDevice") ? deviceName : "你的小良", device, gateway));
                            }
                        }
                        // The add page always comes after the panel pages, so for n panels it sits
                        // at index n.
                        fragmentList.add(new pickgetnetFragment());
                        myViewPagerAdapter.notifyDataSetChanged();

// 有几个界面添加几个点
                        len = fragmentList.size();
                        // Rebuilds the dots and highlights the one for currentIndicator, so the
                        // selection survives a refresh. Each dot is 10×10 px with a 12 px left
                        // margin.
                        for (int i = 0; i < len; i++) {
                            ImageView imageView = new ImageView(mContext);
                            if (i == currentIndicator) {
                                imageView.setBackgroundResource(R.drawable.dot_select);
                            } else {
                                imageView.setBackgroundResource(R.drawable.dot_small);
                            }
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
                            params.setMargins(12, 0, 0, 0);
                            imageView.setLayoutParams(params);
                            ll_dot.addView(imageView);
                        }

                        // With two panels the pages are 0, 1 and 2. When currentIndicator is 2 the
                        // add page is selected, so the panel controls are hidden; otherwise they
                        // are shown.
                        if (pickupList.size() == currentIndicator) {
                            linearSync.setVisibility(View.GONE);
                            tv_voicemanage.setVisibility(View.GONE);
                            myGridView.setVisibility(View.GONE);
                            mCardView.setVisibility(View.GONE);
                        } else {
                            linearSync.setVisibility(View.VISIBLE);
                            tv_voicemanage.setVisibility(View.VISIBLE);
                            myGridView.setVisibility(View.VISIBLE);
                            mCardView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // With no panels, only the add page and one selected dot remain, and the
                        // panel controls are hidden.
                        if (fragmentList != null) {
                            fragmentList.clear();
                        }
                        ll_dot.removeAllViews();
                        ImageView imageView = new ImageView(mContext);
                        imageView.setBackgroundResource(R.drawable.dot_select);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
                        params.setMargins(12, 0, 0, 0);
                        imageView.setLayoutParams(params);
                        ll_dot.addView(imageView);
                        fragmentList.add(new pickgetnetFragment());
                        len = fragmentList.size();
                        myViewPagerAdapter.notifyDataSetChanged();
                        linearSync.setVisibility(View.GONE);
                        tv_voicemanage.setVisibility(View.GONE);
                        myGridView.setVisibility(View.GONE);
                        mCardView.setVisibility(View.GONE);
                    }

                    try {
                        if (deviceList != null && pickupList != null) {
                            // currentIndicator may point at the trailing add page or past the end
                            // of a shorter new list. The resulting IndexOutOfBoundsException is
                            // caught, and the grid is emptied.
                            Device pickup = pickupList.get(currentIndicator);
                            itemDeviceList = new ArrayList<>();
                            String pickupid = pickup.getId();
                            for (int j = 0; j < deviceList.size(); j++) {
                                Device panelDevice = deviceList.get(j);
                                // Matches by characters 4 to 15 of the device id. For example, a
                                // device "06ab0123456789ab…" belongs to a panel whose id contains
                                // "0123456789ab". A device id shorter than 16 characters makes
                                // substring throw, which empties the grid through the catch.
                                if (pickupid.indexOf(panelDevice.getId().substring(4, 16)) != -1) {
                                    itemDeviceList.add(panelDevice);
                                }
                            }
                            commonPickupAdapter.clear();
                            commonPickupAdapter.setDataList(itemDeviceList);
                        }
                    } catch (Exception e) {
                        itemDeviceList = new ArrayList<>();
                        commonPickupAdapter.clear();
                        commonPickupAdapter.setDataList(itemDeviceList);
                    }
                    // The flag is cleared first so that only answers to this query can set it
                    // again through GET_PICKUP_IS_ONLINE.
                    hasPickupOnline = false;
                    getPickupIsOnline();
                    break;
                case WIFI_BLACKOUT:
                    // With gateway null, later update, click and sync checks treat the gateway as
                    // not connected until it is found again.
                    gateway = null;
                    GwSyncSceneDevn.SyncFailHideDialog(mContext);
                    break;
                case DELECT_VOICEID_SECCUSS:
                    // The payload text is parsed as JSON. An "id" ending in "f0" means a panel was
                    // deleted, and any other id means a voiceprint. A payload that is not JSON is
                    // only logged.
                    String deleteid = String.valueOf(event.getEventData());
                    try {
                        JSONObject jsonObject = new JSONObject(deleteid);
                        String ids = jsonObject.optString("id");

                        if (ids.endsWith("f0")) {
                            ToastUtil.showShortMessage(mContext, "设备已删除");
                        } else {
                            ToastUtil.showShortMessage(mContext, "声纹已删除");
                        }
                    } catch (Exception e) {
                        ShuncomLogger.i("delectpickup", "exception succ: " + e.toString());
                    }
                    break;
                case DELECT_VOICEID_FAIL:
                    // Same id rule as the success case, but with failure messages that ask whether
                    // the panel is online.
                    String deletefail = String.valueOf(event.getEventData());
                    try {
                        JSONObject jsonObject = new JSONObject(deletefail);
                        String ids = jsonObject.optString("id");
                        if (ids.endsWith("f0")) {
                            ToastUtil.showShortMessage(mContext, "设备删除失败，请确定对应语音面板在线");
                        } else {
                            ToastUtil.showShortMessage(mContext, "声纹删除失败，请确定对应语音面板在线");
                        }
                    } catch (Exception e) {
                        ShuncomLogger.i("delectpickup", "exception fail: " + e.toString());
                    }
                    break;
                case PICK_ADD_STRATEGY_CALLBACK:
                    // Scene-sync success and failure are passed on to GwSyncSceneDevn, which owns
                    // the sync dialog and its steps.
                    GwSyncSceneDevn.syncSecurityData(mContext);
                    break;
                case PICK_ADD_STRATEGY_CALLBACK_FAIL:
                    syncSenceFailTimes++;
                    GwSyncSceneDevn.syncSecurityDataFail(mContext);
                    break;
                case PICK_MODIFY_DEVICENAME_CALLBACK:           //手动触发名称同步成功
                    GwSyncSceneDevn.syncDevnameData(mContext);
                    break;

                case PICK_MODIFY_DEVICENAME_CALLBACK_ERROR:     //手动触发名称同步失败
                    GwSyncSceneDevn.syncDevnameDataAgain();
                    break;
                case CREATE_CONN_SUCCESS:
                    // Only a Gateway payload counts as success. The search dialog is closed, and
                    // update then asks the now-connected gateway for its devices.
                    Object successgateway = event.getEventData();
                    if (successgateway instanceof Gateway) {
                        ToastUtil.showShortMessage(mContext, "建立成功");
                        if (addVoiceUserDialog != null) {
                            addVoiceUserDialog.findedWgFinish();
                        }
                        update();
                    }
                    break;
                case CREATE_CONNECTED:
                    // Takes the gateway being connected from the payload, so later commands are
                    // addressed to it.
                    gateway = (Gateway) event.getEventData();
                    break;
                case UPDATE_DEVICE_LIST:
                    update();
                    break;
                case OVER_REFRESH:  // the gateway search timed out
                    refreshLayout.finishRefresh();
                    break;
                case 12:    // gateway found by the UDP discovery
                    // A null payload returns without touching the current gateway or list.
                    Gateway findedGateway = (Gateway) event.getEventData();
                    if (findedGateway == null) {
                        return;
                    }
                    gateway = findedGateway;
                    gatewayList.clear();
                    gatewayList.add(findedGateway);
                    //重新连接网关
                    GatewayListModel.getInstance().setGatewayList(gatewayList);
                    // The dialog is created by connectWg, and each findGateway call shown here
                    // runs after a connectWg call.
                    addVoiceUserDialog.dismiss();
                    // A connection is requested only when ConnService does not already report this
                    // gateway as connected.
                    if (!ConnService.isGatewayConnected(findedGateway)) {
                        Messenger.sendMessage(ConnService.class.getName(), ConnService.CREATE_CONN, gateway);
                    }
                    break;
                case 11:    // gateway could not be reached
                    // Ends the dialog's searching state instead of dismissing it, so the user can
                    // still close it.
                    ToastUtil.showShortMessage(mContext, "无法连接到网关");
                    if (addVoiceUserDialog != null) {
                        addVoiceUserDialog.findedWgFinish();
                    }
                    break;
            }
        }
    }


    /**
     * Both factories return a fragment without arguments, so gateway stays null until an event
     * supplies it.
     */
    public static PickupFragment newInstance(Gateway gateway) {
        return new PickupFragment();
    }

    public static PickupFragment newInstance() {
        return new PickupFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //处理获得的网关数据
        if (getArguments() != null) {
            gateway = (Gateway) getArguments().getSerializable("gateway");
        }
        mContext = getActivity();
        Messenger.register(this);

        broadcastReceiver = new NetConnectBroad();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        mContext.registerReceiver(broadcastReceiver, intentFilter);

    }

    @Override
    public void onStart() {
        super.onStart();
        //获得当前房子的信息
        checkHouse = HouseBean.getCheckHousBean(mContext);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private HouseBean checkHouse;
    private NetConnectBroad broadcastReceiver;

    /**
     * Starts ConnService and opens a search dialog listing the gateways the model already holds.
     * The dialog is kept in a field so that the discovery and connection events can close it.
     */
    public void connectWg() {
        Intent intent = new Intent(mContext, ConnService.class);
        mContext.startService(intent);
        gatewayAdapter = new GatewayAdapter(mContext, GatewayListModel.getInstance().getGatewayList(), 1);
        addVoiceUserDialog = new AddVoiceUserDialog(mContext);
        addVoiceUserDialog.findingWg(gatewayAdapter);
        addVoiceUserDialog.show();

        addVoiceUserDialog.setCanceledOnTouchOutside(false);
        addVoiceUserDialog.setCloseClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addVoiceUserDialog.dismiss();
            }
        });
    }
    /**
     * Each time the page becomes visible without Wi-Fi or without a connected gateway, it opens
     * the search dialog, starts discovery and asks the user to connect.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (!NetworkManager.isWifiConnected(mContext)) {
                connectWg();
                findGateway();
                ToastUtil.showShortMessage(mContext,"请先连接网关");
            } else {
                if (gateway == null || !ConnService.isGatewayConnected(gateway)) {
                    connectWg();
                    findGateway();
                    ToastUtil.showShortMessage(mContext,"请先连接网关");

                }
            }
        }
    }

    /**
     * Does nothing while Wi-Fi is off. Otherwise it sends discovery broadcasts on a pooled thread
     * and listens for replies on a new thread; each gateway reported by the listener is posted
     * back as event 12.
     */
    public void findGateway() {
        WifiManager wifiMan = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        if (wifiMan.isWifiEnabled()) {
            WifiInfo wifiInf = wifiMan.getConnectionInfo();
            int ipAddress1 = wifiInf.getIpAddress();
            final String ip = (ipAddress1 & 0xFF) + "." + ((ipAddress1 >> 8) & 0xFF) + "." + ((ipAddress1 >> 16) & 0xFF) + "." + (ipAddress1 >> 24 & 0xFF);

            IoTApplication.getCachedPool().execute(new Runnable() {
                @Override
                public void run() {
                    // The progress callback only logs the send count.
                    UdpBroadcast.sendDiscoveryBroadcast(ip, 6, new UdpBroadcast.Publisher() {
                        @Override
                        public void sendProgress(int count) {
                            ShuncomLogger.d(ShuncomLogger.TAG, "send count " + count);
                        }
                    });
                }
            });
            // The list is reset before listening starts, so a reply cannot be added to an old
            // list.
            gatewayList = new ArrayList<>();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    UdpBroadcast.receiveDiscoveryBroadcast(NetworkManager.getLocalIPAddress(), new UdpBroadcast.GatewayPublisher() {
                        @Override
                        public void sendGateway(Gateway gateway) {
                            Messenger.sendMessage(PickupFragment.class.getName(), 12, gateway);
                        }
                    });
                }
            }).start();
        }
    }

    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_pickup, container, false);
        WGcheckConnect.checkWGConnect(mContext);
        initView();
        return view;
    }


    @Override
    public void initView() {

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);//获取Id
        refreshLayout.setEnableLoadmore(false);
        // A pull-down refresh calls update; the auto-refresh below fires the same listener once on
        // entry.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                update();
            }
        });
        refreshLayout.autoRefresh();  //第一次进入自动刷新

        mCardView = (RelativeLayout) view.findViewById(R.id.add_user_voice);
        mCardView.setOnClickListener(this);
        view.findViewById(R.id.query_voice_limit).setOnClickListener(this);
        myGridView = (MyGridView) view.findViewById(R.id.lv_pickup_voicelist);
        commonPickupAdapter = new CommonPickupAdapter(mContext);
        myGridView.setAdapter(commonPickupAdapter);
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Only ids starting with "06" open the permission list. The online text is read
                // from the selected page's view, which requires that page to have a view already.
                Device itemdevice = (Device) myGridView.getItemAtPosition(position);
                if (itemdevice != null) {
                    if (itemdevice.getId().startsWith("06")) {
                        Fragment myfragment = fragmentList.get(currentIndicator);
                        String onlineStatus = (String) ((TextView) myfragment.getView().findViewById(R.id.tv_pickup_isonline)).getText();
                        unknowDevice(itemdevice, onlineStatus);
                    }
                }

            }
        });
        view.findViewById(R.id.sync_scene).setOnClickListener(this);
        view.findViewById(R.id.sync_devname).setOnClickListener(this);

        linearSync = (LinearLayout) view.findViewById(R.id.linerl_sync);
        tv_voicemanage = (TextView) view.findViewById(R.id.tv_voicemanage);
        myGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // Returning true consumes the long press, so it does nothing and no item click
                // follows.
                return true;
            }
        });

        view_pager = (ViewPager) view.findViewById(R.id.view_pager);
        ll_dot = (LinearLayout) view.findViewById(R.id.ll_dot);
        // The panel controls start hidden and are shown only by REFRESH_DEVICE or by selecting a
        // panel page.
        linearSync.setVisibility(View.GONE);
        tv_voicemanage.setVisibility(View.GONE);
        myGridView.setVisibility(View.GONE);
        mCardView.setVisibility(View.GONE);
        // fragmentList outlives the view, so a rebuilt view keeps its existing pages and only an
        // empty list gets the add page.
        if (fragmentList.isEmpty()) {
            fragmentList.add(new pickgetnetFragment());
        }
        myViewPagerAdapter = new MyViewPagerAdapter(getChildFragmentManager(), fragmentList);
        view_pager.setAdapter(myViewPagerAdapter);

        // 有几个界面添加几个点
        len = fragmentList.size();
        for (int i = 0; i < len; i++) {
            ImageView imageView = new ImageView(mContext);
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.dot_select);
            } else {
                imageView.setBackgroundResource(R.drawable.dot_small);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
            params.setMargins(12, 0, 0, 0);
            imageView.setLayoutParams(params);
            ll_dot.addView(imageView);
        }

        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // Every dot is reset to small and then the selected one is marked. This needs
                // ll_dot to have at least len children.
                for (int i = 0; i < len; i++) {
                    ImageView imageView = (ImageView) ll_dot.getChildAt(i);
                    imageView.setBackgroundResource(R.drawable.dot_small);
                }
                ImageView imageView = (ImageView) ll_dot.getChildAt(position);
                imageView.setBackgroundResource(R.drawable.dot_select);
                currentIndicator = position;
                // Pages below len - 1 are panels; the last page is the add page.
                if (position < len - 1) {
                    linearSync.setVisibility(View.VISIBLE);
                    tv_voicemanage.setVisibility(View.VISIBLE);
                    myGridView.setVisibility(View.VISIBLE);
                    mCardView.setVisibility(View.VISIBLE);
                    try {
                        if (deviceList != null && pickupList != null) {
                            // Same matching rule as in REFRESH_DEVICE. Any exception here is
                            // swallowed before the adapter is cleared, so the grid keeps its
                            // previous contents.
                            final Device pickup = pickupList.get(position);
                            itemDeviceList = new ArrayList();
                            String pickupid = pickup.getId();
                            for (int j = 0; j < deviceList.size(); j++) {
                                Device panelDevice = deviceList.get(j);
                                if (pickupid.indexOf(panelDevice.getId().substring(4, 16)) != -1) {
                                    itemDeviceList.add(panelDevice);
                                }
                            }
                            commonPickupAdapter.clear();
                            commonPickupAdapter.setDataList(itemDeviceList);
                        }
                    } catch (Exception e) {
                    }
                } else {
                    linearSync.setVisibility(View.GONE);
                    tv_voicemanage.setVisibility(View.GONE);
                    myGridView.setVisibility(View.GONE);
                    mCardView.setVisibility(View.GONE);
                }
            }
        });
        ConnectivityManager connMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        connMgr.getActiveNetworkInfo();

        // Stores the local address as an int, as NetworkManager returns it.
        mLocalIP = NetworkManager.getLocalIP(mContext);
    }

    /**
     * Opens the permission list for a device with its panel's online text and the gateway, if
     * either the gateway is connected or Wi-Fi is on; otherwise it asks for a connection.
     */
    private void unknowDevice(Device device, String isOnline) {

        if ((gateway != null && ConnService.isGatewayConnected(gateway)) || NetworkManager.isWifiConnected(mContext)) {
            Bundle bundle = new Bundle();

            bundle.putSerializable("data", device);
            bundle.putSerializable("isOnline", isOnline);
            bundle.putSerializable("gateway", gateway);
            startMyActivity(VoiceLimitListActivity.class, bundle);
        } else {
            ToastUtil.showShortMessage(mContext, "请先链接到网关");
        }

    }


    /**
     * Sends the online query only when a gateway is known and Wi-Fi is on; each panel that answers
     * arrives as GET_PICKUP_IS_ONLINE.
     */
    private void getPickupIsOnline() {
        if (gateway != null && NetworkManager.isWifiConnected(mContext)) {
            Messenger.sendRemoteMessage(CommandProducer.devicIsOnline(), gateway.getZigbeeMac());
        }
    }

    /**
     * When a gateway is known, Wi-Fi is on and ConnService reports the gateway as connected, sends
     * the device-list command to the gateway's zigbee MAC. Otherwise the grid is emptied and the
     * user is prompted or the search is started.
     */
    private void update() {
        if (gateway != null && NetworkManager.isWifiConnected(mContext) && ConnService.isGatewayConnected(gateway)) {
            Messenger.sendRemoteMessage(CommandProducer.deviceList(), gateway.getZigbeeMac());
        } else {
            // The first unconnected call returns without emptying the grid or prompting;
            // initView's auto-refresh can be that call.
            if (isfirst) {
                isfirst = false;
                return;
            }
            if (deviceList == null) {
                deviceList = new ArrayList<>();
                commonPickupAdapter.setDataList(deviceList);
            } else {
                deviceList.clear();
                commonPickupAdapter.setDataList(deviceList);
            }
            if (!NetworkManager.isWifiConnected(mContext)) {
                ToastUtil.showShortMessage(mContext, "请先链接网关");
                return;
            }
            // A missing gateway starts a search, while a known but disconnected gateway does
            // nothing more here.
            if (gateway == null) {
                connectWg();
                findGateway();
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.add_user_voice:
                if (gateway == null || !ConnService.isGatewayConnected(gateway)) {


                    ToastUtil.showShortMessage(mContext, "请先链接到网关");
                    return;
                }
                if (!NetworkManager.isWifiConnected(mContext)) {
                    ToastUtil.showShortMessage(mContext, "请先链接到网关");
                    return;
                }
                // Reads the selected page's online text and refuses the add when it shows the
                // offline text. On the add page this text comes from pickgetnetFragment's view.
                if (fragmentList != null && fragmentList.size() > 0 && fragmentList.size() > currentIndicator) {
                    Fragment myfragment = fragmentList.get(currentIndicator);
                    String onlineStatus = (String) ((TextView) myfragment.getView().findViewById(R.id.tv_pickup_isonline)).getText();
                    if (onlineStatus != null) {
                        if (onlineStatus.equals("设备离线")) {
                            ToastUtil.showShortMessage(mContext, "请确认该语音面板是否在线");
                            return;
                        }
                    }
                }

                final AddVoiceUserDialog addDialog = new AddVoiceUserDialog(mContext);
                addDialog.startaddVoice();
                addDialog.show();
                addDialog.setCanceledOnTouchOutside(false);
                addDialog.setSureListerner(new View.OnClickListener() {
                             @Override
                             public void onClick(View view) {

                                 String edittext = addDialog.getEdittext();
                                 // stringFilter1 strips the disallowed characters, so any
                                 // difference from the raw text means the input contained some.
                                 // Empty input passes this check and is caught by the next one.
                                 String editchinese = AddVoiceUserDialog.stringFilter1(edittext.toString());
                                 if (!edittext.equals(editchinese)) {
                                     ToastUtil.showShortMessage(mContext, "请输入6位以内中文");
                                     return;
                                 }
                                 if (edittext == null || edittext.equals("")) {
                                     ToastUtil.showShortMessage(mContext, "请输入昵称");
                                     return;
                                 }
                                 String deviceid = "";
                                 if (pickupList != null) {
                                     // The panel on the selected page receives the new voice user;
                                     // its id is sent with the join request.
                                     final Device pickup = pickupList.get(currentIndicator);
                                     deviceid = pickup.getId();

                                 }
                                 // Sends the permit-join command with the nickname and panel id,
                                 // then switches the dialog to its adding state for this gateway.
                                 showSearchDialog(edittext, deviceid);
                                 addDialog.startaddVoiceing(gateway);
                             }
                         }

                );
                addDialog.setCloseClick(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        addDialog.dismiss();

                        // Closing the dialog also sends the command that ends voice adding on the
                        // gateway, when one is known.
                        if (gateway != null) {
                            Messenger.sendRemoteMessage(CommandProducer.closeAddVoiceid(), gateway.getZigbeeMac());
                        } else {
                            ToastUtil.showShortMessage(mContext, "请先链接网关");
                        }
                    }
                });

                break;

            case R.id.query_voice_limit:
                Bundle bundle = new Bundle();

                // the voice permission list shows one voiceprint: the first of the panel shown
                bundle.putSerializable("data", itemDeviceList != null && itemDeviceList.size() > 0 ? itemDeviceList.get(0) : null);
                bundle.putSerializable("gateway", gateway);
                startMyActivity(VoiceLimitListActivity.class, bundle);
                break;

            case R.id.sync_devname://同步设备名字
                // Only role 1 may sync. At least one panel must have answered the last online
                // query, and confirming sends the house id with the device-name request.
                if (checkHouse != null && checkHouse.getRole() == 1) {
                    if (gateway == null || !ConnService.isGatewayConnected(gateway)) {
                        ToastUtil.showShortMessage(mContext, "请先链接到网关");
                        return;
                    }
                    if (!NetworkManager.isWifiConnected(mContext)) {
                        ToastUtil.showShortMessage(mContext, "请先链接到网关");
                        return;
                    }
                    if (!hasPickupOnline) {
                        ToastUtil.showShortMessage(mContext, "同步失败，请确认至少一个语音面板在线");
                        return;
                    }

                    twoButtonDialog = new TwoButtonDialog(mContext);
                    twoButtonDialog.setTitle(R.string.str_syncdevname);
                    twoButtonDialog.setContent("确认同步云端设备到本地，同步时间较长，请确认等待");
                    twoButtonDialog.setCancleListerner(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            canceShow();
                        }
                    });
                    twoButtonDialog.setSureListerner(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            canceShow();
                            GwSyncSceneDevn.showSyncDialog(mContext, "正在同步云端设备中，时间会较长请耐心等待");
                            if (checkHouse != null && checkHouse.getHouseId() != null) {
                                GwSyncSceneDevn.requestalideviceName(checkHouse.getHouseId(), mContext, gateway);
                            } else {
                                ToastUtil.showShortMessage(mContext, "获取房屋id异常");
                                GwSyncSceneDevn.cancelSync();
                            }

                        }
                    });
                    twoButtonDialog.show();


                } else {
                    ToastUtil.showShortMessage(mContext, "家庭成员不可同步设备");
                }
                break;

            case R.id.sync_scene://同步情景，自动化
                // Same checks as the device-name sync. Cancelling here also cancels any sync in
                // progress in GwSyncSceneDevn.
                if (checkHouse != null && checkHouse.getRole() == 1) {
                    if (gateway == null || !ConnService.isGatewayConnected(gateway)) {
                        ToastUtil.showShortMessage(mContext, "请先链接到网关");
                        return;
                    }
                    if (!NetworkManager.isWifiConnected(mContext)) {
                        ToastUtil.showShortMessage(mContext, "请先链接到网关");
                        return;
                    }
                    if (!hasPickupOnline) {
                        ToastUtil.showShortMessage(mContext, "同步失败，请确认至少一个语音面板在线");
                        return;
                    }

                    twoButtonDialog = new TwoButtonDialog(mContext);
                    twoButtonDialog.setTitle(R.string.str_syncsence);
                    twoButtonDialog.setContent("确认同步云端场景到本地，同步时间较长，请确认等待");
                    twoButtonDialog.setCancleListerner(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GwSyncSceneDevn.cancelSync();
                            canceShow();

                        }
                    });
                    twoButtonDialog.setSureListerner(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            canceShow();
                            GwSyncSceneDevn.showSyncDialog(mContext, "正在同步云端场景中，时间会较长请耐心等待");
                            Log.i("SHUNCOM_TAG", "点击确定同步场景按钮");
                            if (checkHouse != null && checkHouse.getHouseId() != null) {
                                GwSyncSceneDevn.requestaliscence(checkHouse.getHouseId(), mContext, gateway);

                            } else {
                                ToastUtil.showShortMessage(mContext, "获取房屋id异常");
                            }
                        }
                    });
                    twoButtonDialog.show();
                } else {
                    ToastUtil.showShortMessage(mContext, "家庭成员不可同步场景");
                }
                break;

            case R.id.tv_right:
                // Opens a name dialog that requires both a voice id and a name, then sends a
                // permit-join request with that name and an empty panel id.
                final VoiceNameInputDialog voiceNameInputDialog = new VoiceNameInputDialog(mContext);
                voiceNameInputDialog.setSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (TextUtils.isEmpty(voiceNameInputDialog.getVoiceText())) {
                            ToastUtil.showShortMessage(mContext, "请输入voiceid");
                            return;
                        }
                        final String voiceName = voiceNameInputDialog.getText();
                        if (TextUtils.isEmpty(voiceName)) {
                            ToastUtil.showShortMessage(mContext, "请输入名称");
                            return;
                        }
                        voiceNameInputDialog.dismiss();
                        showSearchDialog(voiceName, "");
                    }
                });
                voiceNameInputDialog.setCancleListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        voiceNameInputDialog.dismiss();
                    }
                });
                voiceNameInputDialog.show();
                break;
        }
    }

    /**
     * Static so that GwSyncSceneDevn-side code or a dialog listener can close the current sync
     * confirmation without holding the fragment.
     */
    public static void canceShow() {
        if (twoButtonDialog != null) {
            twoButtonDialog.dismiss();
        }
    }
    /**
     * Sends the permit-join command with SEARCH_TIME, the name and the panel id to the gateway. A
     * JSON error while building the command is only printed, and nothing is sent.
     */
    protected void showSearchDialog(String name,String pickupId) {

        try {
            if (gateway != null) {
                Messenger.sendRemoteMessage(CommandProducer.enablePermitJoin(SEARCH_TIME,name,pickupId), gateway.getZigbeeMac());
            } else {
                ToastUtil.showShortMessage(mContext, "请先链接网关");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void pauseData() {
    }

    /**
     * Drops the Messenger registration and the connectivity receiver that were added in onCreate,
     * and dismisses any open search dialog.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the destroyed fragment stops receiving events;
        // its gateway search closes with it.
        Messenger.unregister(this);
        if (broadcastReceiver != null) mContext.unregisterReceiver(broadcastReceiver);
        if (addVoiceUserDialog != null) addVoiceUserDialog.dismiss();
    }
}
