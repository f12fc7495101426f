/*
 * Robolectric tests that host HomePageFragment in a bare FragmentActivity and check what it shows
 * and starts against the IoTCloud seed data. Each test begins from a reset cloud. open() stores
 * the chosen house as the checked house, optionally sets its frequent devices through the cloud's
 * frequency-update path, and then adds the fragment. Helpers tap a device tile or a button in the
 * more popup and read the next started activity from the host's shadow. The main looper is drained
 * after each interaction so posted UI work has landed before anything is asserted, and close()
 * unregisters and tears down the host that open() built.
 */
package com.dalvolix.intelligent.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.dalvolix.intelligent.AppRunner;
import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.activity.control.AirConditioningActivity;
import com.dalvolix.intelligent.activity.control.WindControlActivity;
import com.dalvolix.intelligent.activity.userinfo.MyInfoActivity;
import com.dalvolix.intelligent.bean.DeviceBean;
import com.dalvolix.intelligent.local.LanRun;
import com.dalvolix.intelligent.utils.ActivityCollector;
import com.dalvolix.intelligent.utils.SettingUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import demo.homelink.iot.demo.index.entitys.HouseBean;
import standin.iotcloud.IoTCloud;
import standin.plugin.DeviceActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: the current house with its frequent devices and scenes, its tiles and its links. */
@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest {
    /**
     * Kept so close() can drive the host through pause, stop and destroy; it stays null in a test
     * that never calls open(), and close() then does nothing.
     */
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity host;
    private HomePageFragment tab;

    /**
     * IoTCloud is a singleton shared by all tests, so frequent lists, statuses and properties
     * changed by one test would otherwise carry into the next.
     */
    @Before
    public void freshCloud() {
        IoTCloud.reset();
    }

    @After
    public void close() {
        if (controller != null) {
            // Removed before the host is destroyed, so ActivityCollector does not keep this test's
            // activity once it is gone.
            ActivityCollector.removeActivity(host);
            controller.pause().stop().destroy();
        }
    }

    /** Shows the tab on the given stored house, whose frequent devices the cloud holds first. */
    private void open(String houseId, String... frequent) throws Exception {
        // With no ids the house keeps the frequent devices the cloud already has for it, as
        // open("house-2") relies on in the first test.
        if (frequent.length > 0) {
            Map<String, Object> params = new HashMap<>();
            params.put("houseId", houseId);
            params.put("iotIdList", Arrays.asList(frequent));
            // The request is built as the app builds its own and handed straight to the cloud, so
            // the list is in place before the fragment first loads.
            IoTCloud.getInstance().handle(new IoTRequestBuilder().setPath("/homelink/device/frequency/update").setParams(params).build());
        }
        HouseBean house = new HouseBean();
        house.setHouseId(houseId);
        // Only the id is saved; the tab's name, devices and scenes for the house come from the
        // cloud. The bean must be saved before the fragment is created.
        HouseBean.saveCheckHouseBean(RuntimeEnvironment.getApplication(), house);
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        host = controller.get();
        // as the main screen (a BaseActivity) does, so runtime permissions are asked on it
        ActivityCollector.addActivity(host);
        tab = HomePageFragment.newInstance();
        // commitNow attaches the fragment synchronously, so getView() works right away; idle()
        // then lets the loads it posted finish.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        idle();
    }

    /**
     * Finds the tile by iotId rather than by position, since tile order follows the cloud's list,
     * and returns the intent the tap started (null if none).
     */
    private Intent tapDevice(String iotId) {
        GridView tiles = tab.getView().findViewById(R.id.gv_for_common_devices);
        for (int i = 0; i < tiles.getCount(); i++) {
            if (iotId.equals(((DeviceBean.DataBean) tiles.getItemAtPosition(i)).getIotId())) {
                // A fresh view is built for the click through the adapter because the tile at
                // position i need not be a laid-out child of the grid; the position and the id are
                // both i.
                tiles.performItemClick(tiles.getAdapter().getView(i, null, tiles), i, i);
                idle();
                return shadowOf(host).getNextStartedActivity();
            }
        }
        throw new AssertionError("no tile " + iotId);
    }

    /**
     * Opens the popup from the add icon, then clicks the button inside the latest popup window the
     * application shadow recorded.
     */
    private void tapInMorePopup(int button) {
        tab.getView().findViewById(R.id.iv_add_img).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
        idle();
    }

    @Test
    public void showsTheStoredHouseWithItsFrequentDevicesAndScenes() throws Exception {
        open("house-2");
        List<String> texts = AppRunner.texts(tab.getView());
        // The header shows the house's name even though open() stored only its id, so the name was
        // fetched for house-2.
        assertEquals("Holiday home", ((TextView) tab.getView().findViewById(R.id.tv_user_name)).getText().toString());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Warm the cabin", "Kettle outlet", "Cabin")));
        // TV outlet is a house-1 device (it is on the living room page in RoomsFragmentTest), so
        // its absence shows that only house-2's devices and scenes are listed.
        assertTrue(texts.toString(), !texts.contains("TV outlet") && !texts.contains("Back home"));
    }

    @Test
    public void aDeviceTileOpensThePanelOfItsProductKeyOrThePlugInsDevicePage() throws Exception {
        open("house-1", "ac-01", "gas-01");

        Intent ac = tapDevice("ac-01");
        assertEquals(AirConditioningActivity.class.getName(), ac.getComponent().getClassName());
        assertEquals("ac-01", ((DeviceBean.DataBean) ac.getSerializableExtra("device")).getIotId());
        // Tapping also saves the device as JSON under "devicesBean"; the check looks for the
        // quoted id inside that string.
        assertTrue(SettingUtils.get(host, "devicesBean").contains("\"ac-01\""));

        // the gas sensor has no panel here: the plug-in's device page (link://router/<productKey>) shows it
        Intent gas = tapDevice("gas-01");
        // The intent is followed into DeviceActivity, and its window's texts show the sensor's
        // name and a property line.
        Activity page = AppRunner.follow(gas, DeviceActivity.class);
        List<String> texts = AppRunner.texts(page.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Kitchen gas", "GasSensorState: 0")));
    }

    @Test
    public void aDeviceTileShowsTheIconOfItsKind() throws Exception {
        open("house-1", "sw3-01");
        GridView tiles = tab.getView().findViewById(R.id.gv_for_common_devices);
        // getChildAt(0) assumes sw3-01 is the first tile drawn.
        ImageView icon = tiles.getChildAt(0).findViewById(R.id.iv_icon);
        // the seed's categoryImage names the switches' icon; Glide decodes it off the main thread
        LanRun.waitFor(() -> icon.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        Bitmap switches = BitmapFactory.decodeResource(host.getResources(), R.drawable.a1526474303764);
        // The centre pixels are compared at half width and half height of each bitmap, so the
        // check holds even when the shown bitmap is scaled to a different size from the resource.
        assertEquals(switches.getPixel(switches.getWidth() / 2, switches.getHeight() / 2), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    @Test
    public void aClimateTileShowsTheTemperatureWithItsDecimals() throws Exception {
        open("house-1", "th-01");
        List<String> texts = AppRunner.texts(tab.getView());
        // 23.5 must appear with its decimal, not rounded to a whole degree.
        assertTrue(texts.toString(), texts.contains("温度：23.5℃ 湿度:45%"));
    }

    @Test
    public void aSwitchTheDeviceDidNotFollowShowsItsStateAgain() throws Exception {
        open("house-1", "plug-01");
        // the outlet goes offline after its tile was drawn, so the cloud refuses the command
        IoTCloud.getInstance().setStatus("plug-01", 0);
        GridView tiles = tab.getView().findViewById(R.id.gv_for_common_devices);
        CheckBox power = tiles.getChildAt(0).findViewById(R.id.iv_state);
        // Precondition: the tile was drawn while the outlet was on, so the box starts checked.
        assertTrue(power.isChecked());
        power.performClick();
        idle();
        // PowerSwitch is still 1, so the command was refused; the box must then go back to checked
        // rather than stay off.
        assertEquals(1, IoTCloud.getInstance().property("plug-01", "PowerSwitch"));
        assertTrue(power.isChecked());
    }

    @Test
    public void freshAirOpensWithItsRoomAndShowsThatRoomsPm25() throws Exception {
        open("house-1", "air-01");
        Intent freshAir = tapDevice("air-01");
        // The device's room info carries the room id room-living in its houseId field.
        assertEquals("room-living", ((DeviceBean.DataBean) freshAir.getSerializableExtra("device")).getRoomInfo().getHouseId());

        // The panel is built from the exact intent the tile started, so it gets the same device
        // extra.
        ActivityController<WindControlActivity> panel = Robolectric.buildActivity(WindControlActivity.class, freshAir).setup();
        idle();
        // 82 is the living room's PM2.5, the same value RoomsFragmentTest reads on the living room
        // page.
        assertEquals("82", ((TextView) panel.get().findViewById(R.id.tv_pm_wind)).getText().toString());
        panel.pause().stop().destroy();
    }

    @Test
    public void aFiredSceneSaysDoneAndItsProgressThreadEnds() throws Exception {
        open("house-2");
        RecyclerView scenes = tab.getView().findViewById(R.id.rv_scene);
        scenes.getChildAt(0).performClick();
        idle();
        List<Thread> progress = new ArrayList<>();
        // The progress thread is found by its name among all live threads, and exactly one must
        // exist after the tap.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ("round-progress".equals(t.getName())) progress.add(t);
        }
        assertEquals(1, progress.size());
        // Waits up to 10 s; if the thread is still running by then, assertFalse fails.
        progress.get(0).join(10000);
        assertFalse(progress.get(0).isAlive());
        // Drained again so the toast posted when the thread ended reaches the main looper before
        // it is read.
        idle();
        assertEquals("已完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void twoReloadsBackToBackKeepTheScenes() throws Exception {
        open("house-2");
        // two device pages report a change at once
        LocalBroadcastManager.getInstance(host).sendBroadcast(new Intent("REFRESH_DATA"));
        LocalBroadcastManager.getInstance(host).sendBroadcast(new Intent("REFRESH_DATA"));
        idle();
        List<String> texts = AppRunner.texts(tab.getView());
        assertTrue(texts.toString(), texts.contains("Warm the cabin"));
    }

    @Test
    public void theTopBarOpensMeAndTheMessages() throws Exception {
        open("house-1");
        tab.getView().findViewById(R.id.iv_head_img).performClick();
        // getNextStartedActivity takes each started intent in turn, so the second check sees only
        // the messages intent.
        assertEquals(MyInfoActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        tab.getView().findViewById(R.id.iv_msg_img).performClick();
        assertEquals(Uri.parse("hld://message"), shadowOf(host).getNextStartedActivity().getData());
    }

    @Test
    public void theMorePopupScansAddsADeviceOrARoomAndSharesTheHouse() throws Exception {
        // Granted before the tab opens, so the scan button goes straight to the scanner instead of
        // asking for the permission on the host.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        open("house-1");

        tapInMorePopup(R.id.more_pop_scan_btn);
        ShadowActivity.IntentForResult scan = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Uri.parse("hld://scan"), scan.intent.getData());
        // The scanner is started for a result with request code 18.
        assertEquals(18, scan.requestCode);

        tapInMorePopup(R.id.more_pop_add_equipment_btn);
        ShadowActivity.IntentForResult add = shadowOf(host).getNextStartedActivityForResult();
        assertEquals("com.aliyun.iot.ilop.page.deviceadd.category.CategoryListActivity", add.intent.getComponent().getClassName());
        // The add-device page gets the current house's id under "groupId".
        assertEquals("house-1", add.intent.getStringExtra("groupId"));

        tapInMorePopup(R.id.more_pop_add_room_btn);
        Intent room = shadowOf(host).getNextStartedActivity();
        assertEquals("/page/index/room/add_room_name_act", room.getData().getPath());
        // The extra defaults to 0 here, so a missing extra fails the check just as a wrong value
        // does.
        assertEquals(1, room.getIntExtra("ADD_ROOM_TYPE_KEY", 0));

        tapInMorePopup(R.id.more_pop_share_btn);
        Intent share = shadowOf(host).getNextStartedActivity();
        assertEquals(Uri.parse("hld://share"), share.getData());
        // "My home" is house-1's name from the cloud, since open() stored only the id.
        assertEquals(Arrays.asList("house-1", "My home"), Arrays.asList(share.getStringExtra("groupId"), share.getStringExtra("houseName")));
    }

    /**
     * Runs only the tasks queued on the main looper; work on other threads is not waited for.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
