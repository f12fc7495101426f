/*
 * Stand-in for the LAN home gateway (a ZigBee coordinator, i.e. a device) that the app's
 * com.dalvolix.intelligent.local screens find and command. It binds 127.0.20.1 (the app accepts
 * only a gateway address ending in .20.1) and:
 *  - answers the discovery probe {"code":1,"key":"shuncom_device"} on UDP 8888 with
 *    {"code":0,"zigieee":…,"ethmac":…,"wlanmac":…} sent to the probe sender's address, port 9999;
 *  - serves TCP 13579, one compact JSON object a line each way: device list (1007 → 101, or 107
 *    for one device), control and rename (1002 → 102, then the state change 104), delete
 *    (1003 → 103), permit join (1002 pmtjn on the coordinator: each device waiting in the seed's
 *    "joinable" list announces itself with 105) and white-list (1005: the checked devices join the
 *    list, which is then reported with 101), rules (4001 create/modify → 401, 4002 enable → 402, 4003 delete → 403, 4005 list → 405,
 *    4006 delete all → 406) and the heartbeat 1111 (answered with 1111).
 * Its devices (one JSON object per endpoint, with their states), joinable devices and rules live in
 * memory, seeded from one JSON file (class-path standin/gateway/seed.json unless a path is given),
 * and change as the app asks.
 *
 * Extending it: every code is one entry of a map from code to Handler (on(code, handler) adds or
 * replaces one), and seed() gives the whole seed, so another part can keep its own entries in the
 * seed file and answer its own codes with reply()/push().
 *
 * Start it on its own:  mvn -B -q -f app.xml compile exec:java -Dexec.mainClass=standin.gateway.LanGateway [-Dexec.args=seed.json]
 */
