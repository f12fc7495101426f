/*
 * Tests the frequent-device picker for the current house. Setup resets IoTCloud, names house-1
 * through the house system property, and stores three devices' info under usuallyequipments as the
 * starting selection. Each test starts the screen through AppRunner and reads one room page from
 * the pager's RoomEquipmentAdapter. It then ticks or unticks rows, taps the right title button,
 * and asks the cloud's frequency list which device ids it now holds.
 */
package com.dalvolix.intelligent.activity.device;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvolix.intelligent.AppRunner;
import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.activity.MainActivity;
import com.dalvolix.intelligent.adapter.RoomEquipmentAdapter;
import com.dalvolix.intelligent.utils.SettingUtils;

import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.iotcloud.IoTCloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Frequently used devices: one tab a room of the current house, ticks saved to the cloud. */
@RunWith(RobolectricTestRunner.class)
public class UsuallyDeviceActivityTest {

    @Before
    public void houseWithSavedSelection() throws Exception {
        IoTCloud.reset();
        // Set before any activity starts and cleared in clearHouse, so the house id does not carry
        // over into other tests.
        System.setProperty("house", "house-1");
        // the home tab saves the house's frequent devices as it shows them
        JSONArray saved = new JSONArray();
        // Each saved entry is the cloud's own device info for that id, so the saved list matches
        // the devices the cloud returns.
        for (String id : new String[]{"sw3-01", "ac-01", "lock-01"}) saved.put(new JSONObject(IoTCloud.getInstance().deviceInfo(id)));
        SettingUtils.set(RuntimeEnvironment.getApplication(), "usuallyequipments", saved.toString());
    }

    @After
    public void clearHouse() {
        System.clearProperty("house");
    }

    @Test
    public void tickedDeviceIsSavedAsFrequent() throws Exception {
        Activity activity = AppRunner.start(UsuallyDeviceActivity.class.getName(), "");
        ListView rows = page(activity, 0);
        // The living room page shows four devices. Only Living lights (sw3-01) is ticked, since
        // ac-01 and lock-01 are saved but do not appear on this page.
        assertEquals("[Living lights, TV outlet, Floor heating, Fresh air]", names(rows).toString());
        assertEquals("[true, false, false, false]", ticks(rows).toString());

        // Ticking TV outlet keeps the devices from other rooms and appends plug-01, giving
        // [sw3-01, ac-01, lock-01, plug-01].
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        // fl_right confirms the picker; idle runs the posted save and finish before the checks.
        activity.findViewById(R.id.fl_right).performClick();
        idle();

        assertEquals("[sw3-01, ac-01, lock-01, plug-01]", frequent());
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals("UP_INDEX_FRAGMENT_SCAN", shadowOf(activity).getResultIntent().getAction());
        assertTrue(activity.isFinishing());
        // the home tab shows the saved device
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppRunner.texts(home.get().getWindow().getDecorView()).contains("TV outlet"));
        home.pause().stop().destroy();
    }

    @Test
    public void eachRoomIsATabWithItsSupportedDevices() throws Exception {
        Activity activity = AppRunner.start(UsuallyDeviceActivity.class.getName(), "");
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        // Four room tabs are expected, and the second one is Bedroom.
        assertEquals(4, tabs.getTabCount());
        assertEquals("Bedroom", tabs.getTabAt(1).getText().toString());

        // Selecting the tab and idling lets the page at position 1 be built before page reads it.
        tabs.getTabAt(1).select();
        idle();
        // the climate sensor is no frequent-device kind
        assertEquals("[Bedroom lights, Bedroom AC]", names(page(activity, 1)).toString());
    }

    @Test
    public void untickedDeviceIsDroppedFromTheSave() throws Exception {
        Activity activity = AppRunner.start(UsuallyDeviceActivity.class.getName(), "");
        ListView rows = page(activity, 0);
        // Unticking Living lights drops sw3-01 but keeps the saved devices from other rooms.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        activity.findViewById(R.id.fl_right).performClick();
        idle();

        assertEquals("[ac-01, lock-01]", frequent());
    }

    /**
     * Reads the ListView inside the fragment at position. populateItems makes the shadow lay out
     * the child views, so getChildCount and getChildAt return the rows.
     */
    private static ListView page(Activity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        ListView rows = ((RoomEquipmentAdapter) pager.getAdapter()).getItem(position).getView().findViewById(R.id.lv_usuallydevice);
        shadowOf(rows).populateItems();
        return rows;
    }

    /**
     * Reads only laid-out children, so page must have populated the list first.
     */
    private static List<String> names(ListView rows) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            out.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_usuallydevice)).getText().toString());
        }
        return out;
    }

    /**
     * Collects each row's checkbox state in row order, for comparison with the names list.
     */
    private static List<Boolean> ticks(ListView rows) {
        List<Boolean> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            out.add(((CheckBox) rows.getChildAt(i).findViewById(R.id.cb_usuallydevice)).isChecked());
        }
        return out;
    }

    /** The house's frequent devices as the cloud lists them. */
    private static String frequent() throws Exception {
        // Calls the cloud's request handler directly with the frequency list path for house-1. It
        // collects each entry's iotId in order and returns the list as a string for comparison.
        Map<String, Object> params = new HashMap<>();
        params.put("houseId", "house-1");
        JSONObject page = (JSONObject) IoTCloud.getInstance().handle(new IoTRequestBuilder()
                .setPath("/homelink/device/frequency/list").setParams(params).build()).getData();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < page.getJSONArray("data").length(); i++) {
            ids.add(page.getJSONArray("data").getJSONObject(i).getString("iotId"));
        }
        return ids.toString();
    }

    /**
     * Runs the tasks queued on the main looper, so work posted by clicks finishes before the
     * assertions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
