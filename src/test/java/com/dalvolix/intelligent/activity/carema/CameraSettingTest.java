/*
 * Opens the settings screen for the front-door camera and drives its list rows by title. It checks
 * the toast each row raises and the card state CameraDevices keeps for the device.
 */
package com.dalvolix.intelligent.activity.carema;

import android.content.Intent;
import android.widget.ListView;

import com.dalvolix.intelligent.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.cameracloud.CameraDevices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The camera's settings list: the SD card row shows its size, the format row empties the card. */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingTest extends CameraTestBase {

    private static void click(SettingActivity settings, String title) throws Exception {
        ListView list = settings.findViewById(R.id.setting_lv_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row's title comes from calling getTitle by reflection on whatever item class
            // the adapter holds.
            if (title.equals(titleOf(list.getAdapter().getItem(i)))) {
                // Clearing toasts first makes the wait below stop on this row's toast, not an
                // older one.
                ShadowToast.reset();
                list.performItemClick(null, i, i);
                // Waits for the row's reply toast, up to 100 times, 30 ms apart.
                for (int n = 0; n < 100 && ShadowToast.getTextOfLatestToast() == null; n++) settle(30);
                return;
            }
        }
        // If no row has the title, the test fails with that title in the message.
        throw new AssertionError("no row " + title);
    }

    private static String titleOf(Object settingInfo) throws Exception {
        return (String) settingInfo.getClass().getMethod("getTitle").invoke(settingInfo);
    }

    @Test
    public void formatSdCardEmptiesTheCard() throws Exception {
        // Entry 1 of the card data must be above 0 before formatting, so reading 0 afterwards
        // shows the format emptied it.
        assertTrue(CameraDevices.getInstance().sdCard(FRONT_DOOR)[1] > 0);
        SettingActivity settings = open(SettingActivity.class, new Intent().putExtra("XXXCameraInfo", camera(FRONT_DOOR))).get();
        settle(300);

        click(settings, "SD Card");
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("SD card info: free: "));

        click(settings, "Format SD Card");
        assertEquals("Format SD card result: 0", ShadowToast.getTextOfLatestToast());
        assertEquals(0, CameraDevices.getInstance().sdCard(FRONT_DOOR)[1]);
    }
}
