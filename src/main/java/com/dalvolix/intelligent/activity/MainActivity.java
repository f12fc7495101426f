/*
 * Hosts the app's main screen: five bottom tabs switch a pager of fragments, and the activity
 * tracks which house (groupId) and role the user is working in. The house and role start from the
 * stored checked house and are replaced by local house-change broadcasts, then passed on to the
 * scene list presenter. onActivityResult is the hub for pages started from here or from the
 * fragments: login, QR scans, room edits and device binding each have a request code whose result
 * refreshes one fragment or triggers the next step. An expired IoT token logs the user out and
 * restarts at the init page with a cleared task stack.
 */
package com.dalvolix.intelligent.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.iot.aep.component.router.Router;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageImpl;
import com.aliyun.iot.aep.sdk.credential.listener.IoTTokenInvalidListener;
import com.aliyun.iot.aep.sdk.login.ILogoutCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.homelink.demo.page.scene.data.SceneRepository;
import com.aliyun.iot.homelink.demo.page.scene.list.SceneListFragment;
import com.aliyun.iot.homelink.demo.page.scene.list.SceneListPresenter;
import com.aliyun.iot.homelink.si.component.ExceptionToast;
import com.aliyun.iot.ilop.page.deviceadd.external.scan.AddDeviceScanHelper;
import com.aliyun.iot.link.ui.component.LinkToast;
import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.adapter.MainAdapter;
import com.dalvolix.intelligent.base.BaseActivity;
import com.dalvolix.intelligent.fragment.HomePageFragment;
import com.dalvolix.intelligent.fragment.RoomsFragment;
import com.dalvolix.intelligent.fragment.SafetyFragment;
import com.dalvolix.intelligent.fragment.VoiceManageFragment;
import com.dalvolix.intelligent.local.fragment.PickupFragment;
import com.dalvolix.intelligent.utils.SettingUtils;
import com.dalvolix.intelligent.view.NoScrollViewPager;

