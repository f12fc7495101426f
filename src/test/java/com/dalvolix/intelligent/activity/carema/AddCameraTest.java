/*
 * Tests adding a camera: the QR text built from a Wi-Fi name and password, a check id that
 * CameraDevices accepts only once, and the screen chain from the camera list's plus button to the
 * new camera in the list. It also checks the margin of the drawn code and the phone's Wi-Fi list
 * screen. qrShown and decode turn what a screen shows back into text, and CameraDevices.seeQrCode
 * plays the camera reading it.
 */
package com.dalvolix.intelligent.activity.carema;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.p2p.P2PWrapper;
import com.dalvolix.intelligent.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.cameracloud.CameraDevices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Adding a camera: the phone's Wi-Fi list, the provisioning QR code and the camera that reads it. */
@RunWith(RobolectricTestRunner.class)
public class AddCameraTest extends CameraTestBase {
    /**
     * The camera that reads the code in both add tests; it ends up listed as Camera 0009.
     */
    static final String NEW_CAMERA = "xxxxS_000000000009";

    /** The add page's QR code for the Wi-Fi given, as the page shows it, read back to its text. */
    static String qrShown(WXPageActivity page, String ssid, String password) throws Exception {
        // Collects the module's answer, which await() hands back.
        PageCallback made = new PageCallback();
        page.getWXInstance().callModule("testbed", "generateQRCode", ssid, password, made);
        // The module reports success before the dialog is on screen; idle lets the dialog appear.
        assertEquals("二维码生成成功", made.await());
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no QR code shown", dialog);
        // The dialog's view is an ImageView holding the code as a BitmapDrawable.
        return decode(((BitmapDrawable) ((ImageView) Shadows.shadowOf(dialog).getView()).getDrawable()).getBitmap());
    }

