/*
 * Stand-in for the camera cloud (the vendor's servers that sign users in and command their
 * cameras). It holds accounts with their tokens, cameras with their owners, shares and each
 * camera's settings profile (XML) in memory, seeded from the class-path resource
 * standin/cameracloud/seed.json, and answers the paths the camera SDK sends (the transport
 * com.v3.httpclient.CLHttpClientManager hands every request here). Form requests carry their
 * fields as parameters; module calls carry {"client_id","token","args":[...]} in the body. Paths
 * it does not know are answered with HTTP-style status 404 (sdkCode), so a missing path shows.
 * SMS check codes cannot be sent: a requested code is kept, printed to standard output for the one
 * who runs the app, and can be read with lastCheckCode.
 */
package standin.cameracloud;

import com.v2.clsdk.common.utils.MD5Utils;
import com.v3.httpclient.http.CLRequest;
import com.v3.httpclient.http.CLResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

public class CameraCloud {
    public static final int CODE_OK = 0;
    public static final int CODE_BAD_LOGIN = 1001;
    public static final int CODE_BAD_CHECK_CODE = 1002;
    public static final int CODE_ACCOUNT_EXISTS = 1003;
    public static final int CODE_NOT_SIGNED_IN = 1004;
    public static final int CODE_NO_DEVICE = 1005;

    private static CameraCloud instance;

    private final Map<String, JSONObject> accounts = new LinkedHashMap<>();
    private final Map<String, JSONObject> devices = new LinkedHashMap<>();
    private final List<JSONObject> shares = new ArrayList<>();
    private final Map<String, String> profiles = new HashMap<>();
    private final Map<String, String> checkCodes = new HashMap<>();
    private String seedProfile;
    private JSONObject firmware;
    private final Random random = new Random();
    private int nextShareId = 1;

    public static synchronized CameraCloud getInstance() {
        if (instance == null) instance = new CameraCloud();
        return instance;
    }

    /** Drops all changes and loads the seed again (a fresh cloud). */
    public static synchronized void reset() {
        instance = new CameraCloud();
        // camera live and playback: the cameras start fresh with the cloud
        CameraDevices.reset();
    }

