/*
 * Repeatedly multicasts a discovery request and hands each reply to a pool thread, which decodes
 * it and reports it to the callback. start() spawns a broadcast thread that runs
 * broadcastMessage(). Each round sends one request, waits up to the interval for one reply, copies
 * that reply to the executor, then sleeps. When mStopSend is set by stop() or a restart, the loop
 * ends and no timeout is reported. Otherwise onDiscoverTimeout fires once the rounds are spent.
 * Set the params and callback before start() when the instance comes from getInstance().
 */
package com.v2.clsdk.multicast;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DeviceDiscoverTask {

    private final int MAX_RECEIVE_UDP_BUFFER_SIZE = 1500;

    /**
     * Caller threads write this flag and the broadcast thread reads it, hence volatile. If it is
     * true when the loop ends, onDiscoverTimeout is skipped.
     */
    private volatile boolean mStopSend = false;

    private DeviceDiscoverParams mDeviceDiscoverParam;
    private DeviceDiscoverCallback callback;

    private Thread mBroadcastThread;
    private MulticastSocket mMulticastSocket;
    private ExecutorService mExecutorService;
    private static volatile DeviceDiscoverTask instance;

    /**
     * Leaves params and callback null. setDeviceDiscoverParams must be called before start();
     * otherwise broadcastMessage fails on its first read of the params, logs the error, and with
     * no callback set reports nothing.
     */
    public DeviceDiscoverTask() {
        mExecutorService = Executors.newCachedThreadPool();
    }

    private DeviceDiscoverTask(DeviceDiscoverParams params, DeviceDiscoverCallback callback) {
        mDeviceDiscoverParam = params;
        this.callback = callback;
        mExecutorService = Executors.newCachedThreadPool();
        System.out.println("discover param: " + mDeviceDiscoverParam);
    }

    private void broadcastMessage() {
        try {
            InetAddress multicastAddress = InetAddress.getByName(mDeviceDiscoverParam.getBroadcastAddress());

            // The socket is created lazily and reused across rounds. Because the interval doubles
            // as the receive timeout, a silent round ends after that many milliseconds.
            if (mMulticastSocket == null || mMulticastSocket.isClosed()) {
                mMulticastSocket = new MulticastSocket();
                mMulticastSocket.joinGroup(multicastAddress);
                mMulticastSocket.setSoTimeout(mDeviceDiscoverParam.getBroadcastIntervalMs());
            }

            byte[] sendbuf = new byte[0];
            DatagramPacket sendPacket = new DatagramPacket(sendbuf, 0, multicastAddress, mDeviceDiscoverParam.getBroadcastPort());

            byte[] buf = new byte[MAX_RECEIVE_UDP_BUFFER_SIZE];
            DatagramPacket receivePacket = new DatagramPacket(buf, buf.length);

            int sendIndex = 0;
            byte[] sendData;

            // A round that times out throws from receive, is logged by the inner catch and skips
            // the sleep, so it costs one timeout. A round that gets a reply costs the wait plus a
            // full interval.
            while (!mStopSend && sendIndex < mDeviceDiscoverParam.getBroadcastTimes()) {
                try {
                    // The request is encoded anew each round because getSessionId may return a new
                    // id on each call.
                    sendData = MulticastPacketCodec.encodeDiscoverRequest(mDeviceDiscoverParam.getSessionId(), mDeviceDiscoverParam.getBroadcastType());
                    sendPacket.setData(sendData);
                    sendPacket.setLength(sendData.length);
                    sendIndex++;

                    mMulticastSocket.send(sendPacket);
                    System.out.println(String.format("broadcast send data lens=[%s]", sendData.length));
                    mMulticastSocket.receive(receivePacket);
                    // The reply bytes are copied out because receivePacket and its buffer are
                    // reused next round while the handler may still be decoding on another thread.
                    DatagramPacket resultPacket = new DatagramPacket(
                            Arrays.copyOfRange(receivePacket.getData(), receivePacket.getOffset(),
                                    receivePacket.getOffset() + receivePacket.getLength()),
                            receivePacket.getLength(), receivePacket.getSocketAddress());
                    mExecutorService.execute(new DiscoverResultHandler(resultPacket, callback));
                    Thread.sleep(mDeviceDiscoverParam.getBroadcastIntervalMs());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mMulticastSocket != null) {
                mMulticastSocket.close();
                mMulticastSocket = null;
            }

            // Reached when the rounds run out or setup fails. stop() and a restart set mStopSend
            // first, so only a natural end reports a timeout.
            if (callback != null && !mStopSend) {
                callback.onDiscoverTimeout();
            }
        }
    }

    /**
     * Double-checked lazy creation using the no-argument constructor. The volatile field makes the
     * fully built instance visible to other threads.
     */
    public static DeviceDiscoverTask getInstance() {
        if (instance == null) {
            synchronized (DeviceDiscoverTask.class) {
                if (instance == null) {
                    instance = new DeviceDiscoverTask();
                }
            }
        }
        return instance;
    }

    private void startBroadcastMessage() {
        try {
            // Setting mStopSend before interrupting makes the old loop exit at its next check and
            // skip its timeout callback. join waits for that exit, which can take until a pending
            // receive times out.
            if (mBroadcastThread != null) {
                mStopSend = true;
                mBroadcastThread.interrupt();
                mBroadcastThread.join();
                mBroadcastThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared only after the old thread has finished, so the new loop does not see the old
        // stop request.
        mStopSend = false;

        mBroadcastThread = new Thread(new Runnable() {
            @Override
            public void run() {
                broadcastMessage();
            }
        });

        if (mBroadcastThread != null && !mBroadcastThread.isAlive()) {
            mBroadcastThread.start();
        }
    }

    public void setDeviceDiscoverCallback(DeviceDiscoverCallback callback) {
        this.callback = callback;
    }

    public void setDeviceDiscoverParams(DeviceDiscoverParams params) {
        mDeviceDiscoverParam = params;
    }

    public void start() {
        System.out.println("start discover device");
        mStopSend = false;
        startBroadcastMessage();
    }

    public void stop() {
        System.out.println("stop discover device");
        // Closing the socket makes a blocked receive fail at once. The loop then sees mStopSend
        // and exits without calling onDiscoverTimeout.
        mStopSend = true;
        try {
            if (mBroadcastThread != null) {
                mBroadcastThread.interrupt();
                mBroadcastThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (mMulticastSocket != null) {
                mMulticastSocket.close();
                mMulticastSocket = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface DeviceDiscoverCallback {
        void onDiscoverTimeout();

        void onReceiveDeviceInfo(DeviceDiscoverResult result);
    }

    private class DiscoverResultHandler implements Runnable {
        private DatagramPacket packet;
        private DeviceDiscoverTask.DeviceDiscoverCallback callback;

        public DiscoverResultHandler(DatagramPacket packet, DeviceDiscoverCallback callback) {
            this.packet = packet;
            this.callback = callback;
        }

        /**
         * Runs on a pool thread, so onReceiveDeviceInfo can run on several threads at once and
         * never on the broadcast thread. Decode errors are only logged.
         */
        public void run() {
            try {
                DeviceDiscoverResult result = MulticastPacketCodec.decodeDiscoverReply(packet);
                System.out.printf("Device discover, code=[%s]", result.getCode());
                if(callback != null) {
                    System.out.println("discover device: " + result.toString());
                    callback.onReceiveDeviceInfo(result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
