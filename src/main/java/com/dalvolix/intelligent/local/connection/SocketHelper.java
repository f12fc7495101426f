/*
 * Keeps one TCP connection to a gateway on port 13579. The constructor starts a pooled task that
 * connects, preferring the Ethernet IP and trying the Wi-Fi IP second. On success it starts a
 * 3-second heartbeat timer and a dedicated receive thread. Outgoing messages are written on pool
 * threads, and received text goes to ReceiveStateListener. heartbeatCount is shared by the
 * heartbeat task and the receiver and counts ticks since data last arrived: the receiver resets
 * it, and past 14 ticks the connection is shut down. The volatile flags isRunning and
 * isServerClosed stop the receive loop.
 */
package com.dalvolix.intelligent.local.connection;

import android.util.Log;

import com.dalvolix.intelligent.local.model.CommandProducer;
import com.dalvolix.intelligent.local.model.Gateway;
import com.dalvolix.intelligent.utils.ShuncomLogger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SocketHelper {
    public static final String TAG = ShuncomLogger.TAG;
    private static final int SERVER_PORT = 13579; // 端口
    /**
     * With a 200 ms read timeout, readLine throws after a short quiet spell, and the receive loop
     * treats that timeout as the end of one message.
     */
    private static final int SO_TIMEOUT = 200; // socket超时时间 200ms
    private static final int CONNECT_TIMEOUT = 5 * 1000; // 连接超时 5s
    private static final int SEND_BUFFER_SIZE = 2 * 1024; // 发送缓冲区大小 2k
    private static final int SERVER_HEARTBEAT_INTERVAL = 60 * 1000; // 网关接收心跳包间隔 60s
    /**
     * At a 3 s tick, the single heartbeat command goes out on tick 5 (about 15 s without data),
     * and shutdown comes on tick 15 (about 45 s).
     */
    private static final int CLIENT_HEARTBEAT_INTERVAL = 3 * 1000; // 客户端发送心跳包间隔 3s

    private final String CLASSNAME = "";

    private ConnectStateListener connectStateListener; //连接状态监听
    private SendStateListener sendStateListener; //发送状态监听
    private DisconnectListener disconnectListener; //断连监听
    private ReceiveStateListener receiveStateListener; //接收状态监听

    private Gateway gateway; // 连的网关
    private Socket clientSocket;  // 客户端 Socket

    private BufferedReader input;
    private PrintWriter output;

    private Timer timer;
    /**
     * Written by the heartbeat task and the receive thread; the increment and the reset both lock
     * on the SocketHelper instance.
     */
    private volatile int heartbeatCount = 0;


    private Thread receiveMessageThread;

    private ExecutorService mPool;

    private volatile boolean isRunning = true; //建立socket时的状态，true-connected,false-disconnected
    /**
     * Starts true and is cleared only after a successful connect, so the receive loop shuts down
     * at once if this is ever set again.
     */
    private volatile boolean isServerClosed = true; //心跳包状态，true-恢复连接， false-正常

    /**
     * Returns at once. The connection outcome arrives later on a pool thread through
     * ConnectStateListener, which gets this helper only on success.
     */
    public SocketHelper(Gateway gw, ConnectStateListener csl, SendStateListener ssl, DisconnectListener dl, ReceiveStateListener rsl) {
        this.connectStateListener = csl;
        this.sendStateListener = ssl;
        this.disconnectListener = dl;
        this.receiveStateListener = rsl;
        this.gateway = gw;
        this.mPool = Executors.newCachedThreadPool();

        this.mPool.execute(new CreateConnectionRunnable());
    }

    public String getZigbeeMac() {
        return this.gateway.getZigbeeMac();
    }

    /**
     * The socket state is checked on a pool thread when the task runs, not when it is queued.
     * PrintWriter does not throw IOException, so checkError after the flush is the only sign a
     * write failed.
     */
    public void sendMessageToGateway(final String message){

        mPool.execute(new Runnable() {
            @Override
            public void run() {
                if (clientSocket != null) {
                    Log.e(TAG, "socket is connected -->" + clientSocket.isConnected());
                    Log.e(TAG, "socket is closed -->" + clientSocket.isClosed());
                    Log.e(TAG, "socket is output shutdown -->" + clientSocket.isOutputShutdown());
                }
                if (clientSocket == null || !clientSocket.isConnected()
                        || clientSocket.isClosed()
                        || clientSocket.isOutputShutdown()) {
                    disconnectListener.onDisconnected(gateway);
                    sendStateListener.onSendState(false);
                } else {
                    output.println(message);
                    output.flush();
                    boolean failed = output.checkError();
                    ShuncomLogger.i(ShuncomLogger.TAG, "send message : " + message);
                    sendStateListener.onSendState(!failed);
                }
            }
        });
    }

    /**
     * Setting isRunning first means the receive loop's continue after shutdown re-tests the flag
     * and exits.
     */
    private void shutdown(){
        isRunning = false;
        close();
        disconnectListener.onDisconnected(gateway);
    }

    /**
     * Teardown runs on the pool. Each step has its own catch, so a null timer or thread (when the
     * connection never came up) does not stop the remaining closes.
     */
    public void close() {
        // A deliberate close ends the receive loop without reporting a lost connection.
        isRunning = false;
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                try{
                    timer.cancel();
                }catch(Exception e){
                    e.printStackTrace();
                }
                try{
                    receiveMessageThread.interrupt();
                }catch(Exception e){
                    e.printStackTrace();
                }
                try{
                    clientSocket.close();
                }catch(Exception e){
                    e.printStackTrace();
                }
                try{
                    input.close();
                }catch(Exception e){
                    e.printStackTrace();
                }
                try{
                    output.close();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    private class CreateConnectionRunnable implements Runnable {
        @Override
        public void run()
        {
            // Ethernet wins when both addresses are non-blank, because ip1 is assigned after ip2.
            // has2IP enables the retry on Wi-Fi. With a blank Ethernet IP and a set Wi-Fi IP, ip
            // is the Wi-Fi IP and there is no retry. With both blank, ip stays null and the else
            // branch below reports "Failed to create socket."
            boolean has2IP = false;
            String ip1 = gateway.getEthernetIp();
            String ip2 = gateway.getWifiIp();
            String ip = null;
            if(ip2 != null && !ip2.trim().isEmpty()) ip = ip2;
            if(ip1 != null && !ip1.trim().isEmpty()) ip = ip1;
            if(ip1 != null && !ip1.trim().isEmpty()
                    && ip2 != null && !ip2.trim().isEmpty()) has2IP = true;

            if (ip != null) {
                try {
                    ShuncomLogger.i(ShuncomLogger.TAG, CLASSNAME + "create first connection, ip = " + ip);
                    clientSocket = new Socket();
                    InetAddress inetAddress1 = InetAddress.getByName(ip);
                    InetSocketAddress socketAddress1 = new InetSocketAddress(inetAddress1, SERVER_PORT);
                    // Blocks for up to CONNECT_TIMEOUT (5 s) before throwing.
                    clientSocket.connect(socketAddress1, CONNECT_TIMEOUT);
                } catch (IOException e) {
                    e.printStackTrace();
                    if(has2IP) {
                        try {
                            clientSocket.close();
                        } catch(Exception exception) {
                            exception.printStackTrace();
                        }
                        clientSocket = null;
                        // A socket whose connect failed cannot be reused, so a new one is made for
                        // the Wi-Fi attempt.
                        clientSocket = new Socket();
                        try {
                            ShuncomLogger.i(ShuncomLogger.TAG, CLASSNAME + "create second connection, ip = " + ip2);
                            InetAddress inetAddress2 = InetAddress.getByName(ip2);
                            InetSocketAddress socketAddress2 = new InetSocketAddress(inetAddress2, SERVER_PORT);
                            clientSocket.connect(socketAddress2, CONNECT_TIMEOUT);
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }

            // After a failed connect isConnected stays false, so a failed retry lands in the else
            // branch.
            if (clientSocket != null && clientSocket.isConnected()) {
                try {
                    ShuncomLogger.i(ShuncomLogger.TAG, CLASSNAME + "ip = " + clientSocket.getInetAddress().toString());
                    ShuncomLogger.i(ShuncomLogger.TAG, CLASSNAME + "port = " + clientSocket.getPort());
                    clientSocket.setKeepAlive(true);
                    clientSocket.setSoTimeout(SO_TIMEOUT);
                    clientSocket.setSendBufferSize(SEND_BUFFER_SIZE);

                    input = new BufferedReader(new InputStreamReader(clientSocket.getInputStream()));
                    // Autoflush is on, so println flushes by itself; the explicit flushes
                    // elsewhere are extra.
                    output = new PrintWriter(new BufferedWriter(new OutputStreamWriter(clientSocket.getOutputStream())), true);
                    connectStateListener.onConnectState(true, gateway, null, SocketHelper.this);
                    // Must be cleared before the receive thread starts, or its first pass would
                    // see true and shut down.
                    isServerClosed = false;
                    timer = new Timer();
                    TimerTask task = new TimerTask() {
                        public void run() {
                            mPool.execute(new SendHeartbeatRunnable());
                        }
                    };

                    ShuncomLogger.i(ShuncomLogger.TAG, CLASSNAME + "schedule sending heartbeat");
                    // The first tick comes one interval after scheduling, not immediately.
                    timer.schedule(task, CLIENT_HEARTBEAT_INTERVAL, CLIENT_HEARTBEAT_INTERVAL);
                    receiveMessageThread = new Thread(new ReceiveMessageRunnable());
                    receiveMessageThread.start();
                } catch (IOException e) {
                    ShuncomLogger.i(ShuncomLogger.TAG, CLASSNAME + e.toString());
                    e.printStackTrace();
                    connectStateListener.onConnectState(false, gateway, e.toString(), null);
                }
            } else {
                connectStateListener.onConnectState(false, gateway, "Failed to create socket.", null);
            }
        }
    }

    /**
     * Each tick counts one more interval without received data. Any exception, such as a null
     * output, marks the server closed so the receive loop shuts the connection down.
     */
    private class SendHeartbeatRunnable implements Runnable{
        @Override
        public void run() {
            try {
                synchronized (SocketHelper.this) {
                    heartbeatCount++;
                }
                ShuncomLogger.i(ShuncomLogger.TAG, CLASSNAME + "send heart beat " + heartbeatCount);
                if(heartbeatCount == 5) {
                    output.println(CommandProducer.heartbeat());
                    ShuncomLogger.i(ShuncomLogger.TAG, CLASSNAME + CommandProducer.heartbeat());
                    output.flush();
                }
                if (heartbeatCount > 14) {
                    shutdown();
                } else {
                    isServerClosed = false;
                }

            } catch (Exception e) {
                isServerClosed = true;
            }
        }
    }

    /**
     * Collects lines until the read times out or the stream ends, then delivers them as one
     * message. readLine strips line endings, so the lines are joined directly, and the replaceAll
     * calls then drop tabs and any remaining newlines.
     */
    private class ReceiveMessageRunnable implements Runnable {

        @Override
        public void run() {
            StringBuilder sb = new StringBuilder();
            Log.e(TAG, CLASSNAME + "start receive message");

            while (isRunning) {
                if (isServerClosed) {
                    shutdown();
                    continue;
                }
                if (clientSocket == null) {
                    Log.e(TAG, CLASSNAME + "Socket is null");
                    shutdown();
                    continue;
                } else if (!clientSocket.isConnected()) {
                    Log.e(TAG, CLASSNAME + "Socket disconnected");
                    shutdown();
                    continue;
                } else if (clientSocket.isClosed()) {
                    Log.e(TAG, CLASSNAME + "Socket closed");
                    shutdown();
                    continue;
                }
                if (clientSocket.isInputShutdown()) {
                    Log.e(TAG, CLASSNAME + "Input shutdown");
                    continue;
                }

                boolean ended = false;
                try {
                    String line;
                    // The builder is emptied on each pass, so one message never carries text left
                    // over from the previous one.
                    sb.delete(0, sb.length());

                    // A clean end of stream returns null: the buffered text is delivered below and
                    // the connection is shut down.
                    while((line = input.readLine()) != null) {
                        sb.append(line);
                    }
                    ended = true;

                } catch (Exception e) {
                    // a read timeout ends the current message
                }
                String message = sb.toString()
                        .replaceAll("\t", "")
                        .replaceAll("\n", "");

                // Only non-blank data resets the counter, so liveness is judged solely by incoming
                // text.
                if(!message.trim().isEmpty()) {
                    synchronized (SocketHelper.this) {
                        heartbeatCount = 0;
                    }
                    receiveStateListener.onReceived(message, gateway);
                }
                // End of stream is handled after delivery, so the final text still reaches the
                // listener before disconnect is reported.
                if (ended) {
                    shutdown();
                }
            }
        }
    }

    public interface SendStateListener{
        void onSendState(boolean state);
    }

    public interface ConnectStateListener{
        /**
         * On success msg is null and helper is the live instance. On failure msg holds the reason
         * and helper is null.
         */
        void onConnectState(boolean state, Gateway gateway, String msg, SocketHelper helper);
    }

    public interface ReceiveStateListener{
        void onReceived(String message, Gateway gateway);
    }

    public interface DisconnectListener{
        void onDisconnected(Gateway gateway);
    }


}
