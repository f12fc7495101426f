/*
 * Drives a broadcast provisioning run through background steps. startConfig drops any earlier run
 * and hands the key request to a CipherRequestTask. startProvision then registers a listener for
 * LAN notices and submits a ProvisionTask, and startSender starts one BroadcastSender, which calls
 * sendPacket. The running and sending flags, the socket and configData are shared with those
 * tasks. A notice from a device of the wanted product posts success to the callback, marks the run
 * FINISHED and stops it.
 */
package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.business.devicecenter.config.ProvisionState;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.Future;

/**
 * One-key smart config: the Wi-Fi name and password, encrypted with the key the cloud issues for
 * the product, are carried in the lengths of UDP broadcast packets (BroadcastSender) until the
 * device is heard online on the LAN.
 */
public class BroadcastConfigStrategy implements ConfigStrategy {
    InetAddress broadcastAddress;
    DatagramSocket socket;
    /**
     * Both flags are volatile so that a change made on one thread is seen by the tasks on the
     * others.
     */
    volatile boolean running;
    volatile boolean sending;
    int sendPort = 50000;
    int sendCount;
    boolean compactMode = false;
    byte[] configData = new byte[0];
    long roundInterval = 200;
    long switchInterval = 3000;
    /**
     * Must be set before encodeConfigData, because a null key makes DCAesHelper throw
     * IllegalStateException.
     */
    String aesKey;
    private int sendMode = 1;
    private ProvisionState state = ProvisionState.IDLE;
    private ProvisionOverListener overListener;
    private Future<?> sender;

    @Override
    public void startConfig(ProvisionCallback callback, DCConfigParams params) {
        // Clears the previous run's listener and sender first, so a restart never leaves two of
        // them active.
        stopConfig();
        updateProvisionState(ProvisionState.PREPARING);
        TaskScheduler.submit(new CipherRequestTask(this, params, callback));
    }

    void startProvision(final ProvisionCallback callback, final AlinkConfigParams params) {
        running = true;
        overListener = new ProvisionOverListener(new DeviceFoundListener() {
            @Override
            public void onDeviceFound(com.aliyun.alink.business.devicecenter.api.add.DeviceInfo deviceInfo) {
                if (deviceInfo == null || !StringUtils.isEqualOrBothEmpty(deviceInfo.productKey, params.productKey)) return;
                TaskDispatcher.getInstance().notifyResult(new ProvisionResultBuilder().setCallback(callback)
                        .setSuccess(true).setDeviceInfo(deviceInfo));
                // Notices from devices whose product key does not match are skipped. The state is
                // set to FINISHED before stopConfig so that stopConfig keeps it instead of
                // resetting to IDLE.
                updateProvisionState(ProvisionState.FINISHED);
                stopConfig();
            }
        });
        CoapManager.getInstance().addResHandler(overListener);
        TaskScheduler.submit(new ProvisionTask(this, params));
    }

    /** Frame: total length, SSID length, SSID, password length, password encrypted with the key. */
    void encodeConfigData(String ssid, String pwd) {
        byte[] s = ssid == null ? new byte[0] : ssid.getBytes(StandardCharsets.UTF_8);
        String encrypted = pwd == null ? "" : DCAesHelper.encryptPWD(pwd, "", aesKey);
        byte[] p = encrypted.getBytes(StandardCharsets.UTF_8);
        // Example: ssid "abc" gives 3 bytes. A password of up to 15 bytes encrypts to one AES
        // block, which is 32 hex characters. The frame is then 38 bytes: [0]=38, [1]=3, bytes 2 to
        // 4 hold the SSID, [5]=32 and bytes 6 to 37 hold the hex. A null ssid or pwd simply gives
        // a zero-length section.
        byte[] data = new byte[3 + s.length + p.length];
        data[0] = (byte) data.length;
        data[1] = (byte) s.length;
        System.arraycopy(s, 0, data, 2, s.length);
        data[2 + s.length] = (byte) p.length;
        System.arraycopy(p, 0, data, 3 + s.length, p.length);
        configData = data;
    }

    /** Mode 1 and 2 send the frame on two neighbouring ports, as receivers listen on either. */
    void setSendMode(int mode) {
        sendMode = mode;
    }

    void startSender() {
        // The flag stops a second call from starting a second sender while one is active.
        if (sending) return;
        sending = true;
        sender = TaskScheduler.submit(new BroadcastSender(this));
    }

    void sendPacket(int length) throws Exception {
        byte[] data = new byte[length];
        Arrays.fill(data, (byte) '1');
        // The packet's length carries the data, not its '1' filler bytes. With the default
        // sendPort, mode 1 sends to 50000 and mode 2 to 50001. socket and broadcastAddress must be
        // set before the first call.
        socket.send(new DatagramPacket(data, length, broadcastAddress, sendPort + sendMode - 1));
        sendCount++;
    }

    void updateProvisionState(ProvisionState state) {
        this.state = state;
    }

    ProvisionState getProvisionExtra() {
        return state;
    }

    @Override
    public void stopConfig() {
        running = false;
        sending = false;
        if (sender != null) sender.cancel(true);
        CoapManager.getInstance().removeResHandler(overListener);
        overListener = null;
        // A FINISHED state survives the stop so that callers can still read how the run ended.
        if (state != ProvisionState.FINISHED) state = ProvisionState.IDLE;
    }

    @Override
    public ProvisionState getProvisionState() {
        return state;
    }
}
