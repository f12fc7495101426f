/*
 * Static entry point for the smart-config flow. send passes the SSID, password and the phone's
 * IP to Neeze unchanged (the packet interval is set apart with setPacketInterval), while listening, the receive timeout and error text all go to the
 * RecvRemoteHelper singleton.
 */
package com.iflytek.smartconfig.client;

import com.broadcom.neeze.Neeze;
import com.iflytek.pro.RecvRemoteHelper;
import com.iflytek.smartconfig.listener.RecvListener;

public class SmartConfigClient {

    public static void send(String ssid, String password, int localIp) {
        Neeze.a(ssid, password, localIp);
    }

    public static void startListen(RecvListener listener) {
        RecvRemoteHelper.getInstance().startListen(listener);
    }

    public static void stopListen() {
        RecvRemoteHelper.getInstance().stopListen();
    }

    public static String getErrorDescription(int errorCode) {
        return RecvRemoteHelper.getErrorDescription(errorCode);
    }

    public static void setPacketInterval(int millis) {
        Neeze.SetPacketInterval(millis);
    }

    /**
     * Also takes effect on a receive thread that is already running, because the timeout is
     * static.
     */
    public static void setRecvTimeOut(int millis) {
        RecvRemoteHelper.getInstance().setRecvTimeOut(millis);
    }

}
