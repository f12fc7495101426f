package com.dalvolix.intelligent.local;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.dalvolix.intelligent.local.model.Device;
import com.dalvolix.intelligent.local.model.Gateway;
import com.dalvolix.intelligent.local.model.GatewayListModel;
import com.dalvolix.intelligent.local.udp.UdpBroadcast;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import demo.homelink.iot.demo.index.entitys.HouseBean;
import standin.gateway.LanGateway;

import static org.robolectric.Shadows.shadowOf;

/**
 * The voice tab's LAN (see LanRun): the gateway stand-in in this process, here on a loopback
 * address of the voice tests' own (127.12.20.1, ending in .20.1 as the app requires), the phone on
 * Wi-Fi and the current house with the manager role. Activities opened through setup() are
 * destroyed after each test, so none listens to the next one.
 */
public abstract class VoiceTestBase extends LanTestBase {
    static final String PANEL = "0600124b0018e2a500f0", DAD = "0601124b0018e2a50001";
    static LanGateway gateway;
    static final List<ActivityController<?>> opened = new ArrayList<>();
    private String broadcast;

    @Override
    @Before
    public void startGateway() throws Exception {
        broadcast = System.getProperty("lan.broadcast");
        String address = System.getProperty("voice.gateway", "127.12.20.1");
        System.setProperty("lan.gateway", address);
        System.setProperty("lan.broadcast", address);
        endDiscovery();
        LanRun.gateway = null; // a fresh stand-in for each test, whatever an earlier test left
        lanUp(RuntimeEnvironment.getApplication());
    }

    @Override
    @After
    public void stopGateway() throws Exception {
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        opened.clear();
        endDiscovery();
        try {
            LanRun.stop();
        } finally {
            gateway = LanRun.gateway = null;
            System.clearProperty("lan.gateway");
            if (broadcast != null) System.setProperty("lan.broadcast", broadcast);
        }
    }

    /** Whether a UDP port can be bound here now, i.e. no socket of an earlier listen still holds it. */
    static boolean portIsFree(int port) {
        try (DatagramSocket probe = new DatagramSocket(port)) {
            return true;
        } catch (SocketException inUse) {
            return false;
        }
    }

    /** A discovery still listening (the app keeps its socket in a static field) ends with its test. */
    static void endDiscovery() throws Exception {
        UdpBroadcast.stopSendDiscoveryBroadcast();
        Field f = UdpBroadcast.class.getDeclaredField("mDiscoverySocket");
        f.setAccessible(true);
        DatagramSocket socket = (DatagramSocket) f.get(null);
        if (socket != null) socket.close();
    }

    /** Starts the gateway stand-in (unless it runs), puts the phone on Wi-Fi and picks the house. */
    static void lanUp(Application app) {
        try {
            if (LanRun.gateway == null) LanRun.start();
            gateway = LanRun.gateway;
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
            shadowOf(cm).setActiveNetworkInfo(wifi);
            HouseBean house = new HouseBean();
            house.setHouseId("house-1");
            house.setHouseName("Home");
            house.setRole(1);
            HouseBean.saveCheckHouseBean(app, house);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static <T extends Activity> T setup(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        opened.add(c);
        T activity = c.setup().get();
        idle();
        return activity;
    }

    static Device device(Gateway gw, String id) {
        for (Device d : GatewayListModel.getInstance().getByZigBeeMac(gw.getZigbeeMac()).getDeviceList()) {
            if (id.equals(d.getId())) return d;
        }
        return null;
    }

    /** The stand-in's first endpoint of a device id, or null. */
    static JSONObject onGateway(String id) {
        return gateway.endpoints(id).isEmpty() ? null : gateway.endpoints(id).get(0);
    }

    static View dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }
}
