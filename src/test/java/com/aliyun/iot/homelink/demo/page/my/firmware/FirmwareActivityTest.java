/*
 * Checks that the firmware row in Settings resolves to FirmwareActivity, that its list shows the
 * checked house's one device with newer firmware, and that tapping it fills tv_firmware_info with
 * name, versions and upgrade progress.
 */
package com.aliyun.iot.homelink.demo.page.my.firmware;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.aliyun.iot.homelink.demo.page.my.MyPagesTestBase;
import com.aliyun.iot.homelink.demo.page.my.R;
import com.aliyun.iot.homelink.demo.page.my.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import demo.homelink.iot.demo.index.entitys.HouseBean;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirmwareActivityTest extends MyPagesTestBase {

    @Test
    public void theFirmwareRowListsTheHousesDevicesWithNewFirmwareAndATapShowsTheUpgrade() {
        HouseBean house = new HouseBean();
        house.setHouseId("house-1");
        // Saves house-1 as the checked house, so the firmware page lists that house's devices.
        HouseBean.saveCheckHouseBean(RuntimeEnvironment.getApplication(), house);
        SettingActivity setting = open(SettingActivity.class, "hld://setting", null);
        setting.findViewById(R.id.niv_firmware).performClick();
        Intent started = next(setting);
        // Resolves through the package manager, so the started intent has to match
        // FirmwareActivity's manifest entry and not just name the class.
        assertEquals(FirmwareActivity.class.getName(), setting.getPackageManager().resolveActivity(started, 0).activityInfo.name);

        FirmwareActivity page = follow(FirmwareActivity.class, started);
        ListView list = page.findViewById(R.id.lv_firmware);
        // Robolectric builds the ListView's child rows only on populateItems. Without it
        // getChildAt(0) would be null.
        shadowOf(list).populateItems();
        assertEquals(1, list.getCount());
        // Only Gateway qualifies in the seeded cloud data.
        assertEquals("Gateway", ((TextView) list.getChildAt(0)).getText().toString());
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        // Four lines joined with newlines: name, current version, latest version and upgrade
        // progress.
        assertEquals("Gateway\n当前版本 1.0.3\n最新版本 1.1.0\n升级进度 25%",
                ((TextView) page.findViewById(R.id.tv_firmware_info)).getText().toString());
    }
}
