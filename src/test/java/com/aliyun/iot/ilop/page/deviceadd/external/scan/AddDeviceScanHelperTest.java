/*
 * Checks how wiFiConfig handles a scanned text passed in the data extra. A code with pk and dn
 * starts the provisioning route for result with the product key, device name and group id. An
 * empty text or one without pk shows a toast and starts nothing. A plain Activity is caller
 * enough, since only its starts and toasts are checked.
 */
package com.aliyun.iot.ilop.page.deviceadd.external.scan;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The scanned QR code's parse: its pk and dn start provisioning, anything less does not. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceScanHelperTest {

    @Test
    public void qrCodeWithPkAndDnStartsProvisioningOfThatDeviceInTheGroup() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // pk and dn must be read from the query even when another parameter such as x comes first.
        AddDeviceScanHelper.wiFiConfig(activity, scanned("https://example.invalid/a?x=1&pk=a1WiFiPlug1&dn=plug01"), "house-1");

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AddDeviceScanHelper.REQUEST_CODE_CONFIG_WIFI, started.requestCode);
        assertEquals("link://router/connectConfig", started.intent.getDataString());
        assertEquals("a1WiFiPlug1", started.intent.getStringExtra("productKey"));
        assertEquals("plug01", started.intent.getStringExtra("deviceName"));
        assertEquals("house-1", started.intent.getStringExtra("groupId"));
    }

    @Test
    public void emptyTextOrACodeWithoutPkStartsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Empty text and a text lacking pk give different toasts, so the two failures can be told
        // apart.
        AddDeviceScanHelper.wiFiConfig(activity, scanned(""), "house-1");
        assertEquals("Invalid QR code", ShadowToast.getTextOfLatestToast());

        AddDeviceScanHelper.wiFiConfig(activity, scanned("https://example.invalid/a?dn=plug01"), "house-1");
        assertEquals("配网失败", ShadowToast.getTextOfLatestToast());
        // Null here means neither call started anything.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static Intent scanned(String text) {
        return new Intent().putExtra("data", text);
    }
}
