package com.v2.clsdk.multicast;

import com.v2.clsdk.utils.CrcUtils;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

/**
 * MulticastRouteSender --- wifi组播方式发送路由信息
 *
 */
public class MulticastRouteSender {

    private static MulticastRouteSender instance = null;
    /**
     * Marks the current worker; doSend's loop runs only while the executing thread is still this
     * one.
     */
    private static volatile Thread sendThread;
    private static MulticastSocket socket;
    /**
     * Volatile so the worker thread sees a stop set from another thread.
     */
    private static volatile boolean stopRequested = false;
    private static String ssid = "";
    private static String password = "";
    private static int mode = -1;

    private static byte[] messageBytes;
    /**
     * Each element's value becomes one datagram's payload length.
     */
    private static char[] encodedChars;

    public static MulticastRouteSender getInstance() {
        if (instance == null) {
            return new MulticastRouteSender();
        } else {
            return instance;
        }
    }

    private MulticastRouteSender() {
    }

    //发送一个指定长度的数据包,长度即为所传递的数据
    private void sendPacket(int length) {
        if (socket == null) {
            System.out.println(String.format("mMulticastSocket is null"));
            return;
        }
        try {
            InetAddress addr = InetAddress.getByName("224.0.0.251");
            byte[] message = new byte[length];
            for (int i = 0; i < length; i++) {
                message[i] = 1;
            }
            DatagramPacket packet;
            packet = new DatagramPacket(message, message.length,
                    addr, 19080);
            try {
                socket.send(packet);
                System.out.println(String.format("mMulticastSocket send packet done"));
            } catch (IOException e) {
                System.out.println(String.format("mMulticastSocket send IOException, [%s]", e.toString()));
            }
        } catch (Exception e) {
            System.out.println(String.format("mMulticastSocket send IOException, [%s]", e.toString()));
        }
    }

    /**
     * Sends the fixed preamble lengths, then the encoded message lengths. An interrupt only cuts
     * one sleep short and is logged, so a stop takes effect after the whole sequence finishes.
     */
    private void sendPacketSequence(int[] sendData) {
        for (int i =0; i < sendData.length; i++) {
            sendPacket(sendData[i]);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                System.out.println(String.format("InterruptedException, [%s]", e.toString()));
            }
        }

