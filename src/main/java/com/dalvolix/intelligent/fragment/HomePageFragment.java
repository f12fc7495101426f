/*
 * Renders the home screen for one selected house. It loads the house list, chooses the selected
 * house (the stored one if it is still listed, else the first), then separately requests that
 * house's frequently used devices and up to six scenes. Each of those lists ends with an "ADD"
 * placeholder. Network callbacks hand UI work to the handler's looper through message codes 0 to 4
 * or mHander.post. Local broadcasts registered in onCreateView trigger reloads, the message dot or
 * the scanner. Grid clicks open a screen chosen by product key, and activity results under request
 * codes 1 and 2 start a full reload.
 */
package com.dalvolix.intelligent.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.aep.component.router.Router;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.homelink.demo.page.my.api.Api;
import com.aliyun.iot.homelink.demo.page.my.data.HouseList;
import com.aliyun.iot.homelink.demo.page.scene.api.ResponseCallback;
import com.aliyun.iot.homelink.demo.page.scene.api.ScenesResponse;
import com.aliyun.iot.homelink.demo.page.scene.data.SceneRepository;
import com.aliyun.iot.homelink.demo.page.scene.entities.Scene;
import com.aliyun.iot.ilop.page.deviceadd.external.scan.AddDeviceScanHelper;
import com.aliyun.iot.link.ui.component.LinkToast;
import com.google.gson.Gson;
import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.activity.MainActivity;
import com.dalvolix.intelligent.activity.circuit_changer.OneSwitchActivity;
import com.dalvolix.intelligent.activity.circuit_changer.OutletActivity;
import com.dalvolix.intelligent.activity.circuit_changer.ThreeSwitchActivity;
import com.dalvolix.intelligent.activity.circuit_changer.TwoSwitchActivity;
import com.dalvolix.intelligent.activity.control.AirConditioningActivity;
import com.dalvolix.intelligent.activity.control.HeatingActivity;
import com.dalvolix.intelligent.activity.control.WindControlActivity;
import com.dalvolix.intelligent.activity.device.DeviceInfoActivity;
import com.dalvolix.intelligent.activity.device.UsuallyDeviceActivity;
import com.dalvolix.intelligent.activity.electric.ElectircMachineActivity;
import com.dalvolix.intelligent.activity.hourse.HouseListActivity;
import com.dalvolix.intelligent.activity.lock.LockActivity;
import com.dalvolix.intelligent.activity.sensor.MagneticActivity;
import com.dalvolix.intelligent.activity.sensor.SensorActivity;
import com.dalvolix.intelligent.activity.userinfo.MyInfoActivity;
import com.dalvolix.intelligent.adapter.CommonDevicesAdapter;
import com.dalvolix.intelligent.adapter.MyRecyclerViewAdapter;
import com.dalvolix.intelligent.base.BaseFragment;
import com.dalvolix.intelligent.bean.DeviceBean;
import com.dalvolix.intelligent.utils.IotAPIClientManager;
import com.dalvolix.intelligent.utils.NaderContants;
import com.dalvolix.intelligent.utils.SettingUtils;
import com.dalvolix.intelligent.utils.ToastUtil;
import com.dalvolix.intelligent.utils.permission.PermissionListener;
import com.dalvolix.intelligent.utils.permission.PermissionUtil;
import com.dalvolix.intelligent.view.MyGridView;
import com.dalvolix.intelligent.view.OnRecyclerViewItemClickListener;
import com.dalvolix.intelligent.view.SimpleRoundProgress;

import demo.homelink.iot.demo.index.api.IndexApi;
import demo.homelink.iot.demo.index.api.IndexIotCallback;
import demo.homelink.iot.demo.index.api.ResponseT;
import demo.homelink.iot.demo.index.entitys.EquipmentBean;
import demo.homelink.iot.demo.index.entitys.HouseBean;
import demo.homelink.iot.demo.index.utlis.IndexPopWindowUtlis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Besides the fragment lifecycle, it is its own click listener for header icons and popup buttons,
 * and its own grid item listener. It is also an IoTCallback whose onResponse reads identity-list
 * and device-list payloads.
 */
public class HomePageFragment extends BaseFragment implements View.OnClickListener, IoTCallback, AdapterView.OnItemClickListener {
    /**
     * Inflated once and cached. Later onCreateView calls return this same view, so state held in
     * the fields below outlives view re-creation.
     */
    private View view;

    /**
     * The unread-message dot. UP_INDEX_FRAGMENT_MESSAGE_ACTION shows it, and tapping the message
     * icon hides it.
     */
    private View view_hint;
    /**
     * Built lazily on the first tap of the add icon and reused afterwards, so its four button
     * listeners are wired only once.
     */
    private PopupWindow more_pop;
    private RecyclerView rv_scene;
    /**
     * getScene replaces this reference on every fetch, and the adapter only sees the new list when
     * message 1 calls setData. Click handlers index into this field, so they use the latest
     * fetched list.
     */
    private List<Scene> sceneList = new ArrayList<>();
    private MyRecyclerViewAdapter sceneAdapter;
    /**
     * The house the screen shows. It is null when the account has no house. getDevicesFromHouse
     * and scene firing read its id, and the popup actions reload it from storage before use.
     */
    private HouseBean checkHouse;
    private SceneRepository sceneRepository;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout ll_detail;
    private LinearLayout ll_scene;
    private RelativeLayout rl_add;
    private RelativeLayout rl_null;
    private TextView tv_house_name;
    private TextView tv_msg;
    /**
     * Handler() binds to the looper of the thread that constructs the fragment. Runnables posted
     * from network callbacks therefore touch views on that thread.
     */
    private Handler mHander = new Handler();
    private MyGridView gv_for_common_devices;
    private CommonDevicesAdapter commonDevicesAdapter;
    private List<EquipmentBean> equipmentBeans = new ArrayList<>();
    private ImageView iv_msg_img;
    private TextView tv_user_name;
    private ImageView iv_add_img;
    private String nickName;
    private String phone;
    /**
     * The frequent-devices list shown in the grid. Its last element is the "ADD" placeholder.
     * getDevicesState writes property values into it by index and compares its reference to drop
     * stale responses.
     */
    private List<DeviceBean.DataBean> list = new ArrayList<>();
    private Gson gson;
    private SimpleRoundProgress mTasksView;
    private int mTotalProgress = 90;
    private int mCurrentProgress = 0;
    /**
     * Only the camera permission is requested, and only before opening the scanner.
     */
    private String[] permissions = new String[]{
            Manifest.permission.CAMERA};

