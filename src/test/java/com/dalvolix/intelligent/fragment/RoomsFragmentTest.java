/*
 * Robolectric tests for RoomsFragment, which shows one tab and one child SingleRoomFragment page
 * for each room of the current house. Before each test the cloud is reset and house-1 is saved as
 * the current house; open() then adds the fragment to a bare FragmentActivity and drains the main
 * looper. Helpers read the tab titles, find a page by the room name in its "data" argument, and
 * list the nicknames in a page's device grid. Tests change cloud state (device status, session,
 * room membership) and then make the tab reload by pausing and resuming the host or by calling
 * refreshRoomData or delRoom.
 */
package com.dalvolix.intelligent.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.dalvolix.intelligent.AppRunner;
import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.activity.device.GatewayDetailActivity;
import com.dalvolix.intelligent.bean.DeviceBean;
import com.dalvolix.intelligent.bean.RoomsBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import demo.homelink.iot.demo.index.entitys.HouseBean;
import standin.iotcloud.IoTCloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The room tab: a page a room of the current house, each with its devices and climate. */
@RunWith(RobolectricTestRunner.class)
public class RoomsFragmentTest {
    /**
     * Kept so tests can pause and resume the host, which makes the tab reload its rooms.
     */
    private ActivityController<FragmentActivity> host;
    private RoomsFragment rooms;

    @Before
    public void currentHouse() {
        IoTCloud.reset();
        // Saved before open(), since the tab reads the current house when it loads.
        setHouse("house-1");
    }

    @Test
    public void showsTheRoomsOfTheCurrentHouseWithTheirDevicesAndClimate() throws Exception {
        open();
        // Tabs keep the cloud's room order.
        assertEquals("[Living room, Bedroom, Hall, Study]", tabs().toString());

        SingleRoomFragment living = page("Living room");
        assertEquals("[TV outlet, Living lights, Living curtain, Floor heating, Fresh air, Living PM2.5]", devices(living).toString());
        assertEquals("82", text(living, R.id.tv_pm25_value));
        // tv_home2 shows the air-quality word the page gives for a PM2.5 of 82.
        assertEquals("良", text(living, R.id.tv_home2));

        // Selecting a tab makes its page current and drains the looper before the page is looked
        // up.
        select(1);
        SingleRoomFragment bedroom = page("Bedroom");
        // The temperature is shown with one decimal and a ℃ sign.
        assertEquals("23.0℃", text(bedroom, R.id.tv_temperature));
        assertEquals("45%", text(bedroom, R.id.tv_current_humidity));
    }

    @Test
    public void switchedHouseShowsTheOtherHome() throws Exception {
        open();
        setHouse("house-2");
        // Saving another house alone does not change the tabs; refreshRoomData makes the tab load
        // house-2's rooms.
        rooms.refreshRoomData();
        idle();

        assertEquals("[Cabin, Porch]", tabs().toString());
        SingleRoomFragment cabin = page("Cabin");
        assertEquals("16.0℃", text(cabin, R.id.tv_temperature));
        assertEquals("60%", text(cabin, R.id.tv_current_humidity));
    }

    @Test
    public void deletedRoomLosesItsPage() throws Exception {
        open();
        // delRoom takes the room id, and the bedroom's page and tab both go.
        rooms.delRoom("room-bed");
        idle();
        assertEquals("[Living room, Hall, Study]", tabs().toString());
    }

    @Test
    public void offlineClimateSensorShowsNoTemperatureOrHumidity() throws Exception {
        // the climate sensor and the PM2.5 sensor in one room
        Map<String, Object> move = new HashMap<>();
        // Moves the climate sensor into the living room, so that room has both a climate sensor
        // and a PM2.5 sensor.
        move.put("iotIdList", Collections.singletonList("th-01"));
        move.put("toRoomId", "room-living");
        IoTCloud.getInstance().handle(new IoTRequestBuilder().setPath("/homelink/room/device/change").setParams(move).build());
        open();
        SingleRoomFragment living = page("Living room");
        assertEquals("23.0℃", text(living, R.id.tv_temperature));

        IoTCloud.getInstance().setStatus("th-01", 0);
        // A pause and resume makes the tab reload device states, now with th-01 offline.
        host.pause().resume();
        idle();

        // The offline sensor's values become "--", while the online PM2.5 sensor keeps 82.
        assertEquals("--", text(living, R.id.tv_temperature));
        assertEquals("--", text(living, R.id.tv_current_humidity));
        assertEquals("82", text(living, R.id.tv_pm25_value));
    }

