package com.dalvolix.intelligent.local;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dalvolix.intelligent.local.connection.ConnService;
import com.dalvolix.intelligent.local.connection.Messenger;
import com.dalvolix.intelligent.local.model.CommandProducer;
import com.dalvolix.intelligent.local.model.Gateway;
import com.dalvolix.intelligent.local.model.GatewayListModel;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.gateway.LanGateway;

import static org.robolectric.Shadows.shadowOf;

/**
 * A LAN screen on the host: the gateway stand-in on 127.0.20.1 in this process and the connection
 * service the screens talk to, started as the gateway finder starts it. The runner's -Dgateway and
 * the LAN tests use it.
 */
public final class LanRun {
    public static LanGateway gateway;

    public static void start() throws Exception {
        mainDeliveriesResume();
        gateway = new LanGateway();
        gateway.start();
        Context app = RuntimeEnvironment.getApplication();
        app.startService(new Intent(app, ConnService.class));
        idle();
        GatewayListModel.getInstance().clear();
    }

    public static void stop() {
        try {
            Context app = RuntimeEnvironment.getApplication();
            app.stopService(new Intent(app, ConnService.class));
        } finally {
            gateway.stop();
            GatewayListModel.getInstance().clear();
        }
    }

    /**
     * The host clears the main looper after each test. A delivery to the main thread that the event
     * bus had scheduled is then lost while the bus still counts it as scheduled, and it would
     * schedule none again: every later event for a main-thread subscriber would stay queued.
     */
    private static void mainDeliveriesResume() throws Exception {
        Field posterField = EventBus.class.getDeclaredField("mainThreadPoster");
        posterField.setAccessible(true);
        Object poster = posterField.get(EventBus.getDefault());
        Field active = poster.getClass().getDeclaredField("handlerActive");
        active.setAccessible(true);
        active.setBoolean(poster, false);
    }

    /** For the runner: a screen other than the finder gets the connected gateway and -Ddevice. */
    public static void prepare(Intent intent, String start, String device) throws Exception {
        start();
        if (MainActivity.class.getName().equals(start)) return;
        Gateway gw = connect();
        intent.putExtra("gateway", gw);
        if (!device.isEmpty()) intent.putExtra("device", gw.getDeviceById(device));
    }

    /** Connects to the stand-in as a tap in the gateway list does, and loads its device list. */
    public static Gateway connect() throws Exception {
        Gateway gw = new Gateway(gateway.zigbeeMac());
        gw.setWifiIp(System.getProperty("lan.gateway", LanGateway.ADDRESS));
        List<Gateway> list = new ArrayList<>();
        list.add(gw);
        GatewayListModel.getInstance().setGatewayList(list);
        Messenger.sendMessage(ConnService.class.getName(), ConnService.CREATE_CONN, gw);
        waitFor(() -> ConnService.isGatewayConnected(gw));
        Messenger.sendRemoteMessage(CommandProducer.deviceList(), gw.getZigbeeMac());
        waitFor(() -> gw.deviceSize() > 0);
        return gw;
    }

    /** Lets the main looper and the socket threads run until the condition holds (30 s at most: the first screens of a run load slowly). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
