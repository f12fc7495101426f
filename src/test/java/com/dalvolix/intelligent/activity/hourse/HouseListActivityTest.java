/*
 * Tests the house list, whose behaviour depends on its startState extra. With 1, a tap returns the
 * chosen house and finishes the screen. With 0, a tap opens HouseAct. open builds the activity
 * with that extra, idles the main looper so the house list arrives, and populates the ListView so
 * rows can be read and clicked by child index.
 */
package com.dalvolix.intelligent.activity.hourse;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.aliyun.iot.homelink.demo.page.my.house.HouseAct;
import com.dalvolix.intelligent.AppRunner;
import com.dalvolix.intelligent.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import demo.homelink.iot.demo.index.entitys.HouseBean;
import standin.iotcloud.IoTCloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The houses: pick one for the home tab, or open one in the house pages. */
@RunWith(RobolectricTestRunner.class)
public class HouseListActivityTest {

    @Before
    public void freshCloud() {
        IoTCloud.reset();
    }

    @Test
    public void pickedHouseIsReturned() {
        Activity activity = open(1);
        ListView houses = activity.findViewById(R.id.lv_hourselist);
        // The reset cloud holds two houses in this order.
        assertEquals("[My home, Holiday home]", names(houses).toString());

        // Picking the second house returns result code 1 and a serialized HouseBean under data,
        // carrying its id, its name and role 1.
        houses.performItemClick(houses.getChildAt(1), 1, 1);

        assertEquals(1, shadowOf(activity).getResultCode());
        HouseBean picked = (HouseBean) shadowOf(activity).getResultIntent().getSerializableExtra("data");
        assertEquals("house-2", picked.getHouseId());
        assertEquals("Holiday home", picked.getHouseName());
        assertEquals(1, picked.getRole());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void managedHouseOpensInTheHousePage() throws Exception {
        Activity activity = open(0);
        ListView houses = activity.findViewById(R.id.lv_hourselist);
        houses.performItemClick(houses.getChildAt(0), 0, 0);

        // The started intent is passed unchanged to HouseAct, so the house page gets the same
        // extras the list sent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HouseAct.class.getName(), next.getComponent().getClassName());
        Activity house = Robolectric.buildActivity(HouseAct.class, next).setup().get();
        idle();
        // After idling, the house page must show the managed house's name somewhere in its views.
        assertTrue(AppRunner.texts(house.getWindow().getDecorView()).contains("My home"));
    }

    private static Activity open(int startState) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HouseListActivity.class).putExtra("startState", startState);
        Activity activity = Robolectric.buildActivity(HouseListActivity.class, intent).setup().get();
        idle();
        // Without populateItems the list would have no child views, and getChildAt would return
        // null.
        shadowOf((ListView) activity.findViewById(R.id.lv_hourselist)).populateItems();
        return activity;
    }

    private static List<String> names(ListView houses) {
        List<String> out = new ArrayList<>();
        // Each row's title is read from its tv_add_member view.
        for (int i = 0; i < houses.getChildCount(); i++) out.add(((TextView) houses.getChildAt(i).findViewById(R.id.tv_add_member)).getText().toString());
        return out;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
