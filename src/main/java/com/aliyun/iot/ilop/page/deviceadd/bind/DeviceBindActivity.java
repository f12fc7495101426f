/*
 * Hosts the bind-device flow. It reads the group id, product key, device name, token, iotId and
 * roomId from the launch intent into a Device, and creates one DeviceBindBusiness that both the
 * room list and DeviceBindPresenter use. If a roomId arrives, DeviceBindFragment is shown at once;
 * otherwise a paged room list with pull-to-refresh is shown. In that case the complete button
 * pushes the fragment onto the back stack and gives the chosen room's id to the presenter. The
 * page field is shared by initRooms and loadmore to track the next page, and a back-stack listener
 * keeps the title and the complete button in step with the screen that is shown.
 */
package com.aliyun.iot.ilop.page.deviceadd.bind;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.framework.AActivity;
import com.aliyun.iot.homelink.si.component.ExceptionToast;
import com.aliyun.iot.ilop.component.deviceadd.DeviceBindBusiness;
import com.aliyun.iot.ilop.component.deviceadd.listener.OnGetRoomListListener;
import com.aliyun.iot.ilop.component.deviceadd.module.Device;
import com.aliyun.iot.ilop.component.deviceadd.module.Room;
import com.aliyun.iot.ilop.page.device.add.R;
import com.aliyun.iot.ilop.page.deviceadd.Utils;
import com.aliyun.iot.link.ui.component.LinkToast;
import com.aliyun.iot.link.ui.component.RefreshRecycleViewLayout;

import java.util.List;

public class DeviceBindActivity extends AActivity {
    public static final String CODE = "page/bindDevice";
    public static final String ARGS_KEY_PK = "productKey";
    public static final String ARGS_KEY_DN = "deviceName";
    public static final String ARGS_KEY_GROUP_ID = "groupId";
    public static final String ARGS_KEY_TOKEN = "token";
    public static final String ARGS_KEY_IOT_ID = "iotId";
    public static final String ARGS_KEY_ROOM_ID = "roomId";

    public static final int REQUEST_CODE = 2200;

