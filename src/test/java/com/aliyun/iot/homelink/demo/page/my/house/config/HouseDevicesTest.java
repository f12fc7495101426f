/*
 * Checks replacing a device from the house device list: tapping replace on a row, the provisioning
 * result coming back, then the bind of the new device and the unbind of the old one. A handler
 * registered on the Router singleton captures the page/bindDevice route, so the test reads the
 * Bundle the page routes instead of opening a bind page. Results are injected with
 * callOnActivityResult under the request codes that the page answers to.
 */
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
        // An array, so the anonymous handler can store the bundle it receives.
        final Bundle[] bind = new Bundle[1];
        Router.getInstance().registerModuleUrlHandler("page/bindDevice", new IUrlHandler() {
            @Override
            public void onUrlHandle(Context context, String url, Bundle bundle, boolean isInMainProcess, int code) {
                bind[0] = bundle;
            }
        });
        DeviceListActivity activity = open(DeviceListActivity.class, "hld://devices?houseId=house-1", null);
        assertTrue(texts(activity).containsAll(java.util.Arrays.asList("Living lights", "TV outlet")));

        // "replace" on the TV outlet, then the provisioning plug-in answers with the new device
        View row = row(activity.getWindow().getDecorView(), "TV outlet");
        row.findViewById(R.id.tv_change).performClick();
        // The same extras that ConnectConfigActivity returns in PhoneApProvisioningTest.
        Intent provisioned = new Intent().putExtra("productKey", "b1yna91hZDc").putExtra("deviceName", "outlet02")
                .putExtra("token", "t1").putExtra("iotId", "plug-02");
        // Under request code 2000 the page routes page/bindDevice with the new device and with the
        // replaced device's house and room.
        shadowOf(activity).callOnActivityResult(2000, Activity.RESULT_OK, provisioned);
        idle();
        assertNotNull(bind[0]);
        assertEquals("b1yna91hZDc", bind[0].getString("productKey"));
        assertEquals("outlet02", bind[0].getString("deviceName"));
        assertEquals("house-1", bind[0].getString("groupId"));
        // The new device goes into the room of the replaced TV outlet.
        assertEquals("room-living", bind[0].getString("roomId"));

        // Under request code 2001, a bind result for plug-02 makes the page unbind the old device,
        // so plug-01 leaves the cloud.
        shadowOf(activity).callOnActivityResult(2001, Activity.RESULT_OK, new Intent().putExtra("iotId", "plug-02"));
        idle();
        assertFalse(IoTCloud.getInstance().hasDevice("plug-01"));
    }
}
