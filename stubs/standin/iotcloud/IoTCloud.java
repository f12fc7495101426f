/*
 * Stand-in for the IoT cloud (the server the IoT app SDK's API client talks to, which commands the
 * devices). It holds one home's state in memory - the signed-in user, houses, rooms, devices with
 * their product keys and properties, frequently used devices, members, scenes and device notices -
 * seeded from the class-path resource standin/iotcloud/seed.json, and answers each API path from
 * that state: lists and gets read it, creates, updates, deletes and property sets change it. A
 * property change is pushed on the mobile channel as {"iotId":…,"items":{Prop:{"value":v,"time":t}}}.
 * Paths it does not know are answered with code 404, so a missing path shows at once.
 */
package standin.iotcloud;

import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class IoTCloud {
    public static final String PROPERTY_TOPIC = "/thing/properties";
    private static IoTCloud instance;

    private JSONObject user;
    private boolean signedIn;
    private String sessionToken;
    private JSONArray houses, rooms, devices, members, scenes, notices;
    private final JSONArray shares = new JSONArray();
    private JSONObject frequent;
    // device add: categories, products, devices the cloud can issue keys for, enrollees, bind tokens
    private JSONObject deviceAdd;
    private JSONObject categoryImages;
    private final java.util.Map<String, String> bindTokens = new java.util.HashMap<>();
    private final List<standin.coapdevice.CoapDevice> joined = new ArrayList<>();
    private JSONArray firmware;
    // scenes and rooms: each scene's actions, the execution logs (with their failed actions) and the
    // default room pictures
    private JSONObject sceneActions;
    private JSONArray sceneLogs, roomPictures;

    public static synchronized IoTCloud getInstance() {
        if (instance == null) instance = new IoTCloud();
        return instance;
    }

    /** Drops all changes and loads the seed again (a fresh cloud). */
    public static synchronized void reset() {
        if (instance != null) {
            for (standin.coapdevice.CoapDevice d : instance.joined) d.stop();
        }
        instance = new IoTCloud();
    }

    private IoTCloud() {
        try (InputStream in = IoTCloud.class.getResourceAsStream("seed.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            JSONObject seed = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            user = seed.getJSONObject("user");
            signedIn = seed.optBoolean("signedIn", true);
            sessionToken = signedIn ? UUID.randomUUID().toString() : null;
            houses = seed.getJSONArray("houses");
            rooms = seed.getJSONArray("rooms");
            devices = seed.getJSONArray("devices");
            JSONObject defaults = seed.getJSONObject("deviceDefaults");
            categoryImages = seed.getJSONObject("categoryImages");
            for (JSONObject d : each(devices)) {
                d.put("houseId", find(rooms, "roomId", d.getString("roomId")).getString("houseId"));
                d.put("categoryImage", categoryImages.optString(d.getString("productKey")));
                for (Iterator<String> it = defaults.keys(); it.hasNext(); ) {
                    String k = it.next();
                    if (!d.has(k)) d.put(k, defaults.get(k));
                }
            }
            members = seed.getJSONArray("members");
            scenes = seed.getJSONArray("scenes");
            notices = seed.getJSONArray("notices");
            frequent = seed.getJSONObject("frequent");
            deviceAdd = seed.getJSONObject("deviceAdd");
            firmware = seed.optJSONArray("firmware") == null ? new JSONArray() : seed.getJSONArray("firmware");
            JSONObject scenesAndRooms = seed.getJSONObject("scenesAndRooms");
            sceneActions = scenesAndRooms.getJSONObject("sceneActions");
            sceneLogs = scenesAndRooms.getJSONArray("sceneLogs");
            roomPictures = scenesAndRooms.getJSONArray("roomPictures");
        } catch (Exception e) {
            throw new IllegalStateException("IoT cloud seed standin/iotcloud/seed.json unreadable", e);
        }
    }

    // ---- session (used by the sign-in stand-in and the credential manager) ----

    public synchronized String getSignedInIdentity() {
        return signedIn ? user.optString("identityId") : null;
    }

    public synchronized String getSessionToken() {
        return sessionToken;
    }

    public synchronized JSONObject getUser() {
        return user;
    }

    public synchronized void signIn() {
        signedIn = true;
        sessionToken = UUID.randomUUID().toString();
    }

    public synchronized void signOut() {
        signedIn = false;
        sessionToken = null;
    }

    // ---- devices (used by the thing-model panel stand-in) ----

    public synchronized boolean hasDevice(String iotId) {
        return device(iotId) != null;
    }

    /** Sets the given properties of a device and pushes the change; returns the reply code. */
    public int setProperties(String iotId, JSONObject items) throws JSONException {
        JSONObject push;
        synchronized (this) {
            JSONObject d = device(iotId);
            if (d == null) return 6205;
            if (d.optInt("status") != 1) return 9201;
            long now = System.currentTimeMillis();
            JSONObject props = d.getJSONObject("properties");
            JSONObject changed = new JSONObject();
            for (Iterator<String> it = items.keys(); it.hasNext(); ) {
                String key = it.next();
                Object v = items.get(key);
                if (v instanceof JSONObject && ((JSONObject) v).has("value")) v = ((JSONObject) v).get("value");
                props.put(key, v);
                changed.put(key, new JSONObject().put("value", v).put("time", now));
            }
            push = new JSONObject().put("iotId", iotId).put("productKey", d.optString("productKey"))
                    .put("deviceName", d.optString("deviceName")).put("items", changed);
        }
        MobileChannel.getInstance().deliver(PROPERTY_TOPIC, push.toString());
        return 200;
    }

    /** A device as the house device list shows it (JSON text), or null; for runners and tests. */
    public synchronized String deviceInfo(String iotId) throws JSONException {
        JSONObject d = device(iotId);
        return d == null ? null : deviceInfo(d).toString();
    }

    /** The current value of a device property, or null; for runners and tests. */
    public synchronized Object property(String iotId, String name) {
        JSONObject d = device(iotId);
        return d == null ? null : d.optJSONObject("properties").opt(name);
    }

    /** home tab: a device goes offline (0) or comes online (1), as a device does; for runners and tests. */
    public synchronized void setStatus(String iotId, int status) throws JSONException {
        device(iotId).put("status", status);
    }

    // ---- device add (used by the device stand-in: a provisioned device reports its bind token) ----

    public synchronized void deviceOnline(String productKey, String deviceName, String token) {
        bindTokens.put(productKey + "/" + deviceName, token);
    }

    // ---- API ----

    public IoTResponse handle(IoTRequest request) throws JSONException {
        if ("iotAuth".equals(request.getAuthType()) && getSignedInIdentity() == null) {
            return new IoTResponse(401, null, "identity session invalid");
        }
        Map<String, Object> p = request.getParams();
        String path = request.getPath() == null ? "" : request.getPath();
        if (path.equals("/thing/properties/set")) {
            int code = setProperties(str(p, "iotId"), (JSONObject) json(p.get("items")));
            return new IoTResponse(code, null, code == 200 ? "success" : "device unavailable");
        }
        synchronized (this) {
            Object data;
            switch (path) {
                case "/thing/properties/get": {
                    JSONObject d = device(str(p, "iotId"));
                    if (d == null) return notFound("device");
                    JSONObject out = new JSONObject();
                    JSONObject props = d.getJSONObject("properties");
                    for (Iterator<String> it = props.keys(); it.hasNext(); ) {
                        String k = it.next();
                        out.put(k, new JSONObject().put("value", props.get(k)).put("time", d.optLong("gmtModified")));
                    }
                    data = out;
                    break;
                }
                case "/subdevices/list": {
                    JSONArray out = new JSONArray();
                    for (JSONObject d : each(devices)) {
                        if (str(p, "iotId").equals(d.optString("gatewayIotId"))) {
                            out.put(new JSONObject().put("iotId", d.get("iotId")).put("productKey", d.get("productKey"))
                                    .put("deviceName", d.get("deviceName")).put("nickName", d.optString("nickName"))
                                    .put("productName", d.optString("productName")).put("image", d.optString("categoryImage"))
                                    .put("status", d.optInt("status")));
                        }
                    }
                    data = page(out, p);
                    break;
                }
                case "/homelink/house/list": {
                    JSONArray out = new JSONArray();
                    for (JSONObject h : each(houses)) {
                        if (member(h.optString("houseId"), user.optString("identityId")) != null) out.put(house(h));
                    }
                    data = page(out, p);
                    break;
                }
                case "/homelink/house/detail/get": {
                    JSONObject h = find(houses, "houseId", str(p, "houseId"));
                    if (h == null) return notFound("house");
                    data = house(h);
                    break;
                }
                case "/homelink/house/detail/update": {
                    JSONObject h = find(houses, "houseId", str(p, "houseId"));
                    if (h == null) return notFound("house");
                    if (p.containsKey("houseName")) h.put("houseName", str(p, "houseName"));
                    if (p.containsKey("address")) {
                        // the address parts sent replace those kept; the others stay
                        JSONObject address = h.optJSONObject("address") == null ? new JSONObject() : h.getJSONObject("address");
                        JSONObject sent = (JSONObject) json(p.get("address"));
                        for (Iterator<String> it = sent.keys(); it.hasNext(); ) {
                            String k = it.next();
                            address.put(k, sent.get(k));
                        }
                        h.put("address", address);
                    }
                    data = house(h);
                    break;
                }
                case "/homelink/house/device/list": {
                    JSONArray out = new JSONArray();
                    // room by room, in the rooms' order (the house devices page heads each room once)
                    List<JSONObject> inHouse = inHouse(devices, str(p, "houseId"));
                    java.util.Collections.sort(inHouse, (a, b) -> Integer.compare(roomOrder(a), roomOrder(b)));
                    for (JSONObject d : inHouse) out.put(deviceInfo(d));
                    data = page(out, p);
                    break;
                }
                case "/homelink/room/list": {
                    JSONArray out = new JSONArray();
                    String houseId = p.containsKey("houseId") ? str(p, "houseId") : str(p, "groupId");
                    for (JSONObject r : inHouse(rooms, houseId)) out.put(room(r));
                    data = page(sorted(out, "roomOrder"), p);
                    break;
                }
                case "/homelink/room/detail/get": {
                    JSONObject r = find(rooms, "roomId", str(p, "roomId"));
                    if (r == null) return notFound("room");
                    data = room(r);
                    break;
                }
                case "/homelink/room/create": {
                    JSONObject r = new JSONObject().put("roomId", "room-" + UUID.randomUUID().toString().substring(0, 8))
                            .put("houseId", str(p, "houseId")).put("roomName", str(p, "roomName"))
                            .put("roomPicture", str(p, "roomPicture")).put("roomOrder", rooms.length() + 1);
                    rooms.put(r);
                    moveDevices(strings(p.get("deviceIdList")), r.getString("roomId"));
                    data = r.getString("roomId");
                    break;
                }
                case "/homelink/room/detail/update": {
                    JSONObject r = find(rooms, "roomId", str(p, "roomId"));
                    if (r == null) return notFound("room");
                    if (p.containsKey("roomName")) r.put("roomName", str(p, "roomName"));
                    if (p.containsKey("roomPicture")) r.put("roomPicture", str(p, "roomPicture"));
                    if (p.containsKey("deviceIdList")) moveDevices(strings(p.get("deviceIdList")), r.getString("roomId"));
                    data = room(r);
                    break;
                }
                case "/homelink/room/delete": {
                    JSONObject r = find(rooms, "roomId", str(p, "roomId"));
                    if (r == null) return notFound("room");
                    remove(rooms, r);
                    for (JSONObject d : each(devices)) {
                        if (r.getString("roomId").equals(d.optString("roomId"))) d.put("roomId", "");
                    }
                    data = null;
                    break;
                }
                case "/homelink/room/order/update": {
                    // orderList: [{roomId, fromOrder, toOrder}], each room takes its new order
                    Object order = json(p.get("orderList"));
                    if (!(order instanceof JSONArray)) return badRequest("orderList");
                    for (int i = 0; i < ((JSONArray) order).length(); i++) {
                        JSONObject o = ((JSONArray) order).optJSONObject(i);
                        JSONObject r = o == null ? null : find(rooms, "roomId", o.optString("roomId"));
                        if (r == null || !r.optString("houseId").equals(str(p, "houseId"))) return notFound("room");
                        r.put("roomOrder", o.getInt("toOrder"));
                    }
                    data = null;
                    break;
                }
                case "/homelink/room/device/list": {
                    JSONArray out = new JSONArray();
                    for (JSONObject d : each(devices)) {
                        if (d.optString("roomId").equals(str(p, "roomId"))) out.put(deviceInfo(d));
                    }
                    data = page(out, p);
                    break;
                }
                case "/homelink/room/device/change": {
                    moveDevices(strings(p.get("iotIdList")), str(p, "toRoomId"));
                    data = null;
                    break;
                }
                case "/homelink/device/frequency/list": {
                    JSONArray ids = frequent.optJSONArray(str(p, "houseId"));
                    JSONArray out = new JSONArray();
                    for (int i = 0; ids != null && i < ids.length(); i++) {
                        JSONObject d = device(ids.getString(i));
                        if (d != null) out.put(deviceInfo(d));
                    }
                    data = page(out, p);
                    break;
                }
                case "/homelink/device/frequency/update": {
                    frequent.put(str(p, "houseId"), new JSONArray(strings(p.get("iotIdList"))));
                    data = null;
                    break;
                }
                case "/homelink/device/nickname/update": {
                    JSONObject d = device(str(p, "iotId"));
                    if (d == null) return notFound("device");
                    d.put("nickName", str(p, "nickName"));
                    data = null;
                    break;
                }
                case "/homelink/device/unbind": {
                    JSONObject d = device(str(p, "iotId"));
                    if (d == null) return notFound("device");
                    remove(devices, d);
                    for (Iterator<String> it = frequent.keys(); it.hasNext(); ) {
                        JSONArray ids = frequent.getJSONArray(it.next());
                        for (int i = ids.length() - 1; i >= 0; i--) if (d.getString("iotId").equals(ids.optString(i))) ids.remove(i);
                    }
                    data = null;
                    break;
                }
                case "/homelink/member/list": {
                    JSONArray out = new JSONArray();
                    for (JSONObject m : inHouse(members, str(p, "houseId"))) out.put(m);
                    data = page(out, p);
                    break;
                }
                case "/homelink/member/remove": {
                    for (String id : strings(p.get("identityIdList"))) {
                        JSONObject m = member(str(p, "houseId"), id);
                        if (m != null) remove(members, m);
                    }
                    data = null;
                    break;
                }
                case "/homelink/member/transfer": {
                    JSONObject to = member(str(p, "houseId"), str(p, "newIdentityId"));
                    if (to == null) return notFound("member");
                    for (JSONObject m : each(members)) {
                        if (m.optString("houseId").equals(str(p, "houseId")) && m.optInt("role") == 1) m.put("role", 2);
                    }
                    to.put("role", 1);
                    data = null;
                    break;
                }
                case "/homelink/share/generate/qrcode": {
                    List<String> houseIds = strings(p.get("houseIds"));
                    String code = UUID.randomUUID().toString().replace("-", "");
                    String qrCode = "hlshare://qrcode?bizType=" + str(p, "bizType") + "&code=" + code;
                    JSONObject share = new JSONObject().put("code", code).put("bizType", str(p, "bizType"))
                            .put("houseId", houseIds.isEmpty() ? "" : houseIds.get(0))
                            .put("rooms", new JSONArray(strings(p.get("roomIds"))))
                            .put("devices", new JSONArray(strings(p.get("deviceIds"))))
                            .put("scenes", new JSONArray(strings(p.get("sceneIds"))));
                    shares.put(share);
                    JSONArray roomInfo = new JSONArray();
                    List<String> roomIds = strings(p.get("roomIds"));
                    for (JSONObject r : each(rooms)) {
                        if (r.optString("houseId").equals(share.getString("houseId"))
                                && (roomIds.isEmpty() || roomIds.contains(r.getString("roomId")))) {
                            roomInfo.put(new JSONObject().put("roomName", r.optString("roomName"))
                                    .put("deviceCount", room(r).getInt("deviceCount")));
                        }
                    }
                    int sceneCount = 0;
                    for (JSONObject s : each(scenes)) if (s.optString("groupId").equals(share.getString("houseId"))) sceneCount++;
                    data = new JSONObject().put("qrCode", qrCode)
                            .put("content", new JSONObject().put("roomInfo", roomInfo).put("sceneCount", sceneCount));
                    break;
                }
                case "/homelink/share/parse/qrCode": {
                    String code = android.net.Uri.parse(str(p, "qrCode")).getQueryParameter("code");
                    JSONObject share = code == null ? null : find(shares, "code", code);
                    if (share == null) return new IoTResponse(2064, null, "invalid qrCode");
                    String houseId = share.getString("houseId");
                    JSONObject me = member(houseId, user.optString("identityId"));
                    if (me == null) {
                        me = new JSONObject().put("houseId", houseId).put("identityId", user.optString("identityId"))
                                .put("memberName", user.optString("nickName")).put("role", 2)
                                .put("rooms", share.optJSONArray("rooms")).put("devices", share.optJSONArray("devices"))
                                .put("scenes", share.optJSONArray("scenes"));
                        members.put(me);
                    }
                    if (share.getString("bizType").startsWith("HOUSE_TRANSFER") || share.getString("bizType").startsWith("HOUSE_DELIVERY")) {
                        for (JSONObject m : each(members)) {
                            if (m.optString("houseId").equals(houseId) && m.optInt("role") == 1) m.put("role", 2);
                        }
                        me.put("role", 1);
                    }
                    data = null;
                    break;
                }
                case "/message/center/device/notice/list": {
                    JSONArray out = new JSONArray();
                    for (JSONObject n : each(notices)) {
                        if (n.optString("iotId").equals(str(p, "iotId"))) out.put(n);
                    }
                    data = out;
                    break;
                }
                case "/scene/info/get": {
                    JSONObject s = find(scenes, "id", str(p, "sceneId"));
                    if (s == null) return notFound("scene");
                    // the detail adds the scene's actions: one property of one device each
                    JSONArray acts = new JSONArray();
                    for (JSONObject a : each(actions(s))) {
                        JSONObject d = device(a.optString("iotId"));
                        if (d == null) continue;
                        JSONObject props = a.getJSONObject("properties");
                        for (Iterator<String> it = props.keys(); it.hasNext(); ) {
                            String k = it.next();
                            acts.put(new JSONObject().put("params", new JSONObject().put("iotId", d.getString("iotId"))
                                    .put("productKey", d.optString("productKey")).put("deviceName", d.optString("deviceName"))
                                    .put("propertyName", k).put("propertyValue", props.get(k))
                                    .put("propertyItems", new JSONObject().put(k, props.get(k)))));
                        }
                    }
                    data = new JSONObject(s.toString()).put("actions", acts);
                    break;
                }
                // ---- device add ----
                case "/homelink/category/list": {
                    data = page(deviceAdd.getJSONArray("categories"), p);
                    break;
                }
                case "/homelink/product/list": {
                    JSONArray out = new JSONArray();
                    for (JSONObject pr : each(deviceAdd.getJSONArray("products"))) {
                        if (pr.optString("categoryKey").equals(str(p, "categoryKey"))) out.put(pr);
                    }
                    data = page(out, p);
                    break;
                }
                case "/awss/enrollee/list/get": {
                    JSONArray items = new JSONArray();
                    for (JSONObject e : each(deviceAdd.getJSONArray("enrollees"))) {
                        if (!p.containsKey("groupId") || e.optString("houseId").equals(str(p, "groupId"))) items.put(e);
                    }
                    data = new JSONObject().put("total", items.length()).put("items", items);
                    break;
                }
                case "/awss/enrollee/connect": {
                    JSONArray enrollees = deviceAdd.getJSONArray("enrollees");
                    JSONObject e = null;
                    for (JSONObject x : each(enrollees)) {
                        if (x.optString("enrolleeProductKey").equals(str(p, "enrolleeProductKey"))
                                && x.optString("enrolleeDeviceName").equals(str(p, "enrolleeDeviceName"))
                                && x.optString("regDeviceName").equals(str(p, "regDeviceName"))) e = x;
                    }
                    if (e == null) return notFound("enrollee");
                    remove(enrollees, e);
                    // The registrar adds the enrollee: it joins the Wi-Fi and announces itself to the phone.
                    standin.coapdevice.CoapDevice enrollee = new standin.coapdevice.CoapDevice(str(p, "enrolleeProductKey"),
                            str(p, "enrolleeDeviceName"), "0", "secret-" + str(p, "enrolleeDeviceName"), 0);
                    joined.add(enrollee);
                    try {
                        enrollee.start(true);
                    } catch (Exception x) {
                        return new IoTResponse(500, null, x.toString());
                    }
                    data = "success";
                    break;
                }
                case "/awss/cipher/get": {
                    JSONObject info = (JSONObject) json(p.get("deviceInfoForCipher"));
                    JSONObject d = null;
                    for (JSONObject x : each(deviceAdd.getJSONArray("devices"))) {
                        if (x.optString("productKey").equals(info.optString("productKey"))
                                && x.optString("deviceName").equals(info.optString("deviceName"))) d = x;
                    }
                    if (d == null) return notFound("device");
                    data = standin.coapdevice.CoapDevice.cipherKey(d.getString("deviceSecret"), info.optString("random"));
                    break;
                }
                case "/awss/token/user/bind": {
                    String key = str(p, "productKey") + "/" + str(p, "deviceName");
                    if (p.get("token") == null || !str(p, "token").equals(bindTokens.get(key))) {
                        return new IoTResponse(2064, null, "bind token invalid");
                    }
                    JSONObject r = find(rooms, "roomId", str(p, "roomId"));
                    if (r == null || !r.optString("houseId").equals(str(p, "groupId"))) return notFound("room");
                    bindTokens.remove(key);
                    JSONObject d = null;
                    for (JSONObject x : each(devices)) {
                        if ((x.optString("productKey") + "/" + x.optString("deviceName")).equals(key)) d = x;
                    }
                    if (d == null) {
                        String productName = str(p, "productKey");
                        for (JSONObject pr : each(deviceAdd.getJSONArray("products"))) {
                            if (pr.optString("productKey").equals(str(p, "productKey"))) productName = pr.optString("name");
                        }
                        long now = System.currentTimeMillis();
                        d = new JSONObject().put("iotId", "dev-" + str(p, "deviceName")).put("productKey", str(p, "productKey"))
                                .put("deviceName", str(p, "deviceName")).put("nickName", productName).put("productName", productName)
                                .put("status", 1).put("nodeType", "DEVICE").put("thingType", "DEVICE").put("netType", "NET_WIFI")
                                .put("owned", 1).put("categoryImage", categoryImages.optString(str(p, "productKey"))).put("gmtCreate", now).put("gmtModified", now)
                                .put("properties", new JSONObject());
                        devices.put(d);
                    }
                    d.put("roomId", r.getString("roomId")).put("houseId", r.getString("houseId"));
                    data = d.getString("iotId");
                    break;
                }
                // ---- end of device add ----
                case "/iotx/account/queryIdentityList": {
                    JSONArray out = new JSONArray();
                    JSONObject req = (JSONObject) json(p.get("request"));
                    JSONArray ids = req == null ? null : req.optJSONArray("identityIds");
                    for (int i = 0; ids != null && i < ids.length(); i++) {
                        if (ids.optString(i).equals(user.optString("identityId"))) out.put(user);
                    }
                    data = out;
                    break;
                }
                // ---- home tab: the "me" screens rename the account ----
                case "/iotx/account/modifyAccount": {
                    JSONObject req = (JSONObject) json(p.get("request"));
                    if (req == null || !req.optString("identityId").equals(user.optString("identityId"))) {
                        return notFound("identity");
                    }
                    JSONObject meta = req.optJSONObject("accountMetaV2");
                    if (meta != null && meta.has("nickName")) user.put("nickName", meta.getString("nickName"));
                    if (meta != null && !meta.optString("phone").isEmpty()) user.put("phone", meta.getString("phone"));
                    data = null;
                    break;
                }
                // ---- house and member pages: member permissions, message centre, firmware ----
                case "/homelink/member/update": {
                    JSONObject m = member(str(p, "houseId"), str(p, "memberIdentityId"));
                    if (m == null) return notFound("member");
                    updatePermissions(m, (JSONArray) json(p.get("roomList")), (JSONArray) json(p.get("deviceList")),
                            (JSONArray) json(p.get("sceneList")));
                    data = null;
                    break;
                }
                case "/homelink/room/member/list": {
                    JSONObject m = member(str(p, "houseId"), str(p, "memberIdentityId"));
                    if (m == null) return notFound("member");
                    JSONArray out = new JSONArray();
                    for (JSONObject r : inHouse(rooms, str(p, "houseId"))) {
                        out.put(room(r).put("fullDevicesControl", fullRoom(m, r.getString("roomId")) ? 1 : 0));
                    }
                    data = page(out, p);
                    break;
                }
                case "/homelink/room/member/device/list": {
                    JSONObject r = find(rooms, "roomId", str(p, "roomId"));
                    if (r == null) return notFound("room");
                    JSONObject m = member(r.getString("houseId"), str(p, "memberIdentityId"));
                    if (m == null) return notFound("member");
                    JSONArray out = new JSONArray();
                    for (JSONObject d : each(devices)) {
                        if (r.getString("roomId").equals(d.optString("roomId"))) {
                            out.put(deviceInfo(d).put("owned", hasDevice(m, d) ? 1 : -1));
                        }
                    }
                    data = page(out, p);
                    break;
                }
                case "/scene/member/binding/list": {
                    JSONObject m = member(str(p, "groupId"), str(p, "targetIdentityId"));
                    if (m == null) return notFound("member");
                    JSONArray out = new JSONArray();
                    for (JSONObject sc : each(scenes)) {
                        if (sc.optString("groupId").equals(str(p, "groupId"))) {
                            out.put(new JSONObject().put("sceneId", sc.get("id")).put("name", sc.optString("name"))
                                    .put("description", sc.optString("description")).put("icon", sc.optString("icon"))
                                    .put("accessible", m.optInt("role") == 1 || contains(m.optJSONArray("scenes"), sc.getString("id"))));
                        }
                    }
                    data = page(out, p);
                    break;
                }
                case "/message/center/record/messagetype/count": {
                    JSONObject dto = (JSONObject) json(p.get("requestDTO"));
                    int unread = 0;
                    for (JSONObject n : each(notices)) {
                        if (n.optInt("isRead") == dto.optInt("isRead") && "NOTICE".equals(dto.optString("type"))) unread++;
                    }
                    data = new JSONObject().put("device", unread).put("announcement", 0);
                    break;
                }
                case "/message/center/record/query": {
                    JSONObject dto = (JSONObject) json(p.get("requestDTO"));
                    List<JSONObject> all = each(notices);
                    java.util.Collections.sort(all, (a, b) -> Long.compare(b.optLong("gmtCreate"), a.optLong("gmtCreate")));
                    int pageNo = dto.optInt("pageNo", 1), pageSize = dto.optInt("pageSize", 20);
                    JSONArray out = new JSONArray();
                    for (int i = (pageNo - 1) * pageSize; "device".equals(dto.optString("messageType")) && i < all.size() && i < pageNo * pageSize; i++) {
                        JSONObject n = all.get(i).put("isRead", 1);
                        JSONObject d = device(n.optString("iotId"));
                        out.put(new JSONObject().put("id", i + 1).put("gmtCreate", n.optLong("gmtCreate")).put("body", n.optString("eventName"))
                                .put("extData", new JSONObject().put("device", new JSONObject()
                                        .put("productName", d == null ? "" : d.optString("productName"))
                                        .put("icon", d == null ? "" : d.optString("categoryImage")))));
                    }
                    data = new JSONObject().put("queryPageNo", pageNo).put("count", out.length()).put("data", out);
                    break;
                }
                case "/message/center/record/delete": {
                    JSONObject dto = (JSONObject) json(p.get("requestDTO"));
                    if ("device".equals(dto.optString("messageType"))) notices = new JSONArray();
                    data = null;
                    break;
                }
                case "/thing/ota/listByUser": {
                    JSONArray out = new JSONArray();
                    for (JSONObject f : each(firmware)) {
                        JSONObject d = device(f.optString("iotId"));
                        // a device that runs the new version (its upgrade done) has none to offer
                        if (d != null && d.optString("houseId").equals(str(p, "groupId"))
                                && !f.optString("currentVersion").equals(f.optString("version"))) {
                            out.put(deviceInfo(d).put("currentVersion", f.optString("currentVersion"))
                                    .put("firmwareVersion", f.optString("version")));
                        }
                    }
                    data = out;
                    break;
                }
                // ---- end of house and member pages ----
                // ---- firmware page: a device's firmware and its upgrade ----
                case "/thing/ota/info/queryByUser": {
                    JSONObject f = find(firmware, "iotId", str(p, "iotId"));
                    if (f == null) return notFound("firmware");
                    data = new JSONObject().put("iotId", f.get("iotId")).put("currentVersion", f.optString("currentVersion"))
                            .put("version", f.optString("version"));
                    break;
                }
                case "/thing/ota/progress/getByUser": {
                    // the upgrade runs a quarter further at each query; at 100 the device runs the new version
                    JSONObject f = find(firmware, "iotId", str(p, "iotId"));
                    if (f == null || !f.optString("version").equals(str(p, "version"))) return notFound("firmware");
                    f.put("step", Math.min(100, f.optInt("step") + 25));
                    if (f.getInt("step") == 100) f.put("currentVersion", f.getString("version"));
                    data = new JSONObject().put("iotId", f.get("iotId")).put("step", f.getInt("step"));
                    break;
                }
                // ---- scenes and rooms ----
                case "/scene/list/get": {
                    JSONArray out = new JSONArray();
                    for (JSONObject s : groupScenes(str(p, "groupId"))) out.put(scene(s));
                    JSONObject pg = page(out, p);
                    pg.put("scenes", pg.remove("data"));
                    data = pg;
                    break;
                }
                // ---- the scene editor plug-in: a scene added to a house, or renamed ----
                case "/scene/create": {
                    if (find(houses, "houseId", str(p, "groupId")) == null) return notFound("house");
                    JSONObject s = new JSONObject().put("id", "scene-" + UUID.randomUUID().toString().substring(0, 8))
                            .put("groupId", str(p, "groupId")).put("name", str(p, "name")).put("enable", true).put("icon", "");
                    scenes.put(s);
                    data = s.getString("id");
                    break;
                }
                case "/scene/update": {
                    JSONObject s = find(scenes, "id", str(p, "sceneId"));
                    if (s == null || !s.optString("groupId").equals(str(p, "groupId"))) return notFound("scene");
                    s.put("name", str(p, "name"));
                    data = s.getString("id");
                    break;
                }
                case "/scene/list/reorder": {
                    // newOrders: [{sceneId, fromOrder, toOrder}] on the house's list as it stands
                    List<JSONObject> list = groupScenes(str(p, "groupId"));
                    Object orders = json(p.get("newOrders"));
                    if (!(orders instanceof JSONArray)) return badRequest("newOrders");
                    JSONObject[] next = new JSONObject[list.size()];
                    List<JSONObject> moved = new ArrayList<>();
                    for (int i = 0; i < ((JSONArray) orders).length(); i++) {
                        JSONObject o = ((JSONArray) orders).optJSONObject(i);
                        JSONObject s = o == null ? null : find(scenes, "id", o.optString("sceneId"));
                        int to = o == null ? -1 : o.optInt("toOrder", -1);
                        if (s == null || !list.contains(s)) return notFound("scene");
                        if (to < 0 || to >= next.length || next[to] != null || list.indexOf(s) != o.optInt("fromOrder")) {
                            return badRequest("newOrders");
                        }
                        next[to] = s;
                        moved.add(s);
                    }
                    for (int i = 0; i < next.length; i++) {
                        if (next[i] == null) {
                            if (moved.contains(list.get(i))) return badRequest("newOrders");
                            next[i] = list.get(i);
                        }
                    }
                    for (JSONObject s : list) remove(scenes, s);
                    for (JSONObject s : next) scenes.put(s);
                    data = new JSONObject().put("code", 200).put("message", "success");
                    break;
                }
                case "/scene/fire": {
                    JSONObject s = find(scenes, "id", str(p, "sceneId"));
                    if (s == null || !s.optString("groupId").equals(str(p, "groupId"))) return notFound("scene");
                    if (!s.optBoolean("enable", true)) return new IoTResponse(9201, null, "scene disabled");
                    data = s.getString("id");
                    fire(s);
                    break;
                }
                case "/scene/log/list/get": {
                    // the house's logs up to nowTime, newest first
                    long now = p.containsKey("nowTime") ? Long.parseLong(str(p, "nowTime")) : Long.MAX_VALUE;
                    JSONArray out = new JSONArray();
                    for (JSONObject l : each(sortedDesc(sceneLogs, "time"))) {
                        if (l.optString("groupId").equals(str(p, "groupId")) && l.optLong("time") <= now) {
                            JSONObject row = new JSONObject(l.toString());
                            row.remove("details");
                            out.put(row);
                        }
                    }
                    JSONObject pg = page(out, p);
                    pg.put("logs", pg.remove("data"));
                    data = pg;
                    break;
                }
                case "/scene/failedlog/get": {
                    JSONObject l = find(sceneLogs, "id", str(p, "logId"));
                    if (l == null || !l.optString("groupId").equals(str(p, "groupId"))
                            || !l.optString("sceneId").equals(str(p, "sceneId"))) return notFound("log");
                    JSONObject pg = page(l.optJSONArray("details") == null ? new JSONArray() : l.getJSONArray("details"), p);
                    pg.put("details", pg.remove("data"));
                    data = pg;
                    break;
                }
                case "/homelink/room/default/picture/list": {
                    data = roomPictures;
                    break;
                }
                default:
                    return new IoTResponse(404, null, "unknown API path " + path);
            }
            return new IoTResponse(200, data, "success");
        }
    }

    // ---- house and member pages: a member's rooms, devices and scenes ----

    /** A manager has every room; another member the rooms given in full. */
    private static boolean fullRoom(JSONObject m, String roomId) {
        return m.optInt("role") == 1 || contains(m.optJSONArray("rooms"), roomId);
    }

    private int roomOrder(JSONObject device) {
        JSONObject r = find(rooms, "roomId", device.optString("roomId"));
        return r == null ? Integer.MAX_VALUE : r.optInt("roomOrder");
    }

    private static boolean hasDevice(JSONObject m, JSONObject d) {
        return fullRoom(m, d.optString("roomId")) || contains(m.optJSONArray("devices"), d.optString("iotId"));
    }

    /** Applies /homelink/member/update's changes: operation 1 gives a room, device or scene, 0 takes it. */
    private void updatePermissions(JSONObject m, JSONArray roomList, JSONArray deviceList, JSONArray sceneList) throws JSONException {
        for (JSONObject r : each(roomList == null ? new JSONArray() : roomList)) {
            String roomId = r.getString("roomId");
            set(m, "rooms", roomId, r.optInt("operation") == 1);
            for (JSONObject d : each(devices)) if (roomId.equals(d.optString("roomId"))) set(m, "devices", d.getString("iotId"), false);
        }
        for (JSONObject x : each(deviceList == null ? new JSONArray() : deviceList)) {
            String roomId = x.optString("roomId");
            if (x.optInt("operation") == 0 && contains(m.optJSONArray("rooms"), roomId)) {
                // taking one device of a full room leaves the member the room's other devices
                set(m, "rooms", roomId, false);
                for (JSONObject d : each(devices)) if (roomId.equals(d.optString("roomId"))) set(m, "devices", d.getString("iotId"), true);
            }
            set(m, "devices", x.getString("iotId"), x.optInt("operation") == 1);
        }
        for (JSONObject x : each(sceneList == null ? new JSONArray() : sceneList)) {
            set(m, "scenes", x.getString("sceneId"), x.optInt("operation") == 1);
        }
    }

    private static void set(JSONObject m, String key, String id, boolean in) throws JSONException {
        JSONArray a = m.optJSONArray(key);
        if (a == null) m.put(key, a = new JSONArray());
        for (int i = a.length() - 1; i >= 0; i--) if (id.equals(a.optString(i))) a.remove(i);
        if (in) a.put(id);
    }

    private static boolean contains(JSONArray a, String id) {
        for (int i = 0; a != null && i < a.length(); i++) if (id.equals(a.optString(i))) return true;
        return false;
    }

    // ---- helpers ----

    private JSONObject device(String iotId) {
        return find(devices, "iotId", iotId);
    }

    private JSONObject member(String houseId, String identityId) {
        for (JSONObject m : each(members)) {
            if (m.optString("houseId").equals(houseId) && m.optString("identityId").equals(identityId)) return m;
        }
        return null;
    }

    private JSONObject deviceInfo(JSONObject d) throws JSONException {
        JSONObject out = new JSONObject();
        for (String k : new String[]{"iotId", "productKey", "deviceName", "nickName", "productName", "status",
                "nodeType", "thingType", "netType", "categoryImage", "owned", "gmtCreate", "gmtModified"}) {
            if (d.has(k)) out.put(k, d.get(k));
        }
        out.put("identityId", user.optString("identityId"));
        JSONObject r = find(rooms, "roomId", d.optString("roomId"));
        if (r != null) {
            out.put("roomId", r.get("roomId")).put("roomName", r.optString("roomName"));
            out.put("roomInfo", new JSONObject().put("spaceId", r.get("roomId")).put("houseId", r.optString("houseId"))
                    .put("spaceName", r.optString("roomName")).put("spaceOrder", r.optInt("roomOrder"))
                    .put("spacePicture", r.optString("roomPicture")));
        }
        return out;
    }

    private JSONObject house(JSONObject h) throws JSONException {
        JSONObject out = new JSONObject(h.toString());
        out.put("roomCount", inHouse(rooms, h.optString("houseId")).size());
        out.put("deviceCount", inHouse(devices, h.optString("houseId")).size());
        JSONObject me = member(h.optString("houseId"), user.optString("identityId"));
        out.put("role", me == null ? 0 : me.optInt("role"));
        return out;
    }

    private JSONObject room(JSONObject r) throws JSONException {
        JSONObject out = new JSONObject(r.toString());
        int count = 0;
        for (JSONObject d : each(devices)) if (r.getString("roomId").equals(d.optString("roomId"))) count++;
        out.put("deviceCount", count);
        return out;
    }

    private void moveDevices(List<String> iotIds, String roomId) throws JSONException {
        for (String id : iotIds) {
            JSONObject d = device(id);
            if (d != null) d.put("roomId", roomId);
        }
    }

    // ---- scenes and rooms ----

    private List<JSONObject> groupScenes(String groupId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : each(scenes)) if (s.optString("groupId").equals(groupId)) out.add(s);
        return out;
    }

    /** A scene as the list shows it: status 1 (on) unless the seed sets it 2 (off). */
    private JSONObject scene(JSONObject s) throws JSONException {
        return new JSONObject(s.toString()).put("status", s.optInt("status", 1));
    }

    private JSONArray actions(JSONObject s) {
        JSONArray a = sceneActions.optJSONArray(s.optString("id"));
        return a == null ? new JSONArray() : a;
    }

    /** Runs a scene's actions on its devices and logs the run: a failed action fails the run. */
    private void fire(JSONObject s) throws JSONException {
        long now = System.currentTimeMillis();
        JSONArray failed = new JSONArray();
        for (JSONObject a : each(actions(s))) {
            JSONObject d = device(a.optString("iotId"));
            int code = d == null ? 6205 : setProperties(d.getString("iotId"), a.getJSONObject("properties"));
            if (code != 200) {
                failed.put(new JSONObject().put("iotId", a.optString("iotId"))
                        .put("productKey", d == null ? "" : d.optString("productKey"))
                        .put("deviceName", d == null ? "" : d.optString("deviceName"))
                        .put("nickName", d == null ? a.optString("nickName") : d.optString("nickName"))
                        .put("productName", d == null ? "" : d.optString("productName"))
                        .put("icon", d == null ? "" : d.optString("categoryImage")).put("code", code)
                        .put("message", code == 6205 ? "device not found" : "device offline"));
            }
        }
        sceneLogs.put(new JSONObject().put("id", "log-" + UUID.randomUUID().toString().substring(0, 8))
                .put("groupId", s.optString("groupId")).put("sceneId", s.getString("id"))
                .put("sceneName", s.optString("name")).put("icon", s.optString("icon")).put("time", now)
                .put("result", failed.length() == 0 ? 1 : 0).put("details", failed));
    }

    private static JSONArray sorted(JSONArray array, final String key) {
        List<JSONObject> list = each(array);
        java.util.Collections.sort(list, new java.util.Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(a.optLong(key), b.optLong(key));
            }
        });
        return new JSONArray(list);
    }

    private static JSONArray sortedDesc(JSONArray array, String key) {
        List<JSONObject> list = each(sorted(array, key));
        java.util.Collections.reverse(list);
        return new JSONArray(list);
    }

    private static IoTResponse badRequest(String what) {
        return new IoTResponse(460, null, "request parameter error: " + what);
    }

    private static IoTResponse notFound(String what) {
        return new IoTResponse(404, null, what + " not found");
    }

    private static JSONObject page(JSONArray all, Map<String, Object> p) throws JSONException {
        int pageNo = p.containsKey("pageNo") ? Integer.parseInt(str(p, "pageNo")) : 1;
        int pageSize = p.containsKey("pageSize") ? Integer.parseInt(str(p, "pageSize")) : Math.max(all.length(), 1);
        JSONArray out = new JSONArray();
        for (int i = (pageNo - 1) * pageSize; i < all.length() && i < pageNo * pageSize; i++) out.put(all.get(i));
        return new JSONObject().put("total", all.length()).put("pageNo", pageNo).put("pageSize", pageSize).put("data", out);
    }

    private static JSONObject find(JSONArray array, String key, String value) {
        for (JSONObject o : each(array)) if (o.optString(key).equals(value)) return o;
        return null;
    }

    private static void remove(JSONArray array, JSONObject o) {
        for (int i = 0; i < array.length(); i++) if (array.opt(i) == o) array.remove(i);
    }

    /** The entries of one house (rooms, devices or members), in their order. */
    private static List<JSONObject> inHouse(JSONArray array, String houseId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject e : each(array)) if (e.optString("houseId").equals(houseId)) out.add(e);
        return out;
    }

    private static List<JSONObject> each(JSONArray array) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) out.add(array.optJSONObject(i));
        return out;
    }

    private static String str(Map<String, Object> p, String key) {
        Object v = p.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    /** A parameter as org.json: maps, lists and JSON texts (org.json, fastjson, Gson) alike. */
    private static Object json(Object v) throws JSONException {
        if (v == null || v instanceof JSONObject || v instanceof JSONArray) return v;
        if (v instanceof Map) return new JSONObject(String.valueOf(new JSONObject((Map<?, ?>) v)));
        if (v instanceof Collection) return new JSONArray((Collection<?>) v);
        String s = String.valueOf(v).trim();
        if (s.startsWith("{")) return new JSONObject(s);
        if (s.startsWith("[")) return new JSONArray(s);
        return v;
    }

    private static List<String> strings(Object v) throws JSONException {
        List<String> out = new ArrayList<>();
        Object j = json(v);
        if (j instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) j).length(); i++) out.add(((JSONArray) j).getString(i));
        } else if (j != null) {
            out.add(String.valueOf(j));
        }
        return out;
    }
}
