/*
 * Checks the scene run log page for house-1 against a freshly reset cloud. Tapping a failed run
 * must open details naming the failed action. The day decoration must give extra top space only to
 * the first row of each day. Paging must keep loading until every log is in the adapter. open()
 * builds the page, idles and forces a tall layout so rows exist before any lookup.
 */
package com.aliyun.iot.homelink.demo.page.scene.log;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.homelink.demo.page.scene.R;
import com.aliyun.iot.homelink.demo.page.scene.details.DetailsActivity;
import com.dalvolix.intelligent.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.iotcloud.IoTCloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LogListTest {

    @Before
    public void freshCloud() {
        IoTCloud.reset();
    }

    @Test
    public void failedRunOpensItsFailedActions() throws Exception {
        Activity logs = open();
        RecyclerView list = logs.findViewById(R.id.recycleView);

        // Position 1 is expected to hold a failed run whose details list the Garage light action.
        list.findViewHolderForLayoutPosition(1).itemView.performClick();
        Intent next = shadowOf(logs).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
        Activity details = Robolectric.buildActivity(DetailsActivity.class, next).setup().get();
        idle();

        List<String> texts = AppRunner.texts(details.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Garage light") && texts.contains("device not found"));
    }

    @Test
    public void rowsOfOneDayShareOneHeader() throws Exception {
        Activity logs = open();
        RecyclerView list = logs.findViewById(R.id.recycleView);
        // Decoration 0 is the one drawing day headers; its top offset per row shows where a header
        // goes.
        RecyclerView.ItemDecoration days = list.getItemDecorationAt(0);

        int[] tops = new int[3];
        for (int i = 0; i < 3; i++) {
            Rect out = new Rect();
            // Rows 0 and 2 each start a day and get the same header gap; row 1 shares row 0's day
            // and gets 0.
            days.getItemOffsets(out, list.findViewHolderForLayoutPosition(i).itemView, list, new RecyclerView.State());
            tops[i] = out.top;
        }
        assertTrue(tops[0] > 0);
        assertEquals(0, tops[1]);
        assertEquals(tops[0], tops[2]);
    }

    @Test
    public void pagingGoesOnUntilEveryLogIsShown() throws Exception {
        // Each request fires scene-home through the cloud handler and adds one log. The 18 new
        // logs plus the 3 already there make the expected 21.
        for (int i = 0; i < 18; i++) {
            IoTCloud.getInstance().handle(new IoTRequestBuilder().setAuthType("iotAuth").setPath("/scene/fire")
                    .setApiVersion("1.0.1").addParam("groupId", "house-1").addParam("sceneId", "scene-home").build());
        }
        Activity logs = open();
        LogAdapter adapter = (LogAdapter) ((RecyclerView) logs.findViewById(R.id.recycleView)).getAdapter();
        // Each pass lays the tall window out again and idles, giving the list a chance to ask for
        // the next page; five passes must reach the end.
        for (int i = 0; i < 5; i++) {
            AppRunner.layout(logs, 4000);
            idle();
        }

        assertEquals(21, adapter.getData().size());
    }

    private static Activity open() {
        // The page queries logs for the group id given in this extra.
        Activity activity = Robolectric.buildActivity(LogListActivity.class,
                new Intent().putExtra("groupId", "house-1")).setup().get();
        idle();
        AppRunner.layout(activity, 4000);
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