    @Test
    public void anExpiredSessionLeavesTheRoomPageUpAndStopsItsSpinner() throws Exception {
        open();
        SingleRoomFragment living = page("Living room");
        // With the session ended, the reload fails; the page must keep its device list and stop
        // refreshing.
        IoTCloud.getInstance().signOut();
        host.pause().resume();
        idle();

        assertFalse(((SwipeRefreshLayout) living.getView().findViewById(R.id.refreshLayout)).isRefreshing());
        assertEquals("[TV outlet, Living lights, Living curtain, Floor heating, Fresh air, Living PM2.5]", devices(living).toString());
    }

    @Test
    public void aSessionExpiringBeforeTheStateRepliesKeepsTheSensorValuesAndStopsTheSpinner() throws Exception {
        open();
        SingleRoomFragment living = page("Living room");
        // The flag is set once the property request is sent, so the session ends after the device
        // list has loaded but before the states reply.
        AtomicBoolean expired = AppRunner.signOutWhenSent("/thing/properties/get");
        host.pause().resume();
        idle();

        assertTrue(expired.get());
        assertEquals("82", text(living, R.id.tv_pm25_value));
        assertFalse(((SwipeRefreshLayout) living.getView().findViewById(R.id.refreshLayout)).isRefreshing());
    }

    @Test
    public void pagingAwayFromARoomWhileItsDevicesLoadLeavesTheTabWorking() throws Exception {
        open();
        SingleRoomFragment living = page("Living room");
        // The reload starts here, and the pager moves to the third room before idle(), so the
        // living room page is gone while its load is still pending.
        host.pause().resume();
        ((ViewPager) rooms.getView().findViewById(R.id.vp_rooms)).setCurrentItem(2, false);
        assertFalse(living.isAdded());
        idle();

        // The pending load must not break the tab: the Hall page still lists its devices.
        assertTrue(devices(page("Hall")).contains("Gateway"));
    }

    @Test
    public void gatewayTileOpensTheGatewayPage() throws Exception {
        open();
        select(2);
        SingleRoomFragment hall = page("Hall");
        GridView grid = hall.getView().findViewById(R.id.gv_devices);
        int gateway = devices(hall).indexOf("Gateway");

        // A null view is enough because the grid's listener is handed the position of the gateway
        // tile.
        grid.performItemClick(null, gateway, gateway);

        Intent next = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(GatewayDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("gw-01", ((DeviceBean.DataBean) next.getSerializableExtra("device")).getIotId());
    }

    private void open() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        rooms = new RoomsFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, rooms).commitNow();
        idle();
    }

    private List<String> tabs() {
        TabLayout tabs = rooms.getView().findViewById(R.id.tl_rooms);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) out.add(tabs.getTabAt(i).getText().toString());
        return out;
    }

    private void select(int tab) {
        ((TabLayout) rooms.getView().findViewById(R.id.tl_rooms)).getTabAt(tab).select();
        idle();
    }

    /**
     * Searches only the pages the child fragment manager currently holds, and fails when the
     * room's page has not been created.
     */
    private SingleRoomFragment page(String roomName) {
        for (Fragment f : rooms.getChildFragmentManager().getFragments()) {
            RoomsBean.DataBean room = (RoomsBean.DataBean) f.getArguments().getSerializable("data");
            if (room.getRoomName().equals(roomName)) return (SingleRoomFragment) f;
        }
        throw new AssertionError("no page " + roomName);
    }

    /**
     * Nicknames come from the adapter, so rows not yet drawn are counted too.
     */
    private static List<String> devices(SingleRoomFragment page) {
        ListAdapter adapter = ((GridView) page.getView().findViewById(R.id.gv_devices)).getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) out.add(((DeviceBean.DataBean) adapter.getItem(i)).getNickName());
        return out;
    }

    private static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    /**
     * Only the id is saved; the rest of the house comes from the cloud.
     */
    private static void setHouse(String houseId) {
        HouseBean house = new HouseBean();
        house.setHouseId(houseId);
        HouseBean.saveCheckHouseBean(RuntimeEnvironment.getApplication(), house);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
