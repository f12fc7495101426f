/*
 * Stand-in for the cameras themselves (camera live and playback): the devices behind the P2P
 * messaging server and the relay. Each camera the camera cloud knows has a plain state: Wi-Fi it
 * sees and the one it uses, PTZ position, SD card (size, use, recorded sections), wake state and
 * the faces it registered; a firmware push installs its version in the cloud's record. When the
 * app signs in to the messaging server the account's online cameras announce themselves; command
 * messages (JSON, request/subRequest) are answered from that state; streams open for online
 * cameras (live) and for recordings the cloud holds (playback), and give one plain frame; face
 * registration reports its steps as the relay's common messages. A camera that "sees" a
 * provisioning QR code binds itself to the account whose check id it carries, comes online and
 * says so with an "insert" message. Every command a camera received is kept (received) so a run
 * can show what reached it.
 */
package standin.cameracloud;

import android.graphics.Color;

import com.arcsoft.fullrelayjni.SDCardInfo;
import com.arcsoft.fullrelayjni.TimelineDef;
import com.arcsoft.p2p.P2PWrapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CameraDevices {
    /** What a player gets from a camera or a recording: size, the frame's colour, length (0 live). */
    public static class Stream {
        public final String srcId;
        public final int width;
        public final int height;
        public final int color;
        public final long durationMs;

        Stream(String srcId, int width, int height, int color, long durationMs) {
            this.srcId = srcId;
            this.width = width;
            this.height = height;
            this.color = color;
            this.durationMs = durationMs;
        }
    }

    static class Camera {
        final String srcId;
        int pan;
        int tilt;
        String ssid = "Home-2G";
        final List<JSONObject> wifiSeen = new ArrayList<>();
        long sdTotal = 32L * 1024 * 1024 * 1024;
        long sdUsed = 6L * 1024 * 1024 * 1024;
        final List<long[]> sdSections = new ArrayList<>();
        int wakeups;
        final List<JSONObject> received = new ArrayList<>();

        Camera(String srcId) {
            this.srcId = srcId;
        }
    }

    private static final int PTZ_STEP = 10;
    /** The firmware and app versions that a new camera runs. */
    private static final String NEW_FIRMWARE = "1.3.0", NEW_APP = "3.4.1";
    private static CameraDevices instance;

    private final Map<String, Camera> cameras = new LinkedHashMap<>();
    private final Map<String, String> peers = new HashMap<>();

    public static synchronized CameraDevices getInstance() {
        if (instance == null) instance = new CameraDevices();
        return instance;
    }

    /** Fresh cameras (with the camera cloud's reset). */
    static synchronized void reset() {
        instance = null;
    }

    private synchronized Camera camera(String srcId) {
        if (srcId == null || CameraCloud.getInstance().device(srcId) == null) return null;
        Camera c = cameras.get(srcId);
        if (c == null) {
            c = new Camera(srcId);
            try {
                for (String[] w : new String[][]{{"Home-2G", "-40"}, {"Home-5G", "-55"}, {"Neighbour", "-80"}}) {
                    c.wifiSeen.add(new JSONObject().put("ssid", w[0]).put("bssid", "02:00:00:00:0" + c.wifiSeen.size() + ":01")
                            .put("encryption", 4).put("signal", Integer.parseInt(w[1])));
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            long now = System.currentTimeMillis();
            for (int i = 1; i <= 3; i++) {
                c.sdSections.add(new long[]{now - i * 3600_000L, now - i * 3600_000L + 600_000L});
            }
            cameras.put(srcId, c);
        }
        return c;
    }

    public boolean isOnline(String srcId) {
        JSONObject dev = CameraCloud.getInstance().device(srcId);
        // camera account and list: "available" is the online state the camera list reads
        return dev != null && ("1".equals(dev.optString("onlineStatus"))
                || "available".equalsIgnoreCase(dev.optString("onlineStatus")));
    }

    /** The commands a camera received, oldest first (each {"request","subRequest","requestParams"}). */
    public synchronized List<JSONObject> received(String srcId) {
        Camera c = camera(srcId);
        return c == null ? new ArrayList<JSONObject>() : new ArrayList<>(c.received);
    }

    public synchronized int[] ptzPosition(String srcId) {
        Camera c = camera(srcId);
        return c == null ? null : new int[]{c.pan, c.tilt};
    }

    public synchronized String ssid(String srcId) {
        Camera c = camera(srcId);
        return c == null ? null : c.ssid;
    }

    public synchronized long[] sdCard(String srcId) {
        Camera c = camera(srcId);
        return c == null ? null : new long[]{c.sdTotal, c.sdUsed, c.sdSections.size()};
    }

    // ---- messaging server (P2P) ----

    /** The app signed in to the messaging server as user: its online cameras announce themselves. */
    public void appSignedIn(final P2PWrapper wrapper, final String user) {
        final List<String> online = new ArrayList<>();
        for (String srcId : CameraCloud.getInstance().camerasOf(user)) {
            if (isOnline(srcId)) online.add(srcId);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String srcId : online) {
                    String peer = user.replaceAll("@", "\\\\40") + "/" + srcId;
                    synchronized (CameraDevices.this) {
                        peers.put(srcId, peer);
                    }
                    wrapper.deliverUserEvent(peer, 1);
                }
            }
        }, "camera-presence").start();
    }

    /** A command message to the camera at fullPeerId: 0 when it reached an online camera. */
    public int message(final P2PWrapper wrapper, final String fullPeerId, String json) {
        if (fullPeerId == null || fullPeerId.length() < 18) return -1;
        final String srcId = fullPeerId.substring(fullPeerId.length() - 18);
        if (!isOnline(srcId) || camera(srcId) == null) return -1;
        final String reply;
        try {
            reply = answer(srcId, new JSONObject(json));
        } catch (JSONException e) {
            return -1;
        }
        if (reply != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    wrapper.deliverMessage(fullPeerId, reply);
                }
            }, "camera-reply").start();
        }
        return 0;
    }

    /** The camera's reply to one command, from its state (null: the camera does not answer). */
    synchronized String answer(String srcId, JSONObject msg) throws JSONException {
        Camera c = camera(srcId);
        JSONObject content = msg.optJSONObject("msgContent");
        if (c == null || content == null) return null;
        c.received.add(content);
        int request = content.optInt("request");
        int sub = content.optInt("subRequest");
        JSONObject params = content.optJSONObject("requestParams");
        if (params == null) params = new JSONObject();
        JSONObject out = new JSONObject();
        int code = 0;
        if (request == 1792 && sub == 81) {
            out.put("pan", c.pan).put("tilt", c.tilt);
        } else if (request == 1793 && sub == 81) {
            c.pan = params.optInt("value");
            c.tilt = params.optInt("valueId");
        } else if (request == 1793 && sub == 5) {
            switch (params.optInt("value")) {
                case 0: c.pan = 0; c.tilt = 0; break;
                case 1: c.pan -= PTZ_STEP; break;
                case 2: c.pan += PTZ_STEP; break;
                case 3: c.tilt += PTZ_STEP; break;
                case 4: c.tilt -= PTZ_STEP; break;
                default: code = 1; break;
            }
        } else if (request == 1792 && sub == 16) {
            JSONArray list = new JSONArray();
            for (JSONObject w : c.wifiSeen) {
                list.put(new JSONObject(w.toString()).put("bConnected", w.optString("ssid").equals(c.ssid)));
            }
            out.put("valueList", list);
        } else if (request == 1793 && sub == 17) {
            Object v = params.opt("value");
            String ssid = v instanceof JSONObject ? ((JSONObject) v).optString("ssid") : null;
            if (ssid == null || ssid.isEmpty()) code = 1;
            else c.ssid = ssid;
        } else if (request == 1793 && sub == 87) {
            c.sdUsed = 0;
            c.sdSections.clear();
        } else if (request == 1793 && sub == 164) {
            c.wakeups++;
        } else if (request == 4097 && !params.optString("newServiceVersion").isEmpty()) {
            CameraCloud.getInstance().installed(srcId, params.optInt("serviceType"), params.optString("newServiceVersion"));
        } else {
            code = 1;
        }
        JSONObject replyContent = new JSONObject().put("response", code).put("responseRequest", request)
                .put("responseSubRequest", sub).put("responseParams", out);
        if (request == 4097) {
            replyContent.put("responseRequest", 0x1001);
        }
        return new JSONObject().put("msgCategory", "camera").put("msgSession", msg.optInt("msgSession"))
                .put("msgSequence", msg.optInt("msgSequence")).put("msgContent", replyContent).toString();
    }

    // ---- streams (relay / P2P buffers and cloud recordings) ----

    /** A player opens url: a live buffer of an online camera, or a recording of a known camera. */
    public Stream openStream(String url, String bufferSrcId) {
        if (url == null) return null;
        if (url.startsWith("tcpbuffer://") || url.startsWith("p2pbuffer://") || url.startsWith("p2p://")) {
            String srcId = url.startsWith("p2p://") ? url.substring(6) : bufferSrcId;
            return isOnline(srcId) && camera(srcId) != null ? new Stream(srcId, 1280, 720, Color.rgb(0x30, 0x80, 0x40), 0) : null;
        }
        String srcId = query(url, "device_id");
        if (srcId == null) srcId = query(url, "deviceid");
        if (camera(srcId) == null) return null;
        return new Stream(srcId, 1280, 720, Color.rgb(0x40, 0x50, 0x90), 30_000L);
    }

    private static String query(String url, String key) {
        int q = url.indexOf('?');
        if (q < 0) return null;
        for (String pair : url.substring(q + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(key)) {
                try {
                    return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /** SD-card size and free space of the camera behind a buffer; false when it is not reachable. */
    public synchronized boolean sdCardUsage(String srcId, SDCardInfo.SDCardUsage usage) {
        Camera c = camera(srcId);
        if (c == null || !isOnline(srcId)) return false;
        usage.totalsize = c.sdTotal;
        usage.freesize = c.sdTotal - c.sdUsed;
        usage.iswriting = 1;
        return true;
    }

    /** The SD card's recorded sections ending before in.llEndTime, newest first, at most a page. */
    public synchronized boolean sdCardSections(String srcId, TimelineDef.InTimeLineParam in, TimelineDef.OutTimeLineParam out) {
        Camera c = camera(srcId);
        if (c == null || !isOnline(srcId)) return false;
        List<TimelineDef.SectionInfo> list = new ArrayList<>();
        for (long[] s : c.sdSections) {
            if (s[1] <= in.llEndTime && list.size() < Math.max(1, in.llPageSize)) {
                TimelineDef.SectionInfo info = new TimelineDef.SectionInfo();
                info.szSectionId = srcId + "_" + s[0];
                info.llStartTime = s[0];
                info.llEndTime = s[1];
                list.add(info);
            }
        }
        out.sectionInfo = list.toArray(new TimelineDef.SectionInfo[0]);
        return true;
    }

    /**
     * Face registration over the relay: 12 detects a face, 9 registers it (the camera gives it a
     * person id the face cloud keeps), 10 stops. Each step is answered as a common message
     * {"deviceid","type","data":{...}}: type 2 with regc 0 (detected), type 3 with the personid,
     * type 4 (stopped).
     */
    public String faceRegisterStep(String srcId, int step) {
        if (!isOnline(srcId) || camera(srcId) == null) return null;
        try {
            JSONObject msg = new JSONObject().put("deviceid", srcId);
            if (step == 12) {
                msg.put("type", 2).put("data", new JSONObject().put("regc", 0).toString());
            } else if (step == 9) {
                String personId = CameraCloud.getInstance().registerFace(srcId);
                msg.put("type", 3).put("data", new JSONObject().put("personid", personId).toString());
            } else if (step == 10) {
                msg.put("type", 4).put("data", new JSONObject().toString());
            } else {
                msg.put("type", 1);
            }
            return msg.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- adding a camera ----

    /**
     * A new camera reads a provisioning QR text ("s=..&p=..&c=..&k=.."): it joins the Wi-Fi, binds
     * itself to the account of the check id as srcId, comes online and tells the signed-in app with
     * an "insert" message. Returns false when the text is not a provisioning code or the check id
     * is unknown.
     */
    public boolean seeQrCode(final P2PWrapper wrapper, String text, String srcId) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            try {
                fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (Exception e) {
                return false;
            }
        }
        String ssid = fields.get("s");
        if (ssid == null || ssid.isEmpty() || fields.get("c") == null) return false;
        final String owner = CameraCloud.getInstance().bindByCheckId(fields.get("c"), srcId, ssid, NEW_FIRMWARE, NEW_APP);
        if (owner == null) return false;
        synchronized (this) {
            camera(srcId).ssid = ssid;
        }
        try {
            final String insert = new JSONObject().put("action", "insert").put("deviceid", srcId).toString();
            final String peer = owner + "/" + srcId;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    wrapper.deliverUserEvent(peer, 1);
                    wrapper.deliverMessage(peer, insert);
                }
            }, "camera-insert").start();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }
}
