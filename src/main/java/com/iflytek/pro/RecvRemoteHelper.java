/*
 * Listens for UDP notifications on local port 10255 on a background thread and hands each parsed
 * NotifyMessage, error code or final timeout to a RecvListener. startListen opens the socket and
 * starts a single thread, and stopListen stops that thread and closes the socket. The outer
 * listening flag is shared with the thread and ends its loop. The static timeout bounds the whole
 * listen, measured from the moment the thread starts running.
 */
package com.iflytek.pro;

import android.util.Log;

import com.iflytek.smartconfig.listener.RecvListener;
import com.iflytek.smartconfig.message.NotifyMessage;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.HashMap;

public class RecvRemoteHelper {

    /**
     * Overall listen window in milliseconds. run reads this static field on every pass, so
     * setRecvTimeOut also changes the window of a thread that is already running.
     */
    private static int timeOutMillis = 60 * 1000;

    private class RecvSmartCfgThread extends Thread {

        private DatagramSocket socket;
        private RecvListener listener;
        private volatile boolean running = true;

        public RecvSmartCfgThread(DatagramSocket socket) {
            super("RecvSmartCfgThread");
            this.socket = socket;

        }

        /**
         * interrupt only cuts short the 50 ms sleep. Clearing running and listening is what ends
         * the loop after the current pass, and stopListen closing the socket makes a blocked receive throw.
         */
        public void stopReceiving() {
            interrupt();
            running = false;
            listening = false;
        }

        public void setListener(RecvListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            super.run();
            long startTime = System.currentTimeMillis();

            while (listening && running) {
                byte[] buf = new byte[1024];
                final DatagramPacket packet = new DatagramPacket(buf, buf.length);
                byte[] data = null;
                try {
                    // remaining time until the overall receive timeout
                    int timeOut = (int) (timeOutMillis - System.currentTimeMillis()
                            + startTime);
                    // Once the window has passed, 10 ms is used instead, because setSoTimeout(0)
                    // would block forever. For example, a 60000 ms window with 61000 ms elapsed
                    // gives -1000, which is replaced by 10.
                    if (timeOut <= 0) {
                        timeOut = 10;
                    }
                    socket.setSoTimeout(timeOut);

                    Log.d("RecvRemoteHelper", "mRecvSmcfgSocket | receive");

                    // Blocks for up to timeOut ms. On timeout a SocketTimeoutException, which is
                    // an IOException, is caught below and the loop goes on.
                    socket.receive(packet);

                    data = packet.getData();
                    // Only the received length is parsed, not the whole 1024-byte buffer. A longer
                    // datagram is cut to 1024 bytes.
                    NotifyMessage nm = NotifyMessage.parseMessage(data, 0,
                            packet.getLength());
                    if (listener != null) {
                        if (nm != null) {
                            listener.onReceived(nm);
                        } else {
                            // A datagram that does not parse reports 2001 but does not stop
                            // listening.
                            listener.onError(2001);
                        }
                    }
                    DataLinkLog.debug("RecvRemoteHelper",
                            "receive smartConfigConnect acknowledgement.");

                } catch (SocketException e1) {
                    e1.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Elapsed time is checked after every pass. With 60000 ms, a pass ending at 60050
                // ms elapsed calls onReceiveTimeOut once and leaves the loop.
                if (System.currentTimeMillis() - startTime <= timeOutMillis) {
                    continue;
                } else {
                    if (listener != null) {
                        listener.onReceiveTimeOut();
                        Log.e("RecvRemoteHelper", "RecvSmartCfgThread | onReceiveTimeOut ");
                    }
                    break;
                }
            }

            // Reached whenever the loop ends, whether by timeout or by listening being cleared.
            socket.close();
            DataLinkLog.debug("RecvRemoteHelper", "close udp socket.");
        }
    }

    /**
     * Maps error codes to text: 2001 is a port error, 2002 a scan timeout and 2003 waiting for a
     * result. getErrorDescription returns null for any other code.
     */
    public static final HashMap<Integer, String> errorMessages = new HashMap<Integer, String>();

    static {
        errorMessages.put(2003, "正在等待结果");
        errorMessages.put(2001, "端口异常");
        errorMessages.put(2002, "扫描超时");
    }

    private RecvSmartCfgThread mRecvSmcfgThread;
    /**
     * Set true by startListen, read by the thread's loop and cleared by stopReceiving.
     */
    private boolean listening = false;
    private DatagramSocket mRecvSmcfgSocket = null;


    private RecvRemoteHelper() {
    }

    public static RecvRemoteHelper instance = null;

    /**
     * Creates the shared instance lazily on the first call.
     */
    public static RecvRemoteHelper getInstance() {
        if (instance == null) {
            instance = new RecvRemoteHelper();
        }
        return instance;
    }

    /**
     * listening is set true before the busy check. If a thread is already running, the call
     * reports 2003 and returns, and the first listener stays in place.
     */
    public void startListen(RecvListener listener) {
        listening = true;
        if (mRecvSmcfgThread != null) {
            if (listener != null) {
                listener.onError(2003);
            }
            return;
        }
        try {
            // If binding port 10255 fails, the listener gets 2001 and no thread is started.
            mRecvSmcfgSocket = new DatagramSocket(10255); // SMARTCFG_REMOTE_PORT
        } catch (SocketException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError(2001);
            }
            mRecvSmcfgThread = null;
            return;
        }
        mRecvSmcfgThread = new RecvSmartCfgThread(mRecvSmcfgSocket);
        mRecvSmcfgThread.setListener(listener);
        mRecvSmcfgThread.start();
    }

    /**
     * Drops the thread reference so that a later startListen can open a new socket, though the old
     * thread may still be finishing its last pass.
     */
    public void stopListen() {

        if (mRecvSmcfgThread != null) {
            mRecvSmcfgThread.stopReceiving();
            mRecvSmcfgThread = null;
        }
        if (mRecvSmcfgSocket != null) {
            mRecvSmcfgSocket.close();
        }

    }


    /**
     * Writes the static field, so the new value applies to every instance and to running threads.
     */
    public void setRecvTimeOut(int timeOutMillis) {
        RecvRemoteHelper.timeOutMillis = timeOutMillis;
    }

    public static String getErrorDescription(int errorCode) {
        return errorMessages.get(errorCode);
    }

}
