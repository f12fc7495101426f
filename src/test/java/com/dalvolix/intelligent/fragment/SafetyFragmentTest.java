/*
 * Robolectric tests for SafetyFragment, the safety tab, run on house-1 of the IoTCloud seed. Setup
 * resets the cloud and sets the same house id both in the saved house bean and in
 * NaderContants.houseId; the switch-house test changes both before it broadcasts a refresh. Tests
 * tap sensor rows and check the panel each one starts, arm and disarm the hub through a confirm
 * dialog, and open the camera entry with no token, a valid one and a stale one. signIn and the
 * owner credentials come from CameraAccountTestBase.
 */
package com.dalvolix.intelligent.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.activity.carema.CameraAccountTestBase;
import com.dalvolix.intelligent.activity.carema.CaremaListActivity;
import com.dalvolix.intelligent.activity.carema.CaremaLoginActivity;
import com.dalvolix.intelligent.activity.sensor.MagneticActivity;
import com.dalvolix.intelligent.activity.sensor.SensorActivity;
import com.dalvolix.intelligent.bean.DeviceBean;
import com.dalvolix.intelligent.utils.NaderContants;
import com.dalvolix.intelligent.utils.SettingUtils;
import com.v2.clhttpclient.CloudManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import demo.homelink.iot.demo.index.entitys.HouseBean;
import standin.iotcloud.IoTCloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SafetyFragmentTest extends CameraAccountTestBase {
    private FragmentActivity host;
    private SafetyFragment tab;

    @Before
    public void showTheTabOfTheSeededHouse() {
        IoTCloud.reset();
        HouseBean house = new HouseBean();
        house.setHouseId("house-1");
        house.setHouseName("My home");
        HouseBean.saveCheckHouseBean(RuntimeEnvironment.getApplication(), house);
        // The tab also reads this static field. It outlives each test, so every setup sets it
        // again.
        NaderContants.houseId = "house-1";
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        tab = new SafetyFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        settle();
    }

    /**
     * Returns the class name of the activity the camera row started; if none was started, the call
     * on null throws.
     */
    private String openedByCamera() {
        tab.getView().findViewById(R.id.ll_carema_parent).performClick();
        settle();
        return shadowOf(host).getNextStartedActivity().getComponent().getClassName();
    }

    private Intent tapSensor(String name) {
        ListView rows = tab.getView().findViewById(R.id.rv_safety);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Each row view is built through the adapter to read its name, since the ListView may
            // have no laid-out children.
            View row = rows.getAdapter().getView(i, null, rows);
            if (name.equals(((TextView) row.findViewById(R.id.tv_safe_name)).getText().toString())) {
                // No settle() is needed here; the start is recorded at the moment of the click.
                rows.performItemClick(row, i, i);
                return shadowOf(host).getNextStartedActivity();
            }
        }
        throw new AssertionError("no sensor " + name);
    }

    /** The visible arm or disarm button, then the confirm dialog's OK. */
    private void tapAndConfirm(int button) {
        View tapped = tab.getView().findViewById(button);
        // The arm and disarm buttons swap visibility, so the one asked for must be the one shown.
        assertTrue(tapped.isShown());
        tapped.performClick();
        // The confirm button's id comes from the demo module's R, which owns the dialog layout.
        ShadowDialog.getLatestDialog().findViewById(demo.homelink.iot.demo.index.R.id.bt_room_dialog_determine).performClick();
        settle();
    }

    private boolean armedShown() {
        // The armed state is read from the visibility of rl_safe alone.
        return tab.getView().findViewById(R.id.rl_safe).getVisibility() == View.VISIBLE;
    }

    @Test
    public void showsTheLockStateAndListsTheSensorsEachOpeningItsPanel() {
        assertEquals("未登录", ((TextView) tab.getView().findViewById(R.id.tv_login_state)).getText().toString());
        assertEquals("正常", ((TextView) tab.getView().findViewById(R.id.tv_lock_state)).getText().toString());
        assertEquals(SensorActivity.class.getName(), tapSensor("Hall motion").getComponent().getClassName());
        Intent door = tapSensor("Front door");
        assertEquals(MagneticActivity.class.getName(), door.getComponent().getClassName());
        assertEquals("door-01", ((DeviceBean.DataBean) door.getSerializableExtra("device")).getIotId());
    }

    @Test
    public void armsThenDisarmsTheHouseHub() {
        assertFalse(armedShown());
        tapAndConfirm(R.id.rl_safe1);
        // After arming, the hub's ArmModeNotification is 1; after disarming, it is back to 0.
        assertEquals(1, IoTCloud.getInstance().property("hub-01", "ArmModeNotification"));
        assertTrue(armedShown());

        tapAndConfirm(R.id.rl_unsafe1);
        assertEquals(0, IoTCloud.getInstance().property("hub-01", "ArmModeNotification"));
        assertFalse(armedShown());
    }

    /** A house without hub or lock: the previous house's lock row goes, and arming asks for a hub. */
    @Test
    public void anotherHouseDropsThePreviousHousesHubAndLock() {
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.ll_lock_parent).getVisibility());
        HouseBean house = new HouseBean();
        house.setHouseId("house-2");
        house.setHouseName("Holiday home");
        HouseBean.saveCheckHouseBean(RuntimeEnvironment.getApplication(), house);
        NaderContants.houseId = "house-2";
        // The broadcast makes the tab reload for house-2, which has neither a hub nor a lock.
        LocalBroadcastManager.getInstance(host).sendBroadcast(new Intent("REFRESH_DATA"));
        settle();
        assertEquals(View.GONE, tab.getView().findViewById(R.id.ll_lock_parent).getVisibility());
        tapAndConfirm(R.id.rl_safe1);
        // With no hub, arming shows a toast instead of sending a command.
        assertEquals("您还没有添加网关", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCameraEntryReusesTheStoredTokenOrAsksToLogIn() {
        assertEquals(CaremaLoginActivity.class.getName(), openedByCamera());

        signIn(OWNER, OWNER_PASSWORD);
        // The token from a real sign-in is stored under "carematoken", so the camera entry goes to
        // the camera list.
        SettingUtils.set(host, "carematoken", CloudManager.getInstance().getToken());
        assertEquals(CaremaListActivity.class.getName(), openedByCamera());

        // An unaccepted token sends the user back to login, with a toast saying the token is not
        // valid.
        SettingUtils.set(host, "carematoken", "stale-token");
        assertEquals(CaremaLoginActivity.class.getName(), openedByCamera());
        assertEquals("token not valid", ShadowToast.getTextOfLatestToast());
    }
}