    private CameraCloud() {
        try (InputStream in = CameraCloud.class.getResourceAsStream("seed.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            JSONObject seed = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            JSONArray a = seed.getJSONArray("accounts");
            for (int i = 0; i < a.length(); i++) {
                JSONObject acc = a.getJSONObject(i);
                acc.put("token", UUID.randomUUID().toString());
                accounts.put(acc.getString("account"), acc);
            }
            JSONArray d = seed.getJSONArray("devices");
            seedProfile = seed.getString("profile");
            firmware = seed.getJSONObject("firmware");
            for (int i = 0; i < d.length(); i++) {
                JSONObject dev = d.getJSONObject(i);
                devices.put(dev.getString("deviceid"), dev);
                // camera account and list: a camera may bring its own profile (with %s for its name)
                String own = (String) dev.remove("profile");
                profiles.put(dev.getString("deviceid"), String.format(own != null ? own : seedProfile, dev.getString("devicename")));
            }
            JSONArray s = seed.getJSONArray("shares");
            for (int i = 0; i < s.length(); i++) {
                JSONObject share = s.getJSONObject(i);
                share.put("shareid", String.valueOf(nextShareId++));
                shares.add(share);
            }
        } catch (Exception e) {
            throw new IllegalStateException("camera cloud seed standin/cameracloud/seed.json unreadable", e);
        }
    }

    /** The last SMS check code asked for this mobile number (no SMS leaves the stand-in). */
    public synchronized String lastCheckCode(String mobile) {
        return checkCodes.get(mobile);
    }

    public synchronized CLResponse handle(CLRequest request) {
        try {
            JSONObject body = request.body.startsWith("{") ? new JSONObject(request.body) : new JSONObject();
            Map<String, String> p = request.params;
            JSONArray args = body.optJSONArray("args");
            JSONObject answer;
            switch (request.path) {
                case "/core/v1/checkcode/send":
                    answer = sendCheckCode(p.get("mobile"), p.get("type"));
                    break;
                case "/core/v1/checkcode/verify":
                    answer = cloudResult(codeMatches(p.get("mobile"), p.get("check_code")) ? CODE_OK : CODE_BAD_CHECK_CODE, null);
                    break;
                case "/core/v1/user/login":
                    answer = login(p.get("account"), p.get("password"));
                    break;
                case "/core/v1/user/token_login":
                    answer = tokenLogin(p.get("code"));
                    break;
                case "/core/v1/user/register":
                    answer = register(p.get("account"), p.get("password"), p.get("check_code"));
                    break;
                case "/device/getDeviceList":
                    answer = deviceList(body.optString("token"));
                    break;
                case "/device/unregisterDevice":
                    answer = unregister(body.optString("token"), args.optString(1));
                    break;
                case "/device/getPrivateShareList":
                    answer = shareList(body.optString("token"), args.optString(0));
                    break;
                case "/device/shareDevice":
                    answer = share(body.optString("token"), args.optString(0), args.optString(1));
                    break;
                case "/device/cancelDeviceShare":
                    answer = cancelShare(body.optString("token"), args.optString(1));
                    break;
                case "/settings/getCurrentSetting":
                    answer = currentSetting(body.optString("token"), args.optString(0));
                    break;
                case "/settings/saveSettingByPath":
                    answer = saveSetting(body.optString("token"), args.optString(0), args.optString(3), args.optString(4));
                    break;
                // ---- camera account and list ----
                case "/core/v1/user/resetPasswordByMobile":
                    answer = resetPassword(args.optString(0), args.optString(1), args.optString(2));
                    break;
                case "/device/shareDeviceByBatch":
                    answer = shareByBatch(body.optString("token"), args.optString(0), args.optString(1));
                    break;
                case "/auto-update/app/checkDeviceUpdate":
                    answer = updateInfo(new JSONArray(p.get("devices")));
                    break;
                case "/settings/rebootDevice":
                    answer = esdResult(accessible(body.optString("token"), args.optString(0)) ? null : "no such camera");
                    break;
                // ---- camera live and playback: check ids, recordings, clips, faces ----
                case "/device/getCheckId":
                    answer = checkId(body.optString("token"));
                    break;
                case "/cds/getRegionList":
                    answer = regionList(args.optString(0));
                    break;
                case "/cds/getTimelineSectionListV3":
                    answer = sectionList(args.optString(4), args.optLong(5), args.optLong(6), args.optInt(3));
                    break;
                case "/cds/getTimelineEventListV4":
                    answer = eventList(args.optString(0), args.optString(4), args.optLong(5), args.optLong(6), args.optInt(2));
                    break;
                case "/cds/getFileListNew":
                    answer = clipList(body.optString("token"), args.optString(0));
                    break;
                case "/cds/getClipStorageNew":
                    answer = clipStorage(args.optString(0));
                    break;
                case "/cds/makeClipNew":
                    answer = makeClip(body.optString("token"), args.optString(1), args.optLong(2), args.optLong(3));
                    break;
                case "/fr/getFaceInfoList":
                    answer = faceList(body.optString("token"));
                    break;
                case "/fr/updateFaceInfo":
                    answer = updateFace(body.optString("token"), args.optString(1), args.optString(2));
                    break;
                default:
                    return new CLResponse(404, null);
            }
            return new CLResponse(0, answer.toString());
        } catch (JSONException e) {
            return new CLResponse(400, null);
        }
    }

    // ---- accounts ----

    private boolean codeMatches(String mobile, String code) {
        return code != null && code.equals(checkCodes.get(mobile));
    }

    private JSONObject login(String account, String passwordMd5) throws JSONException {
        JSONObject acc = accounts.get(account);
        String stored = acc == null ? null
                : acc.has("passwordMd5") ? acc.getString("passwordMd5") : MD5Utils.md5(acc.getString("password"));
        if (stored == null || !stored.equals(passwordMd5)) {
            return cloudResult(CODE_BAD_LOGIN, "wrong account or password");
        }
        return loginResult(acc);
    }

    private JSONObject tokenLogin(String token) throws JSONException {
        JSONObject acc = byToken(token);
        return acc == null ? cloudResult(CODE_BAD_LOGIN, "token not valid") : loginResult(acc);
    }

    /** The password arrives as MD5 and is kept as given; such an account signs in with it. */
    private JSONObject register(String account, String passwordMd5, String code) throws JSONException {
        if (!codeMatches(account, code)) return cloudResult(CODE_BAD_CHECK_CODE, "wrong check code");
        if (accounts.containsKey(account)) return cloudResult(CODE_ACCOUNT_EXISTS, "account exists");
        JSONObject acc = new JSONObject().put("account", account).put("passwordMd5", passwordMd5)
                .put("unifiedId", "u-" + UUID.randomUUID()).put("token", UUID.randomUUID().toString())
                .put("username", account);
        accounts.put(account, acc);
        checkCodes.remove(account);
        return loginResult(acc);
    }

    private JSONObject loginResult(JSONObject acc) throws JSONException {
        return cloudResult(CODE_OK, null).put("token", acc.getString("token"))
                .put("unifiedId", acc.getString("unifiedId")).put("mobile", acc.getString("account"))
                .put("email", acc.optString("email")).put("username", acc.optString("username"));
    }

    private JSONObject byToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (JSONObject acc : accounts.values()) {
            if (token.equals(acc.optString("token"))) return acc;
        }
        return null;
    }

