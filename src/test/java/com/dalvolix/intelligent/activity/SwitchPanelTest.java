/*
 * Opens switch panels on sw1-01 and sw3-01 from IoTCloud and checks each control two ways: the
 * property value stored in the cloud after a click, and the state text or lamp image the panel
 * shows. Pushes come in through report(), and the timer row is followed to the page it starts. A
 * panel opened with no device must show an error toast and survive teardown.
 */
package com.dalvolix.intelligent.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvolix.intelligent.AppRunner;
import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.activity.circuit_changer.OneSwitchActivity;
import com.dalvolix.intelligent.activity.circuit_changer.ThreeSwitchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import standin.plugin.CloudTimeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SwitchPanelTest extends PanelTestBase {

    @Test
    public void oneGangSwitchTogglesInTheCloudAndFollowsPushesAfterAPause() throws Exception {
        ActivityController<OneSwitchActivity> panel = open(OneSwitchActivity.class, device("sw1-01"));
        TextView state = panel.get().findViewById(R.id.tv_state);
        // sw1-01 starts with PowerSwitch_1 off.
        assertEquals("已关闭", state.getText().toString());

        panel.get().findViewById(R.id.iv_switch).performClick();
        idle();
        // The click writes 1 to the cloud, and the label changes with it.
        assertEquals(1, cloud("sw1-01", "PowerSwitch_1"));
        assertEquals("已开启", state.getText().toString());

        // After a pause and resume the panel still follows pushes, so a cloud change made now must
        // still change the label.
        panel.pause().resume();
        idle();
        report("sw1-01", "{\"PowerSwitch_1\":0}");
        assertEquals("已关闭", state.getText().toString());
    }

    @Test
    public void threeGangAllOnSwitchesEveryChannelOnAndAllOffOff() throws Exception {
        ThreeSwitchActivity panel = open(ThreeSwitchActivity.class, device("sw3-01")).get();
        // Images are compared by the colour of their ColorDrawable, the form that light_on and
        // light_off take in these tests.
        assertEquals(lamp(R.mipmap.light_off, panel), color(panel, R.id.iv_switch_two));

        panel.findViewById(R.id.ll_all_on).performClick();
        idle();
        // All on writes 1 to each of the three channels.
        for (String channel : new String[]{"PowerSwitch_1", "PowerSwitch_2", "PowerSwitch_3"}) {
            assertEquals(1, cloud("sw3-01", channel));
        }
        assertEquals(lamp(R.mipmap.light_on, panel), color(panel, R.id.iv_switch_two));

        panel.findViewById(R.id.ll_all_off).performClick();
        idle();
        for (String channel : new String[]{"PowerSwitch_1", "PowerSwitch_2", "PowerSwitch_3"}) {
            assertEquals(0, cloud("sw3-01", channel));
        }
        // Channel one is checked after all off, and channel two after all on.
        assertEquals(lamp(R.mipmap.light_off, panel), color(panel, R.id.iv_switch_one));
    }

    @Test
    public void theTimerRowOpensTheTimerPageOfTheSwitch() throws Exception {
        OneSwitchActivity panel = open(OneSwitchActivity.class, device("sw1-01")).get();
        panel.findViewById(R.id.ll_time).performClick();
        Intent started = shadowOf(panel).getNextStartedActivity();
        // AppRunner.follow opens the started intent as CloudTimeActivity so its texts can be read.
        Activity timers = AppRunner.follow(started, CloudTimeActivity.class);
        List<String> texts = AppRunner.texts(timers.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Timers", "Hall light", "PowerSwitch_1: 0")));
    }

    @Test
    public void threeGangPanelWithoutADeviceShowsAnErrorInsteadOfCrashing() throws Exception {
        // A null device goes into both the "device" extra and devicesBean.
        ActivityController<ThreeSwitchActivity> panel = open(ThreeSwitchActivity.class, null);
        assertEquals("异常", ShadowToast.getTextOfLatestToast());
        // Tearing the panel down checks that the later lifecycle steps also survive the missing
        // device.
        panel.pause().stop().destroy();
    }

    private static int color(ThreeSwitchActivity panel, int id) {
        return ((ColorDrawable) ((ImageView) panel.findViewById(id)).getDrawable()).getColor();
    }

    private static int lamp(int res, ThreeSwitchActivity panel) {
        return ((ColorDrawable) panel.getResources().getDrawable(res)).getColor();
    }
}
