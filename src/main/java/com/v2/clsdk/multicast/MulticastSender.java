/*
 * Sends a short message, such as a Wi-Fi password and name, by encoding its bytes into the last
 * three octets of 239.x.x.x destination addresses and sending one-byte UDP datagrams to them in a
 * loop. setMessage() fills encodedData with the bytes plus an XOR checksum. start() runs
 * sendLoop() on a thread, which binds to a local IPv4 address and repeats sendBlocks() every
 * intervalMs until stop(). All state is static, so every MulticastSender object shares one
 * message, socket and thread.
 */
package com.v2.clsdk.multicast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.regex.Pattern;

public class MulticastSender {
    private static int intervalMs = 20;
    private static MulticastSender instance;
    private static boolean stopped;
    private static String localAddress = "";
    private static int groupSize = 8;
    private static int[] encodedData;
    private static int maxLength = 127;
    private static int pairSize = 2;
    private static int localPort = 6666;
    private static int targetPort = 18888;
    private static Thread sendThread;
    private static DatagramSocket udpSocket;

    private MulticastSender() {
    }

    public static MulticastSender getInstance() {
        if (instance == null) {
            return new MulticastSender();
        }
        return instance;
    }

    /**
     * Returns the first non-loopback address whose text has four dot-separated parts, each in
     * 0..255, or "" when none matches. IPv6 addresses fail the pattern and are skipped.
     */
    private static String findIpv4Address(NetworkInterface networkInterface) {
        String address = "";
        Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
        while (addresses.hasMoreElements()) {
            InetAddress inetAddress = addresses.nextElement();
            if (!inetAddress.isLoopbackAddress()) {
                String addressString = inetAddress.getHostAddress().toString();
                if (Pattern.compile("[0-9]{1,3}+.[0-9]{1,3}+.[0-9]{1,3}+.[0-9]{1,3}").matcher(addressString).matches()) {
                    String[] addressParts = addressString.split("\\.");
                    boolean isIp4 = false;
                    if (addressParts.length == 4) {
                        for (int i = 0; i < 4; i++) {
                            if (Integer.parseInt(addressParts[i]) < 0 || Integer.parseInt(addressParts[i]) >= 256) {
                                break;
                            }
                            if (i == 3) {
                                isIp4 = true;
                            }
                        }
                    }
                    if (isIp4) {
                        address = addressString;
                        break;
                    }
                }
            }
        }
        return address;
    }

    private void sendToAddress(int ip_address1, int ip_address2, int ip_address3, int ip_address4) {
        if (udpSocket == null) {
            System.out.println(String.format("mUdpSocket is null"));
            return;
        }

        try {
            // Each argument is printed in decimal, so callers must pass values in 0..255 to get a
            // valid address. The payload is always the single byte 0 sent to targetPort; the data
            // lies in the address.
            String ip_address = ip_address1 + "." + ip_address2 + "." + ip_address3 + "." + ip_address4;
            System.out.println(String.format("ip_address =[%s]", ip_address));
            InetAddress targetAddress = InetAddress.getByName(ip_address);
            DatagramPacket sendpacket = new DatagramPacket(new byte[]{0}, 1, targetAddress, targetPort);
            try {
                udpSocket.send(sendpacket);
                System.out.println(String.format("mUdpSocket send packet done"));
            } catch (IOException e) {
                System.out.println(String.format("mUdpSocket send IOException, [%s]", e.toString()));
            }
        } catch (Exception e) {
            System.out.println(String.format("mUdpSocket send IOException, [%s]", e.toString()));
        }
    }

