package com.dalvolix.intelligent.activity.carema;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dalvolix.intelligent.utils.SDKInstance;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.model.CloudLoginResult;
import com.v2.clhttpclient.api.model.GetDeviceListResult;
import com.v2.clsdk.model.CameraInfo;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import standin.cameracloud.CameraCloud;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The camera account, list, settings and sharing screens as the app runs them: the camera SDK that
 * the application started, over a fresh camera cloud stand-in whose answers come back on the main
 * thread. Each test starts signed out and ends signed out.
 */
public abstract class CameraAccountTestBase {
    protected static final String OWNER = "13800000000";
    protected static final String OWNER_PASSWORD = "camera123";
    protected static final String GUEST = "13900000000";
    protected static final String GARDEN = "xxxxS_000000000011";

    @Before
    public void freshCameraCloud() {
        CameraCloud.reset();
        ShadowToast.reset();
    }

    @After
    public void signOut() {
        SDKInstance.getInstance().logout();
        settle();
    }

    /**
     * Lets the stand-in's worker answer and the main thread run what it posts, until nothing has
     * come for half a second (at most about 10 s).
     */
    protected static void settle() {
        int quiet = 0;
        for (int i = 0; i < 500 && quiet < 25; i++) {
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extras != null) intent.putExtras(extras);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** Signs the owner in through the SDK, as the login screens do. */
    protected static void signIn(String account, String password) {
        final AtomicReference<CloudLoginResult> result = new AtomicReference<>();
        SDKInstance.getInstance().login(account, password, 1, -1, new CLCallback<CloudLoginResult>() {
            @Override
            public void onResponse(CloudLoginResult r) {
                result.set(r);
            }
        });
        settle();
        assertNotNull("no login answer", result.get());
    }

    /** The camera as the camera list builds it from the signed-in account's device list. */
    protected static CameraInfo camera(String deviceId) {
        CameraInfo camera = listed(deviceId);
        assertNotNull("no camera " + deviceId, camera);
        return camera;
    }

    /** The camera in the signed-in account's device list, or null. */
    protected static CameraInfo listed(String deviceId) {
        final AtomicReference<GetDeviceListResult> list = new AtomicReference<>();
        SDKInstance.getInstance().getDeviceList(new CLCallback<GetDeviceListResult>() {
            @Override
            public void onResponse(GetDeviceListResult r) {
                list.set(r);
            }
        });
        settle();
        for (GetDeviceListResult.EsdDeviceInfo info : list.get().getDevicelist()) {
            if (info.getDeviceid().equals(deviceId)) return new CameraInfo(info);
        }
        return null;
    }
}
