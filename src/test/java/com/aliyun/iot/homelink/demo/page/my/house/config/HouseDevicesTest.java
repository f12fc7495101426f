package com.aliyun.iot.homelink.demo.page.my.house.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.aliyun.iot.aep.component.router.IUrlHandler;
import com.aliyun.iot.aep.component.router.Router;
import com.aliyun.iot.homelink.demo.page.my.MyPagesTestBase;
import com.aliyun.iot.homelink.demo.page.my.R;
import com.aliyun.iot.homelink.demo.page.my.house.config.devicelist.DeviceListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.iotcloud.IoTCloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HouseDevicesTest extends MyPagesTestBase {

    @Test
    public void replacingADeviceBindsTheNewOneInItsRoomAndUnbindsTheOld() {
        final Bundle[] bind = new Bundle[1];
        Router.getInstance().registerModuleUrlHandler("page/bindDevice", new IUrlHandler() {
            @Override
            public void onUrlHandle(Context context, String url, Bundle bundle, boolean isInMainProcess, int code) {
                bind[0] = bundle;
            }
        });
        DeviceListActivity activity = open(DeviceListActivity.class, "hld://devices?houseId=house-1", null);
        assertTrue(texts(activity).containsAll(java.util.Arrays.asList("Hall light", "Living lights")));

        // "replace" on the hall light, then the provisioning plug-in answers with the new device
        View row = row(activity.getWindow().getDecorView(), "Hall light");
        row.findViewById(R.id.tv_change).performClick();
        Intent provisioned = new Intent().putExtra("productKey", "b1A2fiD5EMR").putExtra("deviceName", "switch1g02")
                .putExtra("token", "t1").putExtra("iotId", "sw1-02");
        shadowOf(activity).callOnActivityResult(2000, Activity.RESULT_OK, provisioned);
        idle();
        assertNotNull(bind[0]);
        assertEquals("b1A2fiD5EMR", bind[0].getString("productKey"));
        assertEquals("switch1g02", bind[0].getString("deviceName"));
        assertEquals("house-1", bind[0].getString("groupId"));
        assertEquals("room-hall", bind[0].getString("roomId"));

        shadowOf(activity).callOnActivityResult(2001, Activity.RESULT_OK, new Intent().putExtra("iotId", "sw1-02"));
        idle();
        assertFalse(IoTCloud.getInstance().hasDevice("sw1-01"));
    }
}