package standin.gateway;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class LanGateway {
    public static final String ADDRESS = "127.0.20.1";
    public static final int DISCOVERY_PORT = 8888, REPLY_PORT = 9999, TCP_PORT = 13579;
    public static final String COORDINATOR = "00fffffffffffffffff0";

    /** Answers one message from the app; the client it came from is given for replies. */
    public interface Handler {
        void handle(Client from, JSONObject msg) throws JSONException;
    }

    private final JSONObject seed;
    private final JSONObject identity;
    /** One object per endpoint: id, ep, pid, did, dn, ol, fac, st. */
    private final JSONArray devices;
    private final JSONArray joinable;
    private final JSONArray rules;
    private final Map<Integer, Handler> handlers = new HashMap<>();
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    private DatagramSocket udp;
    private ServerSocket tcp;
    private volatile boolean running;

    public LanGateway(InputStream seedStream) throws IOException, JSONException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = seedStream.read(buf)) > 0; ) out.write(buf, 0, n);
        seed = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        identity = seed.getJSONObject("gateway");
        devices = seed.getJSONArray("devices");
        joinable = seed.optJSONArray("joinable") != null ? seed.getJSONArray("joinable") : new JSONArray();
        rules = seed.optJSONArray("rules") != null ? seed.getJSONArray("rules") : new JSONArray();
        installHandlers();
    }

    /** A gateway seeded from the class-path seed.json. */
    public LanGateway() throws IOException, JSONException {
        this(LanGateway.class.getResourceAsStream("seed.json"));
    }

    public static void main(String[] args) throws Exception {
        LanGateway gw = args.length > 0 ? new LanGateway(new FileInputStream(args[0])) : new LanGateway();
        gw.start();
        System.out.println("LAN gateway stand-in " + gw.zigbeeMac() + " on " + ADDRESS
                + ": UDP " + DISCOVERY_PORT + ", TCP " + TCP_PORT + " (Ctrl-C stops it)");
        Thread.currentThread().join();
    }

    public JSONObject seed() { return seed; }
    public String zigbeeMac() { return identity.optString("zigieee"); }
    public synchronized JSONArray devices() { return devices; }
    public synchronized JSONArray rules() { return rules; }

    /** Adds or replaces the answer to one message code. */
    public void on(int code, Handler handler) {
        handlers.put(code, handler);
    }

    /** Binds its ports, waiting up to 30 s while another gateway stand-in on this machine holds them. */
    public synchronized void start() throws IOException {
        // voice panel: the setting lan.gateway moves it to another loopback address
        // ending in .20.1 (e.g. 127.12.20.1), so that two runs on one machine do not meet
        InetAddress address = InetAddress.getByName(System.getProperty("lan.gateway", ADDRESS));
        for (int tries = 0; ; tries++) {
            try {
                udp = new DatagramSocket(null);
                udp.setReuseAddress(true);
                udp.bind(new InetSocketAddress(address, DISCOVERY_PORT));
                tcp = new ServerSocket();
                tcp.setReuseAddress(true);
                tcp.bind(new InetSocketAddress(address, TCP_PORT));
                break;
            } catch (java.net.BindException e) {
                udp.close();
                if (tcp != null) tcp.close();
                if (tries >= 150) throw e;
                try {
                    Thread.sleep(200);
                } catch (InterruptedException stop) {
                    throw e;
                }
            }
        }
        running = true;
        thread("gateway-udp", this::discoveryLoop);
        thread("gateway-tcp", this::acceptLoop);
    }

    public synchronized void stop() {
        running = false;
        if (udp != null) udp.close();
        try {
            if (tcp != null) tcp.close();
        } catch (IOException ignored) {
        }
        for (Client c : clients) c.close();
        clients.clear();
    }

    private static void thread(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    // ---- discovery -------------------------------------------------------------------------

    private void discoveryLoop() {
        byte[] buf = new byte[1024];
        while (running) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                udp.receive(p);
                JSONObject probe = new JSONObject(new String(p.getData(), p.getOffset(), p.getLength(), StandardCharsets.UTF_8));
                if (probe.optInt("code", -1) != 1 || !"shuncom_device".equals(probe.optString("key"))) continue;
                JSONObject reply = new JSONObject().put("code", 0);
                for (Iterator<String> k = identity.keys(); k.hasNext(); ) {
                    String key = k.next();
                    reply.put(key, identity.get(key));
                }
                byte[] data = reply.toString().getBytes(StandardCharsets.UTF_8);
                udp.send(new DatagramPacket(data, data.length, p.getAddress(), REPLY_PORT));
            } catch (JSONException ignored) {
                // not a probe
            } catch (IOException e) {
                if (running) e.printStackTrace();
            }
        }
    }

    // ---- TCP session -----------------------------------------------------------------------

    private void acceptLoop() {
        while (running) {
            try {
                Client c = new Client(tcp.accept());
                clients.add(c);
                thread("gateway-client", c::readLoop);
            } catch (IOException e) {
                if (running) e.printStackTrace();
            }
        }
    }

    /** One app connection. */
    public class Client {
        private final Socket socket;
        private final OutputStream out;

        Client(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        /** Sends one object as one line. */
        public synchronized void send(JSONObject msg) {
            try {
                out.write((msg.toString() + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            clients.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        void readLoop() {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    if (!line.trim().isEmpty()) receive(this, line.trim());
                }
            } catch (IOException ignored) {
            } finally {
                close();
            }
        }
    }

    /** Handles one line from the app; unknown codes and bad JSON are logged and dropped. */
    void receive(Client from, String line) {
        try {
            JSONObject msg = new JSONObject(line);
            Handler h = handlers.get(msg.optInt("code", -1));
            if (h == null) {
                System.out.println("gateway stand-in: no answer to " + line);
                return;
            }
            synchronized (this) {
                h.handle(from, msg);
            }
        } catch (JSONException e) {
            System.out.println("gateway stand-in: bad message " + line + ": " + e.getMessage());
        }
    }

    /** Sends to every connected app (state changes, joins). */
    public void push(JSONObject msg) {
        for (Client c : clients) c.send(msg);
    }

    // ---- answers ---------------------------------------------------------------------------

    private void installHandlers() {
        on(1111, (c, m) -> c.send(new JSONObject().put("code", 1111)));
        on(1001, (c, m) -> { });
        on(1007, this::deviceList);
        on(1002, this::control);
        on(1003, this::delete);
        on(1005, this::whiteList);
        on(4001, this::saveRule);
        on(4002, this::enableRule);
        on(4003, this::deleteRule);
        on(4005, (c, m) -> c.send(new JSONObject().put("code", 405).put("rules", new JSONArray(rules.toString()))));
        on(4006, (c, m) -> {
            while (rules.length() > 0) rules.remove(0);
            c.send(result(406, 0));
        });
        installVoicePanel();
    }

    private static JSONObject result(int code, int result) throws JSONException {
        return new JSONObject().put("code", code).put("result", result);
    }

    /** The endpoints of one device id, in list order. */
    public synchronized List<JSONObject> endpoints(String id) {
        List<JSONObject> eps = new ArrayList<>();
        for (int i = 0; i < devices.length(); i++) {
            JSONObject d = devices.optJSONObject(i);
            if (d != null && id.equals(d.optString("id"))) eps.add(d);
        }
        return eps;
    }

    private JSONObject endpoint(String id, int ep) {
        for (JSONObject d : endpoints(id)) if (d.optInt("ep") == ep) return d;
        return null;
    }

    private void deviceList(Client c, JSONObject m) throws JSONException {
        JSONArray asked = m.optJSONArray("device");
        if (asked == null) {
            c.send(new JSONObject().put("code", 101).put("device", new JSONArray(devices.toString())));
            return;
        }
        JSONArray found = new JSONArray();
        for (int i = 0; i < asked.length(); i++) {
            for (JSONObject d : endpoints(asked.getJSONObject(i).getString("id"))) found.put(new JSONObject(d.toString()));
        }
        c.send(new JSONObject().put("code", 107).put("device", found));
    }

    private void control(Client c, JSONObject m) throws JSONException {
        String id = m.getString("id");
        int ep = m.optInt("ep", 1);
        JSONObject control = m.getJSONObject("control");
        if (COORDINATOR.equals(id) && control.has("pmtjn")) {
            c.send(result(102, 0).put("id", id).put("serial", m.opt("serial")));
            if (control.getInt("pmtjn") > 0) {
                for (int i = 0; i < joinable.length(); i++) push(new JSONObject(joinable.getJSONObject(i).toString()).put("code", 105));
            }
            return;
        }
        List<JSONObject> eps = endpoints(id);
        if (eps.isEmpty()) {
            c.send(result(102, 1).put("id", id).put("ep", ep).put("serial", m.opt("serial")));
            return;
        }
        if (control.has("dn")) {
            for (JSONObject d : eps) d.put("dn", control.getString("dn"));
            c.send(result(102, 0).put("id", id).put("ep", ep).put("serial", m.opt("serial")).put("control", control));
            return;
        }
        JSONObject d = endpoint(id, ep);
        if (d == null) {
            c.send(result(102, 1).put("id", id).put("ep", ep).put("serial", m.opt("serial")));
            return;
        }
        JSONObject st = d.optJSONObject("st");
        if (st == null) d.put("st", st = new JSONObject());
        for (Iterator<String> k = control.keys(); k.hasNext(); ) {
            String key = k.next();
            applyControl(d, st, key, control.get(key));
        }
        c.send(result(102, 0).put("id", id).put("ep", ep).put("serial", m.opt("serial")));
        push(new JSONObject(d.toString()).put("code", 104));
    }

    /** Changes one endpoint's state as the device would on a control key. */
    private static void applyControl(JSONObject d, JSONObject st, String key, Object value) throws JSONException {
        switch (key) {
            case "lock": // 0 lock, 1 unlock, 2 toggle; the lock reports its door state dsta (2 open, 0 locked)
                int lock = ((Number) value).intValue();
                boolean open = lock == 2 ? st.optInt("dsta") != 2 : lock == 1;
                st.put("on", open);
                st.put("dsta", open ? 2 : 0);
                break;
            case "cts": // 0 close, 1 open, 2 stop; the motor reports its position pt
                int cts = ((Number) value).intValue();
                if (cts == 0) st.put("pt", 0);
                else if (cts == 1) st.put("pt", 100);
                st.put("cts", cts);
                break;
            default:
                st.put(key, value);
        }
    }

    private void delete(Client c, JSONObject m) throws JSONException {
        String id = m.getString("id");
        boolean removed = false;
        for (int i = devices.length() - 1; i >= 0; i--) {
            if (id.equals(devices.getJSONObject(i).optString("id"))) {
                devices.remove(i);
                removed = true;
            }
        }
        c.send(result(103, removed ? 0 : 1).put("id", id).put("serial", m.opt("serial")));
    }

    private void whiteList(Client c, JSONObject m) throws JSONException {
        JSONArray checks = m.optJSONArray("check_list");
        if (checks == null) return;
        for (int i = 0; i < checks.length(); i++) {
            JSONObject check = checks.getJSONObject(i);
            if (check.optInt("control") != 0) continue;
            String id = check.getString("id");
            for (int j = joinable.length() - 1; j >= 0; j--) {
                JSONObject d = joinable.getJSONObject(j);
                if (id.equals(d.optString("id"))) {
                    joinable.remove(j);
                    if (endpoint(id, d.optInt("ep")) == null) devices.put(d);
                }
            }
        }
        c.send(result(1005, 0));
        // the joined devices are reported with the whole list
        push(new JSONObject().put("code", 101).put("device", new JSONArray(devices.toString())));
    }

    private JSONObject rule(int rid) {
        for (int i = 0; i < rules.length(); i++) {
            JSONObject r = rules.optJSONObject(i);
            if (r != null && r.optInt("rid") == rid) return r;
        }
        return null;
    }

    private JSONObject ruleNamed(String name) {
        for (int i = 0; i < rules.length() && !name.isEmpty(); i++) {
            JSONObject r = rules.optJSONObject(i);
            if (r != null && name.equals(r.optString("name"))) return r;
        }
        return null;
    }

    private void saveRule(Client c, JSONObject m) throws JSONException {
        // a rule is found by its rid or, without one, by its old name; a new rule keeps the rid the
        // app chose, or gets the next one
        int rid = m.optInt("rid", 0);
        JSONObject r = m.has("rid") ? rule(rid) : ruleNamed(m.optString("oldname"));
        if (r != null) rid = r.getInt("rid");
        if (r == null) {
            if (rid == 0) {
                for (int i = 0; i < rules.length(); i++) rid = Math.max(rid, rules.getJSONObject(i).optInt("rid"));
                rid++;
            }
            rules.put(r = new JSONObject());
        }
        for (String key : new String[]{"name", "state", "ct", "trig", "exp", "cond", "act"}) {
            if (m.has(key)) r.put(key, m.get(key));
        }
        r.put("rid", rid);
        c.send(result(401, 0).put("rid", rid).put("serial", m.opt("serial")));
    }

    private void enableRule(Client c, JSONObject m) throws JSONException {
        JSONObject r = rule(m.getInt("rid"));
        if (r != null) r.put("state", m.getInt("state"));
        c.send(result(402, r != null ? 0 : 1).put("rid", m.getInt("rid")).put("serial", m.opt("serial")));
    }

    private void deleteRule(Client c, JSONObject m) throws JSONException {
        int rid = m.getInt("rid");
        boolean removed = false;
        for (int i = rules.length() - 1; i >= 0; i--) {
            if (rules.getJSONObject(i).optInt("rid") == rid) {
                rules.remove(i);
                removed = true;
            }
        }
        c.send(result(403, removed ? 0 : 1).put("rid", rid).put("serial", m.opt("serial")));
    }

    // ---- voice panel ------------------------------------------------------------
    // Voice panels (ids 06…f0) and voiceprints (other 06… ids, whose characters 4..15 are in their
    // panel's id) are endpoints of the device list like the ZigBee devices. The seed's "voice"
    // object holds the voiceprints' permissions by voiceprint id, the id the next enrolment gets,
    // and the Wi-Fi that a panel put on Wi-Fi by smart-config joins ("smartconfig": ssid, password
    // and the panel's reply ip, port, hostName, mac).

    public static final String ALL_PANELS = "06fffffffffffffffff0";
    public static final int SMARTCONFIG_PORT = 10255;
    private JSONObject voice;
    /** The enrolment waiting for its voiceprint's confirmation (1005): id and name, or null. */
    private JSONObject enrolling;
    private long lastHeard;

    public synchronized JSONObject voice() { return voice; }

    private static boolean isVoiceprint(String id) {
        return id.startsWith("06") && !id.endsWith("f0");
    }

    private void installVoicePanel() {
        voice = seed.optJSONObject("voice") != null ? seed.optJSONObject("voice") : new JSONObject();
        final Handler zigbeeControl = handlers.get(1002), zigbeeDelete = handlers.get(1003),
                zigbeeWhiteList = handlers.get(1005);
        on(1002, (c, m) -> {
            String id = m.optString("id");
            JSONObject control = m.optJSONObject("control");
            if (!id.startsWith("06") || control == null || control.has("dn")) zigbeeControl.handle(c, m);
            else voiceControl(c, m, id, control);
        });
        on(1003, (c, m) -> {
            if (isVoiceprint(m.optString("id"))) deleteVoiceprint(c, m);
            else zigbeeDelete.handle(c, m);
        });
        on(1005, (c, m) -> {
            JSONArray checks = m.optJSONArray("check_list");
            JSONObject first = checks != null ? checks.optJSONObject(0) : null;
            if (first != null && isVoiceprint(first.optString("id"))) confirmVoiceprint(c, first);
            else zigbeeWhiteList.handle(c, m);
        });
        on(1006, this::permissions);
        com.broadcom.neeze.Neeze.setListener(this::smartConfigHeard);
    }

    /** Panel online query, enrolment start (pmtjn with the name) and its cancel. */
    private void voiceControl(Client c, JSONObject m, String id, JSONObject control) throws JSONException {
        String dsp = control.optString("dsp");
        if ("isPickupOnline".equals(dsp)) {
            // one reply per online panel
            for (int i = 0; i < devices.length(); i++) {
                JSONObject d = devices.getJSONObject(i);
                String did = d.optString("id");
                if (did.startsWith("06") && did.endsWith("f0") && d.optBoolean("ol")) {
                    c.send(new JSONObject().put("code", 102).put("dsp", "isPickupOnline").put("deviceid", did));
                }
            }
            return;
        }
        if ("overAddVoiceId".equals(dsp)) {
            enrolling = null;
            c.send(result(102, 0).put("id", id).put("serial", m.opt("serial")));
            return;
        }
        JSONObject panel = endpoint(id, 1);
        if (!control.has("pmtjn") || panel == null || !panel.optBoolean("ol")) {
            c.send(result(102, 1).put("id", id).put("serial", m.opt("serial")));
            return;
        }
        c.send(result(102, 0).put("id", id).put("serial", m.opt("serial")));
        if (control.optInt("pmtjn") <= 0) return;
        // the person speaks to the panel: a new voiceprint of this panel joins (105)
        String panelPart = id.substring(4, 16);
        int next = voice.optInt("nextVoiceprint", 2);
        voice.put("nextVoiceprint", next + 1);
        String vid = String.format("0601%s%04x", panelPart, next);
        enrolling = new JSONObject().put("id", vid).put("ep", 1).put("dn", "ShuncomDevice").put("ol", true)
                .put("dsp", control.optString("name"));
        push(new JSONObject(enrolling.toString()).put("code", 105));
    }

    /** 1005 for a new voiceprint: it joins the list, and the panel reports the result (104, control 4). */
    private void confirmVoiceprint(Client c, JSONObject check) throws JSONException {
        String vid = check.getString("id");
        boolean ok = enrolling != null && vid.equals(enrolling.optString("id")) && check.optInt("control") == 0;
        if (ok) devices.put(enrolling);
        enrolling = null;
        c.send(result(1005, ok ? 0 : 1));
        push(new JSONObject().put("code", 104).put("id", vid).put("ep", 1).put("serial", 1).put("control", 4)
                .put("result", ok ? 0 : 1).put("st", new JSONObject().put("dsp", "addVoiceIdResult")));
    }

    /** 1003 of a voiceprint: removed with its permissions, reported deleted (104, control "1"). */
    private void deleteVoiceprint(Client c, JSONObject m) throws JSONException {
        String vid = m.getString("id");
        boolean removed = false;
        for (int i = devices.length() - 1; i >= 0; i--) {
            if (vid.equals(devices.getJSONObject(i).optString("id"))) {
                devices.remove(i);
                removed = true;
            }
        }
        JSONObject permissions = voice.optJSONObject("permissions");
        if (permissions != null) permissions.remove(vid);
        c.send(result(103, removed ? 0 : 1).put("id", vid).put("serial", m.opt("serial")));
        if (removed) push(new JSONObject().put("code", 104).put("serial", 1).put("control", "1").put("id", new JSONArray().put(vid)));
    }

    private JSONArray permissionsOf(String vid) throws JSONException {
        JSONObject all = voice.optJSONObject("permissions");
        if (all == null) voice.put("permissions", all = new JSONObject());
        JSONArray list = all.optJSONArray(vid);
        if (list == null) all.put(vid, list = new JSONArray());
        return list;
    }

    /** 1006: add (12), delete (13) and list (15) a voiceprint's permissions. */
    private void permissions(Client c, JSONObject m) throws JSONException {
        int control = m.optInt("control");
        JSONObject reply = new JSONObject().put("code", 106).put("serial", m.opt("serial")).put("control", control);
        if (control == 15) {
            JSONArray users = new JSONArray();
            JSONArray ids = m.optJSONArray("ids");
            for (int i = 0; ids != null && i < ids.length(); i++) {
                String vid = ids.getJSONObject(i).getString("id");
                users.put(new JSONObject().put("id", vid).put("permission", new JSONArray(permissionsOf(vid).toString())));
            }
            c.send(reply.put("result", 0).put("permissions", users));
            return;
        }
        String vid = m.optString("id");
        if (endpoints(vid).isEmpty()) {
            c.send(reply.put("result", 1));
            return;
        }
        JSONArray list = permissionsOf(vid);
        if (control == 12) {
            JSONObject p = m.optJSONObject("permission");
            // a device permission names an endpoint the gateway has; a rule permission a rule's name
            boolean known = p != null && (p.has("scenelimit")
                    ? ruleNamed(p.optString("scenelimit")) != null
                    : endpoint(p.optString("id"), p.optInt("ep")) != null);
            if (!known || !p.optString("timelimit").contains(":")) {
                c.send(reply.put("result", 1));
                return;
            }
            int pid = voice.optInt("nextPermission", 1);
            voice.put("nextPermission", pid + 1);
            list.put(new JSONObject(p.toString()).put("permissionid", pid));
            c.send(reply.put("result", 0).put("permissionid", pid));
        } else if (control == 13) {
            JSONArray gone = m.optJSONArray("permissionids");
            boolean removed = false;
            for (int i = list.length() - 1; gone != null && i >= 0; i--) {
                for (int j = 0; j < gone.length(); j++) {
                    if (list.getJSONObject(i).optInt("permissionid") == gone.optInt(j)) {
                        list.remove(i);
                        removed = true;
                        break;
                    }
                }
            }
            c.send(reply.put("result", removed ? 0 : 1));
        } else {
            c.send(reply.put("result", 1));
        }
    }

    /**
     * The smart-config radio (Neeze stand-in) sends the Wi-Fi name and password: a panel waiting
     * to be put on Wi-Fi hears a new burst and, when they are the seed's Wi-Fi, joins it and tells
     * the phone on 127.0.0.1:10255 {ip, port, hostName, mac}. A wrong password gets no answer.
     */
    private void smartConfigHeard(String ssid, String password, int phoneIp) {
        long now = System.currentTimeMillis();
        boolean newBurst = now - lastHeard > 1000;
        lastHeard = now;
        JSONObject sc = voice.optJSONObject("smartconfig");
        if (!newBurst || !running || sc == null) return;
        if (!sc.optString("ssid").equals(ssid) || !sc.optString("password").equals(password)) return;
        thread("panel-smartconfig", () -> {
            try {
                Thread.sleep(sc.optInt("joinMillis", 1500));
                JSONObject reply = new JSONObject();
                for (String k : new String[]{"ip", "port", "hostName", "mac"}) reply.put(k, sc.get(k));
                byte[] data = reply.toString().getBytes(StandardCharsets.UTF_8);
                try (DatagramSocket s = new DatagramSocket()) {
                    s.send(new DatagramPacket(data, data.length, InetAddress.getByName("127.0.0.1"), SMARTCONFIG_PORT));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