    // ---- cameras and shares ----

    private String accountOf(String token) {
        JSONObject acc = byToken(token);
        return acc == null ? null : acc.optString("account");
    }

    private boolean owns(String account, JSONObject dev) {
        return account != null && dev != null && account.equals(dev.optString("owner"));
    }

    private JSONObject shareOf(String account, String deviceId) {
        for (JSONObject s : shares) {
            if (deviceId.equals(s.optString("deviceid")) && account != null && account.equals(s.optString("account"))) return s;
        }
        return null;
    }

    private boolean accessible(String token, String deviceId) {
        String account = accountOf(token);
        return owns(account, devices.get(deviceId)) || shareOf(account, deviceId) != null;
    }

    private JSONObject deviceList(String token) throws JSONException {
        String account = accountOf(token);
        if (account == null) return esdResult("not signed in");
        JSONArray list = new JSONArray();
        for (JSONObject dev : devices.values()) {
            JSONObject share = shareOf(account, dev.getString("deviceid"));
            if (!owns(account, dev) && share == null) continue;
            JSONObject item = new JSONObject(dev.toString());
            item.remove("owner");
            int count = 0;
            for (JSONObject s : shares) if (s.optString("deviceid").equals(dev.getString("deviceid"))) count++;
            item.put("shareToOtherCount", String.valueOf(count));
            if (share != null) item.put("shareid", share.getString("shareid")).put("shareStatus", "1");
            else if (!item.has("shareStatus")) item.put("shareStatus", "0");
            list.put(item);
        }
        return esdResult(null).put("devicelist", list);
    }

    private JSONObject unregister(String token, String deviceId) throws JSONException {
        String account = accountOf(token);
        JSONObject dev = devices.get(deviceId);
        if (owns(account, dev)) {
            devices.remove(deviceId);
            profiles.remove(deviceId);
            for (int i = shares.size() - 1; i >= 0; i--) {
                if (shares.get(i).optString("deviceid").equals(deviceId)) shares.remove(i);
            }
            return esdResult(null);
        }
        JSONObject share = shareOf(account, deviceId);
        if (share != null) {
            shares.remove(share);
            return esdResult(null);
        }
        return esdResult("no such camera");
    }

    private JSONObject shareList(String token, String deviceId) throws JSONException {
        if (!owns(accountOf(token), devices.get(deviceId))) return esdResult("no such camera");
        JSONArray list = new JSONArray();
        for (JSONObject s : shares) {
            if (!s.optString("deviceid").equals(deviceId)) continue;
            JSONObject acc = accounts.get(s.getString("account"));
            list.put(new JSONObject().put("shareid", s.getString("shareid"))
                    .put("nickname", s.has("nickname") ? s.getString("nickname") : acc == null ? s.getString("account") : acc.optString("username"))
                    .put("useremail", acc == null ? "" : acc.optString("email"))
                    .put("privView", s.optInt("privView", 1)));
        }
        return esdResult(null).put("sharelist", list);
    }