    // The block count and padding flag are carried in the destination address itself
    private void sendControlPacket(int block, boolean padding) {
        // Example: block 5 with padding gives mask 32, cmd 32|64|16 = 112, lhigh 0 and llow 5, so
        // the packet goes to 239.112.0.5. Without padding, cmd is 80. Block counts above 255 spill
        // into lhigh.
        int mask = 0;
        if (padding) {
            mask = 0 | 32;
        }
        int cmd = mask | 0x40 | 0x10;
        int lhigh = (block >> 8) & 255;
        int llow = block & 255;
        System.out.println(String.format("block =[%s], padding =[%s], cmd =[%s], lhigh =[%s], llow =[%s]", block, padding, cmd, lhigh, llow));

        sendToAddress(239, cmd, lhigh, llow);
    }

    private String formatBytes(byte[] bytesToPrint) {
        String output = "";
        for (int x = 0; x < bytesToPrint.length; x++) {
            // Java bytes are signed, so values above 127 print negative; 0xC3 prints -61. A
            // newline follows every 32 values.
            output += (int) bytesToPrint[x];
            output += " ";
            if ((x + 1) % 32 == 0) {
                output += "\n";
            }
        }
        return output;
    }

    private void sendBlocks(int block, boolean padding) {
        if (udpSocket == null) {
            System.out.println(String.format("mUdpSocket is null"));
            return;
        }

        // If no message was ever set, a round is only the marker address and one control packet
        // for block count 0.
        if (block == 0 && encodedData == null) {
            sendToAddress(239, 127, 137, 93);
            System.out.println(String.format("sendContent sendPackage 0x7f, 0x89, 0x5d done!"));
            sendControlPacket(block, padding);
            System.out.println(String.format("sendContent sendCtrlPackage done!"));
            return;
        }
        for (int i = 0; i < block; i++) {
            // Before block 0 and before every groupSize-th block after it, the marker and control
            // pair go out three times. With groupSize 8, that happens before blocks 0, 8, 16 and
            // so on.
            if (i % groupSize == 0) {
                for (int j = 0; j < 3; j++) {
                    sendToAddress(239, 127, 137, 93);
                    System.out.println(String.format("sendContent sendPackage 0x7f, 0x89, 0x5d done!"));
                    sendControlPacket(block, padding);
                    System.out.println(String.format("sendContent sendCtrlPackage done!"));
                }
            }
            if (i + 1 == block && padding) {
                sendToAddress(239, i, encodedData[i * 2], 0);
                System.out.println(String.format("sendContent (i + 1) == block && padding done!"));
                return;
            }
            sendToAddress(239, i, encodedData[i * 2], encodedData[(i * 2) + 1]);
            System.out.println(String.format("sendContent i, sendMessage[i * 2], sendMessage[i * 2 + 1] done!"));
        }
    }

    private boolean sendLoop() {
        if (localAddress == null || localAddress.length() == 0) {
            localAddress = findLocalAddress();
        }

        // The length includes the checksum slot, so padding is set exactly when the message itself
        // has an even number of bytes.
        int length = 0;
        if (encodedData != null) {
            length = encodedData.length;
        }
        boolean padding = false;
        if (length % pairSize != 0) {
            padding = true;
        }

        try {
            // The socket is bound to fixed local port 6666, so only one loop can hold it at a
            // time. That is why start() joins any earlier thread before this bind runs again.
            udpSocket = new DatagramSocket(localPort, InetAddress.getByName(localAddress));
        } catch (Exception e) {
            System.out.println(String.format("DatagramSocket create mUdpSocket failed! [%s]", e.toString()));
            return false;
        }

        if (udpSocket == null) {
            System.out.println(String.format("mUdpSocket is null"));
            return false;
        }

        // Example: 5 message bytes give 6 encoded values, no padding and 3 blocks. 4 message bytes
        // give 5 values, padding and 3 blocks.
        int block = (length / pairSize) + (padding ? 1 : 0);
        System.out.println(String.format("block = [%s]", block));
        stopped = false;
        // Ends when stop() sets stopped or the thread is interrupted. An interrupt that lands
        // during sending makes the next sleep throw at once, which breaks the loop.
        while (!stopped) {
            sendBlocks(block, padding);
            try {
                Thread.sleep((long) intervalMs);
            } catch (InterruptedException e2) {
                System.out.println(String.format("InterruptedException, [%s]", e2.toString()));
                break;
            }
        }
        if (udpSocket != null) {
            udpSocket.close();
            udpSocket = null;
        }
        return true;
    }