    private static String decode(Bitmap qr) throws Exception {
        // One ARGB int per pixel, row by row, width times height in all.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // the picture is the bare code without a white margin: read as a pure barcode (the finder
        // search misses such a code now and then)
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /** The QR text carries the Wi-Fi and a one-time check id; a camera that reads it joins the list. */
    @Test
    @SuppressWarnings("unchecked")
    public void cameraThatReadsTheQrCodeJoinsTheList() throws Exception {
        WXPageActivity page = open(WXPageActivity.class, new Intent().putExtra("Json_name", "claddcamera.js")).get();
        String text = qrShown(page, "Home 2G&5G", "p@ss=1");
        // Name and password are form-encoded: space becomes +, & becomes %26, @ becomes %40 and =
        // becomes %3D, so Home 2G&5G reads Home+2G%265G. The c= part carries the check id.
        assertTrue(text, text.startsWith("s=Home+2G%265G&p=p%40ss%3D1&c="));

        // a check id is good once: a second camera reading the same code is refused
        P2PWrapper server = P2PWrapper.getInstance(null);
        assertTrue(CameraDevices.getInstance().seeQrCode(server, text, NEW_CAMERA));
        // A second camera reading the same text is refused, because its check id has been used.
        assertEquals(false, CameraDevices.getInstance().seeQrCode(server, text, "xxxxS_000000000010"));
        // The camera that read the code takes the SSID it carried.
        assertEquals("Home 2G&5G", CameraDevices.getInstance().ssid(NEW_CAMERA));

        PageCallback list = new PageCallback();
        page.getWXInstance().callModule("testbed", "getCameraList", list);
        List<Map<String, String>> cameras = ((Map<String, List<Map<String, String>>>) list.await()).get("result");
        // The newly added camera is the last entry in the list.
        assertEquals("Camera 0009", cameras.get(cameras.size() - 1).get("name"));
    }

    /** The list's "+", the camera's Wi-Fi, the QR it reads, then the new camera on in the list, on that Wi-Fi. */
    @Test
    public void theListsPlusLeadsToTheQrThatAddsTheCamera() throws Exception {
        CaremaListActivity list = open(CaremaListActivity.class, new Intent()).get();
        settle(300);
        list.findViewById(R.id.iv_add_img).performClick();
        AddCameraActivity add = next(list, AddCameraActivity.class);
        add.findViewById(R.id.bt_next).performClick();
        WifiSettingActivity wifi = next(add, WifiSettingActivity.class);
        ((EditText) wifi.findViewById(R.id.et_phone)).setText("Home-5G");
        ((EditText) wifi.findViewById(R.id.et_password)).setText("home2026");
        // Next passes the typed SSID and password on to ShowCodeActivity.
        wifi.findViewById(R.id.bt_next).performClick();
        ShowCodeActivity code = next(wifi, ShowCodeActivity.class);
        settle(300);
        String text = decode(((BitmapDrawable) ((ImageView) code.findViewById(R.id.iv_qr)).getDrawable()).getBitmap());
        // Home-5G and home2026 need no escaping, so they appear as typed.
        assertTrue(text, text.startsWith("s=Home-5G&p=home2026&c="));

        assertTrue(CameraDevices.getInstance().seeQrCode(P2PWrapper.getInstance(null), text, NEW_CAMERA));
        // Waits in up to 100 steps until the code page finishes after the camera has joined.
        for (int i = 0; i < 100 && !code.isFinishing(); i++) settle(50);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The code page goes back to the camera list.
        assertEquals(CaremaListActivity.class.getName(), Shadows.shadowOf(code).getNextStartedActivity().getComponent().getClassName());
        settle(300);
        View row = CaremaListActivityTest.row(list, "Camera 0009");
        // The new camera shows as on in the list.
        assertEquals("on", CaremaListActivityTest.state(row));
        row.findViewById(R.id.iv_setting).performClick();
        CaremaSettingActivity settings = next(list, CaremaSettingActivity.class);
        settle(300);
        // The settings page shows the network the camera joined through the code.
        assertEquals("Home-5G", ((TextView) settings.findViewById(R.id.tv_net_value)).getText().toString());
    }

    /** The code is cut to its own edge: the finder squares reach the picture's last column and row. */
    @Test
    public void theQrCodeHasNoWhiteStripRightOrBelow() {
        Bitmap qr = com.privarex.qrscan.QRCodeUtils.createQRCode("s=Home-5G&p=home2026&c=1", 800, false);
        // Opaque black in the top-right and bottom-left corners: both finder squares touch the
        // picture's edge, so no margin is left on the right or below.
        assertEquals(0xff000000, qr.getPixel(qr.getWidth() - 1, 0));
        assertEquals(0xff000000, qr.getPixel(0, qr.getHeight() - 1));
    }

    /** The phone's Wi-Fi, with location granted and a scan that finds the given networks. */
    private static WifiManager phoneWifi(String... ssids) {
        Context app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted so that the screen may read the scan results.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> found = new ArrayList<>();
        for (String ssid : ssids) {
            // Only SSID is set on each result.
            ScanResult network = new ScanResult();
            network.SSID = ssid;
            found.add(network);
        }
        Shadows.shadowOf(wifi).setScanResults(found);
        return wifi;
    }

    @Test
    public void phoneWifiListReturnsTheTappedNetwork() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        phoneWifi("Home-2G", "Office");

        WifiLocalListActivity screen = open(WifiLocalListActivity.class, new Intent()).get();
        // The scan-finished broadcast makes the screen read the results.
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        idle();
        ListView rows = screen.findViewById(R.id.lv_wifilist);
        assertEquals(2, rows.getAdapter().getCount());
        // Taps row 1, the second network.
        rows.performItemClick(null, 1, 1);
        // The screen returns result code 1 with the tapped ssid and finishes.
        assertEquals(1, Shadows.shadowOf(screen).getResultCode());
        assertEquals("Office", Shadows.shadowOf(screen).getResultIntent().getStringExtra("ssid"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void phoneWifiListTapAfterAnEmptyScanReturnsTheShownNetwork() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = phoneWifi("Home-2G");

        WifiLocalListActivity screen = open(WifiLocalListActivity.class, new Intent()).get();
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        idle();
        // A second scan finds nothing.
        Shadows.shadowOf(wifi).setScanResults(java.util.Collections.<ScanResult>emptyList());
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        idle();
        ListView rows = screen.findViewById(R.id.lv_wifilist);
        // The empty scan leaves the shown row in place, and tapping it still returns Home-2G.
        assertEquals(1, rows.getAdapter().getCount());
        rows.performItemClick(null, 0, 0);
        assertEquals("Home-2G", Shadows.shadowOf(screen).getResultIntent().getStringExtra("ssid"));
    }
}
