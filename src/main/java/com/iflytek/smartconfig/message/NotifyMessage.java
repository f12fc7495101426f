/*
 * Holds one device reply: the server IP and port, plus the device host name and MAC. Fields are
 * set once in the constructor, and parseMessage builds an instance from a UTF-8 JSON datagram.
 */
package com.iflytek.smartconfig.message;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class NotifyMessage implements Serializable {

    private static final long serialVersionUID = 1L;
    private String ip;
    private int port;
    private String hostName;
    private String mac;

    /**
     * @param ip       服务器的ip地址
     * @param port     服务器的端口
     * @param hostName 设备的名称
     * @param mac      设备的mac地址
     */
    public NotifyMessage(String ip, int port, String hostName, String mac) {
        super();
        this.ip = ip;
        this.port = port;
        this.hostName = hostName;
        this.mac = mac;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public String getHostName() {
        return hostName;
    }

    public String getMac() {
        return mac;
    }

    /**
     * Returns null when data is null, or when the text is not a JSON object with the ip, port,
     * hostName and mac keys and a port that converts to an int. The receive thread treats null as
     * error 2001.
     */
    public static NotifyMessage parseMessage(byte[] data, int offset, int length) {
        if (data == null) {
            return null;
        }
        try {
            // Only the bytes from offset to offset+length are decoded, so leftover bytes in the
            // buffer never reach the parser.
            String str = new String(data, offset, length, "utf-8");
            JSONTokener jt = new JSONTokener(str);
            JSONObject json = new JSONObject(jt);

            return new NotifyMessage(json.getString("ip"), json.getInt("port"),
                    json.getString("hostName"), json.getString("mac"));

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
}
