/*
 * Starts a CoapDevice on a free local UDP port and points the phone-side CoAP settings at it
 * through the alcs.coap.port and alcs.coap.route system properties. stop() undoes both and closes
 * the shared AlcsCoAP instance.
 */
package standin.coapdevice;

import android.os.Looper;

import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAP;

import java.net.DatagramSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Puts a device stand-in and the phone's CoAP endpoint on free ports of 127.0.0.1, for tests. */
public final class DeviceLan {
    private DeviceLan() {
    }

    public static CoapDevice start(String pk, String dn, String cipherType, String secret, boolean onLan) throws Exception {
        // The shared endpoint is closed before the new ports are set, and closed again in stop().
        AlcsCoAP.getInstance().close();
        int devicePort = freePort();
        // The phone side gets its own free port, separate from the device's port, which goes into
        // the route.
        System.setProperty("alcs.coap.port", String.valueOf(freePort()));
        System.setProperty("alcs.coap.route", "127.0.0.1:" + devicePort);
        CoapDevice device = new CoapDevice(pk, dn, cipherType, secret, devicePort);
        device.start(onLan);
        return device;
    }

    public static void stop(CoapDevice device) {
        device.stop();
        AlcsCoAP.getInstance().close();
        System.clearProperty("alcs.coap.route");
        System.clearProperty("alcs.coap.port");
    }

    /** Runs the main looper until the condition holds; false after the time-out. */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            // Each round advances the looper by 20 ms, checks the condition, then sleeps 20 ms.
            // With timeoutMs 1000 that allows about 25 rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    private static int freePort() throws Exception {
        // Port 0 asks the system for a free UDP port; the socket closes on return, releasing the
        // port for the caller.
        try (DatagramSocket s = new DatagramSocket(0)) {
            return s.getLocalPort();
        }
    }
}
