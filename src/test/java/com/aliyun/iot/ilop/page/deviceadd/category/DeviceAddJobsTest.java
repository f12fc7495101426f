/*
 * Walks the device-add flows from the category list end to end. One path chooses a category and
 * product, then provisions and binds into a room. Another picks a QR picture from the album, then
 * provisions and binds. The last lists LAN devices and cloud enrollees and opens their next page.
 * Each page is built from the intent the previous one started, and its result is handed back with
 * receiveResult, so calls to next, provision and bind must follow the order in which pages start
 * each other.
 */
package com.aliyun.iot.ilop.page.deviceadd.category;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aliyun.iot.ilop.page.device.add.R;
import com.aliyun.iot.ilop.page.deviceadd.bind.DeviceBindActivity;
import com.aliyun.iot.ilop.page.deviceadd.external.scan.AddDeviceScanHelper;
import com.aliyun.iot.ilop.page.deviceadd.external.scan.ScanActivity;
import com.aliyun.iot.ilop.page.deviceadd.product.ProductListActivity;
import com.aliyun.iot.link.ui.component.RefreshRecycleViewLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import standin.coapdevice.CoapDevice;
import standin.coapdevice.DeviceLan;
import standin.iotcloud.IoTCloud;
import standin.provision.ConnectConfigActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device-add jobs from the category list: by category, by scanned QR code, and discovered nearby. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceAddJobsTest {
    /**
     * Set by tests that start a LAN device; tearDown stops it so no device outlives its test.
     */
    private CoapDevice device;

    @Before
    public void setUp() {
        IoTCloud.reset();
    }

    @After
    public void tearDown() {
        if (device != null) DeviceLan.stop(device);
    }

    @Test
    public void categoryProductProvisionAndBindPutTheDeviceInTheChosenRoom() throws Exception {
        device = DeviceLan.start("a1WiFiLamp1", "lamp01", "3", "secret-lamp01", false);
        CategoryListActivity categories = categoryList();
        clickRow(list(categories), "Lighting");

        // The category page is expected to start the product list for result under request code
        // 819.
        ProductListActivity products = next(categories, 819, ProductListActivity.class);
        // A condition that is never true makes idleUntil run out its whole limit, just giving the
        // product list time to load.
        DeviceLan.idleUntil(() -> false, 100);
        clickRow((RecyclerView) products.findViewById(R.id.deviceadd_product_list_rv), "Wi-Fi lamp");

        // The product page started provisioning under 1092; provision() runs it and hands back the
        // result, after which the page starts the bind page.
        provision(products, 1092);
        Intent bound = bind(products, "Bedroom");
        assertTrue(products.isFinishing());
        // The finished product page's result goes back to the category page under the intent that
        // started it; the category page then sets its own result with the iotId.
        shadowOf(categories).receiveResult(shadowOf(categories).getNextStartedActivity(), Activity.RESULT_OK,
                shadowOf(products).getResultIntent());

        assertEquals(Activity.RESULT_OK, shadowOf(categories).getResultCode());
        assertEquals("dev-lamp01", shadowOf(categories).getResultIntent().getStringExtra("iotId"));
        assertEquals("dev-lamp01", bound.getStringExtra("iotId"));
        // deviceInfo returns JSON; roomId room-bed shows the device was placed in the Bedroom
        // picked during bind.
        assertEquals("room-bed", new JSONObject(IoTCloud.getInstance().deviceInfo("dev-lamp01")).getString("roomId"));
    }

    @Test
    public void scannedQrCodeWithPkAndDnIsProvisionedAndBound() throws Exception {
        device = DeviceLan.start("a1WiFiPlug1", "plug01", "1", "secret-plug01", false);
        CategoryListActivity categories = categoryList();
        categories.findViewById(R.id.deviceadd_top_bar_menu_iv).performClick();
        ScanActivity scan = next(categories, AddDeviceScanHelper.REQUEST_CODE_SCAN, ScanActivity.class);
        SurfaceView surface = scan.findViewById(R.id.deviceadd_scan_surface);
        SurfaceHolder holder = surface.getHolder();
        // Calls surfaceCreated on each registered callback so the scan page's code that waits for
        // its surface runs.
        for (SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) cb.surfaceCreated(holder);

        // The album button must start an ACTION_PICK; its result then carries the file URI of a
        // generated QR picture.
        scan.findViewById(R.id.deviceadd_scan_album_tv).performClick();
        Intent pick = shadowOf(scan).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The encoded text has pk and dn parameters naming the plug started above.
        File qr = qrPicture("https://example.invalid/add?pk=a1WiFiPlug1&dn=plug01");
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(qr)));
        // Waits up to 10000 for the scan page to decode the picture and finish with RESULT_OK.
        assertTrue(DeviceLan.idleUntil(scan::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());

        shadowOf(categories).receiveResult(shadowOf(categories).getNextStartedActivity(), Activity.RESULT_OK,
                shadowOf(scan).getResultIntent());
        // After the scan result, the category page itself starts provisioning under
        // REQUEST_CODE_CONFIG_WIFI, unlike the category path, where the product page does.
        provision(categories, AddDeviceScanHelper.REQUEST_CODE_CONFIG_WIFI);
        bind(categories, "Hall");
        assertEquals(Activity.RESULT_OK, shadowOf(categories).getResultCode());
        assertEquals("room-hall", new JSONObject(IoTCloud.getInstance().deviceInfo("dev-plug01")).getString("roomId"));
    }

    @Test
    public void devicesOnTheLanAndCloudEnrolleesAreListedAndALanDeviceOpensTheBindPage() throws Exception {
        device = DeviceLan.start("a1WiFiLamp1", "lamp01", "0", "secret-lamp01", true);
        CategoryListActivity categories = categoryList();
        RecyclerView rows = list(categories);
        // Rows appear as discovery replies arrive, so the test waits until both the LAN lamp and
        // the purifier enrollee are listed.
        assertTrue(DeviceLan.idleUntil(() -> find(rows, "a1WiFiLamp1 lamp01") != null
                && find(rows, "a1Purifier1 purifier01") != null, 8000));

        clickRow(rows, "a1WiFiLamp1 lamp01");
        ShadowActivity.IntentForResult bind = shadowOf(categories).getNextStartedActivityForResult();
        // A LAN row goes straight to the bind page under request code 2200, carrying the device's
        // token, with no provisioning step.
        assertEquals(2200, bind.requestCode);
        assertEquals(DeviceBindActivity.class.getName(), bind.intent.getComponent().getClassName());
        assertEquals(device.token(), bind.intent.getStringExtra("token"));
    }

    @Test
    public void anEnrolleeRowIsAddedThroughItsRegistrarThenBound() throws Exception {
        device = DeviceLan.start("a1WiFiLamp1", "lamp01", "0", "secret-lamp01", false);
        CategoryListActivity categories = categoryList();
        RecyclerView rows = list(categories);
        assertTrue(DeviceLan.idleUntil(() -> find(rows, "a1Purifier1 purifier01") != null, 8000));
        clickRow(rows, "a1Purifier1 purifier01");

        ShadowActivity.IntentForResult started = shadowOf(categories).getNextStartedActivityForResult();
        // An enrollee row instead starts the provisioning plug-in, under request code 4098.
        assertEquals(4098, started.requestCode);
        ConnectConfigActivity plugin = Robolectric.buildActivity(ConnectConfigActivity.class, new Intent(started.intent)).setup().get();
        // Waits for the plug-in's status to name gateway01, the registrar the enrollee goes
        // through, before tapping start.
        assertTrue(DeviceLan.idleUntil(() -> plugin.status.getText().toString().contains("gateway01"), 5000));
        ((ViewGroup) plugin.ssid.getParent()).getChildAt(3).performClick();
        assertTrue(DeviceLan.idleUntil(plugin::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(plugin).getResultCode());
        shadowOf(categories).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(plugin).getResultIntent());

        bind(categories, "Bedroom");
        assertEquals("room-bed", new JSONObject(IoTCloud.getInstance().deviceInfo("dev-purifier01")).getString("roomId"));
    }

    @Test
    public void theBindPageForAGivenRoomSurvivesRecreation() {
        Intent intent = new Intent().putExtra("groupId", "house-1").putExtra("productKey", "a1WiFiLamp1")
                .putExtra("deviceName", "lamp01").putExtra("roomId", "room-bed");
        // recreate() destroys and rebuilds the page from the same intent; the start button must
        // still be found afterwards.
        DeviceBindActivity page = Robolectric.buildActivity(DeviceBindActivity.class, intent).setup().recreate().get();
        assertNotNull(page.findViewById(R.id.deviceadd_device_bind_start_btn));
    }

    private CategoryListActivity categoryList() throws Exception {
        CategoryListActivity activity = Robolectric.buildActivity(CategoryListActivity.class,
                new Intent().putExtra("groupId", "house-1")).setup().get();
        // Gives the new page's first loads time to land before any row lookup.
        DeviceLan.idleUntil(() -> false, 100);
        return activity;
    }

    private static RecyclerView list(CategoryListActivity activity) {
        // The list's RecyclerView is the target view inside the refresh layout.
        return ((RefreshRecycleViewLayout) activity.findViewById(R.id.deviceadd_category_list_swipe_refresh_layout)).getTargetView();
    }

    /** Runs the provisioning plug-in that the page started under this request code, and returns its result to the page. */
    public static void provision(Activity from, int requestCode) throws Exception {
        // Pops the next start-for-result, so the provisioning start must be the page's oldest
        // pending one; the data route identifies the plug-in.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        assertEquals("link://router/connectConfig", started.intent.getDataString());
        ConnectConfigActivity plugin = Robolectric.buildActivity(ConnectConfigActivity.class, new Intent(started.intent)).setup().get();
        plugin.ssid.setText("HomeWifi");
        plugin.password.setText("pa55word");
        ((ViewGroup) plugin.ssid.getParent()).getChildAt(3).performClick();
        assertTrue(DeviceLan.idleUntil(plugin::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(plugin).getResultCode());
        // The result is delivered under the original intent so the caller's handler sees the
        // request it made.
        shadowOf(from).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(plugin).getResultIntent());
    }

    /** Runs the bind page that the page started: picks the room and binds; returns its result to the page too. */
    public static Intent bind(Activity from, String room) throws Exception {
        // Peeks rather than pops so that next() below can still check the request code; the intent
        // is kept to hand the result back later.
        Intent started = shadowOf(from).peekNextStartedActivityForResult().intent;
        DeviceBindActivity page = next(from, DeviceBindActivity.REQUEST_CODE, DeviceBindActivity.class);
        DeviceLan.idleUntil(() -> false, 100);
        // Picks the room, confirms with complete, then starts binding; each step is given time
        // before the next.
        clickRow(((RefreshRecycleViewLayout) page.findViewById(R.id.roomList)).getTargetView(), room);
        page.findViewById(R.id.complete).performClick();
        DeviceLan.idleUntil(() -> false, 100);
        page.findViewById(R.id.deviceadd_device_bind_start_btn).performClick();
        assertTrue(DeviceLan.idleUntil(page::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // Removes the bind page's start from the page's started-activity queue, which peeking left
        // in place, so later lookups see what the page starts next.
        shadowOf(from).getNextStartedActivity();
        shadowOf(from).receiveResult(started, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        // Callers read the iotId from this intent.
        return shadowOf(page).getResultIntent();
    }

    private static <T extends Activity> T next(Activity from, int requestCode, Class<T> type) {
        // Peeks without removing, so a later bind() or getNext... on the same page still finds
        // this start.
        ShadowActivity.IntentForResult started = shadowOf(from).peekNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(requestCode, started.requestCode);
        // Builds the page from a copy, leaving the captured intent unchanged for receiveResult.
        return Robolectric.buildActivity(type, new Intent(started.intent)).setup().get();
    }

    private static void clickRow(RecyclerView list, String text) {
        View row = find(list, text);
        assertNotNull("no row " + text, row);
        row.performClick();
    }

    private static View find(RecyclerView list, String text) {
        // Measures and lays out at 1080x1920 so the RecyclerView has child views for its current
        // data. Only attached children are searched, so a row beyond the screen is not found and
        // null is returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    private static boolean hasText(View view, String text) {
        // Requires the whole text to match exactly, searching depth first through every
        // descendant.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static File qrPicture(String text) throws Exception {
        // Encodes the text as a 300x300 matrix and paints set cells black and others white, one
        // pixel at a time.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) bitmap.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
        }
        // Saved as PNG in the app cache so a file URI can be returned as the picked image; every
        // call overwrites the same qr.png.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
