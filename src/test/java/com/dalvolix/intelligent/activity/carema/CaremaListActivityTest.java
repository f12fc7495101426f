/*
 * Drives the camera list screen after signing in as the owner. row finds a row by its title text,
 * and state reads the row's power state from its off label. The test checks the starting states,
 * then taps one row's power icon and checks that the camera turns off. Rows are looked up again
 * after the click because the adapter builds a new view on each call, so an old view would still
 * show the state from before the click.
 */
package com.dalvolix.intelligent.activity.carema;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvolix.intelligent.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CaremaListActivityTest extends CameraAccountTestBase {

    /**
     * Builds each adapter view fresh with a null convertView and returns the first row whose title
     * equals name exactly. With no match it fails with a named assertion instead of returning
     * null.
     */
    static View row(CaremaListActivity list, String name) {
        ListView rows = list.findViewById(R.id.lv_hourselist);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (name.equals(((TextView) row.findViewById(R.id.tv_carema_title)).getText().toString())) return row;
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * A hidden off label reads as "on". Otherwise the label's own text is returned, so an off
     * camera and an offline camera are told apart by that text.
     */
    static String state(View row) {
        return row.findViewById(R.id.tv_off).getVisibility() == View.VISIBLE
                ? ((TextView) row.findViewById(R.id.tv_off)).getText().toString() : "on";
    }

    @Test
    public void showsTheCamerasAndTurnsOneOff() {
        signIn(OWNER, OWNER_PASSWORD);
        CaremaListActivity list = open(CaremaListActivity.class, null);
        // The owner's account is expected to list five cameras.
        assertEquals(5, ((ListView) list.findViewById(R.id.lv_hourselist)).getAdapter().getCount());
        assertEquals("on", state(row(list, "Garden")));
        assertEquals("设备已关闭", state(row(list, "Nursery")));
        assertEquals("设备已离线", state(row(list, "Living room")));

        // Tapping the power icon on the Garden row should switch that camera to the off text, and
        // the add button should stay visible.
        row(list, "Garden").findViewById(R.id.iv_turn).performClick();
        // settle runs before the row is fetched again, so the rebuilt view reflects the new state.
        settle();
        assertEquals("设备已关闭", state(row(list, "Garden")));
        assertTrue(list.findViewById(R.id.iv_add_img).getVisibility() == View.VISIBLE);
    }
}
