package com.dalvolix.intelligent;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientImpl;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.tracker.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.iotcloud.IoTCloud;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host runner, the counterpart of "adb shell am start": Robolectric creates the application
 * from the manifest, then this starts the launcher activity, or the activity class or URI given in
 * -Dstart, with the string extras of -Dextras (key=value,key=value) and, for a cloud device panel,
 * the device -Ddevice=<iotId> of the IoT cloud stand-in (with -Dgateway=1 a LAN screen: the gateway
 * stand-in, the connected gateway and -Ddevice=<id> of its devices) or, for a camera screen, the
 * camera -Dcamera=<srcId> of the camera cloud stand-in (its owner signed in), for the room and scene
 * pages the house -Dhouse=<houseId> the home page has checked and the room -Droom=<roomId> it opens,
 * lets the main looper idle (-Dwait=<seconds> longer),
 * prints the texts on screen and writes target/screens/NAME.png (-Dname, default: the activity).
 * Run with: mvn -B test -Dtest=AppRunner -Dsurefire.failIfNoSpecifiedTests=false [-Dstart=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

    @Test
    public void run() throws Exception {
        Activity activity = start(System.getProperty("start", ""), System.getProperty("extras", ""));
        System.out.println("== " + activity.getClass().getName());
        for (String text : texts(activity.getWindow().getDecorView())) {
            System.out.println(text);
        }
        String name = System.getProperty("name", activity.getClass().getSimpleName());
        System.out.println("== screen: " + screenshot(activity, name));
    }

    /** Starts what "start" names (empty: the launcher) with the given extras, and lets it settle. */
    public static Activity start(String start, String extras) throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent;
        if (start.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        } else if (start.contains("://")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(start)).setPackage(pkg);
        } else {
            intent = new Intent().setClassName(pkg, start);
        }
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
        }
        String device = System.getProperty("device", "");
        if (!System.getProperty("gateway", "").isEmpty()) {
            // A LAN screen: the gateway stand-in runs in this process; a screen other than the
            // gateway finder gets the connected gateway and -Ddevice (a device id of its list).
            com.dalvolix.intelligent.local.LanRun.prepare(intent, start, device);
        } else if (!device.isEmpty()) {
            // A cloud device panel: the device as the home screens pass it, in extra "device" and
            // in pref devicesBean (read by the one-gang switch).
            String json = standin.iotcloud.IoTCloud.getInstance().deviceInfo(device);
            if (json == null) throw new IllegalArgumentException("no device " + device + " in the cloud stand-in");
            intent.putExtra("device", new com.google.gson.Gson().fromJson(json, com.dalvolix.intelligent.bean.DeviceBean.DataBean.class));
            com.dalvolix.intelligent.utils.SettingUtils.set(RuntimeEnvironment.getApplication(), "devicesBean", json);
        }
        String house = System.getProperty("house", "");
        if (!house.isEmpty()) {
            // The house the home page has checked (pref HOUSE_CHECK_BEAN_SAVE_KEY), as the room,
            // common-device and scene pages read it.
            demo.homelink.iot.demo.index.entitys.HouseBean bean = com.alibaba.fastjson.JSON.parseObject(
                    cloud("/homelink/house/detail/get", "houseId", house), demo.homelink.iot.demo.index.entitys.HouseBean.class);
            demo.homelink.iot.demo.index.entitys.HouseBean.saveCheckHouseBean(RuntimeEnvironment.getApplication(), bean);
            com.dalvolix.intelligent.utils.NaderContants.houseId = house;
        }
        String room = System.getProperty("room", "");
        if (!room.isEmpty()) {
            // A room as the home page hands it to the room pages (ROOM_ITEM_KEY, ROOM_BEAN_KEY).
            demo.homelink.iot.demo.index.entitys.RoomBean bean = com.alibaba.fastjson.JSON.parseObject(
                    cloud("/homelink/room/detail/get", "roomId", room), demo.homelink.iot.demo.index.entitys.RoomBean.class);
            intent.putExtra("ROOM_ITEM_KEY", bean).putExtra("ROOM_BEAN_KEY", bean);
        }
        String camera = System.getProperty("camera", "");
        if (!camera.isEmpty()) {
            // A camera screen: the camera owner signed in as the camera login screen does, and the
            // camera from the camera cloud stand-in's list in extra XXXCameraInfo.
            intent.putExtra("XXXCameraInfo", signedInCamera(camera));
        }
        String className = start;
        if (intent.getComponent() == null) {
            ResolveInfo info = pm.resolveActivity(intent, 0);
            if (info == null) throw new IllegalArgumentException("no activity answers " + intent);
            className = info.activityInfo.name;
            intent.setClassName(pkg, className);
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(className);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // -Dwait=<seconds>: lets background work (e.g. the LAN discovery) go on that long
        for (long end = System.currentTimeMillis() + 1000L * Integer.getInteger("wait", 0); System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        return activity;
    }

    private static String cloud(String path, String key, String id) throws Exception {
        com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse response = standin.iotcloud.IoTCloud.getInstance().handle(
                new com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder().setAuthType("iotAuth").setPath(path)
                        .addParam(key, id).build());
        if (response.getCode() != 200) throw new IllegalArgumentException("no " + id + " in the cloud stand-in");
        return response.getData().toString();
    }

    /** Signs the seeded camera owner in (SDK login, prefs, long connection) and lists the cameras. */
    static com.v2.clsdk.model.CameraInfo signedInCamera(String srcId) throws InterruptedException {
        android.app.Application app = RuntimeEnvironment.getApplication();
        final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(2);
        com.dalvolix.intelligent.utils.SDKInstance.getInstance().login("13800000000", "camera123", 1, -1,
                new com.v2.clhttpclient.api.interfaces.CLCallback<com.v2.clhttpclient.api.model.CloudLoginResult>() {
                    @Override
                    public void onResponse(com.v2.clhttpclient.api.model.CloudLoginResult result) {
                        done.countDown();
                    }
                });
        for (int i = 0; i < 200 && done.getCount() > 1; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        com.dalvolix.intelligent.utils.SettingUtils.set(app, "caremamobile", "13800000000");
        com.dalvolix.intelligent.utils.SettingUtils.set(app, "caremapassword", "camera123");
        com.v3.clsdk.console.CLXSessionConsole.connect(null);
        com.dalvolix.intelligent.utils.CameraListManager.getInstance().getCameraListFromServer(
                new com.dalvolix.intelligent.tasks.GetCameraListTask.IGetCameraListCB() {
                    @Override
                    public void onResponse(int code) {
                        done.countDown();
                    }
                });
        for (int i = 0; i < 200 && (done.getCount() > 0 || !com.v3.clsdk.CLMessageManager.getInstance().isCameraOnline(srcId)); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        com.v2.clsdk.model.CameraInfo info = com.dalvolix.intelligent.utils.CameraListManager.getInstance().getCameraInfo(srcId);
        if (info == null) throw new IllegalArgumentException("no camera " + srcId + " in the camera cloud stand-in");
        return info;
    }

    /** The page that an intent a screen started resolves to, checked to be the given one, created and set up. */
    public static <T extends Activity> T follow(Intent started, Class<T> page) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        assertEquals(page.getName(), pm.resolveActivity(started, 0).activityInfo.name);
        return Robolectric.buildActivity(page, new Intent(started).setClass(RuntimeEnvironment.getApplication(), page)).setup().get();
    }

    /** Measures and lays out the activity's window, 1080 px wide and height px high, so lists make their rows. */
    public static void layout(Activity activity, int height) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, height);
    }

    /**
     * Signs the cloud stand-in out as the first request on path goes out, so that its reply is
     * a lapsed session's; the flag is set once that has happened.
     */
    public static AtomicBoolean signOutWhenSent(final String path) {
        final AtomicBoolean expired = new AtomicBoolean();
        IoTAPIClientImpl.getInstance().registerTracker(new Tracker() {
            @Override
            public void onSend(IoTRequest request) {
                if (path.equals(request.getPath()) && expired.compareAndSet(false, true)) {
                    IoTCloud.getInstance().signOut();
                }
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
            }

            @Override
            public void onFailure(IoTRequest request, Exception e) {
            }
        });
        return expired;
    }

    /** The texts of the visible text views under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) out.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** Draws the activity's window into target/screens/name.png and returns the file. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("runner.out", "target/screens"));
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