import demo.homelink.iot.demo.index.entitys.HouseBean;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private NoScrollViewPager container;
    /**
     * Position in this list is the tab index used by setChecked: 0 home page, 1 rooms, 2 pickup
     * (shown with the voice icon), 3 scene list, 4 safety.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private MainAdapter adapter;
    private FragmentManager fm;
    private ImageView iv_homepage, iv_room, iv_voice, iv_scene, iv_security;
    private TextView tv_homepage, tv_room, tv_voice, tv_scene, tv_security;
    private RoomsFragment roomFragment;
    private HomePageFragment homePageFragment;
    private SceneListFragment sceneListFragment;
    private VoiceManageFragment voiceManageFragment;
    private PickupFragment pickupFragment;
    private SafetyFragment testFragment;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * is always more than 2000 ms later and only shows the toast.
     */
    private long firstTime = 0;

    /**
     * Null with the family role until initData or a house-change broadcast supplies the current
     * house; a null groupId is what the scene presenter gets when no house has been chosen.
     */
    private String groupId = null;
    private int role = 2;

    /**
     * Senders must use this action and put KEY_GROUP_ID in the intent, because the receiver
     * ignores intents without it.
     */
    public static final String ACTION_CHANGE_HOUSE = "HOUSE_CHENGE_ACTION";

    public static final String KEY_GROUP_ID = "groupId";
    public static final String KEY_ROLE = "role";

    public static final int ROLE_ADMIN = 1;
    public static final int ROLE_FAMILY = 2;

    private LocalBroadcastManager broadcastManager;

    private HouseChangeReceiver receiver;

    /**
     * Created in initData, so it stays null if a broadcast arrives earlier; the receiver checks
     * for that.
     */
    private SceneListPresenter sceneListPresenter = null;

    /**
     * Registered on the process-local broadcast manager, so only senders in this app reach it;
     * onDestroy unregisters it through the same manager.
     */
    private void registerBroadcast() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_CHANGE_HOUSE);

        receiver = new HouseChangeReceiver();
        broadcastManager.registerReceiver(receiver, filter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mContext = this;
        // initView must run before initData, which uses the container and sceneListFragment
        // created there.
        initView();
        registerBroadcast();
        initData();
        try {
            // The callback goes through runOnUiThread, so the logout always starts on the main
            // thread. If the credential manager throws IllegalArgumentException, the stack trace
            // is printed and the activity runs without a token-expiry listener.
            IoTCredentialManageImpl.getInstance(getApplication()).setIotCredentialListenerList(new IoTTokenInvalidListener() {
                @Override
                public void onIoTTokenInvalid() {
                    // Token 过期
                    runOnUiThread(logoutRunnable);
                }
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }

    private void initView() {
        container = findViewById(R.id.container);
        findViewById(R.id.ll_homepage).setOnClickListener(this);
        findViewById(R.id.ll_room).setOnClickListener(this);
        findViewById(R.id.ll_voice).setOnClickListener(this);
        findViewById(R.id.ll_scene).setOnClickListener(this);
        findViewById(R.id.ll_security).setOnClickListener(this);
        iv_homepage = findViewById(R.id.iv_homepage);
        tv_homepage = findViewById(R.id.tv_homepage);
        iv_room = findViewById(R.id.iv_room);
        tv_room = findViewById(R.id.tv_room);
        iv_voice = findViewById(R.id.iv_voice);
        tv_voice = findViewById(R.id.tv_voice);
        iv_scene = findViewById(R.id.iv_scene);
        tv_scene = findViewById(R.id.tv_scene);
        iv_security = findViewById(R.id.iv_security);
        tv_security = findViewById(R.id.tv_security);
        // Each fragment is created once here. Their order in the list, not the order of creation,
        // decides the tab positions.
        roomFragment = new RoomsFragment();
        homePageFragment = new HomePageFragment();
        voiceManageFragment = new VoiceManageFragment();
        pickupFragment = new PickupFragment();
        sceneListFragment = new SceneListFragment();
        testFragment = new SafetyFragment();
        fragments.add(homePageFragment);
        fragments.add(roomFragment);
        fragments.add(pickupFragment);
        fragments.add(sceneListFragment);
        fragments.add(testFragment);
        fm = getSupportFragmentManager();
    }

    private void initData() {
        // With no checked house stored, groupId stays null and role stays at 2.
        if (HouseBean.getCheckHousBean(this) != null) {
            groupId = HouseBean.getCheckHousBean(this).getHouseId();
            role = HouseBean.getCheckHousBean(this).getRole();
        }

        // The presenter is given to the fragment here, and the same presenter later receives
        // switchHouse calls when the house changes.
        sceneListPresenter = new SceneListPresenter(SceneRepository.getInstance(), sceneListFragment, groupId,
                role);
        sceneListFragment.setPresenter(sceneListPresenter);
        adapter = new MainAdapter(fm, fragments);
        // A limit of 5 with five pages keeps every fragment alive, so switching tabs does not
        // recreate them or lose their state.
        container.setOffscreenPageLimit(5);
        container.setAdapter(adapter);
        setChecked(0);
    }

    /**
     * Resets all five tabs to the unselected icon and gray text, then highlights only the chosen
     * one and jumps the pager there without animation. For example, index 3 gives the scene_2 icon
     * and shows page 3, the SceneListFragment; an index outside 0 to 4 leaves every tab gray.
     */
    private void setChecked(int index) {
        iv_homepage.setImageResource(R.mipmap.homepage_logo_up);
        iv_room.setImageResource(R.mipmap.room_up);
        iv_voice.setImageResource(R.mipmap.voice);
        iv_scene.setImageResource(R.mipmap.scene);
        iv_security.setImageResource(R.mipmap.safe_up);
        tv_homepage.setTextColor(getResources().getColor(R.color.text_gray));
        tv_room.setTextColor(getResources().getColor(R.color.text_gray));
        tv_voice.setTextColor(getResources().getColor(R.color.text_gray));
        tv_scene.setTextColor(getResources().getColor(R.color.text_gray));
        tv_security.setTextColor(getResources().getColor(R.color.text_gray));
        if (index == 0) {
            iv_homepage.setImageResource(R.mipmap.homepage_logo_down);
            tv_homepage.setTextColor(getResources().getColor(R.color.color_for_common_secnes_on));
        } else if (index == 1) {
            iv_room.setImageResource(R.mipmap.room_down);
            tv_room.setTextColor(getResources().getColor(R.color.color_for_common_secnes_on));
        } else if (index == 2) {
            iv_voice.setImageResource(R.mipmap.voice_2);
            tv_voice.setTextColor(getResources().getColor(R.color.color_for_common_secnes_on));
        } else if (index == 3) {
            iv_scene.setImageResource(R.mipmap.scene_2);
            tv_scene.setTextColor(getResources().getColor(R.color.color_for_common_secnes_on));
        } else if (index == 4) {
            iv_security.setImageResource(R.mipmap.safe_down);
            tv_security.setTextColor(getResources().getColor(R.color.color_for_common_secnes_on));
        }
        container.setCurrentItem(index, false);
    }

    @Override
    public void onClick(View v) {
        // Maps each bottom tab container to its pager position.
        switch (v.getId()) {
            case R.id.ll_homepage:
                setChecked(0);
                break;
            case R.id.ll_room:
                setChecked(1);
                break;
            case R.id.ll_voice:
                setChecked(2);
                break;
            case R.id.ll_scene:
                setChecked(3);
                break;
            case R.id.ll_security:
                setChecked(4);
                break;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Runs for any result code: it tells local receivers about the login with a "LOGIN"
            // broadcast, then reloads scenes for the current groupId.
            case 1: {
                //登录成功
                Intent intent = new Intent();
                intent.setAction("LOGIN");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                homePageFragment.getScene(groupId);
            }
            break;

            case 2: {
                homePageFragment.getScene(groupId);
            }
            break;

            case AddDeviceScanHelper.REQUEST_CODE_SCAN://扫描响应
            {
                if (RESULT_OK == resultCode) {
                    //根据二维码的内容进行绑定设备/房屋分享/设备共享等操作
                    if (null == data) {
                        LinkToast.makeText(MainActivity.this, "二维码解析失败", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The scanner returns the scanned text as the "data" string extra, parsed here
                    // as a URI.
                    Uri ret = Uri.parse(data.getStringExtra("data"));
                    if (null == ret) {
                        LinkToast.makeText(MainActivity.this, "二维码解析失败", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // A "pk" query parameter marks a device-provisioning code; codes without it go
                    // to the share-parsing API. Only role 1 may add devices, so a family member
                    // (role 2) gets a toast and nothing else happens. For an admin, groupId is
                    // first updated to the checked house so the device is provisioned into it.
                    if (null != ret.getQueryParameter("pk")) {

                        HouseBean houseBean = HouseBean.getCheckHousBean(mContext);
                        if (null != houseBean) {
                            if (houseBean.getRole() != 1) {
                                LinkToast.makeText(mContext, "家庭用户无法添加设备",
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                            groupId = houseBean.getHouseId();
                            //若二维码解析出来的内容包含pk信息, AddDeviceScanHelper会得到此二维码并响应处理配网等操作
                            AddDeviceScanHelper.wiFiConfig(this, data, groupId);
                        } else {
                            LinkToast.makeText(mContext, "您还没有添加房屋",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }

                    } else {
                        //其它结果, 比如房屋分享, 设备共享等
                        handleQRCode(ret);
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    if (null == data) {
                        return;
                    }

                    String errMsg = data.getStringExtra("data");
                    if (null != errMsg) {
                        LinkToast.makeText(MainActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
            break;

            case 1010: {
                if (resultCode == RESULT_OK) {
                    // Reloads the room list only on RESULT_OK.
                    homePageFragment.getRoomList(this);
                }
            }
            break;

            case 1011:
            case 1014: {
                // Both codes are handled the same way, whatever the result code, as long as data
                // is returned. A missing or empty newRoomName means the room was deleted, so
                // roomId is removed from the rooms fragment; any other name means a rename, so the
                // rooms and scenes are reloaded.
                if (data != null) {
                    String newRoomName = data.getStringExtra("newRoomName");
                    if (newRoomName == null || newRoomName.equals("")) {
                        String roomId = data.getStringExtra("roomId");
                        roomFragment.delRoom(roomId);
                        LinkToast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                    } else {
                        refreshRoomData();
                        LinkToast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            break;

            // Handled with no action so the result does not reach the default warning.
            case 1015:

                break;

            case 2200: //绑定设备
                // The result of the bind page that the REQUEST_CODE_CONFIG_WIFI case opens. A
                // successful bind tells the home page to refresh through a local broadcast.
                if (resultCode == RESULT_OK) {
                    Intent intent = new Intent();
                    intent.setAction("UP_INDEX_FRAGMENT_ACTION");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                }
                break;

            case AddDeviceScanHelper.REQUEST_CODE_CONFIG_WIFI:
                if (data == null) {
                    return;
                }
                // productKey is required and its absence ends handling. deviceName may be null and
                // is passed on as is.
                final String productKey = data.getStringExtra("productKey");
                final String deviceName = data.getStringExtra("deviceName");

                if (productKey == null) {
                    return;
                }

                //跳转到绑定设备页
                Bundle bundle3 = new Bundle();
                bundle3.putString("productKey", productKey);
                bundle3.putString("deviceName", deviceName);
                bundle3.putString("groupId", groupId);
                bundle3.putString("token", data.getStringExtra("token"));
                // Opens the bind page with request code 2200, so its result comes back to the 2200
                // case above.
                Router.getInstance().toUrlForResult(MainActivity.this, "page/bindDevice", 2200, bundle3);
                break;
            default:
                // Unhandled request codes are only logged.
                Log.w("TAG", "Forgot to deal with the Activity's result.\n" +
                        "requestCode: " + requestCode + "\n" + "resultCode: " + resultCode);
        }
    }

    /**
     * Sends the whole QR URI to the share-parsing API. bizType is read locally only to choose the
     * failure message, and the UI work in both callbacks goes through runOnUiThread so it runs on
     * the main thread.
     */
    private void handleQRCode(@NonNull Uri uri) {
        final String bizType = uri.getQueryParameter("bizType");

        IoTRequestBuilder builder = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("/homelink/share/parse/qrCode")
                .setApiVersion("1.0.3")
                .addParam("qrCode", uri.toString());

        new IoTAPIClientFactory().getClient().send(builder.build(), new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, final Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Without a bizType the generic network-error toast is used. A known type
                        // picks its own text, for example HOUSE_DELIVERY gives "转让家失败", and an
                        // unknown type keeps the default "扫描失败".
                        if (bizType == null) {
                            ExceptionToast.toastNetworkException(MainActivity.this, e);
                        } else {
                            String errorTip = "扫描失败";
                            switch (bizType) {
                                case "DEVICE_SHARE": {
                                    errorTip = "分享失败";
                                }
                                break;
                                case "SCENE_SHARE": {
                                    errorTip = "分享失败";
                                }
                                break;
                                case "HOUSE_SHARE": {
                                    errorTip = "分享失败";
                                }
                                break;

                                case "HOUSE_DELIVERY": {
                                    errorTip = "转让家失败";
                                }
                                break;
                                case "MEMBER_ADD": {
                                    errorTip = "添加成员失败";
                                }
                                break;
                            }
                            LinkToast.makeText(MainActivity.this, errorTip, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                // Every response is passed to the error toaster first. Only code 200 then shows
                // "添加成功" and reloads the room list, since a share may have added rooms or devices.
                ExceptionToast.toastNetworkResponseError(MainActivity.this, response);

                if (200 == response.getCode()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LinkToast.makeText(mContext, "添加成功", Toast.LENGTH_SHORT).show();
                            homePageFragment.getRoomList(MainActivity.this);
                        }
                    });
                }
            }
        });
    }

    /**
     * Replaces groupId and role with the broadcast values and moves the scene presenter to the new
     * house. A missing role extra falls back to ROLE_FAMILY.
     */
    private class HouseChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent && intent.hasExtra(KEY_GROUP_ID)) {
                groupId = intent.getStringExtra(KEY_GROUP_ID);
                role = intent.getIntExtra(KEY_ROLE, ROLE_FAMILY);

                if (sceneListPresenter != null) {
                    sceneListPresenter.switchHouse(groupId, role);
                }
            }
        }
    }

    //退出登录
    private final Runnable logoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Success and failure both end in toInit, so an expired token always takes the user
            // off this screen even if the logout call fails.
            LoginBusiness.logout(new ILogoutCallback() {
                @Override
                public void onLogoutSuccess() {
                    //回到初始化页并清空栈
                    toInit();
                }

                @Override
                public void onLogoutFailed(int code, String error) {
                    //回到初始化页并清空栈
                    toInit();
                }
            });
        }
    };

    private void toInit() {//界面返回
        // Clears the stored token so that the init page does not find it again. CLEAR_TASK
        // together with NEW_TASK empties the back stack before the init page opens through its
        // URI, and finish closes this activity.
        SettingUtils.set(mContext, "token", "");
        Intent mIntent = new Intent();
        //清空任务栈后启动初始化页
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.setData(Uri.parse("hld://init"));
        startActivity(mIntent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // broadcastManager is set only by registerBroadcast, so the check avoids unregistering
        // when registration never happened.
        if (null != broadcastManager) {
            broadcastManager.unregisterReceiver(receiver);
        }
    }

    /**
     * Lets other code switch to the scene tab; setChecked also updates the tab icons and text
     * colors.
     */
    public void gotoScene() {
        container.setCurrentItem(3);
        setChecked(3);
    }

    /**
     * Reloads the rooms fragment, then reads groupId and role again from the stored checked house
     * and pushes them to the scene presenter and list. It expects a checked house to be stored,
     * because it uses the lookup result directly.
     */
    public void refreshRoomData() {
        if (null != roomFragment) {
            roomFragment.refreshRoomData();
        }
        groupId = HouseBean.getCheckHousBean(this).getHouseId();
        role = HouseBean.getCheckHousBean(this).getRole();
        if (null != sceneListPresenter) {
            sceneListPresenter.switchHouse(groupId, role);
        }

        sceneListPresenter.switchHouse(groupId, role);
        sceneListFragment.refresh();
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms end the process through System.exit(0). For example, a press
        // at 10000 ms shows the toast and sets firstTime; a press at 11500 ms is 1500 ms later and
        // exits; a press at 12500 ms instead would be 2500 ms later and show the toast again.
        long secondTime = System.currentTimeMillis();
        if (secondTime - firstTime > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            firstTime = secondTime;
        } else {
            System.exit(0);
        }
    }
}