    /**
     * The arguments bundle is empty; nothing is read from it in this class.
     */
    public static HomePageFragment newInstance() {
        Bundle args = new Bundle();

        HomePageFragment fragment = new HomePageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The last non-empty house list from a house-list load. The house picker opens only while this
     * holds at least one entry.
     */
    private List<HouseBean> houseBean = new ArrayList<>();
    private boolean flag = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // Reuse path: a View can have only one parent, so the cached view is detached from its old
        // container before it is returned. The receiver registration and initView below run only
        // on first inflation, which keeps the receiver from being registered twice.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }

            return view;
        }
        view = inflater.inflate(R.layout.homepage_fragment, container, false);
        // Each action added here is dispatched in myBroadcastReceiver. HOUSE_DATA_STATE is
        // accepted but triggers nothing.
        IntentFilter filter = new IntentFilter();
        filter.addAction("UP_INDEX_FRAGMENT_MESSAGE_ACTION");
        filter.addAction("UP_INDEX_FRAGMENT_ACTION");
        filter.addAction("REFRESH_DATA");
        filter.addAction("HOUSE_DATA_STATE");
        filter.addAction("PERMISSION_SUCCESS");
        filter.addAction("LOGIN");
        filter.addAction("UP_INDEX_FRAGMENT_SCAN");
        // Registered once per fragment instance and unregistered in onDestroy rather than
        // onDestroyView, matching the lifetime of the cached view.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(myBroadcastReceiver, filter);
        initView();
        return view;
    }

    /**
     * Requests page 1 with page size 10 and keeps at most the first six scenes, then appends an
     * "ADD" entry. For example, 9 returned scenes give 6 + ADD = 7 items, 3 give 4 items, and
     * total 0 gives only the ADD item. Message 1 then applies the list. It also sets
     * sceneRepository, which the scene click handler needs.
     */
    public void getScene(String houseId) {
        sceneRepository = SceneRepository.getInstance();
        sceneRepository.requestScenes(1, 10, houseId, new ResponseCallback<ScenesResponse>() {
            @Override
            public void onSuccess(ScenesResponse data) {
                // A null response or a zero total takes the else branch, so the row still shows
                // the ADD entry.
                if (null != data && data.total > 0) {
                    sceneList = new ArrayList<>();
                    if (data.scenes.size() > 6) {
                        for (int i = 0; i < 6; i++) {
                            sceneList.add(data.scenes.get(i));
                        }
                    } else {
                        // With six or fewer scenes the response's own list is used directly, so
                        // the ADD entry below is appended to that list object.
                        sceneList = data.scenes;
                    }

                    Scene scene = new Scene();
                    scene.setType("ADD");
                    sceneList.add(scene);
                } else {
                    sceneList = new ArrayList<>();
                    Scene scene = new Scene();
                    scene.setType("ADD");
                    sceneList.add(scene);
                }
                // Hands the finished list to the handler, which stops the spinner, shows the scene
                // row and calls sceneAdapter.setData.
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onFail(String reason) {
                // On failure the scene row keeps whatever it showed before; only the refresh
                // spinner is stopped.
                mHander.post(new Runnable() {
                    @Override
                    public void run() {
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs only from the first onCreateView. It binds views and wires listeners, and the adapters
     * start empty until the loads started by loadData, broadcasts or results fill them.
     */
    @Override
    protected void initView() {
        gson = new Gson();
        ll_detail = view.findViewById(R.id.ll_detail);
        rl_null = view.findViewById(R.id.rl_null);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        tv_user_name = view.findViewById(R.id.tv_user_name);
        view_hint = view.findViewById(R.id.view_hint);
        iv_msg_img = view.findViewById(R.id.iv_msg_img);
        iv_msg_img.setOnClickListener(this);
        view.findViewById(R.id.iv_head_img).setOnClickListener(this);
        view.findViewById(R.id.rl_home_select).setOnClickListener(this);
        iv_add_img = view.findViewById(R.id.iv_add_img);
        iv_add_img.setOnClickListener(this);
        rl_add = view.findViewById(R.id.rl_add);
        gv_for_common_devices = view.findViewById(R.id.gv_for_common_devices);
        rv_scene = (RecyclerView) view.findViewById(R.id.rv_scene);
        tv_house_name = view.findViewById(R.id.tv_house_name);
        gv_for_common_devices.setOnItemClickListener(this);
        rl_add.setOnClickListener(this);
        ll_scene = view.findViewById(R.id.ll_scene);
        // Pull-to-refresh uses the lighter reload, which ends with message 3 and so does not call
        // MainActivity.refreshRoomData.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getRoomListRefresh(mContext);
            }
        });

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(mContext);
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_scene.setLayoutManager(layoutManager1);
        // The adapter starts with the empty initial sceneList; later lists arrive through setData
        // from message 1.
        sceneAdapter = new MyRecyclerViewAdapter(mContext, sceneList);
        rv_scene.setAdapter(sceneAdapter);
        sceneAdapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // The item is marked as started and redrawn before the request goes out. The
                // adapter clears the mark later through onMax.
                sceneList.get(position).setStart(true);
                final Scene scene = sceneList.get(position);
                sceneAdapter.notifyDataSetChanged();
                if (null != scene) {
                    // Only the appended placeholder has a type ("ADD"), so an empty type means a
                    // real scene to fire. Firing uses sceneRepository and checkHouse, which must
                    // already be set by a house load and getScene. A successful fire re-fetches
                    // the scene list, which replaces the started flags with fresh objects.
                    if (TextUtils.isEmpty(scene.getType())) {
                        sceneRepository.fireScene(scene.id, checkHouse.getHouseId(), new ResponseCallback<String>() {
                            @Override
                            public void onSuccess(String data) {
                                getScene(checkHouse.getHouseId());
                            }

                            @Override
                            public void onFail(String reason) {
                            }
                        });
                    } else {
                        ((MainActivity) getActivity()).gotoScene();
                    }
                }
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
        // Clears the started flag set by the click handler when the adapter calls onMax for that
        // position.
        sceneAdapter.setOnMaxListener(new MyRecyclerViewAdapter.MaxListener() {
            @Override
            public void onMax(int position) {
                sceneList.get(position).setStart(false);
            }
        });

    }

    /**
     * Every resume re-reads the house list to refresh the stored house's name and role and the
     * title, without reloading devices or scenes.
     */
    @Override
    public void onResume() {
        super.onResume();

        getRoomListName();
    }

    /**
     * The full initial load goes through getRoomListRefresh, so it also ends with message 3.
     */
    @Override
    protected void loadData() {
        flag = true;
        getRoomListRefresh(getActivity());
    }

    private void showNewMessage() {
        view_hint.setVisibility(View.VISIBLE);
    }

    private void showNoMessage() {
        view_hint.setVisibility(View.GONE);
    }

    /**
     * Publishes the id in the static NaderContants.houseId for other screens. The request itself
     * reads checkHouse's id; both callers pass that same id.
     */
    private void getDevicesFromHouse(String houseId) {
        NaderContants.houseId = houseId;
        Map<String, Object> params = new HashMap<>();
        params.put("houseId", houseId);
        params.put("pageNo", 1);
        params.put("pageSize", 500);

        // Without a selected house no device request is made and the grid keeps its previous
        // contents.
        if (checkHouse != null) {
            IndexApi.getInstance().deviceFrequencyList(checkHouse.getHouseId(), new IndexIotCallback<ResponseT<List<DeviceBean.DataBean>>>(mContext) {
                @Override
                public void onSussic(ResponseT<List<DeviceBean.DataBean>> data) {
                    if (list != null) {
                        list.clear();
                    }
                    // Assigning a new list reference here means state responses still in flight
                    // from an earlier fetch fail the requestList != list check in getDevicesState
                    // and are dropped.
                    list = data.getData();
                    gson = new Gson();
                    String str = gson.toJson(list);
                    // Cached as JSON under "usuallyequipments" before the placeholder is appended,
                    // so the stored copy holds only real devices.
                    SettingUtils.set(mContext, "usuallyequipments", str);
                    if (list != null && list.size() > 0) {
                        // The placeholder always goes last. The state loop depends on that
                        // position.
                        DeviceBean.DataBean dataBean = new DeviceBean.DataBean();
                        dataBean.setThingType("ADD");
                        list.add(dataBean);

                        // A fresh adapter is built per fetch; message 0 later rebuilds it again as
                        // each device state arrives.
                        CommonDevicesAdapter adapter = new CommonDevicesAdapter(mContext);
                        gv_for_common_devices.setAdapter(adapter);
                        adapter.setDataList(list);
                        // the last entry is the "ADD" placeholder and has no state to fetch
                        for (int i = 0; i < list.size() - 1; i++) {

                            DeviceBean.DataBean item = list.get(i);

                            // One PanelDevice per real device. getDevicesState uninitializes it on
                            // both success and failure. Index i goes along so the response lands
                            // in the same slot. For example, 3 devices plus ADD give size 4, and
                            // states are fetched for i = 0, 1, 2.
                            final PanelDevice mDevice = new PanelDevice(item.getIotId());
                            mDevice.init(mContext, new IPanelCallback() {
                                @Override
                                public void onComplete(boolean b, Object o) {

                                }
                            });
                            getDevicesState(mDevice, item.getIotId(), i);
                        }
                    } else {
                        // A null or empty device list falls back to the placeholder-only grid.
                        onNoData();
                    }
                }

                // Runs after the success or no-data handlers and stops the spinner started by the
                // house-list load.
                @Override
                public void onComplete() {
                    super.onComplete();
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                }

                // Replaces list with a new one holding only the placeholder. Any device-state
                // responses still pending then fail their reference check and are ignored.
                @Override
                public void onNoData() {
                    super.onNoData();
                    equipmentBeans = new ArrayList<>();
                    list = new ArrayList<>();

                    DeviceBean.DataBean dataBean = new DeviceBean.DataBean();
                    dataBean.setThingType("ADD");
                    list.add(dataBean);

                    CommonDevicesAdapter adapter = new CommonDevicesAdapter(mContext);
                    gv_for_common_devices.setAdapter(adapter);
                    adapter.setDataList(list);
                }

                @Override
                public void onError() {
                    super.onError();
                }
            });
        }
    }

    /**
     * Dispatches on the intent action. Every reload path goes through getRoomList or
     * getRoomListRefresh, and each of those shows the spinner first.
     */
    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // A non-empty "data" extra also calls onResume, which refreshes the stored house's
            // name and role, before the full reload; an absent or empty extra only reloads.
            if ("UP_INDEX_FRAGMENT_ACTION".equals(intent.getAction())) {

                String json = intent.getStringExtra("data");
                if (json != null && !json.equals("")) {
                    onResume();
                    getRoomList(mContext);
                } else {
                    getRoomList(mContext);
                }


            } else if ("UP_INDEX_FRAGMENT_MESSAGE_ACTION".equals(intent.getAction())) {
                showNewMessage();
            } else if ("PERMISSION_SUCCESS".equals(intent.getAction())) {
                // Sent once the camera permission has been granted elsewhere; it opens the scanner
                // with the same request code as the scan button.
                Router.getInstance().toUrlForResult(getActivity(), "hld://scan", AddDeviceScanHelper.REQUEST_CODE_SCAN);
            } else if ("LOGIN".equals(intent.getAction())) {
                // LOGIN and UP_INDEX_FRAGMENT_SCAN both run a full reload and then show the same
                // success toast.
                getRoomList(mContext);
                LinkToast.makeText(mContext, "添加成功啦!", Toast.LENGTH_SHORT).show();
            } else if ("UP_INDEX_FRAGMENT_SCAN".equals(intent.getAction())) {
                getRoomList(mContext);
                LinkToast.makeText(mContext, "添加成功啦!", Toast.LENGTH_SHORT).show();
            } else if ("REFRESH_DATA".equals(intent.getAction())) {
                // Uses the lighter reload, so MainActivity.refreshRoomData is not called.
                getRoomListRefresh(mContext);
            } else if ("HOUSE_DATA_STATE".equals(intent.getAction())) {
                // nothing to do for this action
            }
        }
    };

    /**
     * Full reload of the house list, page 1 with page size 100. It picks the selected house, saves
     * it, starts the device and scene loads, and ends with message 2, which also refreshes
     * MainActivity's room data. The flow differs from getRoomListRefresh only in the id match and
     * the message code.
     */
    public void getRoomList(Context context) {
        refreshLayout.setRefreshing(true);
        IndexApi.getInstance().requestHouseListInit(1, 100,
                new IndexIotCallback<ResponseT<List<HouseBean>>>(context) {
                    @Override
                    public void onError() {
                        super.onError();
                        // Errors only stop the spinner; the previous selection and UI stay as they
                        // were.
                        mHander.post(new Runnable() {
                            @Override
                            public void run() {
                                if (refreshLayout.isRefreshing()) {
                                    refreshLayout.setRefreshing(false);
                                }
                            }
                        });
                    }

                    @Override
                    public void onNoData() {
                        super.onNoData();
                        mHander.post(new Runnable() {
                            @Override
                            public void run() {
                                if (refreshLayout.isRefreshing()) {
                                    refreshLayout.setRefreshing(false);
                                }
                            }
                        });
                        // No houses: the selection is cleared in memory and in storage, the
                        // empty-state layout replaces the detail layout, and the message and add
                        // icons are hidden. onSussic also calls this for an empty list.
                        checkHouse = null;
                        HouseBean.removeCheckHouseBean(mContext);
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        tv_user_name.setText("个人信息");
                        ll_detail.setVisibility(View.GONE);
                        rl_null.setVisibility(View.VISIBLE);
                        iv_msg_img.setVisibility(View.GONE);
                        iv_add_img.setVisibility(View.GONE);
                        ToastUtil.showShortMessage(mContext, getString(R.string.page_index_main_no_house));

                    }

                    @Override
                    public void onSussic(ResponseT<List<HouseBean>> homePageDataRes) {
                        if (homePageDataRes.getData() != null && homePageDataRes.getData().size() > 0) {
                            // Replaces the stored house list used by the house-picker guard in
                            // onClick.
                            houseBean = homePageDataRes.getData();

                            HouseBean housCheck = new HouseBean();
                            HouseBean checkHousBean = HouseBean.getCheckHousBean(mContext);

                            // A stored selection from an earlier session or pick takes priority
                            // over the first listed house.
                            if (checkHousBean != null) {
                                HouseBean houseBean1 = null;

                                for (int i = 0; i < houseBean.size(); i++) {
                                    // This local shadows the field, hence the explicit
                                    // HomePageFragment.this.houseBean.
                                    HouseBean houseBean = HomePageFragment.this.houseBean.get(i);
                                    // Matching compares trimmed ids by substring containment, so
                                    // any listed id that contains the stored id counts. Because
                                    // the loop does not break, the last match in list order wins.
                                    if (houseBean.getHouseId().trim().contains(checkHousBean.getHouseId().trim())) {
                                        houseBean1 = houseBean;
                                    }
                                }

                                if (houseBean1 != null) {
                                    // The stored bean is kept as the selection but takes its role
                                    // from the fresh list. onClick gates add room, add device and
                                    // share on that role being 1.
                                    checkHousBean.setRole(houseBean1.getRole());
                                    checkHouse = checkHousBean;
                                } else {
                                    // The stored house is no longer listed, so the first house
                                    // becomes the selection.
                                    checkHouse = houseBean.get(0);
                                }


                            } else {
                                checkHouse = houseBean.get(0);
                            }

                            tv_user_name.setText(checkHouse.getHouseName());
                            // The device and scene requests run independently; each updates its
                            // own part of the screen when it returns.
                            getDevicesFromHouse(checkHouse.getHouseId());
                            getScene(checkHouse.getHouseId());
                            Log.d("HomePageFragment", checkHouse.getHouseId());

                            // Saved so onClick, getRoomListName and the next load read this
                            // selection.
                            HouseBean.saveCheckHouseBean(mContext, checkHouse);

                            // Message 2 shows the detail layout and icons and asks MainActivity to
                            // refresh its rooms.
                            handler.sendEmptyMessage(2);
                        } else {
                            onNoData();
                        }

                    }
                });
    }

    /**
     * Same selection flow as getRoomList, used by pull-to-refresh, loadData and REFRESH_DATA. The
     * stored house must match a listed id exactly, and the flow ends with message 3, which shows
     * the layout without notifying MainActivity.
     */
    public void getRoomListRefresh(Context context) {
        refreshLayout.setRefreshing(true);
        IndexApi.getInstance().requestHouseListInit(1, 100,
                new IndexIotCallback<ResponseT<List<HouseBean>>>(context) {
                    @Override
                    public void onError() {
                        super.onError();
                        mHander.post(new Runnable() {
                            @Override
                            public void run() {
                                if (refreshLayout.isRefreshing()) {
                                    refreshLayout.setRefreshing(false);
                                }
                            }
                        });
                    }

                    @Override
                    public void onNoData() {
                        super.onNoData();
                        mHander.post(new Runnable() {
                            @Override
                            public void run() {
                                if (refreshLayout.isRefreshing()) {
                                    refreshLayout.setRefreshing(false);
                                }
                            }
                        });
                        checkHouse = null;
                        HouseBean.removeCheckHouseBean(mContext);
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        tv_user_name.setText("个人信息");
                        ll_detail.setVisibility(View.GONE);
                        rl_null.setVisibility(View.VISIBLE);
                        iv_msg_img.setVisibility(View.GONE);
                        iv_add_img.setVisibility(View.GONE);
                        ToastUtil.showShortMessage(mContext, getString(R.string.page_index_main_no_house));

                    }

                    @Override
                    public void onSussic(ResponseT<List<HouseBean>> homePageDataRes) {
                        if (homePageDataRes.getData() != null && homePageDataRes.getData().size() > 0) {
                            houseBean = homePageDataRes.getData();

                            HouseBean housCheck = new HouseBean();
                            HouseBean checkHousBean = HouseBean.getCheckHousBean(mContext);

                            if (checkHousBean != null) {
                                HouseBean houseBean1 = null;

                                for (int i = 0; i < houseBean.size(); i++) {
                                    HouseBean houseBean = HomePageFragment.this.houseBean.get(i);
                                    // Exact equality here, unlike the trimmed containment check in
                                    // getRoomList.
                                    if (houseBean.getHouseId().equals(checkHousBean.getHouseId())) {
                                        houseBean1 = houseBean;
                                    }
                                }

                                if (houseBean1 != null) {
                                    checkHousBean.setRole(houseBean1.getRole());
                                    checkHouse = checkHousBean;
                                } else {
                                    checkHouse = houseBean.get(0);
                                }
                            } else {
                                checkHouse = houseBean.get(0);
                            }

                            tv_user_name.setText(checkHouse.getHouseName());
                            getDevicesFromHouse(checkHouse.getHouseId());
                            getScene(checkHouse.getHouseId());
                            Log.d("HomePageFragment", checkHouse.getHouseId());

                            HouseBean.saveCheckHouseBean(mContext, checkHouse);

                            // Message 3 leaves MainActivity's room data alone.
                            handler.sendEmptyMessage(3);
                        } else {
                            onNoData();
                        }

                    }
                });
    }

    /**
     * Reads the house list through a different API and only refreshes the stored selection's name,
     * role and the title. It changes no devices or scenes and never picks a new house.
     */
    public void getRoomListName() {
        Api.getInstance().requestHouses(new com.aliyun.iot.homelink.demo.page.my.api.base.ResponseCallback<HouseList>() {
            @Override
            public void onFailNot200(String message) {
                // A non-200 reply shows the server's message as a toast.
                LinkToast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public HouseList parseData(String json) {
                // The raw JSON is parsed with fastjson into HouseList.
                return JSON.parseObject(json, HouseList.class);
            }

            @Override
            public void onSuccess(HouseList houseList) {
                if (houseList != null && houseList.data != null) {
                    HouseList houses = new HouseList();
                    List<HouseList.House> houseItems = new ArrayList<>();
                    List<HouseList.House> data = houseList.data;
                    if (data != null && data.size() > 0) {
                        HouseBean housCheck = new HouseBean();
                        HouseBean checkHousBean = HouseBean.getCheckHousBean(mContext);
                        // refresh the stored house with the latest name and role
                        for (int i = 0; i < data.size(); i++) {
                            // Without a stored selection the loop matches nothing and the method
                            // returns below, leaving the title unchanged. A match saves a new bean
                            // holding only id, name and role, replacing the stored one.
                            if (checkHousBean != null && checkHousBean.getHouseId().equals(data.get(i).houseId)) {
                                HouseBean bean = new HouseBean();
                                bean.setHouseId(data.get(i).houseId);
                                bean.setHouseName(data.get(i).houseName);
                                bean.setRole(data.get(i).role);
                                HouseBean.saveCheckHouseBean(mContext, bean);
                                tv_user_name.setText(bean.getHouseName());
                                // Stops at the first matching house.
                                return;
                            }
                        }
                        // A non-empty list without the stored house leaves both the title and the
                        // stored selection unchanged.
                        return;
                    }
                    // Reached only for an empty house list; the title falls back to the fixed
                    // personal-info text.
                    tv_user_name.setText("个人信息");
                }
            }

            // Failures are ignored here.
            @Override
            public void onFail(Exception e) {
            }
        });
    }

    /**
     * Bound to the looper of the thread that constructs the fragment. What codes 0 to 4 do: 0
     * rebuilds the device grid from list, 1 applies scenes, 2 shows the full-load layout and
     * notifies MainActivity, 3 shows it without notifying, and 4 sets the title from the stored
     * nickname or the phone field.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Scenes are the last data to arrive for a normal load, so the spinner is
                    // stopped here too.
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    ll_scene.setVisibility(View.VISIBLE);
                    sceneAdapter.setData(sceneList);
                    break;
                case 2:
                    ll_detail.setVisibility(View.VISIBLE);
                    rl_null.setVisibility(View.GONE);
                    iv_msg_img.setVisibility(View.VISIBLE);
                    iv_add_img.setVisibility(View.VISIBLE);
                    gv_for_common_devices.setVisibility(View.VISIBLE);
                    // getActivity() returns null once the fragment is detached, so the refresh is
                    // skipped then.
                    MainActivity mainActivity = (MainActivity) getActivity();
                    if (mainActivity != null) {
                        mainActivity.refreshRoomData();
                    }
                    break;
                case 3:
                    ll_detail.setVisibility(View.VISIBLE);
                    rl_null.setVisibility(View.GONE);
                    iv_msg_img.setVisibility(View.VISIBLE);
                    iv_add_img.setVisibility(View.VISIBLE);
                    gv_for_common_devices.setVisibility(View.VISIBLE);
                    break;
                case 0:
                    gv_for_common_devices.setVisibility(View.VISIBLE);
                    // Sent once per successful device-state response, so 3 devices cause 3 grid
                    // rebuilds, each from the current list.
                    commonDevicesAdapter = new CommonDevicesAdapter(mContext);
                    gv_for_common_devices.setAdapter(commonDevicesAdapter);
                    commonDevicesAdapter.setDataList(list);
                    break;
                case 4:
                    // The nickname comes from settings, where onResponse stores it, possibly as an
                    // empty string. Empty falls back to the phone field set by the same response.
                    nickName = SettingUtils.get(mContext, "nick");
                    if (!TextUtils.isEmpty(nickName)) {
                        tv_user_name.setText(nickName + "的家");
                    } else {
                        tv_user_name.setText(phone + "的家");
                    }
                    break;
                default:
                    break;

            }
        }
    };

    @Override
    protected void pauseData() {
    }

    /**
     * Paired with the single registration in onCreateView.
     */
    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(myBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * On first use it builds the popup and routes its four buttons to onClick; later calls reuse
     * it. While shown, the background is dimmed to alpha 0.5, and the dismiss listener restores it
     * to 1.0.
     */
    private void moreBtn(View view) {

        if (more_pop == null) {
            more_pop = IndexPopWindowUtlis.getAsDropDownPopWindow(mContext,
                    R.layout.page_index_more_pop_layout, true);

            // 按钮响应事件
            View layout = more_pop.getContentView();
            layout.findViewById(R.id.more_pop_scan_btn).setOnClickListener(this);
            layout.findViewById(R.id.more_pop_add_equipment_btn).setOnClickListener(this);
            layout.findViewById(R.id.more_pop_add_room_btn).setOnClickListener(this);
            layout.findViewById(R.id.more_pop_share_btn).setOnClickListener(this);
            more_pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    IndexPopWindowUtlis.setBackgroundAlpha(1.0f, mContext);
                }
            });
        }
        // Offsets of 10dp and 80dp from the top-end corner are converted to pixels for the current
        // density. At density 3.0 that gives 30px across and 240px down.
        more_pop.showAtLocation(view, Gravity.TOP | Gravity.END, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                mContext.getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
                mContext.getResources().getDisplayMetrics()));
        IndexPopWindowUtlis.setBackgroundAlpha(0.5f, mContext);

    }

    /**
     * The popup button ids exist only inside more_pop, so their cases run only after moreBtn has
     * created it and dismissing it is safe.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_head_img:
                Intent intentUserInfo = new Intent(getContext(), MyInfoActivity.class);
                // Request code 2 makes onActivityResult run a full reload whenever the profile
                // screen returns an Intent.
                startActivityForResult(intentUserInfo, 2);
                break;
            case R.id.iv_msg_img:
                // Stores "isShow" as false and hides the dot before opening the message page.
                SettingUtils.set(mContext, "isShow", false);
                showNoMessage();
                Router.getInstance().toUrl(getContext(), "hld://message");
                break;
            case R.id.iv_add_img:
                moreBtn(v);
                break;
            case R.id.more_pop_add_room_btn:
                more_pop.dismiss();
                // Re-reads the stored selection rather than trusting the field, and overwrites the
                // field with it. The same pattern repeats for add device and share.
                checkHouse = HouseBean.getCheckHousBean(mContext);
                if (checkHouse != null) {
                    // Only role 1 may add rooms; other roles get a no-authority toast, and having
                    // no house gives a different toast.
                    if (checkHouse.getRole() == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("ADD_ROOM_TYPE_KEY", 1);
                        Router.getInstance().toUrl(mContext, "hls://com.aliyun.iot.homelink.demo/page/index/room/add_room_name_act", bundle);
                    } else {
                        ToastUtil.showShortMessage(mContext, R.string.page_index_main_add_room_no_authority);
                    }
                } else {
                    ToastUtil.showShortMessage(mContext, R.string.page_index_main_no_house_add_equipment);
                }
                break;
            case R.id.more_pop_scan_btn:
                more_pop.dismiss();
                // The scanner opens only when every requested permission is granted; denial and
                // the other callbacks do nothing.
                PermissionUtil.requestPermission(permissions, new PermissionListener() {
                    @Override
                    public void onGranted() {
                        Router.getInstance().toUrlForResult(getActivity(), "hld://scan", AddDeviceScanHelper.REQUEST_CODE_SCAN);
                    }

                    @Override
                    public void onGranted(List<String> grantedPermission) {

                    }

                    @Override
                    public void onDenied(List<String> deniedPermission) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
                break;
            case R.id.more_pop_add_equipment_btn:
                more_pop.dismiss();
                checkHouse = HouseBean.getCheckHousBean(mContext);
                if (checkHouse != null) {
                    if (checkHouse.getRole() == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("groupId", checkHouse.getHouseId());
                        // Request code 25 has no case in onActivityResult, so returning from this
                        // page does not reload.
                        Router.getInstance().toUrlForResult(getActivity(), "page/categoryList", 25,
                                bundle);
                    } else {
                        ToastUtil.showShortMessage(mContext, R.string.page_index_main_add_equipment_no_authority);
                    }
                } else {
                    ToastUtil.showShortMessage(mContext, R.string.page_index_main_no_house_add_equipment);
                }
                break;
            case R.id.more_pop_share_btn:
                more_pop.dismiss();
                checkHouse = HouseBean.getCheckHousBean(mContext);
                if (checkHouse == null) {
                    ToastUtil.showShortMessage(mContext, R.string.page_index_main_no_house_share_st);
                } else {
                    if (checkHouse.getRole() == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("groupId", checkHouse.getHouseId());
                        bundle.putString("houseName", checkHouse.getHouseName());
                        Router.getInstance().toUrl(mContext, "hld://share", bundle);
                    } else {
                        ToastUtil.showShortMessage(mContext, R.string.page_index_main_house_share_no_st);
                    }
                }
                break;
            case R.id.rl_add:
                // Same permission-gated scanner launch as the popup scan button, but without a
                // popup to dismiss.
                PermissionUtil.requestPermission(permissions, new PermissionListener() {
                    @Override
                    public void onGranted() {
                        Router.getInstance().toUrlForResult(getActivity(), "hld://scan", AddDeviceScanHelper.REQUEST_CODE_SCAN);
                    }

                    @Override
                    public void onGranted(List<String> grantedPermission) {

                    }

                    @Override
                    public void onDenied(List<String> deniedPermission) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
                break;
            case R.id.rl_home_select:
                // The picker opens only after a non-empty house load; otherwise a fixed toast says
                // no house has been added. Its result returns under request code 1.
                if (houseBean != null && houseBean.size() > 0) {
                    Intent intent = new Intent(getContext(), HouseListActivity.class);
                    intent.putExtra("startState", 1);
                    startActivityForResult(intent, 1);
                } else {
                    Toast.makeText(mContext, "您还没有添加房屋", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }


    /**
     * The identity branch runs only when the request path contains the identity-list path.
     * Afterwards, whatever the path, the payload is parsed as a DeviceBean and the grid is rebuilt
     * from it with a placeholder appended.
     */
    @Override
    public void onResponse(IoTRequest request, IoTResponse response) {
        gson = new Gson();
        if (request.getPath().contains("/iotx/account/queryIdentityList")) {
            try {
                // Only the first identity in the array is read. Parse errors in this block are
                // printed and do not stop the device parsing below.
                JSONArray jsonArray = new JSONArray(response.getData().toString());
                if (jsonArray.length() > 0) {
                    JSONObject json = jsonArray.getJSONObject(0);
                    if (json.has("nickName")) {
                        nickName = json.getString("nickName");
                        if (!TextUtils.isEmpty(nickName)) {
                            SettingUtils.set(mContext, "nick", nickName);
                        } else {
                            // An empty nickname is stored as "", so message 4 and the runnable
                            // below fall back to the phone number.
                            SettingUtils.set(mContext, "nick", "");
                        }
                    }
                    if (json.has("phone")) {
                        phone = json.getString("phone");
                        SettingUtils.set(mContext, "mobile", phone);
                    }
                    // The title becomes the nickname, or the phone number, followed by the fixed
                    // "home" suffix, set on mHander's looper.
                    mHander.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(nickName)) {
                                tv_user_name.setText(nickName + "的家");
                            } else {
                                tv_user_name.setText(phone + "的家");
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Parsed outside the try block, so a payload that does not fit DeviceBean throws here
        // rather than being caught.
        final DeviceBean deviceBean = gson.fromJson(response.getData().toString(), DeviceBean.class);
        mHander.post(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                CommonDevicesAdapter adapter = new CommonDevicesAdapter(mContext);
                gv_for_common_devices.setAdapter(adapter);
                DeviceBean.DataBean dataBean = new DeviceBean.DataBean();
                dataBean.setThingType("ADD");
                // The placeholder is appended to the parsed list, so it is the last grid item here
                // too.
                deviceBean.getData().add(dataBean);
                adapter.setDataList(deviceBean.getData());
            }
        });

    }

    /**
     * Failures are ignored; the spinner is not stopped on this path.
     */
    @Override
    public void onFailure(IoTRequest request, Exception e) {

    }


    /**
     * The placeholder item opens the frequent-device picker under request code 2, which reloads on
     * return. Every other item is saved as JSON under "devicesBean" and opens a screen chosen by
     * its product key. The equals call needs a non-null thing type on each grid item.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DeviceBean.DataBean dataBean = (DeviceBean.DataBean) gv_for_common_devices.getItemAtPosition(position);
        if (dataBean != null) {
            if (dataBean.getThingType().equals("ADD")) {
                Intent intent = new Intent(mContext, UsuallyDeviceActivity.class);
                startActivityForResult(intent, 2);
            } else {
                gson = new Gson();
                String json = gson.toJson(dataBean);
                SettingUtils.set(mContext, "devicesBean", json);
                // open the control page matching the device's product key
                switch (dataBean.getProductKey()) {
                    case "b1A2fiD5EMR":
                        // Request code 1 is shared with the house picker, so any result Intent
                        // from these device screens reaches the same case 1 branch in
                        // onActivityResult, which reads a HouseBean from the "data" extra.
                        Intent one = new Intent(getContext(), OneSwitchActivity.class);
                        one.putExtra("device", dataBean);
                        startActivityForResult(one, 1);
                        break;

                    case "b1LWj5QnPY6":
                        Intent two = new Intent(getContext(), TwoSwitchActivity.class);
                        two.putExtra("device", dataBean);
                        startActivityForResult(two, 1);
                        break;

                    case "b1hrb0WBdg3":
                        Intent three = new Intent(getContext(), ThreeSwitchActivity.class);
                        three.putExtra("device", dataBean);
                        // Started without a result, so returning from this screen triggers no
                        // reload.
                        startActivity(three);
                        break;

                    case "b1yna91hZDc":
                        Intent outlet = new Intent(getContext(), OutletActivity.class);
                        outlet.putExtra("device", dataBean);
                        startActivityForResult(outlet, 1);
                        break;

                    case "b1XaelAagzL":
                        Intent electric = new Intent(getContext(), ElectircMachineActivity.class);
                        electric.putExtra("device", dataBean);
                        // Also started without a result.
                        startActivity(electric);
                        break;

                    case "b1QDLrWVyod":
                        // Three product keys (this one and the next two) open SensorActivity.
                        Intent human = new Intent(getContext(), SensorActivity.class);
                        human.putExtra("device", dataBean);
                        startActivityForResult(human, 1);
                        break;

                    case "b1rAGD548an":
                        Intent inductor = new Intent(getContext(), MagneticActivity.class);
                        inductor.putExtra("device", dataBean);
                        startActivityForResult(inductor, 1);
                        break;

                    case "b1Ji3w5I9QL":
                        Intent light = new Intent(getContext(), SensorActivity.class);
                        light.putExtra("device", dataBean);
                        startActivityForResult(light, 1);
                        break;

                    case "b1RF03iD3N6":
                        Intent sensor = new Intent(getContext(), SensorActivity.class);
                        sensor.putExtra("device", dataBean);
                        startActivityForResult(sensor, 1);
                        break;

                    case "b146fFrzmBD":
                    case "b18NjdVajPj":
                        // Two product keys share LockActivity.
                        Intent lock = new Intent(getContext(), LockActivity.class);
                        lock.putExtra("device", dataBean);
                        startActivityForResult(lock, 1);
                        break;

                    case "b1KfbfOp3WX":
                        // Nine consecutive product keys, this one through the last before the
                        // air-conditioning cases, all open DeviceInfoActivity the same way.
                        Intent info11 = new Intent(getContext(), DeviceInfoActivity.class);
                        info11.putExtra("device", dataBean);
                        startActivityForResult(info11, 1);
                        break;

                    case "b1QvchG9Oiz":
                        Intent info12 = new Intent(getContext(), DeviceInfoActivity.class);
                        info12.putExtra("device", dataBean);
                        startActivityForResult(info12, 1);
                        break;

                    case "b1yOKVRXEvm":
                        Intent info13 = new Intent(getContext(), DeviceInfoActivity.class);
                        info13.putExtra("device", dataBean);
                        startActivityForResult(info13, 1);
                        break;

                    case "b1hWFUKEx5t":
                        Intent info14 = new Intent(getContext(), DeviceInfoActivity.class);
                        info14.putExtra("device", dataBean);
                        startActivityForResult(info14, 1);
                        break;

                    case "b1QMfbBS7Ac":
                        Intent info15 = new Intent(getContext(), DeviceInfoActivity.class);
                        info15.putExtra("device", dataBean);
                        startActivityForResult(info15, 1);
                        break;

                    case "b1jnQsdslSG":
                        Intent info16 = new Intent(getContext(), DeviceInfoActivity.class);
                        info16.putExtra("device", dataBean);
                        startActivityForResult(info16, 1);
                        break;

                    case "b1SvWvv1igb":
                        Intent info17 = new Intent(getContext(), DeviceInfoActivity.class);
                        info17.putExtra("device", dataBean);
                        startActivityForResult(info17, 1);
                        break;

                    case "b1eFvC6jou0":
                        Intent info18 = new Intent(getContext(), DeviceInfoActivity.class);
                        info18.putExtra("device", dataBean);
                        startActivityForResult(info18, 1);
                        break;

                    case "b13ULwAuLMe":
                        Intent info19 = new Intent(getContext(), DeviceInfoActivity.class);
                        info19.putExtra("device", dataBean);
                        startActivityForResult(info19, 1);
                        break;

                    case "a1Zp2GlLuHA":
                        //空调
                        Intent airConditioner = new Intent(getContext(), AirConditioningActivity.class);
                        airConditioner.putExtra("device", dataBean);
                        startActivityForResult(airConditioner, 1);
                        break;
                    case "a1dfmwtBwMM":
                        //空调
                        Intent airConditionerControl = new Intent(getContext(), AirConditioningActivity.class);
                        airConditionerControl.putExtra("device", dataBean);
                        startActivityForResult(airConditionerControl, 1);
                        break;
                    case "a1gDaH9fPdF":
                        //新风
                        // The fresh-air screen reads its room id from the room info's house id (as
                        // the room tab fills it), so the device's room goes there.
                        dataBean.getRoomInfo().setHouseId(dataBean.getRoomInfo().getSpaceId());
                        // The JSON saved under "devicesBean" was written before this room-id
                        // change, so only the bean passed in the Intent carries it.
                        Intent freshAir = new Intent(getContext(), WindControlActivity.class);
                        freshAir.putExtra("device", dataBean);
                        startActivityForResult(freshAir, 1);
                        break;
                    case "a12Po3MKmru":
                        //地暖
                        Intent floorHeating = new Intent(getContext(), HeatingActivity.class);
                        floorHeating.putExtra("device", dataBean);
                        startActivityForResult(floorHeating, 1);
                        break;
                    case "a1mFhpxA0Rg":
                        // Both heating keys open HeatingActivity.
                        Intent heating = new Intent(getContext(), HeatingActivity.class);
                        heating.putExtra("device", dataBean);
                        startActivityForResult(heating, 1);
                        break;

                    default:
                        // Unlisted product keys go to a route built from the product key, with the
                        // iotId as the only extra.
                        Bundle bundle = new Bundle();
                        bundle.putString("iotId", dataBean.getIotId());
                        Router.getInstance().toUrl(getActivity(), "link://router/" + dataBean.getProductKey(), bundle);
                        break;

                }
            }
        }
    }


    /**
     * Runs only when an Intent came back, and resultCode is not checked, so any returned Intent
     * under code 1 or 2 acts.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case 1:
                    // Request code 1 carries the house picked in the house list. It becomes the
                    // stored selection before the full reload, so the reload keeps it and
                    // MainActivity's tabs follow it.
                    HouseBean bean = (HouseBean) data.getSerializableExtra("data");
                    if (bean != null) {
                        checkHouse = bean;
                        HouseBean.saveCheckHouseBean(mContext, checkHouse);
                        getRoomList(mContext);
                    }
                    break;
                case 2:
                    // Code 2 comes from the profile screen and from the frequent-device picker;
                    // both trigger a full reload, which re-reads the devices.
                    getRoomList(getActivity());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fetches one device's properties through /thing/properties/get, API version 1.0.2. On code
     * 200 it stores the raw response data as the value of the item at position and sends message 0
     * to rebuild the grid. Any other code shows an error toast through the handler.
     */
    private void getDevicesState(final PanelDevice mDevice, String iotId, final int position) {
        if (mDevice != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("iotId", iotId);
            // Snapshot of the list this request belongs to. If getDevicesFromHouse or onNoData
            // replaces list before the reply arrives, the reply is discarded instead of writing
            // into the wrong slot. For example, a reply for index 2 of the old list never touches
            // the new one.
            final List<DeviceBean.DataBean> requestList = list;
            IotAPIClientManager.sendRequest(true, "/thing/properties/get", "1.0.2", params, new IoTCallback() {
                @Override
                public void onFailure(IoTRequest ioTRequest, Exception e) {
                    // The panel device is released on both outcomes, so each init in
                    // getDevicesFromHouse has one matching uninit.
                    mDevice.uninit();
                }

                @Override
                public void onResponse(IoTRequest ioTRequest, IoTResponse response) {
                    mDevice.uninit();
                    int code = response.getCode();
                    if (code == 200) {
                        if (requestList != list) {
                            return;
                        }
                        DeviceBean.DataBean dataBean = list.get(position);
                        // Stores the raw response data string on the item; the rebuilt adapter
                        // receives it through the list.
                        dataBean.setValue(response.getData().toString());
                        list.set(position, dataBean);

                        // each fetched state refreshes the grid
                        handler.sendEmptyMessage(0);

                    } else {
                        // Posted through the handler so the toast is shown on its looper rather
                        // than the callback's thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                LinkToast.makeText(mContext, "获取异常", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            });

        } else {
            Toast.makeText(mContext, "异常", Toast.LENGTH_SHORT).show();
        }
    }
}
