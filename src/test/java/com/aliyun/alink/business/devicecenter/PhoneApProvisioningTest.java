/*
 * Drives phone-hotspot provisioning under Robolectric, either through ConnectConfigActivity or by
 * calling the PhoneApConfigStrategy singleton's switchAp and startConfig directly, against a
 * CoapDevice that DeviceLan starts on the local network. The switchAp helper sends listener
 * results into the shared failures list and succeeded flag. Assertions then poll those with
 * DeviceLan.idleUntil, or read them after moving the main looper clock forward. setUp resets
 * IoTCloud and gives AppContextProvider the application context before any strategy call. tearDown
 * stops the singleton and any started device so that one test's work does not reach the next.
 */
package com.aliyun.alink.business.devicecenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.hotspot.LocalDevice;
import com.aliyun.alink.business.devicecenter.base.DCErrorCode;
import com.aliyun.alink.business.devicecenter.config.ProvisionState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.coapdevice.CoapDevice;
import standin.coapdevice.DeviceLan;
import standin.iotcloud.IoTCloud;
import standin.provision.ConnectConfigActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone-hotspot provisioning through the provisioning plug-in against a device in AP mode. */
@RunWith(RobolectricTestRunner.class)
public class PhoneApProvisioningTest {
    /**
     * Set only by tests that start a device and null otherwise, which is why tearDown checks it
     * before stopping.
     */
    private CoapDevice device;
    /**
     * Error codes from SwitchApListener.onFail in the order they arrive. It is never cleared
     * between switchAp calls, so a test that makes two calls reads the second code at index 1.
     */
    private final List<String> failures = new ArrayList<>();
    /**
     * Cleared at the start of each switchAp helper call and set only by onSucc.
     */
    private boolean succeeded;

    @Before
    public void setUp() {
        IoTCloud.reset();
        // Registers the Robolectric application as the context that the provisioning code gets
        // through AppContextProvider.
        AppContextProvider.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // The strategy is a singleton, so stopping it keeps a pending switch or timeout from
        // firing into the next test.
        PhoneApConfigStrategy.getInstance().stopConfig();
        if (device != null) DeviceLan.stop(device);
    }

