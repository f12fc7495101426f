/*
 * Sends one registration request by unicast UDP to the device named in the params and waits for a
 * single reply, which a pool thread decodes and passes to onResult. start() runs registerMessage()
 * on a new thread. stop() and a restart close the socket to cut a pending receive short. If no
 * reply arrives within the params' timeout, the receive fails, the error is logged and no callback
 * is made.
 */
package com.v2.clsdk.multicast;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DeviceRegisterTask {
    private final int MAX_RECEIVE_UDP_BUFFER_SIZE = 1500;
    /**
     * With one send allowed, the loop body runs once and a lost request is not resent.
     */
    private final int MAX_SEND_COUNT = 1;

    private boolean mStopSend = false;

    private DeviceRegisterParams registerParams;
    private DeviceRegisterCallback callback;

    private Thread mRegisterThread;
    private ExecutorService mExecutorService;
    private DatagramSocket mRegisterSocket;

    public class RegisterResultHandler implements Runnable {
        private DatagramPacket packet;
        private DeviceRegisterCallback callback;

        public RegisterResultHandler(DatagramPacket packet, DeviceRegisterCallback callback) {
            this.packet = packet;
            this.callback = callback;
        }

        public void run() {
            try {
                DeviceRegisterResult result = MulticastPacketCodec.decodeRegisterReply(packet);
                System.out.println(String.format("register device result code=[%s]", result.getCode()));
                if(callback != null) {
                    System.out.println("register device: " + result);
                    callback.onResult(result);
                    // Set after a result is delivered, so a send loop that is still running stops
                    // at its next check.
                    mStopSend = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public DeviceRegisterTask(DeviceRegisterParams params, DeviceRegisterCallback callback) {
        registerParams = params;
        this.callback = callback;
        mExecutorService = Executors.newCachedThreadPool();
        System.out.println("register param: " + registerParams);
    }

    private void registerMessage() {
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            socket.setSoTimeout(registerParams.getTimeout());
            // Published so that stop() and a restart can close this socket from another thread and
            // unblock receive.
            mRegisterSocket = socket;

            byte[] sendData = MulticastPacketCodec.encodeRegisterRequest(registerParams);

            byte[] sendBuffer = new byte[0];
            DatagramPacket sendPacket = new DatagramPacket(sendBuffer, 0,
                    registerParams.getDeviceInfo().getInetAddress(), registerParams.getDeviceInfo().getPort());
            sendPacket.setData(sendData);
            sendPacket.setLength(sendData.length);

            byte[] receiveBuffer = new byte[MAX_RECEIVE_UDP_BUFFER_SIZE];
            DatagramPacket receivePacket = new DatagramPacket(receiveBuffer, receiveBuffer.length);

            int sendCount = 0;
            // Example: with MAX_SEND_COUNT 1, the request goes out once and receive waits up to
            // getTimeout() ms (60000 by default). Then either the reply is handed on or the
            // timeout is logged; either way sendCount is 1 and the loop ends.
            while (!mStopSend && sendCount < MAX_SEND_COUNT) {
                sendCount++;
                try {
                    socket.send(sendPacket);
                    System.out.println(String.format("send data lens=[%s]", sendData.length));
                    socket.receive(receivePacket);
                    mExecutorService.execute(new RegisterResultHandler(receivePacket, callback));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (socket != null) {
                socket.close();
                // Cleared only if it still refers to this socket, so a newer socket published by a
                // restart is not dropped.
                if (mRegisterSocket == socket) {
                    mRegisterSocket = null;
                }
            }
        }
    }

    private void startSendRegisterMessage() {
        try {
            // The old thread is not joined. Closing its socket makes its pending receive fail, so
            // it ends on its own.
            if (mRegisterThread != null) {
                mRegisterThread.interrupt();
                mRegisterThread = null;
            }
            if (mRegisterSocket != null) {
                mRegisterSocket.close();
                mRegisterSocket = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mRegisterThread = new Thread(new Runnable() {
            @Override
            public void run() {
                registerMessage();
            }
        });

        if (mRegisterThread != null && !mRegisterThread.isAlive()) {
            mRegisterThread.start();
        }
    }

    public void start() {
        mStopSend = false;
        startSendRegisterMessage();
    }

    public void stop() {
        mStopSend = true;
        try {
            // The socket is closed before the interrupt, because closing is what ends a blocked
            // receive.
            if (mRegisterSocket != null) {
                mRegisterSocket.close();
                mRegisterSocket = null;
            }
            if (mRegisterThread != null) {
                mRegisterThread.interrupt();
                mRegisterThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface DeviceRegisterCallback {
        void onResult(DeviceRegisterResult result);
    }
}
