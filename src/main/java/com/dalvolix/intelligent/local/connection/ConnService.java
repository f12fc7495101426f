/*
 * Keeps the app's socket connections to gateways inside an Android service, driven by Messenger
 * events addressed to this class's name. A CREATE_CONN event builds a SocketHelper and parks it in
 * pendingHelpers. Its connect callback posts CREATE_CONN_SUCCESS back to the service, whose
 * handler moves the helper into the static socketHelpers list, where lookups, sends and removals
 * by ZigBee MAC happen. A disconnect callback removes the helper and posts
 * SEND_REMOTEMESSAGE_FAILED, which shows a blocking dialog on the top activity. onCreate must run
 * before anything touches socketHelpers, and onDestroy unregisters first, then closes both lists.
 */
package com.dalvolix.intelligent.local.connection;

import android.app.Activity;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

import com.dalvolix.intelligent.local.MainActivity;
import com.dalvolix.intelligent.local.fragment.PickupFragment;
import com.dalvolix.intelligent.local.model.Gateway;
import com.dalvolix.intelligent.utils.AppManager;
import com.dalvolix.intelligent.utils.ShuncomLogger;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * The service to hold local connections.
 */
public class ConnService extends Service {
    /**
     * Codes for onEvent's switch on getMessageType; two equal values would be rejected as
     * duplicate case labels.
     */
    public static final int STOP_SELF = 10;            // Note: must make sure every int-message-is different.
    public static final int CREATE_CONN = 11;
    public static final int CREATE_CONN_SUCCESS = 12;
    public static final int SEND_COMMAND_TO_GW = 13;
    public static final int SEND_COMMAND_TO_WEB = 14;
    public static final int REMOVE_CONN = 15;
    public static final int REMOVE_ALL_CONN = 170;
    public static final int SEND_REMOTEMESSAGE_FAILED = 171;
    public static final int CHECK_WG_ISCONNECT = 172;

    /**
     * Established connections, possibly several per ZigBee MAC. It is static so isGatewayConnected
     * can read it without a service instance. It stays null until onCreate runs and is only filled
     * from the CREATE_CONN_SUCCESS case.
     */
    public static List<SocketHelper> socketHelpers;

    /**
     * Helpers still opening their connection, closed at destroy if they never joined the list.
     */
    private final List<SocketHelper> pendingHelpers = Collections.synchronizedList(new LinkedList<SocketHelper>());

    /**
     * Returns true on the first helper whose MAC equals the gateway's. Before onCreate the list is
     * null, and a null MAC on a helper also throws; both cases end in the catch and yield false.
     */
    public static boolean isGatewayConnected(Gateway gateway) {
        try {
            for (SocketHelper sh : socketHelpers) {
                if (sh.getZigbeeMac().equals(gateway.getZigbeeMac())) {
                    return true;
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        return false;
    }

    /**
     * Receive event messages.
     */
    @Subscribe
    public void onEvent(EventMessage message) {
        // Only events addressed to this class's name are handled. getEventType turns a null type
        // into an empty string, so this equals cannot throw.
        if (message.getEventType().equals(ConnService.class.getName())) {
            Bundle bundle = message.getBundle();
            switch (message.getMessageType()) {
                case STOP_SELF:
                    stopSelf();
                    break;

                case CREATE_CONN:
                    // create a new connection
                    createConnection((Gateway) message.getEventData());
                    break;

                case CREATE_CONN_SUCCESS:
                    // the connection to the new gateway is established
                    SocketHelper helper = (SocketHelper) message.getEventData();
                    // Moving the helper out of pendingHelpers keeps it in one list only, so
                    // onDestroy does not close it a second time.
                    pendingHelpers.remove(helper);
                    // add it to the helper list
                    socketHelpers.add(helper);
                    break;

                case SEND_COMMAND_TO_GW:
                    // send message to gateway
                    if (bundle != null) {
                        String gatewayId = bundle.getString("gateway_id");
                        String command = bundle.getString("command");

                        // A missing gateway_id or command leaves the command unsent without any
                        // report.
                        if (gatewayId != null && command != null) {
                            sendMessageToGateway(command, gatewayId);
                        }
                    }
                    break;

                case SEND_COMMAND_TO_WEB:
                    if (bundle != null) {
                        String data = bundle.getString("command");
                        String receiver_name = bundle.getString("receiver_name");
                        // Bundle.getInt gives 0 when receiver_type is absent.
                        int receiver_type = bundle.getInt("receiver_type");

                        if (data != null) {
                            sendMessageToWeb(data, receiver_name, receiver_type);
                        }
                    }
                    break;

                case REMOVE_CONN:
                    removeConnection((Gateway) message.getEventData());
                    break;
                case REMOVE_ALL_CONN:
                    clearConnections();
                    break;
                case SEND_REMOTEMESSAGE_FAILED:
                    // The top activity is read when the event arrives, and the dialog is later
                    // attached to it.
                    final Activity resumeActivity = AppManager.getInstance().getTaskTop();
                    // Posting to the main looper builds and shows the dialog on the UI thread,
                    // whichever thread delivered the event.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        public void run() {
                            AlertDialog                 dialog = new AlertDialog.Builder(resumeActivity).create();
                            dialog.setTitle("连接已断开");
                            dialog.setMessage("点击确定重新建立连接");
                            // Neither back press nor an outside touch cancels the dialog. The only
                            // way out is the positive button, which drops every connection and
                            // calls closeToMian on AppManager.
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            clearConnections();
                                            AppManager.getInstance().closeToMian();
                                        }
                                    });
                            dialog.show();
                        }
                    });
                    ShuncomLogger.i(ShuncomLogger.TAG, "ConnService : " + "Disconnect------>连接网关失败");