    private JSONObject share(String token, String deviceId, String account) throws JSONException {
        if (!owns(accountOf(token), devices.get(deviceId))) return esdResult("no such camera");
        if (!accounts.containsKey(account)) return esdResult("no such account");
        if (shareOf(account, deviceId) == null) {
            shares.add(new JSONObject().put("deviceid", deviceId).put("account", account).put("privView", 1)
                    .put("shareid", String.valueOf(nextShareId++)));
        }
        return esdResult(null);
    }

    /** The owner of the shared camera removes the share with its id. */
    private JSONObject cancelShare(String token, String shareId) throws JSONException {
        String account = accountOf(token);
        for (JSONObject s : shares) {
            if (s.optString("shareid").equals(shareId) && owns(account, devices.get(s.optString("deviceid")))) {
                shares.remove(s);
                return esdResult(null);
            }
        }
        return esdResult("no such share");
    }

    // ---- camera account and list ----

    /** type 1 asks a code to register a new account, type 2 to reset the password of one. */
    private JSONObject sendCheckCode(String mobile, String type) throws JSONException {
        if ("1".equals(type) && accounts.containsKey(mobile)) return cloudResult(CODE_ACCOUNT_EXISTS, "account exists");
        if ("2".equals(type) && !accounts.containsKey(mobile)) return cloudResult(CODE_BAD_LOGIN, "no such account");
        String code = String.format("%06d", random.nextInt(1000000));
        checkCodes.put(mobile, code);
        System.out.println("camera cloud: SMS check code for " + mobile + ": " + code);
        return cloudResult(CODE_OK, null);
    }

    private JSONObject resetPassword(String account, String password, String code) throws JSONException {
        if (!codeMatches(account, code)) return cloudResult(CODE_BAD_CHECK_CODE, "wrong check code");
        JSONObject acc = accounts.get(account);
        if (acc == null) return cloudResult(CODE_BAD_LOGIN, "no such account");
        acc.remove("password");
        acc.put("passwordMd5", MD5Utils.md5(password));
        checkCodes.remove(account);
        return cloudResult(CODE_OK, null);
    }

    /** shareContact: [{"mobile","nickname","privView"}]; each mobile must be a registered account. */
    private JSONObject shareByBatch(String token, String deviceId, String shareContact) throws JSONException {
        if (!owns(accountOf(token), devices.get(deviceId))) return esdResult("no such camera");
        JSONArray contacts = new JSONArray(shareContact);
        for (int i = 0; i < contacts.length(); i++) {
            if (!accounts.containsKey(contacts.getJSONObject(i).optString("mobile"))) return esdResult("no such account");
        }
        for (int i = 0; i < contacts.length(); i++) {
            JSONObject c = contacts.getJSONObject(i);
            JSONObject share = shareOf(c.getString("mobile"), deviceId);
            if (share == null) {
                share = new JSONObject().put("deviceid", deviceId).put("account", c.getString("mobile"))
                        .put("shareid", String.valueOf(nextShareId++));
                shares.add(share);
            }
            share.put("nickname", c.optString("nickname")).put("privView", c.optInt("privView", 1));
        }
        return esdResult(null);
    }

    /**
     * Current firmware (1) and app (2) versions of each camera asked for; a camera whose firmware
     * is older than the seed's firmware for its model is offered that one (updateType 1, its URL).
     */
    private JSONObject updateInfo(JSONArray asked) throws JSONException {
        JSONObject info = new JSONObject();
        for (int i = 0; i < asked.length(); i++) {
            JSONObject dev = devices.get(asked.getJSONObject(i).optString("deviceId"));
            if (dev == null) continue;
            JSONObject entry = new JSONObject().put("updateType", -1).put("currentServiceVersion", dev.getJSONObject("versions"));
            JSONObject latest = firmware.optJSONObject(dev.optString("modelId"));
            if (latest != null && newer(latest.getString("version"), dev.getJSONObject("versions").getString("1"))) {
                entry.put("updateType", 1).put("serviceType", 1).put("newServiceVersion", latest.getString("version"))
                        .put("url", latest.getString("url"));
            }
            info.put(dev.getString("deviceid"), entry);
        }
        return esdResult(null).put("updateInfo", info);
    }

