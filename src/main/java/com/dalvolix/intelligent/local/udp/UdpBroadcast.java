/*
 * Runs two UDP exchanges on the local network: smart-link provisioning and gateway discovery. For
 * smart-link, sendSmartLinkBroadcast codes an ssid into broadcast packet lengths, and
 * receiveSmartLinkBroadcast waits on port 8888 for the first reply from another host. For
 * discovery, sendDiscoveryBroadcast or secondSendDiscoveryBroadcast send a JSON probe once a
 * second, while receiveDiscoveryBroadcast collects gateway replies on port 9999 until the senders'
 * finally block closes its socket. The two sides of each exchange run on separate threads and stop
 * each other through static volatile flags and the static sockets. All state is static and shared
 * by every caller.
 */
package com.dalvolix.intelligent.local.udp;

import android.text.TextUtils;

import com.dalvolix.intelligent.local.MainActivity;
import com.dalvolix.intelligent.local.connection.Messenger;
import com.dalvolix.intelligent.local.fragment.PickupFragment;
import com.dalvolix.intelligent.local.model.Gateway;
import com.dalvolix.intelligent.utils.DateUtils;
import com.dalvolix.intelligent.utils.NetworkManager;
import com.dalvolix.intelligent.utils.ShuncomLogger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UdpBroadcast {

    /**
     * Number of full smart-link rounds before the sender gives up.
     */
    private static final int MAX_SEND_COUNT = 10;
    /**
     * Milliseconds slept after each smart-link packet and once more after each round.
     */
    private static final int SEND_TIME_INTERVAL = 200;
    /**
     * Port this side listens on for smart-link replies, and also the destination port of discovery
     * probes.
     */
    private static final int SMART_LINK_RECEIVE_PORT = 8888;
    /**
     * Port on which discovery replies are received.
     */
    private static final int DISCOVERY_GATEWAY_PORT = 9999;
    private static final String TAG = ShuncomLogger.TAG;

    /**
     * Volatile so that a stop call made on another thread is seen by the sending loop at its next
     * check.
     */
    private static volatile boolean keepSendingSmartLink = true;
    private static volatile boolean keepSendingDiscovery = true;
    /**
     * Kept static so that the sender's timeout path and release() can close it and wake a blocked
     * receive.
     */
    private static DatagramSocket mSmartLinkSocket = null;
    /**
     * Closing this socket from the discovery senders' finally block is what ends the receive loop.
     */
    private static DatagramSocket mDiscoverySocket = null;
    /**
     * Probes sent so far. The two discovery senders share it, and it is visible to the rest of the
     * package.
     */
    static int count = 0;

    /**
     * The sender checks the flag only between rounds. For a 4-byte ssid, the round in progress
     * still sends 10 + 10 + 3 = 23 packets, about 4.8 s, before it stops.
     */
    public static void stopSendSmartLinkBroadcast() {
        keepSendingSmartLink = false;
    }

    /**
     * The discovery loop tests the flag before each probe, so it stops after the current
     * one-second sleep and progress call.
     */
    public static void stopSendDiscoveryBroadcast() {
        keepSendingDiscovery = false;
    }

    /**
     * Closing makes a blocked receive throw. The field is nulled so that the next receive opens a
     * new socket.
     */
    private static void stopReceiveSmartLinkBroadcast() {
        if (mSmartLinkSocket != null) {
            mSmartLinkSocket.disconnect();
            mSmartLinkSocket.close();
            mSmartLinkSocket = null;
        }
    }

    private static void stopReceiveDiscoveryBroadcast() {
        // The done message is sent first, even when no socket is open.
        Messenger.sendEmptyMessage(MainActivity.class.getName(), MainActivity.FIND_GATEWAY_DONE);
        try {
            if (mDiscoverySocket != null) {
                mDiscoverySocket.disconnect();
                mDiscoverySocket.close();
                mDiscoverySocket = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocks until a datagram arrives from any address other than mPhoneIp and returns its text.
     * Returns null when an IOException ends the wait, including when the sender's timeout closes
     * the socket. An existing static socket is reused. mPhoneIp must not be null.
     */
    public static String receiveSmartLinkBroadcast(String mPhoneIp) {
        String receivedMsg = null;
        try {
            DatagramSocket socket = mSmartLinkSocket;
            if (socket == null)
                mSmartLinkSocket = socket = new DatagramSocket(SMART_LINK_RECEIVE_PORT);
            // Datagrams longer than 1024 bytes are truncated to this buffer.
            byte[] receMsg = new byte[1024];
            DatagramPacket dpRecMsg = new DatagramPacket(receMsg, receMsg.length);
            while (true) {
                ShuncomLogger.d(TAG, "receiving broadcast");
                socket.receive(dpRecMsg);
                // Decoded with the platform default charset.
                String msg = new String(dpRecMsg.getData(), dpRecMsg.getOffset(),
                        dpRecMsg.getLength());
                String ip = dpRecMsg.getAddress().getHostAddress();
                int port = dpRecMsg.getPort();

                // The phone's own packets arriving on the same port are skipped.
                if (!mPhoneIp.equals(ip)) {
                    receivedMsg = msg;
                    ShuncomLogger.d(TAG, "received ip = " + ip);
                    ShuncomLogger.d(TAG, "received port = " + port);
                    ShuncomLogger.d(TAG, "received message = " + receivedMsg);

                    // The receive socket is closed and nulled, so the finally block below skips
                    // it. Clearing the send flag makes the sender stop after its current round.
                    stopReceiveSmartLinkBroadcast();
                    stopSendSmartLinkBroadcast();
                    break;
                }
            }
        } catch (IOException e) {
            ShuncomLogger.d(TAG, "receiveSmartLinkBroadcast,exception = " + e.toString());
            e.printStackTrace();
        } finally {
            // Reached with the field still set only when an exception ended the wait.
            if (mSmartLinkSocket != null) {
                mSmartLinkSocket.disconnect();
                mSmartLinkSocket.close();
            }
        }
        return receivedMsg;
    }

    /**
     * Sends the ssid as a sequence of packet lengths, not as packet content. The 550-byte buffer
     * stays all zero and only the length varies. Each round sends 10 preamble packets of length
     * 76, then one packet of length 76 + b for each framed byte b (0 to 255), then 3 end packets
     * of length 76 + the ssid's UTF-8 byte count + 256. There are 200 ms between packets. At most
     * MAX_SEND_COUNT rounds are sent.
     */
    public static void sendSmartLinkBroadcast(String ssid) {
        keepSendingSmartLink = true;
        DatagramSocket _socket = null;
        try {
            // Destination port for the length-coded packets.
            int SEND_CODE_TO_PORT = 60000;
            _socket = new DatagramSocket();
            // Example: the ssid "ab" frames to 13,13,13,97,98,10,10,10, giving data packet lengths
            // 89,89,89,173,174,86,86,86.
            byte[] ssid_array = frameSsid(ssid);
            byte[] databuf = new byte[550];
            // Every length set below must fit in the 550-byte buffer. An ssid longer than 218
            // UTF-8 bytes makes the end marker exceed it, and setLength throws, ending the send.
            DatagramPacket dp = new DatagramPacket(databuf, databuf.length,
                    InetAddress.getByName(NetworkManager.getBroadcastAddress()), SEND_CODE_TO_PORT);
            // Required before sending to a broadcast address.
            _socket.setBroadcast(true);
            int send_count = 0;
            // Adding 256 keeps the end marker above every data packet. A data length is at most 76
            // + 255 = 331, while the end length is at least 332. For "ab" the end packets are 76 +
            // 258 = 334 bytes.
            int ssid_len = ssid.getBytes(StandardCharsets.UTF_8).length + 8 * 32;
            while (keepSendingSmartLink) {
                send_count++;
                // With MAX_SEND_COUNT at 10, rounds 1 to 10 are sent and the 11th pass breaks.
                if (send_count > MAX_SEND_COUNT) {
                    // Running out of rounds also closes the smart-link receive socket, so a
                    // blocked receiveSmartLinkBroadcast wakes with an exception and returns
                    // null.
                    stopReceiveSmartLinkBroadcast();
                    break;
                }
                for (int j = 0; j < 10; j++) {
                    dp.setLength(76);
                    _socket.send(dp);
                    Thread.sleep(SEND_TIME_INTERVAL);
                }
                for (int i = 0; i < ssid_array.length; i++) {
                    // The & 0xff mask maps signed bytes to 0..255, because non-ASCII UTF-8 bytes
                    // are negative in Java. For example, byte -61 becomes 195, which gives a
                    // length of 271.
                    dp.setLength((ssid_array[i] & 0xff) + 76);
                    _socket.send(dp);
                    Thread.sleep(SEND_TIME_INTERVAL);
                }
                for (int j = 0; j < 3; j++) {
                    dp.setLength(76 + ssid_len);
                    _socket.send(dp);
                    Thread.sleep(SEND_TIME_INTERVAL);
                }
                ShuncomLogger.d(TAG, "send count = " + send_count + ", time = " + DateUtils.millisToFormatString(System.currentTimeMillis())
                );
                Thread.sleep(SEND_TIME_INTERVAL);
            }
        } catch (Exception e) {
            ShuncomLogger.d(TAG, "sendSmartLinkBroadcast,exception = " + e.toString());
            e.printStackTrace();
        } finally {
            // Only the sending socket is closed here. The receive socket is left for the receiver,
            // except on the timeout path above.
            if (_socket != null) {
                _socket.disconnect();
                _socket.close();
                ShuncomLogger.d(TAG, "sending socket closed");
            }
        }
    }

    /**
     * Called after each discovery probe with the running count.
     */
    public interface Publisher {
        void sendProgress(int progress);
    }

    /**
     * Called once for each newly found gateway, as soon as its reply arrives.
     */
    public interface GatewayPublisher {
        void sendGateway(Gateway gateway);
    }

    /**
     * Resets count to 0 and broadcasts {"code":1,"key":"shuncom_device"} to port 8888 once a
     * second until count reaches maxSendCount or the stop flag clears. Returns true if the loop
     * ends normally and false on any exception. localIpAddress is used only in the log. In every
     * case, the finally block posts FIND_GATEWAY_DONE and closes the discovery receive socket,
     * which ends receiveDiscoveryBroadcast.
     */
    public static boolean sendDiscoveryBroadcast(String localIpAddress, int maxSendCount, Publisher publisher) {
        keepSendingDiscovery = true;
        count = 0;
        DatagramSocket _socket = null;
        try {
            ShuncomLogger.d(TAG, "sending discovery broadcast,count = " + count);
            _socket = new DatagramSocket();
            JSONObject data = new JSONObject();
            data.put("code", 1);
            data.put("key", "shuncom_device");
            // Encoded with the platform default charset.
            byte[] databuf = data.toString().getBytes();
            ShuncomLogger.i(ShuncomLogger.TAG, "当前的ip:" + localIpAddress);
            DatagramPacket dp = new DatagramPacket(databuf, databuf.length, InetAddress.getByName(NetworkManager.getBroadcastAddress()), SMART_LINK_RECEIVE_PORT);
            ShuncomLogger.i(ShuncomLogger.TAG, "处理过的ip:" + localIpAddress);
            _socket.setBroadcast(true);
            dp.setLength(databuf.length);

            // With maxSendCount 5, probes go out at count 1 to 5, taking about 5 s. With 0 or
            // less, nothing is sent, but the method still returns true and closes the receiver.
            while (count < maxSendCount && keepSendingDiscovery) {
                count++;
                ShuncomLogger.d(TAG, "sending discovery broadcast,count = " + count);
                _socket.send(dp);
                Thread.sleep(1000);
                // Progress arrives after the sleep, so the last call comes about a second after
                // the last probe.
                publisher.sendProgress(count);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            stopReceiveDiscoveryBroadcast();
            if (_socket != null) {
                _socket.disconnect();
                _socket.close();
                ShuncomLogger.d(TAG, "sending discovery broadcast socket closed");
            }
        }
    }

    /**
     * Sends the same probe to otherIpAddress instead of the broadcast address. It continues from
     * the shared count without resetting it, so if count is already at or above maxSendCount, no
     * probe is sent. A name that cannot be resolved makes getByName throw, and the method returns
     * false.
     */
    public static boolean secondSendDiscoveryBroadcast(String otherIpAddress, int maxSendCount, Publisher publisher) {
        keepSendingDiscovery = true;
        DatagramSocket _socket = null;
        try {
            ShuncomLogger.d(TAG, "sending discovery broadcast,count = " + count);
            _socket = new DatagramSocket();
            JSONObject data = new JSONObject();
            data.put("code", 1);
            data.put("key", "shuncom_device");
            byte[] databuf = data.toString().getBytes();
            ShuncomLogger.i(ShuncomLogger.TAG, "第二次广播的ip:" + otherIpAddress);
            DatagramPacket dp = new DatagramPacket(databuf, databuf.length, InetAddress.getByName(otherIpAddress), SMART_LINK_RECEIVE_PORT);
            _socket.setBroadcast(true);
            dp.setLength(databuf.length);

            while (count < maxSendCount && keepSendingDiscovery) {
                count++;
                ShuncomLogger.d(TAG, "sending discovery broadcast,count = " + count);
                _socket.send(dp);
                Thread.sleep(1000);
                publisher.sendProgress(count);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            stopReceiveDiscoveryBroadcast();
            // Leaves count at 10, so a later call with maxSendCount of 10 or less sends nothing
            // until sendDiscoveryBroadcast resets count.
            count = 10;
            if (_socket != null) {
                _socket.disconnect();
                _socket.close();
                ShuncomLogger.d(TAG, "sending discovery broadcast socket closed");
            }
        }
    }

    /**
     * Listens on port 9999 and returns the gateways found. The loop has no break, so it ends only
     * by an exception: usually the socket being closed by a discovery sender, but also a reply
     * that is not a JSON object or has a non-integer code. localIpAddress must not be null.
     */
    public static List<Gateway> receiveDiscoveryBroadcast(String localIpAddress, GatewayPublisher publisher) {
        List<Gateway> gateways = new ArrayList<>();
        try {
            ShuncomLogger.d(TAG, "receiving discovery broadcast");
            if (mDiscoverySocket == null)
                mDiscoverySocket = new DatagramSocket(DISCOVERY_GATEWAY_PORT);
            byte[] receMsg = new byte[1024];
            DatagramPacket dpRecMsg = new DatagramPacket(receMsg, receMsg.length);
            while (true) {
                ShuncomLogger.d(TAG, "keep receiving discovery broadcast");
                mDiscoverySocket.receive(dpRecMsg);
                String ip = dpRecMsg.getAddress().getHostAddress();
                int port = dpRecMsg.getPort();
                String data = new String(dpRecMsg.getData(), dpRecMsg.getOffset(), dpRecMsg.getLength());
                ShuncomLogger.d(TAG, "receiveSmartConfigBroadcast,ip=" + ip);
                ShuncomLogger.d(TAG, "receiveSmartConfigBroadcast,port=" + port);
                ShuncomLogger.d(TAG, "receiveSmartConfigBroadcast,data=" + data);
                // 如果返回的ip是本地的ip 直接舍去
                if (localIpAddress.equals(ip)) continue;

                JSONObject jsonObject = new JSONObject(data);
                // A gateway is accepted only if its code is 0, its sender address ends in ".20.1",
                // and it has a "zigieee" field.
                if (jsonObject.has("code") && jsonObject.getInt("code") == 0) {
                    // 只记录ip以 .20.1结尾的设备
                    if (ip.endsWith(".20.1") && jsonObject.has("zigieee")) {
                        String zigbeeMac = jsonObject.getString("zigieee");
                        boolean add = true;
                        // Matching by zigbee MAC drops repeat replies to later probes. The address
                        // and port from the first reply are kept.
                        for (int i = 0; i < gateways.size(); i++) {
                            if (zigbeeMac.equals(gateways.get(i).getZigbeeMac())) {
                                add = false;
                            }
                        }
                        if (add) {
                            Gateway gateway = new Gateway(zigbeeMac);
                            if (jsonObject.has("ethmac")) {
                                gateway.setEthernetMac(jsonObject.getString("ethmac"));
                            }
                            if (jsonObject.has("wlanmac")) {
                                gateway.setWifiMac(jsonObject.getString("wlanmac"));
                            }
                            gateway.setWifiIp(ip);
                            gateway.setPort(port);
                            gateways.add(gateway);
                            // Published at once, so callers see gateways before the method
                            // returns.
                            publisher.sendGateway(gateway);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // When an exception ends the loop, each target gets FIND_GATEWAY_DONE from both this
            // block and the finally block.
            Messenger.sendEmptyMessage(MainActivity.class.getName(), MainActivity.FIND_GATEWAY_DONE);
            Messenger.sendEmptyMessage(PickupFragment.class.getName(), PickupFragment.FIND_GATEWAY_DONE);
            ShuncomLogger.d(TAG, "receiving discovery broadcast,exception = " + e.toString());
        } finally {
            Messenger.sendEmptyMessage(MainActivity.class.getName(), MainActivity.FIND_GATEWAY_DONE);
            Messenger.sendEmptyMessage(PickupFragment.class.getName(), PickupFragment.FIND_GATEWAY_DONE);
            if (mDiscoverySocket != null) {
                mDiscoverySocket.disconnect();
                mDiscoverySocket.close();
                ShuncomLogger.d(TAG, "finally receiving discovery broadcast socket closed");
                // Nulled so the next call binds port 9999 again.
                mDiscoverySocket = null;
            }
        }
        return gateways;
    }

    /**
     * Returns the sender address of the first datagram on port 9999. Any sender is accepted,
     * including this device, and the content is not checked. Returns null if an exception ends the
     * wait. The finally block still runs first, so MainActivity gets the done message twice.
     */
    public static String receiveDiscoveryBroadcast() {
        String ipAddress = null;
        try {
            ShuncomLogger.d(TAG, "receiving discovery broadcast");
            if (mDiscoverySocket == null)
                mDiscoverySocket = new DatagramSocket(DISCOVERY_GATEWAY_PORT);
            byte[] receMsg = new byte[1024];
            DatagramPacket dpRecMsg = new DatagramPacket(receMsg, receMsg.length);
            while (true) {
                ShuncomLogger.d(TAG, "keep receiving discovery broadcast");
                mDiscoverySocket.receive(dpRecMsg);
                ipAddress = dpRecMsg.getAddress().getHostAddress();
                // Any non-empty address ends the loop, so the logging below runs only for an empty
                // address.
                if (!TextUtils.isEmpty(ipAddress))
                    break;
                int port = dpRecMsg.getPort();
                String data = new String(dpRecMsg.getData(), dpRecMsg.getOffset(), dpRecMsg.getLength());
                ShuncomLogger.d(TAG, "receiveSmartConfigBroadcast,ip=" + ipAddress);
                ShuncomLogger.d(TAG, "receiveSmartConfigBroadcast,port=" + port);
                ShuncomLogger.d(TAG, "receiveSmartConfigBroadcast,data=" + data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Messenger.sendEmptyMessage(MainActivity.class.getName(), MainActivity.FIND_GATEWAY_DONE);
            ShuncomLogger.d(TAG, "receiving discovery broadcast,exception = " + e.toString());
            return null;
        } finally {
            Messenger.sendEmptyMessage(MainActivity.class.getName(), MainActivity.FIND_GATEWAY_DONE);
            if (mDiscoverySocket != null) {
                mDiscoverySocket.disconnect();
                mDiscoverySocket.close();
                ShuncomLogger.d(TAG, "finally receiving discovery broadcast socket closed");
                mDiscoverySocket = null;
            }
        }
        return ipAddress;
    }

    // Frames the ssid's UTF-8 bytes with three 13 bytes before and three 10 bytes after
    private static byte[] frameSsid(String ssid) {
        int i = 0;
        byte[] ssidBytes = ssid.getBytes(StandardCharsets.UTF_8);
        int Len = ssidBytes.length;
        // The result is six bytes longer than the ssid. An empty ssid gives 13,13,13,10,10,10.
        byte[] bytes = new byte[Len + 6];

        int n;
        for (n = 0; n < 3; ++n) {
            bytes[n] = 13;
        }

        // n carries over from the first loop, so the ssid bytes start at index 3.
        for (i = 0; i < Len; ++i) {
            bytes[n++] = ssidBytes[i];
        }

        for (i = 0; i < 3; ++i) {
            bytes[n++] = 10;
        }

        return bytes;
    }

    /**
     * Closes only the smart-link receive socket, which wakes a blocked receiveSmartLinkBroadcast
     * so that it returns null. The discovery socket is not touched.
     */
    public static void release() {
        if (mSmartLinkSocket != null) {
            mSmartLinkSocket.disconnect();
            mSmartLinkSocket.close();
            mSmartLinkSocket = null;
            ShuncomLogger.d(TAG, "Receiving Socket closed");
        }
    }
}