                    break;
            }
        }

    }

    /**
     * Stop service.
     */
    private void stop() {
        ShuncomLogger.i(ShuncomLogger.TAG, "stop service");
        stopSelf();
    }

    /**
     * Constructor.
     */
    public ConnService() {
        super();
    }

    @Override
    public void onCreate() {
        // A new list on each create replaces any earlier static one; it is a plain LinkedList, not
        // a synchronized one.
        socketHelpers = new LinkedList<SocketHelper>();
        // Registering here lets onEvent receive messages; it is undone first in onDestroy.
        Messenger.register(this);

        ShuncomLogger.i(ShuncomLogger.TAG, " ConnService: onCreate");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        ShuncomLogger.i(ShuncomLogger.TAG, "onBind");
        // No binder is offered, so callers reach the service through Messenger events instead.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        ShuncomLogger.i(ShuncomLogger.TAG, "onUnbind");
        // Unlike clearConnections, a close that throws here stops the loop and skips the clear.
        for (SocketHelper helper : socketHelpers) {
            helper.close();
        }
        socketHelpers.clear();
        return super.onUnbind(intent);
    }


    @Override
    public void onDestroy() {
        ShuncomLogger.i(ShuncomLogger.TAG, "onDestroy");
        // Unregistering before teardown means no further events reach onEvent, so no late
        // CREATE_CONN_SUCCESS can add helpers after the lists are emptied.
        Messenger.unregister(this);
        clearConnections();
        // Iterating a Collections.synchronizedList needs its lock held by hand; the add and remove
        // calls elsewhere take that same lock internally.
        synchronized (pendingHelpers) {
            for (SocketHelper helper : pendingHelpers) {
                try {
                    helper.close();
                } catch (Exception err) {
                    err.printStackTrace();
                }
            }
            pendingHelpers.clear();
        }
        super.onDestroy();
    }

    /**
     * Remove the connection to the given Gateway.
     * <p>
     * Warning: it will remove all the socket
     * connections to the given Gateway among the socketHelpers, now.
     *
     * @param gateway Gateway
     * @return true if the Gateway is in the list.
     */
    public boolean removeConnection(Gateway gateway) {
        boolean ret = false;

        Iterator<SocketHelper> iterator = socketHelpers.iterator();
        while (iterator.hasNext()) {
            SocketHelper helper = iterator.next();
            try {
                // Every matching helper is closed, not just the first, so all helpers for one MAC
                // go. If getZigbeeMac or close throws, the catch skips the removal, the helper
                // stays in the list and the loop goes on.
                if (helper.getZigbeeMac().equals(gateway.getZigbeeMac())) {
                    // close connection
                    helper.close();
                    // remove its instance
                    iterator.remove();
                    ShuncomLogger.e(ShuncomLogger.TAG, " ConnService" + " : connection removed, Gateway ZigBee MAC = " + helper.getZigbeeMac());
                    ret = true;
                }
            } catch (Exception err) {
                err.printStackTrace();
            }
        }

        // Example: with two helpers for MAC A and one for B, a call with A closes and removes both
        // A helpers and returns true, while a call with C returns false.
        return ret;
    }

    /**
     * Close all connections and clear the list.
     */
    public void clearConnections() {
        for (SocketHelper helper : socketHelpers) {
            try {
                helper.close();
            } catch (Exception err) {
                err.printStackTrace();
            }
        }

        // The clear runs even when some closes failed, so the list is emptied regardless.
        socketHelpers.clear();
    }

    /**
     * Create a connection to the given Gateway.
     *
     * @param gateway Gateway
     */
    public void createConnection(Gateway gateway) {
        boolean found = false;

        // The scan checks only the established list, so a gateway matched there gets no second
        // helper. The loop keeps going after a match, but the result is the same.
        for (SocketHelper helper : socketHelpers) {
            if (helper.getZigbeeMac().equals(gateway.getZigbeeMac())) {
                found = true;
            }
        }

        if (!found) {
            // not found. Create a new connection
            SocketHelper helper = new SocketHelper(gateway,
                    new SocketHelper.ConnectStateListener() {
                        @Override
                        public void onConnectState(boolean isConnected, Gateway gateway, String msg, SocketHelper helper) {

                            // On success the service is told first, with the helper itself, and
                            // then MainActivity and PickupFragment are told with the gateway.
                            if (isConnected && helper != null) {
                                ShuncomLogger.i(ShuncomLogger.TAG, "find111 createConnection connected : " + isConnected);
                                Messenger.sendMessage(ConnService.class.getName(), CREATE_CONN_SUCCESS, helper);
                                Messenger.sendMessage(MainActivity.class.getName(), MainActivity.CREATE_CONN_SUCCESS, gateway);
                                Messenger.sendMessage(PickupFragment.class.getName(), PickupFragment.CREATE_CONN_SUCCESS, gateway);
                            } else {
                                ShuncomLogger.i(ShuncomLogger.TAG, "ConnService" + isConnected + " " + "连接失败");
                                if (helper != null) {
                                    // A failed helper leaves pendingHelpers so onDestroy will not
                                    // close it later, and the failure text msg goes to
                                    // MainActivity.
                                    pendingHelpers.remove(helper);
                                }
                                Messenger.sendErrorMessage(MainActivity.class.getName(), MainActivity.CREATE_CONN_FAILED, gateway, msg);
                            }
                        }
                    },

                    new SocketHelper.SendStateListener() {
                        @Override
                        public void onSendState(boolean state) {
                        }
                    },
                    new SocketHelper.DisconnectListener() {
                        @Override
                        public void onDisconnected(Gateway gw) {
                            // The dead helper is closed and removed before the failure event is
                            // posted, so the dialog's clearConnections no longer sees it.
                            removeConnection(gw);
                            ShuncomLogger.i(ShuncomLogger.TAG, "ConnService" + " :" + gw.getEthernetIp() + " " + "失去连接");
                            Messenger.sendEmptyMessage(ConnService.class.getName(), SEND_REMOTEMESSAGE_FAILED);
                            Messenger.sendEmptyMessage(PickupFragment.class.getName(), PickupFragment.AGAIN_CONNECT_GW);
                        }
                    },
                    new SocketHelper.ReceiveStateListener() {
                        @Override
                        public void onReceived(String msg, Gateway gateway) {
                            // Incoming text is passed on tagged with the gateway's ZigBee MAC, so
                            // receivers can tell gateways apart.
                            Messenger.dispatchRemoteMessage(msg, gateway.getZigbeeMac());
                        }
                    });

            // The helper is tracked from creation until its connect callback, so onDestroy can
            // close connections that never succeeded.
            pendingHelpers.add(helper);

            // log
            ShuncomLogger.i(ShuncomLogger.TAG, "ConnService" + " :connection created, Gateway ZigBee MAC = " + helper.getZigbeeMac());
        }
    }

    /**
     * Send message to the given Gateway.
     *
     * @param command  Command
     * @param gatewayId GatewayId
     */
    public void sendMessageToGateway(String command, String gatewayId) {
        try {
            // if there are no connections, do nothing
            if (socketHelpers.size() == 0) {
                return;
            }

            for (SocketHelper helper : socketHelpers) {
                if (gatewayId.equals(helper.getZigbeeMac())) {
                    helper.sendMessageToGateway(command);
                }
            }

        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Send message to web server.
     *
     * @param command       Command
     * @param receiver_name Receiver Name
     * @param receiver_type Receiver Type
     */
    public void sendMessageToWeb(String command, String receiver_name, int receiver_type) {

    }
}