    private String findLocalAddress() {
        String address = "";
        try {
            Enumeration<NetworkInterface> nets = NetworkInterface.getNetworkInterfaces();
            while (nets.hasMoreElements()) {
                NetworkInterface netint = nets.nextElement();
                // A non-empty wlan0 address ends the search. An eth0 address is kept only until a
                // later wlan0 or eth0 interface overwrites it.
                if (netint.getName().toLowerCase().equals("wlan0")) {
                    address = findIpv4Address(netint);
                    if (address != "") {
                        break;
                    }
                } else if (netint.getName().toLowerCase().equals("eth0")) {
                    address = findIpv4Address(netint);
                }
            }
        } catch (Exception e) {
            System.out.println(String.format("Exception, [%s]", e.toString()));
        }
        return address;
    }

    /**
     * A null or empty address makes the next sendLoop look one up through findLocalAddress. The
     * new interval and group size take effect from the next round, since the loop reads the static
     * fields each time.
     */
    public void configure(String address, int intervalMs, int groupSize) {
        localAddress = address;
        MulticastSender.intervalMs = intervalMs;
        MulticastSender.groupSize = groupSize;
    }

    public void send(String wifiName, String wifiPass, int netType) {
        if (wifiPass == null) {
            wifiPass = "";
        }
        String message = wifiPass;
        // Example: password "pw", name "home" and netType 2 give "pw\nhome\n2". With netType 0 and
        // a name, the message is "pw\nhome"; with neither, it is just "pw". An empty result leaves
        // the previous encodedData in place.
        if (netType > 0) {
            message = wifiPass + "\n" + wifiName + "\n" + netType;
        } else if (wifiName != null && wifiName.length() > 0) {
            message = wifiPass + "\n" + wifiName;
        }
        try {
            if (message != null) {
                if (message.length() > 0) {
                    setMessage(message.getBytes("UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    //  编码 message
    public void setMessage(byte[] messageBytes) {
        if (messageBytes == null) {
            return;
        }
        // A longer message is rejected and the previous encodedData is kept. A 127-byte message
        // gives 128 encoded values, which is at most 64 blocks.
        if (messageBytes.length > maxLength) {
            System.out.println(String.format("over the max length 127"));
            return;
        }
        // The extra last slot holds the XOR of all message bytes
        encodedData = new int[(messageBytes.length + 1)];
        for (int i = 0; i < messageBytes.length; i++) {
            // Masking with 255 turns each signed byte into 0..255, so it fits one address octet.
            // The checksum slot starts at 0 in the new array.
            encodedData[i] = messageBytes[i] & 255;
            encodedData[messageBytes.length] ^= encodedData[i];
        }
        System.out.println(String.format("bytesToDec is [%s]", formatBytes(messageBytes)));
    }

    public void start() {
        // The old thread is interrupted and joined so that its socket on port 6666 is closed
        // before the new loop binds. If the caller is interrupted while waiting, its flag is
        // restored and the new thread starts anyway.
        if (sendThread != null) {
            sendThread.interrupt();
            try {
                sendThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            sendThread = null;
        }
        sendThread = new Thread(new Runnable() {
            public void run() {
                boolean sendResult = sendLoop();
                System.out.println(String.format("sendResult, [%s]", sendResult));
            }
        });
        sendThread.start();
    }

    public void stop() {
        // stop() does not wait: the loop may finish its current round before it exits and closes
        // the socket.
        stopped = true;
        if (sendThread != null) {
            sendThread.interrupt();
            sendThread = null;
        }
    }

    public boolean isStopped() {
        return stopped;
    }
}