    private RoomAdapter adapter;
    private DeviceBindPresenter deviceBindPresenter = null;
    private DeviceBindFragment deviceBindFragment = null;
    private DeviceBindBusiness deviceBindBusiness;
    private RefreshRecycleViewLayout roomList = null;
    /**
     * This is the next page to request: initRooms resets it to 1 and sets it to 2 on success, and
     * loadmore advances it after each successful page.
     */
    private int page = 1;
    // Bumped by initRooms so that a load-more result from before a refresh is dropped.
    private int roomListGeneration = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_bind_activity);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Intent intent = getIntent();
        // Only the intent, the group id and the product key go through Utils.checkNotNull; device
        // name, token, iotId and roomId are read without a check and may be null.
        Utils.checkNotNull(intent);

        String groupId = intent.getStringExtra(ARGS_KEY_GROUP_ID);
        Utils.checkNotNull(groupId);

        // This instance is used here for the room-list calls and is also handed to the presenter,
        // so both work with the same group id.
        deviceBindBusiness = new DeviceBindBusiness();
        deviceBindBusiness.setGroupId(groupId);

        String productKey = intent.getStringExtra(ARGS_KEY_PK);
        Utils.checkNotNull(productKey);
        String deviceName = intent.getStringExtra(ARGS_KEY_DN);
        Device device = new Device();
        device.dn = deviceName;
        device.pk = productKey;
        device.token = intent.getStringExtra(ARGS_KEY_TOKEN);
        device.iotId = intent.getStringExtra(ARGS_KEY_IOT_ID);
        device.roomId = intent.getStringExtra(ARGS_KEY_ROOM_ID);


        // The fragment and the presenter are built only when there is no saved state; the
        // presenter is given the business object, the device and the fragment.
        if(savedInstanceState == null) {
            deviceBindFragment = new DeviceBindFragment();
            deviceBindPresenter = new DeviceBindPresenter(deviceBindBusiness, device, deviceBindFragment);
        }

        //如果传了roomid直接进入绑定页面
        Log.d("DeviceBindActivity","receive room id: "+device.roomId);
        // When the room is already known, the list is skipped: complete is hidden, the title shows
        // the bind label, and the fragment replaces the container with no back-stack entry, so
        // there is no list to go back to.
        if (device.roomId != null) {
            if (deviceBindFragment == null) {
                // After recreation the restored fragment is kept and given a new presenter.
                deviceBindFragment = (DeviceBindFragment) getSupportFragmentManager().findFragmentByTag(DeviceBindFragment.class.getSimpleName());
                if (deviceBindFragment == null) deviceBindFragment = new DeviceBindFragment();
                deviceBindPresenter = new DeviceBindPresenter(deviceBindBusiness, device, deviceBindFragment);
            }
            findViewById(R.id.complete).setVisibility(View.INVISIBLE);
            ((TextView)findViewById(R.id.title)).setText(R.string.label_bind_device);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, deviceBindFragment, deviceBindFragment.getClass().getSimpleName())
                    .disallowAddToBackStack()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .commit();

        } else {
            // The room list, its adapter and the back-stack listener are set up only in this
            // branch; when a roomId was passed, roomList and adapter stay null.
            findViewById(R.id.complete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRoomSelected();
                }
            });
            // With an empty back stack the room list is on screen, so complete is shown with the
            // room-list title; once the bind fragment is pushed, both switch to the bind state.
            getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
                @Override
                public void onBackStackChanged() {
                    if(getSupportFragmentManager().getBackStackEntryCount() == 0) {
                        findViewById(R.id.complete).setVisibility(View.VISIBLE);
                        ((TextView)findViewById(R.id.title)).setText(R.string.label_room_list);
                    } else {
                        findViewById(R.id.complete).setVisibility(View.INVISIBLE);
                        ((TextView)findViewById(R.id.title)).setText(R.string.label_bind_device);
                    }
                }
            });

            setupRecyclerView();
            initRooms();
        }
    }

    private void setupRecyclerView() {
        roomList = (RefreshRecycleViewLayout) findViewById(R.id.roomList);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        roomList.setLayoutManager(llm);
        InsetDividerDecoration idd = new InsetDividerDecoration(getResources().getDimensionPixelSize(R.dimen.divider_height),
                getResources().getDimensionPixelSize(R.dimen.list_item_margin),
                ContextCompat.getColor(this, R.color.dividerColor));
        roomList.addItemDecoration(idd);

        // Pull-to-refresh reloads from the first page and replaces the list.
        roomList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initRooms();
            }
        });

        adapter = new RoomAdapter();
        roomList.setAdapter(adapter);
    }

    /**
     * Appends the current page. After a success it advances page and stops paging once the
     * reported total equals the adapter's item count. For example, with a total of 12, a first
     * page of 10 and this page of 2, the count reaches 12 and load-more is switched off. A failure
     * only shows a toast and leaves page unchanged, so the next load-more asks for the same page
     * again.
     */
    private void loadmore() {
        final int generation = roomListGeneration;
        deviceBindBusiness.getRoomList(page, new OnGetRoomListListener() {
            @Override
            public void onSucceed(int total, List<Room> list) {
                if (generation != roomListGeneration) {
                    return;
                }
                page++;
                adapter.addNewData(list);
                if (total == adapter.getItemCount())
                {
                    roomList.setOnLoadMoreListener(null);
                    roomList.fullLoad();
                }
            }

            @Override
            public void onFailed(Exception e) {
                ExceptionToast.toastNetworkException(DeviceBindActivity.this, e);
            }

            @Override
            public void onFailed(IoTResponse ioTResponse) {
                ExceptionToast.toastNetworkResponseError(DeviceBindActivity.this, ioTResponse);
            }
        });
    }

    /**
     * Reloads from page 1 and replaces the adapter data. If the total equals the size of this
     * first page, everything has been loaded and load-more is switched off; otherwise a load-more
     * listener calling loadmore is installed. For example, a total of 8 with 8 rooms loads fully,
     * while a total of 30 with 10 rooms installs the listener.
     */
    private void initRooms() {
        roomListGeneration++;
        page = 1;
        deviceBindBusiness.getRoomList(page, new OnGetRoomListListener() {
            @Override
            public void onSucceed(int total, List<Room> list) {
                // Setting page to 2 rather than incrementing it means a refresh always continues
                // from the second page, whatever was loaded before.
                page = 2;
                // The refresh spinner is stopped on success and on both failure paths.
                roomList.setRefreshing(false);
                adapter.setData(list);
                if (total == list.size()){
                    roomList.setOnLoadMoreListener(null);
                    roomList.fullLoad();
                }
                else {
                    roomList.setOnLoadMoreListener(new RefreshRecycleViewLayout.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            loadmore();
                        }
                    });
                }
            }

            @Override
            public void onFailed(Exception e) {
                roomList.setRefreshing(false);
                ExceptionToast.toastNetworkException(DeviceBindActivity.this, e);
            }

            @Override
            public void onFailed(IoTResponse ioTResponse) {
                roomList.setRefreshing(false);
                ExceptionToast.toastNetworkResponseError(DeviceBindActivity.this, ioTResponse);
            }
        });
    }

    /**
     * Moves from the room list to the bind fragment. A checked row with a non-null item is needed;
     * otherwise a hint toast is shown and the list stays. The fragment is added to the back stack,
     * so back returns to the list and the back-stack listener restores the header. commit only
     * schedules the transaction, so the room id set right after it is still in place before the
     * fragment's onViewCreated calls presenter.start.
     */
    private void onRoomSelected() {
        Utils.checkNotNull(deviceBindPresenter);
        // NO_POSITION means no row is checked yet.
        if(adapter.checkedPosition == RecyclerView.NO_POSITION || adapter.getItem(adapter.checkedPosition) == null) {
            LinkToast.makeText(this, R.string.hint_no_room_selected, Toast.LENGTH_SHORT).show();
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, deviceBindFragment, deviceBindFragment.getClass().getSimpleName())
                .addToBackStack(deviceBindFragment.getClass().getSimpleName())
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commit();
        deviceBindPresenter.setRoomId(adapter.getItem(adapter.checkedPosition).roomId);
    }
}