    @Test
    public void pluginProvisionsTheDeviceWithACloudCipherAndReturnsItsToken() throws Exception {
        // Product a1WiFiLamp1, device lamp01, cipher type "3". The test name says this type takes
        // its cipher from the cloud.
        device = DeviceLan.start("a1WiFiLamp1", "lamp01", "3", "secret-lamp01", false);
        final ConnectConfigActivity page = Robolectric.buildActivity(ConnectConfigActivity.class,
                new Intent().putExtra("productKey", "a1WiFiLamp1")).setup().get();
        // These credentials are checked later against what the device joined with.
        page.ssid.setText("HomeWifi");
        page.password.setText("pa55word");
        ((LinearLayout) page.ssid.getParent()).getChildAt(3).performClick();

        // Waits up to 10000 ms for the page to finish. It finishes once provisioning ends.
        assertTrue(DeviceLan.idleUntil(page::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        assertEquals("lamp01", result.getStringExtra("deviceName"));
        // The token returned in the result must equal the one the device itself holds, and the
        // device must have joined with the typed SSID and password.
        assertEquals(device.token(), result.getStringExtra("token"));
        assertEquals("HomeWifi", device.joinedSsid());
        assertEquals("pa55word", device.joinedPassword());
    }

    @Test
    public void cipherTypeOneEncryptsLocallyAndAnUnknownCloudDeviceFailsTheSwitch() throws Exception {
        // Device and descriptor both use cipher type "1", which the test name says is encrypted
        // locally.
        device = DeviceLan.start("a1WiFiPlug1", "plug01", "1", "secret-plug01", false);
        LocalDevice plug = localDevice("a1WiFiPlug1", "plug01", "1");
        // Without an ip the switch fails at once with PARAMS_ERROR, as the next test shows.
        plug.ip = "127.0.0.1";
        switchAp(plug);
        // Success needs both the listener's onSucc and the device reporting itself online.
        assertTrue(DeviceLan.idleUntil(() -> succeeded && device.isOnline(), 5000));
        assertEquals("pa55word", device.joinedPassword());

        // unknown01 with cipher type "4" is a device the cloud does not know, so the switch ends
        // in SERVER_FAIL.
        LocalDevice unknown = localDevice("a1WiFiPlug1", "unknown01", "4");
        unknown.ip = "127.0.0.1";
        switchAp(unknown);
        assertTrue(DeviceLan.idleUntil(() -> !failures.isEmpty(), 5000));
        assertEquals("SERVER_FAIL", failures.get(0));
        // After a failure the strategy's state is back to FINISHED.
        assertEquals(ProvisionState.FINISHED, PhoneApConfigStrategy.getInstance().getProvisionState());
    }

    @Test
    public void switchApFailsAtOnceForADeviceWithoutAddressAndTimesOutForASilentOne() throws Exception {
        // No ip is set, so the switch fails before any network step.
        switchAp(localDevice("a1WiFiLamp1", "lamp01", "0"));
        assertTrue(DeviceLan.idleUntil(() -> !failures.isEmpty(), 2000));
        assertEquals("PARAMS_ERROR", failures.get(0));

        LocalDevice silent = localDevice("a1WiFiLamp1", "lamp01", "0");
        silent.ip = "127.0.0.1";
        // Routes CoAP to an address that this test expects never to answer, so the switch waits
        // for its timeout.
        System.setProperty("alcs.coap.route", "127.0.0.1:9");
        switchAp(silent);
        // The condition is never true, so this only lets 300 ms of work run. The switch must still
        // be STARTED afterwards.
        DeviceLan.idleUntil(() -> false, 300);
        assertEquals(ProvisionState.STARTED, PhoneApConfigStrategy.getInstance().getProvisionState());
        // Moves the main looper clock 61 seconds ahead so the pending timeout fires without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // Index 1 because index 0 already holds the PARAMS_ERROR from the first call.
        assertEquals("PROVISION_TIMEOUT", failures.get(1));
        assertEquals(ProvisionState.FINISHED, PhoneApConfigStrategy.getInstance().getProvisionState());
    }

    @Test
    public void stopConfigCancelsThePendingSwitchTimeout() throws Exception {
        LocalDevice silent = localDevice("a1WiFiLamp1", "lamp01", "0");
        silent.ip = "127.0.0.1";
        System.setProperty("alcs.coap.route", "127.0.0.1:9");
        switchAp(silent);
        DeviceLan.idleUntil(() -> false, 300);
        // Called while the switch is pending and before its timeout.
        PhoneApConfigStrategy.getInstance().stopConfig();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // No PROVISION_TIMEOUT arrives even after 61 seconds, which shows that stopConfig removed
        // the pending timeout.
        assertTrue(failures.isEmpty());
    }

    @Test
    public void startConfigRefusesParamsThatAreNotForAnAlinkDevice() throws Exception {
        final DCErrorCode[] error = new DCErrorCode[1];
        PhoneApConfigStrategy.getInstance().startConfig(new ProvisionCallback() {
            @Override
            public void onProvisionResult(boolean success, DeviceInfo info, DCErrorCode errorCode) {
                error[0] = errorCode;
            }
        }, new DCConfigParams());
        // The callback is checked only after the main looper has run its posted work.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(error[0]);
        assertEquals("PARAMS_ERROR", error[0].codeName);
        // The refusal is codeName PARAMS_ERROR with subcode 60204, and the state ends as FINISHED.
        assertEquals(60204, error[0].subcode);
        assertEquals(ProvisionState.FINISHED, PhoneApConfigStrategy.getInstance().getProvisionState());
    }

    private void switchAp(LocalDevice target) {
        // Only succeeded is cleared here. Codes keep adding up in failures.
        succeeded = false;
        // The cipher type passed in is the one stored on the descriptor.
        PhoneApConfigStrategy.getInstance().switchAp(target, "HomeWifi", "pa55word", target.cipherType,
                new PhoneApConfigStrategy.SwitchApListener() {
                    @Override
                    public void onFail(String errorCode) {
                        failures.add(errorCode);
                    }

                    @Override
                    public void onSucc() {
                        succeeded = true;
                    }
                });
    }

    /**
     * Builds a LocalDevice with no ip. Callers set ip when the switch should reach the network.
     */
    private static LocalDevice localDevice(String pk, String dn, String cipherType) {
        LocalDevice d = new LocalDevice();
        d.productKey = pk;
        d.deviceName = dn;
        d.cipherType = cipherType;
        return d;
    }
}