    /** Whether dotted version a is newer than b ("1.10.0" is newer than "1.9.2"). */
    private static boolean newer(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) return d > 0;
        }
        return false;
    }

    /** A camera installed version of a service (1 firmware, 2 app): the cloud records it. */
    public synchronized void installed(String deviceId, int serviceType, String version) {
        try {
            devices.get(deviceId).getJSONObject("versions").put(String.valueOf(serviceType), version);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- settings ----

    private JSONObject currentSetting(String token, String deviceId) throws JSONException {
        if (!accessible(token, deviceId)) return esdResult("no such camera");
        return esdResult(null).put("content", profiles.get(deviceId));
    }

    /**
     * Replaces (or adds) the element at nodePath ("profile/general/status") with the element
     * sent; its root name must be the path's last step.
     */
    private JSONObject saveSetting(String token, String deviceId, String nodePath, String elementXml) throws JSONException {
        if (!accessible(token, deviceId)) return esdResult("no such camera");
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(profiles.get(deviceId).getBytes(StandardCharsets.UTF_8)));
            Element value = f.newDocumentBuilder().parse(new ByteArrayInputStream(elementXml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
            String[] steps = nodePath.split("/");
            if (steps.length < 2 || !steps[0].equals(doc.getDocumentElement().getNodeName())
                    || !steps[steps.length - 1].equals(value.getNodeName())) {
                return esdResult("bad setting path");
            }
            Element parent = doc.getDocumentElement();
            for (int i = 1; i < steps.length - 1; i++) {
                Element child = child(parent, steps[i]);
                if (child == null) {
                    child = doc.createElement(steps[i]);
                    parent.appendChild(child);
                }
                parent = child;
            }
            Node imported = doc.importNode(value, true);
            Element old = child(parent, value.getNodeName());
            if (old != null) parent.replaceChild(imported, old);
            else parent.appendChild(imported);
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter w = new StringWriter();
            t.transform(new DOMSource(doc), new StreamResult(w));
            profiles.put(deviceId, w.toString());
            // camera account and list: the list shows the saved name and power state
            String text = value.getElementsByTagName("value").getLength() > 0
                    ? value.getElementsByTagName("value").item(0).getTextContent() : value.getTextContent();
            if (nodePath.equals("profile/general/title")) devices.get(deviceId).put("devicename", text);
            if (nodePath.equals("profile/general/status")) devices.get(deviceId).put("deviceStatus", text);
            return esdResult(null);
        } catch (Exception e) {
            return esdResult("bad setting: " + e.getMessage());
        }
    }

    private static Element child(Element parent, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && n.getNodeName().equals(name)) return (Element) n;
        }
        return null;
    }

    // ---- camera live and playback ----
    // Recordings are made relative to the cloud's start: each camera has a ten-minute section at
    // the top of each of the last five hours and one 30 hours back, with one motion event in
    // each; clips and faces are per account.

    private final Map<String, String> checkIds = new HashMap<>();
    private final Map<String, List<long[]>> sections = new HashMap<>();
    private final List<JSONObject> clips = new ArrayList<>();
    private final List<JSONObject> faces = new ArrayList<>();
    private final long bootTime = System.currentTimeMillis();
    private int nextPerson = 1;

    {
        // the owner has registered one face
        try {
            faces.add(new JSONObject().put("account", "13800000000").put("personid", String.format("p-%04d", nextPerson++)).put("facename", "Dad"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The camera's record as the cloud holds it (owner, names, online state), or null. */
    public synchronized JSONObject device(String deviceId) {
        return deviceId == null ? null : devices.get(deviceId);
    }

    /** Cameras the user (account or unified id) owns or was shared. */
    public synchronized List<String> camerasOf(String user) {
        List<String> out = new ArrayList<>();
        String account = null;
        for (JSONObject acc : accounts.values()) {
            if (acc.optString("account").equals(user) || acc.optString("unifiedId").equals(user)) account = acc.optString("account");
        }
        if (account == null) return out;
        for (JSONObject dev : devices.values()) {
            String id = dev.optString("deviceid");
            if (owns(account, dev) || shareOf(account, id) != null) out.add(id);
        }
        return out;
    }

    private JSONObject checkId(String token) throws JSONException {
        String account = accountOf(token);
        if (account == null) return esdResult("not signed in");
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        checkIds.put(id, account);
        return esdResult(null).put("checkid", id);
    }

    /**
     * A new camera binds itself with a check id: it joins the account that asked for the id,
     * online and switched on, with the firmware (1) and app (2) versions it runs and the seed's
     * profile on the Wi-Fi it joined. Returns that account's unified id, or null.
     */
    public synchronized String bindByCheckId(String checkId, String deviceId, String ssid, String firmware, String app) {
        String account = checkIds.remove(checkId);
        if (account == null) return null;
        try {
            JSONObject dev = new JSONObject().put("owner", account).put("deviceid", deviceId)
                    .put("did", String.valueOf(2000 + devices.size())).put("devicename", "Camera " + deviceId.substring(deviceId.length() - 4))
                    .put("modelId", "1").put("onlineStatus", "available").put("deviceStatus", "On").put("status", "1")
                    .put("channelNo", "0").put("timeZone", "Asia/Shanghai").put("createtime", String.valueOf(System.currentTimeMillis()))
                    .put("versions", new JSONObject().put("1", firmware).put("2", app));
            devices.put(deviceId, dev);
            String wifi = ssid.replace("&", "&amp;").replace("<", "&lt;");
            profiles.put(deviceId, String.format(seedProfile, dev.getString("devicename"))
                    .replaceFirst("<status><value>[^<]*", "<status><value>On")
                    .replaceFirst("<wifiNetWork><value>[^<]*", Matcher.quoteReplacement("<wifiNetWork><value>" + wifi)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return accounts.get(account).optString("unifiedId");
    }

    private List<long[]> sectionsOf(String deviceId) {
        List<long[]> list = sections.get(deviceId);
        if (list == null) {
            list = new ArrayList<>();
            long hour = 3600_000L;
            long top = bootTime - bootTime % hour;
            for (int i = 0; i < 5; i++) list.add(new long[]{top - i * hour, top - i * hour + 600_000L});
            list.add(new long[]{top - 30 * hour, top - 30 * hour + 600_000L});
            sections.put(deviceId, list);
        }
        return list;
    }

    private JSONObject regionList(String deviceId) throws JSONException {
        if (devices.get(deviceId) == null) return new JSONObject().put("code", CODE_NO_DEVICE);
        JSONArray regions = new JSONArray().put(new JSONObject().put("region", "local").put("cds_url", "cds.local")
                .put("start_time", bootTime - 30L * 24 * 3600_000L).put("end_time", 0));
        return new JSONObject().put("code", CODE_OK).put("data", new JSONObject().put("regionList", regions));
    }

    /** Sections overlapping [start, end] (end -1: up to now), newest first, at most size of them. */
    private JSONObject sectionList(String deviceId, long start, long end, int size) throws JSONException {
        if (devices.get(deviceId) == null) return new JSONObject().put("code", CODE_NO_DEVICE);
        JSONArray list = new JSONArray();
        boolean more = false;
        for (long[] s : sectionsOf(deviceId)) {
            if (s[1] < start || (end != -1 && s[0] >= end)) continue;
            if (list.length() >= Math.max(1, size)) {
                more = true;
                break;
            }
            list.put(new JSONObject().put("section_id", s[0] / 1000).put("start_time", s[0]).put("end_time", s[1]));
        }
        return new JSONObject().put("code", CODE_OK).put("data", new JSONObject().put("start_time", start)
                .put("end_time", end).put("has_more", more).put("page_size", size).put("section_list", list));
    }

    private JSONObject eventList(String server, String deviceId, long start, long end, int size) throws JSONException {
        if (devices.get(deviceId) == null) return cloudResult(CODE_NO_DEVICE, "no such camera");
        JSONArray list = new JSONArray();
        for (long[] s : sectionsOf(deviceId)) {
            long t = s[0] + 60_000L;
            if (t < start || (end != -1 && t >= end) || list.length() >= Math.max(1, size)) continue;
            list.put(new JSONObject().put("event_id", deviceId + "_" + t).put("event_type", 1).put("start_time", t)
                    .put("end_time", t + 30_000L).put("status", "0").put("tag", "motion"));
        }
        return cloudResult(CODE_OK, null).put("deviceId", deviceId).put("startTime", start).put("endTime", end)
                .put("events", list).put("downloadServer", server);
    }

    private JSONObject clipList(String token, String deviceId) throws JSONException {
        String account = accountOf(token);
        JSONArray list = new JSONArray();
        for (JSONObject c : clips) {
            if (c.optString("account").equals(account) && c.optString("device_id").equals(deviceId)) {
                JSONObject item = new JSONObject(c.toString());
                item.remove("account");
                list.put(item);
            }
        }
        return new JSONObject().put("code", CODE_OK).put("data", new JSONObject().put("has_more", false)
                .put("last_clip_time", 0).put("data_list", list));
    }

    private JSONObject clipStorage(String deviceId) throws JSONException {
        long used = 0;
        for (JSONObject c : clips) if (c.optString("device_id").equals(deviceId)) used += c.optLong("duration");
        return new JSONObject().put("code", "0").put("data", new JSONObject().put("device_id", deviceId)
                .put("total_time", 3600_000L).put("used_time", used));
    }

    private JSONObject makeClip(String token, String deviceId, long start, long end) throws JSONException {
        String account = accountOf(token);
        if (account == null || !accessible(token, deviceId)) return cloudResult(CODE_NO_DEVICE, "no such camera");
        if (end <= start) return cloudResult(CODE_BAD_LOGIN + 99, "empty range");
        String id = "clip-" + (clips.size() + 1);
        clips.add(new JSONObject().put("account", account).put("file_id", id).put("file_name", "Clip " + (clips.size() + 1))
                .put("duration", end - start).put("device_id", deviceId)
                .put("file_url", "https://cds.local/clip/" + id + ".mp4"));
        return cloudResult(CODE_OK, null);
    }

    /** A camera registered a face: the face cloud keeps it under a new person id. */
    public synchronized String registerFace(String deviceId) {
        String personId = String.format("p-%04d", nextPerson++);
        try {
            String owner = devices.get(deviceId).optString("owner");
            faces.add(new JSONObject().put("account", owner).put("personid", personId).put("facename", ""));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return personId;
    }

    private JSONObject faceList(String token) throws JSONException {
        String account = accountOf(token);
        if (account == null) return esdResult("not signed in");
        JSONArray list = new JSONArray();
        for (JSONObject f : faces) {
            if (f.optString("account").equals(account)) {
                list.put(new JSONObject().put("personid", f.getString("personid")).put("facename", f.getString("facename")));
            }
        }
        return esdResult(null).put("faceList", list);
    }

    /** Renames the account's face personId; the new name comes in the slot the app fills. */
    private JSONObject updateFace(String token, String personId, String name) throws JSONException {
        String account = accountOf(token);
        for (JSONObject f : faces) {
            if (f.optString("account").equals(account) && f.optString("personid").equals(personId)) {
                f.put("facename", name);
                return esdResult(null);
            }
        }
        return esdResult("no such face");
    }

    /** The account's faces, personid to name (for a run to show). */
    public synchronized Map<String, String> faces(String account) {
        Map<String, String> out = new LinkedHashMap<>();
        for (JSONObject f : faces) if (f.optString("account").equals(account)) out.put(f.optString("personid"), f.optString("facename"));
        return out;
    }

    // ---- answers ----

    private static JSONObject cloudResult(int code, String description) throws JSONException {
        JSONObject o = new JSONObject().put("code", code);
        if (description != null) o.put("description", description).put("error", description);
        return o;
    }

    /** failflag 0 and no message on success. */
    private static JSONObject esdResult(String failure) throws JSONException {
        JSONObject o = new JSONObject().put("failflag", failure == null ? 0 : 1);
        if (failure != null) o.put("failmsg", failure);
        return o;
    }
}
