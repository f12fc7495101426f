/*
 * Drives MainActivity under Robolectric against IoTCloud, with house-1 stored as the chosen house
 * before each start. Tests reach pages through tab(), which clicks a button in the bar under the
 * ViewPager and returns the view of the fragment now shown. Results go to the activity either
 * through onActivityResult or through a shadow's receiveResult. Every step that posts work is
 * followed by idle(), which runs the main looper, so assertions see the screen after callbacks and
 * broadcasts have landed. close() then takes the activity through pause, stop and destroy.
 */
package com.dalvolix.intelligent.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageImpl;
import com.aliyun.iot.ilop.page.deviceadd.category.DeviceAddJobsTest;
import com.aliyun.iot.ilop.page.deviceadd.external.scan.AddDeviceScanHelper;
import com.dalvolix.intelligent.AppRunner;
import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.activity.hourse.HouseListActivity;

import org.json.JSONObject;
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

import java.util.Arrays;
import java.util.List;

import demo.homelink.iot.demo.index.entitys.HouseBean;
import standin.coapdevice.CoapDevice;
import standin.coapdevice.DeviceLan;
import standin.iotcloud.IoTCloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's hub: its tabs, the current house, the results it is handed and the token's end. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Built in openOnTheStoredHouse and destroyed in close, so each test gets its own activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void openOnTheStoredHouse() {
        // Resets the cloud before anything reads it, so rooms, scenes and devices changed by an
        // earlier test are back to the seeded home.
        IoTCloud.reset();
        HouseBean house = new HouseBean();
        house.setHouseId("house-1");
        house.setRole(1);
        // Stored before the activity is built, so MainActivity opens on house-1; the scan and
        // scene tests start from this house.
        HouseBean.saveCheckHouseBean(RuntimeEnvironment.getApplication(), house);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Runs what setup posted. The loop that follows then drains every activity start queued so
        // far, so getNextStartedActivity in a test returns only the starts that test caused.
        idle();
        while (shadowOf(main).getNextStartedActivity() != null) ;
    }

    /** Its tabs (the voice tab's event subscription and gateway search) end with the test. */
    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    @Test
    public void tabsTurnThePagerAndMarkTheirTab() {
        ViewPager pager = main.findViewById(R.id.container);
        // Five pages, one for each button in the tabs array below.
        assertEquals(5, pager.getAdapter().getCount());
        // the tab bar under the pager (a page of the home tab has an ll_scene of its own)
        View bar = ((ViewGroup) pager.getParent()).getChildAt(1);
        int[] tabs = {R.id.ll_room, R.id.ll_voice, R.id.ll_scene, R.id.ll_security, R.id.ll_homepage};
        // what each tab shows of the seeded home (the voice tab needs the LAN: VoiceTabTest)
        String[] shown = {"Living lights", null, "Leave home", "Hall motion", "Bedroom AC"};
        for (int i = 0; i < tabs.length; i++) {
            View page = tab(tabs[i]);
            // Buttons map to pages 1, 2, 3, 4 and then 0: for i = 4 (ll_homepage), (4 + 1) % 5
            // gives 0, so the home button turns the pager back to the first page.
            assertEquals((i + 1) % 5, pager.getCurrentItem());
            // A null entry skips only the text check; the tab is still clicked and its page index
            // still checked.
            if (shown[i] != null) assertTrue(shown[i], AppRunner.texts(page).contains(shown[i]));
        }
        // The loop ended on ll_homepage, so that label carries the on colour and the security
        // label, clicked just before it, no longer does.
        int on = main.getResources().getColor(R.color.color_for_common_secnes_on);
        assertEquals(on, ((TextView) bar.findViewById(R.id.tv_homepage)).getCurrentTextColor());
        assertTrue(on != ((TextView) bar.findViewById(R.id.tv_security)).getCurrentTextColor());
    }

    @Test
    public void aHousePickedOnTheHomeTabReachesTheSceneTab() {
        // Starts the house picker for a result; the shadow records the intent instead of launching
        // it.
        main.findViewById(R.id.rl_home_select).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // Built with the very intent main sent, so the picker gets the same extras.
        Activity picker = Robolectric.buildActivity(HouseListActivity.class, pick.intent).setup().get();
        idle();
        ListView houses = picker.findViewById(R.id.lv_hourselist);
        // Without populating, the ListView has no child views and getChildAt(1) would be null.
        shadowOf(houses).populateItems();
        // Picks the second house in the list; the picker sets its result from this click.
        houses.performItemClick(houses.getChildAt(1), 1, 1);
        // Hands the picker's result code and intent back to main, as happens when the picker
        // finishes.
        shadowOf(main).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();

        List<String> scenes = AppRunner.texts(tab(R.id.ll_scene));
        // The scene tab now lists the second house's scene and none of house-1's, so a choice made
        // on the home tab reached another tab.
        assertTrue(scenes.toString(), scenes.contains("Warm the cabin") && !scenes.contains("Leave home"));
    }

    @Test
    public void aScannedDeviceIsProvisionedThenBoundInTheHouseLastChosen() throws Exception {
        // A lamp on the LAN whose name matches the pk and dn in the scanned URL. It is stopped in
        // finally so that a failing assertion does not leave it running.
        CoapDevice lamp = DeviceLan.start("a1WiFiLamp1", "lamp01", "0", "secret-lamp01", false);
        try {
            main.onActivityResult(AddDeviceScanHelper.REQUEST_CODE_SCAN, Activity.RESULT_OK, new Intent().putExtra("data", "https://x/?pk=a1WiFiLamp1&dn=lamp01"));
            // The next step is started for a result with house-1, the house current at scan time,
            // as groupId. peek leaves that start queued for DeviceAddJobsTest.
            assertEquals("house-1", shadowOf(main).peekNextStartedActivityForResult().intent.getStringExtra("groupId"));

            // The house changes to house-2, with the admin role, after the scan but before
            // provisioning and binding.
            LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent(MainActivity.ACTION_CHANGE_HOUSE)
                    .putExtra(MainActivity.KEY_GROUP_ID, "house-2").putExtra(MainActivity.KEY_ROLE, MainActivity.ROLE_ADMIN));
            idle();
            DeviceAddJobsTest.provision(main, AddDeviceScanHelper.REQUEST_CODE_CONFIG_WIFI);
            DeviceAddJobsTest.bind(main, "Cabin");
            // The device lands in room-cabin, the room picked as Cabin while binding, so the bind
            // used the house chosen last and not the groupId sent at scan time.
            assertEquals("room-cabin", new JSONObject(IoTCloud.getInstance().deviceInfo("dev-lamp01")).getString("roomId"));
        } finally {
            DeviceLan.stop(lamp);
        }
    }

    @Test
    public void aScannedShareCodeJoinsAndAnUnknownOneDoesNot() throws Exception {
        String qrCode = shareCode();
        // A share code freshly generated for house-1, handed in as a scan result.
        main.onActivityResult(AddDeviceScanHelper.REQUEST_CODE_SCAN, Activity.RESULT_OK, new Intent().putExtra("data", qrCode));
        idle();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        // Cleared so the next assertion cannot pass on the toast left by the first scan.
        ShadowToast.reset();
        // Same scheme and bizType, but a code the cloud never issued.
        main.onActivityResult(AddDeviceScanHelper.REQUEST_CODE_SCAN, Activity.RESULT_OK, new Intent().putExtra("data", "hlshare://qrcode?bizType=HOUSE_SHARE&code=none"));
        idle();
        assertEquals("invalid qrCode", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRoomEditedAwayIsDroppedAndARenamedOneReloads() throws Exception {
        View rooms = tab(R.id.ll_room);
        // The room tab starts out showing the seeded Study room.
        assertTrue(AppRunner.texts(rooms).contains("Study"));
        // the room pages delete or rename the room in the cloud, then hand the result back
        IoTCloud.getInstance().handle(new IoTRequestBuilder().setPath("/homelink/room/delete").addParam("roomId", "room-study").build());
        // Sent with an empty newRoomName for a room already gone from the cloud; the Study row
        // must leave the page that is already shown.
        main.onActivityResult(1014, Activity.RESULT_OK, new Intent().putExtra("roomId", "room-study").putExtra("newRoomName", ""));
        idle();
        assertTrue(!AppRunner.texts(rooms).contains("Study"));
        // Renames room-bed to Den in the cloud before the result arrives.
        IoTCloud.getInstance().handle(new IoTRequestBuilder().setPath("/homelink/room/detail/update")
                .addParam("roomId", "room-bed").addParam("roomName", "Den").build());
        main.onActivityResult(1011, Activity.RESULT_OK, new Intent().putExtra("roomId", "room-bed").putExtra("newRoomName", "Den"));
        idle();
        List<String> texts = AppRunner.texts(rooms);
        // Den replaces Bedroom, so the page read the new name back rather than only keeping or
        // dropping rows.
        assertTrue(texts.toString(), texts.contains("Den") && !texts.contains("Bedroom"));
    }

    /** A cloud push reaches a tab turned to by the pager through the downstream service that the app started. */
    @Test
    public void aLockPushShowsOnTheSafetyTabReachedByThePager() throws Exception {
        ViewPager pager = main.findViewById(R.id.container);
        // Page 4, the safety page, is reached through the ViewPager itself rather than by a tab
        // click.
        pager.setCurrentItem(4);
        idle();
        // The lock's property change travels to the app as a push; idle lets it reach the page.
        IoTCloud.getInstance().setProperties("lock-01", new JSONObject().put("LockState", 2));
        idle();
        // The fragment the adapter gives for page 4; its view is the page on screen.
        View safety = ((FragmentPagerAdapter) pager.getAdapter()).getItem(4).getView();
        assertEquals("门没上锁", ((TextView) safety.findViewById(R.id.tv_lock_state)).getText().toString());
    }

    @Test
    public void anInvalidTokenLogsOutToTheStartPage() {
        // Raises the credential manager's token-invalid notice.
        IoTCredentialManageImpl.notifyTokenInvalid();
        idle();
        Intent init = shadowOf(main).getNextStartedActivity();
        assertEquals(Uri.parse("hld://init"), init.getData());
        assertTrue((init.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(main.isFinishing());
    }

    /** Turns to a tab by its button in the bar under the pager and gives the view of the page it shows. */
    private View tab(int button) {
        // Clicks the button in the tab bar (child 1 of the pager's parent), then idles so the page
        // switch and any load it starts are done before the view is read.
        ViewPager pager = main.findViewById(R.id.container);
        ((ViewGroup) pager.getParent()).getChildAt(1).findViewById(button).performClick();
        idle();
        // getItem gives the adapter's fragment for the current index; its getView is the live
        // page.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /** A share of house 1 made through the cloud, as a sharer's QR page would. */
    private String shareCode() throws Exception {
        // A one-element array lets the anonymous callback hand the code out; it stays null if
        // onFailure runs instead.
        final String[] qr = new String[1];
        new IoTAPIClientFactory().getClient().send(new IoTRequestBuilder().setAuthType("iotAuth")
                .setPath("/homelink/share/generate/qrcode").setApiVersion("1.0.0")
                .addParam("bizType", "HOUSE_SHARE").addParam("houseIds", Arrays.asList("house-1")).build(), new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                // Takes qrCode from the response's JSON data.
                qr[0] = ((JSONObject) response.getData()).optString("qrCode");
            }
        });
        // Runs the main looper so the callback has run before qr[0] is read.
        idle();
        return qr[0];
    }

    private static void idle() {
        // Runs the main looper's queued tasks until none is left.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
