package com.dalvolix.intelligent.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dalvolix.intelligent.bean.DeviceBean;
import com.dalvolix.intelligent.utils.SettingUtils;
import com.google.gson.Gson;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.iotcloud.IoTCloud;

import static org.robolectric.Shadows.shadowOf;

/**
 * Opens a cloud device panel the way the home screens do: the device from the cloud stand-in's
 * house device list in extra "device" and in pref devicesBean. The tests run under the SDK's
 * application base (AApplication), which the push re-broadcast reaches through getInstance(); the
 * app's own start-up (camera SDK, router, Fresco) plays no part in the panels.
 */
public abstract class PanelTestBase {
    @Before
    public void freshCloud() {
        IoTCloud.reset();
    }

    protected static DeviceBean.DataBean device(String iotId) throws Exception {
        return new Gson().fromJson(IoTCloud.getInstance().deviceInfo(iotId), DeviceBean.DataBean.class);
    }

    protected static <T extends Activity> ActivityController<T> open(Class<T> panel, DeviceBean.DataBean device) {
        SettingUtils.set(RuntimeEnvironment.getApplication(), "devicesBean", new Gson().toJson(device));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), panel).putExtra("device", device);
        ActivityController<T> controller = Robolectric.buildActivity(panel, intent).setup();
        idle();
        return controller;
    }

    /** A device reports new property values to the cloud (as a sensor or a lock does). */
    protected static void report(String iotId, String items) throws Exception {
        IoTCloud.getInstance().setProperties(iotId, new org.json.JSONObject(items));
        idle();
    }

    protected static Object cloud(String iotId, String property) {
        return IoTCloud.getInstance().property(iotId, property);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
