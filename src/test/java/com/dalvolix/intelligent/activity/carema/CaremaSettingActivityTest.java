/*
 * Checks the camera settings screen against the profile the camera SDK holds. settings signs in as
 * the owner and opens the screen for one camera, passed under the XXXCameraInfo extra. profile
 * reads the stored profile back through SDKInstance, so the tests can confirm what the screen
 * wrote. The tests cover renaming, turning off and deleting a camera, saving night vision and
 * rotation, and opening a camera whose profile has no Wi-Fi network.
 */
package com.dalvolix.intelligent.activity.carema;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.utils.SDKInstance;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.settings.bean.General;
import com.v2.settings.bean.Profile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CaremaSettingActivityTest extends CameraAccountTestBase {
    /**
     * Device id of the camera whose profile title is Garage. Its night vision starts as the on
     * value and its rotation box starts checked.
     */
    private static final String GARAGE = "xxxxS_000000000012";

    private static CaremaSettingActivity settings(String deviceId) {
        signIn(OWNER, OWNER_PASSWORD);
        return open(CaremaSettingActivity.class, new Intent().putExtra("XXXCameraInfo", camera(deviceId)));
    }

    private static String text(CaremaSettingActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * getCurrentSetting answers through a callback, so the result is held in an AtomicReference
     * and read after settle. The device id is passed as both ids. If the callback never runs, null
     * is returned.
     */
    private static Profile profile(String deviceId) {
        final AtomicReference<Profile> profile = new AtomicReference<>();
        SDKInstance.getInstance().getCurrentSetting(deviceId, deviceId, -1, new CLCallback<Profile>() {
            @Override
            public void onResponse(Profile result) {
                profile.set(result);
            }
        });
        // Reading before settle could return null because the callback may not have run yet.
        settle();
        return profile.get();
    }

    @Test
    public void renamesTurnsOffAndDeletesACamera() {
        CaremaSettingActivity screen = settings(GARDEN);
        assertEquals("Garden", text(screen, R.id.tv_nickname_value));
        assertEquals("自动", text(screen, R.id.tv_night_value));
        assertEquals("HomeWiFi", text(screen, R.id.tv_net_value));
        assertEquals("MAC地址：AA:BB:CC:00:00:11", text(screen, R.id.tv_mac));
        assertEquals("固件版本：1.2.0", text(screen, R.id.tv_version));
        assertEquals("嵌入式应用：3.4.1", text(screen, R.id.tv_system));
        assertTrue(((CheckBox) screen.findViewById(R.id.cb_turn_value)).isChecked());

        // Renaming goes through a dialog; the latest dialog is the one this click opened.
        click(screen, R.id.rl_nickname);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_dialog_name)).setText("Porch");
        // The sure button saves the typed name, and settle lets the save finish before the next
        // click.
        rename.findViewById(R.id.bt_dialog_sure).performClick();
        settle();
        // Tapping the turn row unchecks the box; the camera record then reports device status 4.
        click(screen, R.id.rl_turn);
        assertEquals("Porch", text(screen, R.id.tv_nickname_value));
        assertFalse(((CheckBox) screen.findViewById(R.id.cb_turn_value)).isChecked());
        // Name and status are checked on a new lookup of the camera as well as on the screen.
        assertEquals("Porch", camera(GARDEN).getName());
        assertEquals(4, camera(GARDEN).getDeviceStatus());

        // Deleting asks for confirmation. After bt_ok, the screen finishes with result code 2, and
        // the camera is no longer listed.
        click(screen, R.id.bt_del);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        settle();
        assertTrue(screen.isFinishing());
        assertEquals(2, shadowOf(screen).getResultCode());
        assertNull(listed(GARDEN));
    }

    @Test
    public void nightVisionAndRotationAreSavedAtTheirProfilePaths() {
        CaremaSettingActivity screen = settings(GARAGE);
        assertEquals("开", text(screen, R.id.tv_night_value));
        assertTrue(((CheckBox) screen.findViewById(R.id.cb_rotate_value)).isChecked());

        click(screen, R.id.rl_night);
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.lv_list);
        // Position 2, the third choice, is stored as Auto and shown as 自动.
        choices.performItemClick(null, 2, 2);
        settle();
        // Unchecking rotation stores 0 as the camera image rotate value.
        click(screen, R.id.rl_rotate);

        Profile saved = profile(GARAGE);
        assertEquals("Auto", saved.getGeneral().getNightVision().getValue());
        assertEquals(0, saved.getGeneral().getCameraImageRotate().getValue());
        // The title is checked too, showing that saving these two fields at their own paths leaves
        // other general fields as they were.
        assertEquals("Garage", saved.getGeneral().getTitle().getValue());
        assertEquals("自动", text(screen, R.id.tv_night_value));
        assertFalse(((CheckBox) screen.findViewById(R.id.cb_rotate_value)).isChecked());
    }

    @Test
    public void opensACameraWhoseProfileHasNoWifiNetwork() {
        signIn(OWNER, OWNER_PASSWORD);
        // Clears the Wi-Fi network by saving the whole general block back at profile/general with
        // a null callback. It then confirms the stored value is null before any screen opens.
        General general = profile(GARAGE).getGeneral();
        general.setWifiNetWork(null);
        SDKInstance.getInstance().saveSettingByPath(GARAGE, GARAGE, 0, "profile/general", general, null);
        settle();
        assertNull(profile(GARAGE).getGeneral().getWifiNetWork());

        // The screen must still fill its MAC and night vision fields when the Wi-Fi network is
        // null.
        CaremaSettingActivity screen = settings(GARAGE);
        assertEquals("MAC地址：AA:BB:CC:00:00:12", text(screen, R.id.tv_mac));
        assertEquals("开", text(screen, R.id.tv_night_value));

        // SettingActivity also opens for this camera and must list at least one row.
        SettingActivity list = open(SettingActivity.class, new Intent().putExtra("XXXCameraInfo", camera(GARAGE)));
        ListView rows = list.findViewById(R.id.setting_lv_list);
        assertTrue(rows.getAdapter().getCount() > 0);
    }
}
