/*
 * Stand-in for a Wi-Fi device that is added through the phone (a host, not code of this app): a
 * plain CoAP responder on 127.0.0.1. In AP mode it answers device info, its Wi-Fi scan list and
 * switch-AP as a device waiting for provisioning does; after a switch-AP whose password it can
 * decrypt it "joins" the Wi-Fi: it takes a bind token, reports it to the IoT cloud stand-in (when
 * that runs in the same process) and announces itself to the phone ("device.info.notify" to
 * /sys/device/info/notify) every 2 s until stopped. start(true) starts it already on the LAN.
 * Run alone: java -cp <classes> standin.coapdevice.CoapDevice <productKey> <deviceName> [cipherType] [port]
 */
package standin.coapdevice;

import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPCodec;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CoapDevice {
    public final String productKey;
    public final String deviceName;
    public final String cipherType;
    public final String deviceSecret;
    public final String random;
    public final int port;
    /** The networks its radio "sees": {ssid, bssid, rssi, auth}. */
    public final JSONArray wifiList = new JSONArray();

    private volatile boolean online;
    private volatile String token;
    private volatile String joinedSsid;
    private volatile String joinedPassword;
    private volatile InetAddress phone = InetAddress.getLoopbackAddress();
    private volatile int phonePort = Integer.getInteger("alcs.coap.port", 5683);
    private DatagramSocket socket;
    private int messageId = 1;

    public CoapDevice(String productKey, String deviceName, String cipherType, String deviceSecret, int port) {
        this.productKey = productKey;
        this.deviceName = deviceName;
        this.cipherType = cipherType;
        this.deviceSecret = deviceSecret;
        this.port = port;
        byte[] r = new byte[16];
        new SecureRandom().nextBytes(r);
        this.random = hex(r);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 3 ? Integer.parseInt(args[3]) : 5684;
        CoapDevice device = new CoapDevice(args[0], args[1], args.length > 2 ? args[2] : "0", "secret-" + args[1], port);
        device.start(false);
        System.out.println("device " + args[0] + "/" + args[1] + " in AP mode on 127.0.0.1:" + port);
        Thread.currentThread().join();
    }

    public synchronized void start(boolean onLan) throws Exception {
        socket = new DatagramSocket(new InetSocketAddress("127.0.0.1", port));
        final DatagramSocket s = socket;
        thread("coap-device", new Runnable() {
            @Override
            public void run() {
                receive(s);
            }
        });
        if (onLan) join(null, null);
    }

    public synchronized void stop() {
        online = false;
        if (socket != null) socket.close();
    }

    public boolean isOnline() {
        return online;
    }

    public String token() {
        return token;
    }

    public String joinedSsid() {
        return joinedSsid;
    }

    public String joinedPassword() {
        return joinedPassword;
    }

    private void receive(DatagramSocket s) {
        byte[] buf = new byte[4096];
        while (!s.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                s.receive(p);
                AlcsCoAPCodec.Message m = AlcsCoAPCodec.decode(p.getData(), p.getLength());
                if (!m.isRequest()) continue;
                phone = p.getAddress();
                phonePort = p.getPort();
                JSONObject request = new JSONObject(new String(m.payload, StandardCharsets.UTF_8));
                JSONObject reply = handle(m.path, request);
                if (reply == null) continue;
                reply.put("id", request.opt("id"));
                AlcsCoAPCodec.Message r = new AlcsCoAPCodec.Message();
                r.type = m.type == 0 ? 2 : 1;
                r.code = 0x45;
                r.messageId = m.messageId;
                r.token = m.token;
                r.payload = reply.toString().getBytes(StandardCharsets.UTF_8);
                byte[] data = AlcsCoAPCodec.encode(r);
                s.send(new DatagramPacket(data, data.length, p.getAddress(), p.getPort()));
            } catch (Exception e) {
                if (!s.isClosed()) System.err.println("coap device: " + e);
            }
        }
    }

    private JSONObject handle(String path, JSONObject request) throws Exception {
        String base = "/sys/" + productKey + "/" + deviceName;
        if (path.equals("/sys/awss/device/info/get")) {
            if (online) return null;
            return new JSONObject().put("code", 200).put("data", new JSONObject().put("productKey", productKey)
                    .put("deviceName", deviceName).put("ip", "127.0.0.1").put("cipherType", cipherType)
                    .put("random", random).put("type", "device"));
        }
        if (path.equals(base + "/awss/event/wifilist/get")) {
            return new JSONObject().put("code", 200).put("data", new JSONObject().put("wifiList", wifiList));
        }
        if (path.equals(base + "/awss/device/switchap")) {
            JSONObject params = request.getJSONObject("params");
            String ssid = params.has("ssid") ? params.getString("ssid") : params.optString("xssid");
            String password;
            try {
                password = decrypt(params.optString("passwd"), params.optString("cipherType"));
            } catch (Exception e) {
                return new JSONObject().put("code", 400).put("data", "password undecryptable");
            }
            final String joinSsid = ssid, joinPassword = password;
            thread("coap-device-join", new Runnable() {
                @Override
                public void run() {
                    pause(300);
                    join(joinSsid, joinPassword);
                }
            });
            return new JSONObject().put("code", 200).put("data", new JSONObject());
        }
        return new JSONObject().put("code", 404).put("data", "unknown " + path);
    }

    /** Joins the Wi-Fi: takes a token, tells the cloud, and announces itself to the phone. */
    private void join(String ssid, String password) {
        joinedSsid = ssid;
        joinedPassword = password;
        byte[] t = new byte[8];
        new SecureRandom().nextBytes(t);
        token = hex(t);
        try {
            Class<?> cloud = Class.forName("standin.iotcloud.IoTCloud");
            Object instance = cloud.getMethod("getInstance").invoke(null);
            cloud.getMethod("deviceOnline", String.class, String.class, String.class).invoke(instance, productKey, deviceName, token);
        } catch (Exception e) {
            System.err.println("coap device: no cloud stand-in in this process: " + e);
        }
        online = true;
        thread("coap-device-announce", new Runnable() {
            @Override
            public void run() {
                while (online) {
                    announce();
                    pause(2000);
                }
            }
        });
    }

    private void announce() {
        try {
            JSONObject payload = new JSONObject().put("id", String.valueOf(messageId)).put("version", "1.0")
                    .put("method", "device.info.notify").put("params", new JSONObject().put("productKey", productKey)
                            .put("deviceName", deviceName).put("token", token).put("addDeviceFrom", "LAN"));
            AlcsCoAPCodec.Message m = new AlcsCoAPCodec.Message();
            m.type = 1;
            m.code = 2;
            m.messageId = messageId++ & 0xffff;
            m.token = new byte[]{0x64, (byte) messageId};
            m.path = "/sys/device/info/notify";
            m.payload = payload.toString().getBytes(StandardCharsets.UTF_8);
            byte[] data = AlcsCoAPCodec.encode(m);
            socket.send(new DatagramPacket(data, data.length, phone, phonePort));
        } catch (Exception e) {
            if (online) System.err.println("coap device announce: " + e);
        }
    }

    /** The password as the phone encrypted it for this device's cipher type. */
    String decrypt(String passwd, String type) throws Exception {
        String key, iv = random;
        if ("1".equals(type)) {
            key = "awss-phoneap-cipher-1";
            iv = "";
        } else if ("2".equals(type)) {
            key = "awss-phoneap-cipher-2";
            iv = "";
        } else if (type.matches("3|4|5")) {
            key = cipherKey(deviceSecret, random);
        } else {
            return passwd;
        }
        byte[] in = new byte[passwd.length() / 2];
        for (int i = 0; i < in.length; i++) in[i] = (byte) Integer.parseInt(passwd.substring(2 * i, 2 * i + 2), 16);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(md5(key), "AES"), new IvParameterSpec(md5(iv)));
        return new String(c.doFinal(in), StandardCharsets.UTF_8);
    }

    /** The key the cloud issues for a device's secret and random (the cloud stand-in uses it too). */
    public static String cipherKey(String deviceSecret, String random) {
        try {
            return hex(md5(deviceSecret + random));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] md5(String s) throws Exception {
        return MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format(Locale.ROOT, "%02x", x));
        return sb.toString();
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ignored) {
        }
    }

    private static void thread(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }
}
