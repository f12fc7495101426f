package com.dalvolix.intelligent.host;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's side of the services that the app starts. On a phone the system creates a declared
 * service on the main thread after its first start, hands that start and every later one to its
 * onStartCommand, and destroys it when it is stopped or the app ends; Robolectric only records the
 * calls. Here a start also does what the system does; the app's end is ShadowAppEnd.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowServiceStart extends ShadowContextImpl {
    private static final Map<String, Service> running = new LinkedHashMap<>();
    private static int lastStartId;

    @Implementation
    protected ComponentName startService(Intent intent) {
        ComponentName name = super.startService(intent);
        if (RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0) == null) return name;
        final Intent start = new Intent(intent);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String type = start.getComponent().getClassName();
                Service service = running.get(type);
                if (service == null) {
                    try {
                        service = Robolectric.buildService(Class.forName(type).asSubclass(Service.class), start).get();
                    } catch (ClassNotFoundException e) {
                        throw new IllegalStateException(e);
                    }
                    running.put(type, service);
                    service.onCreate();
                }
                service.onStartCommand(start, 0, ++lastStartId);
            }
        });
        return name;
    }

    @Implementation
    protected boolean stopService(Intent intent) {
        super.stopService(intent);
        Service service = running.remove(intent.getComponent().getClassName());
        if (service != null) service.onDestroy();
        return service != null;
    }

    /** The app ended: each service still running is destroyed. */
    static void appEnded() {
        List<Service> services = new ArrayList<>(running.values());
        running.clear();
        for (Service service : services) service.onDestroy();
    }
}
