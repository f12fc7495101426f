/*
 * Opens the My page with a current house saved in shared preferences and checks the user and house
 * names and both red dots. It then taps the house row and checks that the started intent carries
 * house-1 and role 1.
 */
package com.aliyun.iot.homelink.demo.page.my.tab;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.aliyun.iot.homelink.demo.page.my.MyPagesTestBase;
import com.aliyun.iot.homelink.demo.page.my.R;
import com.aliyun.iot.homelink.demo.page.my.house.HouseAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest extends MyPagesTestBase {

    @Test
    public void myTabShowsUserHousesAndRedDotsAndOpensAHouse() {
        // the current house, as the home screens store it
        RuntimeEnvironment.getApplication().getSharedPreferences("INDEX_SHARED_KEY", 0).edit()
                .putString("HOUSE_CHECK_BEAN_SAVE_KEY", "{\"houseId\":\"house-1\"}").commit();
        MyActivity activity = open(MyActivity.class, (String) null, null);

        assertTrue(texts(activity).contains("Local user"));
        assertTrue(texts(activity).contains("My home"));
        // unread device notices and a firmware update for the current house
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_reddot_msg).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_reddot_setting).getVisibility());

        ListView list = activity.findViewById(R.id.lv);
        // Position 1 is the row the test expects to hold house-1; next() then returns the intent
        // that this click started.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent house = next(activity);
        assertEquals(HouseAct.class.getName(), house.getComponent().getClassName());
        assertEquals("house-1", house.getStringExtra("houseId"));
        assertEquals(1, house.getIntExtra("role", 0));
    }
}