        for (int i = 0; i < encodedChars.length; i++) {
            sendPacket(encodedChars[i]);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                System.out.println(String.format("InterruptedException, [%s]", e.toString()));
            }
        }
    }

    private void encodeRouteInfo() {
        String sendMessage;
        // Message layout: mode > 0 gives "password\nssid\nmode"; otherwise a non-empty SSID gives
        // "password\nssid"; otherwise the password alone. In the first two cases a null password
        // becomes empty.
        if (mode > 0) {
            StringBuilder builder = new StringBuilder();
            builder.append(password == null ? "" : password);
            builder.append("\n");
            builder.append(ssid);
            builder.append("\n");
            builder.append(mode);
            sendMessage =  builder.toString();
        } else if (ssid != null && ssid.length() > 0){
            StringBuilder builder = new StringBuilder();
            builder.append(password == null ? "" : password);
            builder.append("\n");
            builder.append(ssid);
            sendMessage =  builder.toString();
        } else {
            sendMessage = password;
        }

        try {
            if (sendMessage != null && sendMessage.length() > 0) {
                messageBytes = sendMessage.getBytes("UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            System.out.println(String.format("UnsupportedEncodingException [%s]", e.toString()));
        }
        if (messageBytes == null || messageBytes.length <= 0) {
            return;
        }
        char[] data = new char[messageBytes.length];
        // Masks each signed byte to 0–255, so 0xE4 becomes 228 rather than -28.
        for (int i = 0; i < messageBytes.length; i++) {
            data[i] = (char)(messageBytes[i] & 0xFF);
        }

        int result = CrcUtils.doCrc(data);
        System.out.println(String.format("doCrc result = [%s]", result));

        // Layout is four CRC values, two length values, then two values per data byte. A 5-byte
        // message gives 16 values.
        encodedChars = new char[data.length * 2 + 6];
        //crc
        encodedChars[0] = (char) (0x20 | (result & 0x0F));
        encodedChars[1] = (char) (0x30 | ((result & 0xF0) >> 4));
        encodedChars[2] = (char) (0x40 | ((result & 0x0F00) >> 8));
        encodedChars[3] = (char) (0x50 | ((result & 0xF000) >> 12));
        //length
        encodedChars[4] = (char) (0x60 | (data.length & 0x000F));
        encodedChars[5] = (char) (0x70 | (data.length >> 4));
        //data
        for (int i = 0; i < data.length * 2; i++) {
            if (i % 2 == 0) {
                // The tag (i+8)<<4 grows with position, and the byte's low nibble comes first. For
                // 'a' (0x61), i=0 gives 0x81 and i=1 gives 0x96.
                encodedChars[i + 6] = (char) (((i + 8) << 4) | (data[i / 2] & 0x0F));
            } else {
                encodedChars[i + 6] = (char) (((i + 8) << 4) | (data[i / 2] >> 4));
            }
        }
        for (int i = 0; i < encodedChars.length; i++) {
            System.out.println(encodedChars[i] + " ");
        }
    }
    /**
     * does actual sending of the codes, this function will be called in a separate thread.
     *
     * @return true if sending succeeds
     */
    private boolean doSend() {
        // Preamble lengths sent before every repeat of the encoded message.
        int[] sendData = new int[]{21, 22, 25, 27};
        if (messageBytes == null) {
            System.out.println(String.format("mSendMessage is null!"));
            return false;
        }
        // create Multicast socket here
        if (socket == null || socket.isClosed()) {
            // If construction or joinGroup throws, the exception is only logged. A null socket
            // then makes the method return false below.
            try {
                socket = new MulticastSocket();
                InetAddress addr = InetAddress.getByName("224.0.0.251");
                socket.joinGroup(addr);
                socket.setSoTimeout(5000);
            } catch (IOException e) {
                System.out.println(String.format("IOException is %s", e.toString()));
            }
        }

        if (socket == null) {
            System.out.println(String.format("mMulticastSocket is null"));
            return false;
        }

        // send till we are told to stop
        stopRequested = false;
        // Also stops when startSending or stopSending has replaced or cleared sendThread.
        while (!stopRequested && Thread.currentThread() == sendThread) {
            sendPacketSequence(sendData);
        }

        // after it's done, close the socket.
        if (socket != null) {
            // Closing and nulling makes the next doSend create a fresh socket.
            socket.close();
            socket = null;
        }
        return true;
    }

    /**
     * fires a thread that calls sending function doSend().
     */
    public void startSending() {
        // The old worker exits its loop because it no longer matches sendThread. The class lock
        // makes the new worker wait until the old one has closed the socket.
        if (sendThread != null) {
            sendThread.interrupt();
            sendThread = null;
        }
        sendThread = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean sendResult;
                synchronized (MulticastRouteSender.class) {
                    sendResult = doSend();
                }
                System.out.println(String.format("sendResult, [%s]", sendResult));
            }
        });
        sendThread.start();
    }

    /**
     * stop sending the code.
     */
    public void stopSending() {
        // Checked by the worker only between full packet sequences.
        stopRequested = true;

        if (sendThread != null) {
            sendThread.interrupt();
            sendThread = null;
        }
    }

    /**
     * returns whether the sending is stopped.
     *
     * @return sending stop state
     */
    public boolean isStopped() {
        // Stays true until the next doSend resets it just before its send loop.
        return stopRequested;
    }

    /**
     * set route info, possible settings are: SSID, PASSWORD, and AUTH_MODE.
     *  @param ssid wifi的ssid
     * @param password wifi密码,可以为null
     * @param mode 模式,大于0时附加在消息末尾
     */
    public void setRouteInfo(String ssid, String password, int mode) {
        // Values are encoded immediately. The password is masked in the log line.
        MulticastRouteSender.ssid = ssid;
        MulticastRouteSender.password = password;
        MulticastRouteSender.mode = mode;
        System.out.println(String.format("setRouteInfo ssid = [%s], password = [%s], mode = [%s]",ssid ,"******", mode));
        encodeRouteInfo();
    }

}
