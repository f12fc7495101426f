/*
 * Models one device endpoint reported by a gateway and builds the JSON messages used to control
 * it. setLocalAttrs fills the typed fields and the raw values map from a gateway JSON object, and
 * records the time of that update. setDevice, setDeviceForPickup and getJsonObject all start from
 * the same base of code 1002, the device id and the endpoint id, and add the change to make.
 * updateName and sendMessage pass their messages to Messenger together with the stored gateway id,
 * so setLocalAttrs or setGatewayId must run before either is used. Concrete subclasses supply the
 * two abstract resource ids and override the control methods, which do nothing here.
 */
package com.dalvolix.intelligent.local.model;

import android.graphics.Color;
import android.text.TextUtils;

import com.dalvolix.intelligent.local.connection.Messenger;
import com.dalvolix.intelligent.utils.DateUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsDevice implements Serializable {
    /**
     * Defaults to false and changes only through setCheck; setLocalAttrs never touches it, and
     * toString reports it.
     */
    private boolean isCheck = false;
    /**
     * Several keys below share the same text, so they read the same JSON field: ZSTA and STATUS
     * are both "zsta", MTEMP and TEMPERATURE are both "mtemp", DSP and LOCAL_DESCRIPTION are both
     * "dsp", and UID and WEB_ID are both "uid".
     */
    public static final String CENTRAL_CONTROL = "ArmModeNotification";
    public static final String SUPERVISION = "Supervision";
    public static final String ZSTA = "zsta";
    public static final String CTP = "ctp";
    public static final String LEVEL_STATUS = "llux";
    /**
     * Kept apart from the values map; setLocalAttrs copies the "actp" key only into values, so
     * this field changes only through setActp.
     */
    private String actp;
    private String pdiv;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getActp() {
        return actp;
    }

    public void setActp(String actp) {
        this.actp = actp;
    }

    public String getPdiv() {
        return pdiv;
    }

    public void setPdiv(String pdiv) {
        this.pdiv = pdiv;
    }

    private String name;
    private String id;
    private String gatewayId;
    public static final String UTP = "utp";
    public static final String PIN = "pin";
    public static final String AMOUNT = "amount";
    public static final String ENERGY = "energy";
    public static final String CONTROL = "cts";
    public static final String DEVICE_CONTROL = "control";
    public static final String ACFREQUENCY = "acFrequency";
    public static final String STATUS = "zsta";
    public static final String PERCENTAGE = "pt";
    public static final String CURRENT = "curr";
    public static final String ACTIVE_POWER = "actp";
    public static final String VOLTAGE = "volt";
    public static final String PMODE = "pmode";
    public static final String FACTOR_POWER = "facp";
    public static final String REACTIVE_POWER = "reactp";
    public static final String TOTALACTP = "totalActp";
    public static final String TOTALREACTP = "totalReActp";
    public static final String TOTALAPARENTP = "totalAparentp";
    public static final String BATTERY_PERCENTAGE = "batpt";
    public static final String FAN = "fan";
    public static final String FAN_MODE = "fanMode";
    public static final String MTEMP = "mtemp";
    public static final String WORK_MODE = "workmode";
    public static final String WWW = "www";
    public static final String BRI = "bri";
    public static final String NOW_LUX = "nlux";
    public static final String TARGET_LUX = "tlux";
    public static final String HUE = "hue";
    public static final String SAT = "sat";
    public static final String PDIV = "PDiv";
    public static final String ARMCODE = "armcode";
    public static final String ARMMODE = "armmode";

    public static final String INFRARED_CODE = "incd";
    public static final String INFRARED_CONTROL = "inct";
    public static final String INFRARED_CONTROL_16 = "inct16";
    public static final String INFRARED_LEARN = "inle";
    public static final String ID = "id";
    public static final String VALUE = "val";
    public static final String CODE = "code";
    public static final String CO2 = "CO2";
    public static final String FORMALDEHYDE = "formaldehyde";
    public static final String KVAL = "kval";
    public static final String VOC_LEVEL = "voc";
    public static final String MODE = "mode";
    public static final String STRATEGY_STATE = "state";
    public static final String WARNING_MODE = "wm";
    public static final String TEMPERATURE = "mtemp";
    public static final String HUMIDITY = "mhumi";
    public static final String PM_2POINT5 = "pm25";
    public static final String WARNING_DURATION = "wdrt";
    public static final String SIREN_LEVEL = "srlev";
    public static final String LINK_QUALITY_INDICATION = "lqi";
    public static final String ENDPOINT_ID = "ep";
    public static final String WD = "wd";
    public static final String CLST = "clst";
    public static final String THERMODE = "thermode";
    public static final String TARGET_TEMPERATURE = "tgtemp";
    public static final String MEA_TEMPERATURE = "meatemp";
    public static final String OPECD = "opecd";
    public static final String PROECD = "proecd";
    public static final String OPESC = "opesc";
    public static final String PROESC = "proesc";
    public static final String FMODE = "fmode";
    public static final String HEATSET   = "heatset";
    public static final String ZGBLT = "zgblt";
    public static final String DSTA = "dsta";
    public static final String USTA = "usta";
    public static final String ONLINE = "ol";
    public static final String LOCK = "lock";
    public static final String POWER_MODE = "powermode";



    public static final String DEVICE_ID = "did";
    public static final String PROFILE_ID = "pid";
    public static final String ZONE_TYPE = "ztype";
    public static final String DN = "dn";
    public static final String DSP = "dsp";
    public static final String MANUFACTURER_NAME = "fac";
    public static final String RAW = "raw";
    public static final String ZONE_ID = "zid";
    public static final String ON = "on";
    public static final String UID = "uid";
    public static final String LOCAL_DESCRIPTION = "dsp";
    public static final String SWID = "swid";
    public static final String STATE = "st";
    public static final String WEB_ID = "uid";
    public static final String SERIAL = "serial";

    public static final String LOCAL_TEMPERATURE = "localtemp";
    public static final String CMDID = "commondid";
    public static final String CMD_NUM = "cmdnum";
    public static final String CHILD_LOCK = "childlock";
    public static final String PRESS_COUNT = "presscount";
    public static final String STROBE = "stb";
    public static final String STROBE_DUTY = "stbdt";
    public static final String STROBE_LEVEL = "stblev";

    private int endpointId;
    private int profileId;
    private int deviceId;
    private String manufacturerName;
    /**
     * Holds every top-level key of each object passed to setLocalAttrs as text, so nested objects
     * such as "st" are stored as JSON strings. It stays null until the first setLocalAttrs call.
     */
    private LinkedHashMap<String, String> values;
    private String locationDescription;
    /**
     * Holds milliseconds since the epoch of the last setLocalAttrs call, and is 0 before that.
     */
    private long updateTime;
    /**
     * Sends a "dn" change with the previous name attached. Any failure is only printed, so the
     * caller cannot tell whether the rename was sent.
     */
    public void updateName(final String newName, final String oldName){
        try {
            Messenger.sendRemoteMessage(setDeviceForPickup(DN,newName,oldName), getGatewayId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Requires "id" and "ep" in obj, because getString and getInt throw JSONException when a key
     * is missing. If an exception is thrown, the fields already set, including updateTime, keep
     * their new values.
     */
    public void setLocalAttrs(JSONObject obj, String gwId) throws JSONException {
        updateTime = System.currentTimeMillis();
        // The map is reused across calls, so keys from earlier objects stay in it, and a key that
        // appears again keeps its first insertion position.
        if(values == null){
            values = new LinkedHashMap<String, String>();
        }
        setId(obj.getString(ID));
        if(obj.has("ol")){
            setOnline(obj.getBoolean("ol"));
        }else{
            setOnline(false);
        }
        setEndpointId(obj.getInt(ENDPOINT_ID));
        // A missing "pid" or "did" is stored as -1, which keeps it apart from any value the
        // gateway sends.
        if(obj.has(PROFILE_ID)){
            setProfileId(obj.getInt(PROFILE_ID));
        }else{
            setProfileId(-1);
        }
        if(obj.has(DEVICE_ID)){
            setDeviceId(obj.getInt(DEVICE_ID));
        }else{
            setDeviceId(-1);
        }
        setGatewayId(gwId);
        // A missing or empty "dn" leaves the current name unchanged rather than clearing it.
        if(obj.has(DN) && !TextUtils.isEmpty(obj.getString(DN))){
            setName(obj.getString(DN));
        }
        // optInt returns 0 for a missing "did", so only an explicit 19 qualifies. When this
        // applies and "st" is absent or not an object, "dsp" replaces any name just taken from
        // "dn". For example, {"did":19,"dn":"A","dsp":"B"} ends with the name B.
        if(obj.has(LOCAL_DESCRIPTION) && obj.optInt(DEVICE_ID) == 19){
            if(obj.optJSONObject(STATE) == null){
                setName(obj.getString(LOCAL_DESCRIPTION));
            }
        }

        if(obj.has(MANUFACTURER_NAME)) {
            setManufacturerName(obj.getString(MANUFACTURER_NAME));
        }else {
            setManufacturerName("");
        }
        // When "st" is absent, the location description and swid keep their previous values. When
        // "st" is present it must be an object, or getJSONObject throws.
        if(obj.has(STATE)) {
            JSONObject temp = obj.getJSONObject(STATE);
            // Check if it exists and put it empty if it didn't
            if(temp.has(LOCAL_DESCRIPTION)){
                setLocationDescription(temp.getString(LOCAL_DESCRIPTION));
            }else{
                setLocationDescription("");
            }
            if(temp.has(SWID)){
                setSwid(temp.getString(SWID));
            }else{
                setSwid("");
            }
        }

        // Go through all the keys to add the properties
        Iterator<String> keys = obj.keys();
        while(keys.hasNext()){
            String key = keys.next();
            // String.valueOf turns every value into text, so a boolean true is stored as "true"
            // and a number 3 as "3".
            values.put(key, String.valueOf(obj.get(key)));
        }
    }

    /**
     * The base device ignores open and reports isOn as false; subclasses that control power
     * override both.
     */
    public void open(boolean open) {}

    public boolean isOn() {
        return false;
    }

    /**
     * colorToHSV gives a hue in degrees from 0 up to but not including 360, and this scales it to
     * 0..254 with truncation. For example, pure green at 120 degrees gives 120*255/360 = 85, and
     * pure blue at 240 degrees gives 170.
     */
    public static short getHue(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return (short) (hsv[0] * 255 / 360);
    }

    public void adjustHue(int add) {
        // Do nothing (redefine in inherited class)
    }

    public void adjustSat(int add) {
        // Do nothing (redefine in inherited class)
    }

    public void adjustBri(int add) {
        // Do nothing (redefine in inherited class)
    }

    public void adjustCtp(int add) {
        // Do nothing (redefine in inherited class)
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * Returns an empty string until setLocalAttrs has set updateTime.
     */
    public String getStringUpdateTime(){
        if(this.updateTime > 0){
            return DateUtils.millisToFormatString(this.updateTime);
        }else{
            return "";
        }
    }

    /**
     * Uses a HashMap, so the key order in the JSON built from it is not fixed.
     */
    private Map<String, Object> getLocalControlMessage(){
        HashMap<String, Object> localMessage = new HashMap<String, Object>();
        localMessage.put(CODE,1002);
        localMessage.put(ID,getId());
        localMessage.put(ENDPOINT_ID,getEndpointId());
        return localMessage;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    /**
     * Produces {"code":1002,"id":id,"ep":endpointId,"serial":endpointId,"control":{key:value}},
     * where "serial" carries the endpoint id.
     */
    String setDevice(String key, Object value) throws Exception {
        JSONObject root = new JSONObject();
        root.put(CODE,1002);
        root.put(ID,getId());
        root.put(ENDPOINT_ID,getEndpointId());
        root.put("serial",getEndpointId());
        JSONObject object = new JSONObject();
        object.put(key,value);
        root.put(DEVICE_CONTROL,object);
        return root.toString();
    }
    /**
     * Same layout as setDevice, with an "oldname" entry added inside "control" next to the changed
     * key.
     */
    String setDeviceForPickup(String key, String value,String oldname) throws Exception {
        JSONObject root = new JSONObject();
        root.put(CODE,1002);
        root.put(ID,getId());
        root.put(ENDPOINT_ID,getEndpointId());
        root.put("serial",getEndpointId());
        JSONObject object = new JSONObject();
        object.put(key,value);
        object.put("oldname",oldname);
        root.put(DEVICE_CONTROL,object);
        return root.toString();
    }
    /**
     * Copies the base map into a flat JSONObject with key added at top level. Passing "code", "id"
     * or "ep" as key replaces that base value.
     */
    JSONObject getJsonObject(String key,Object value) {
        Map<String, Object> deviceMap = getLocalControlMessage();
        deviceMap.put(key,value);
        JSONObject jsonObject = new JSONObject();
        for (Iterator<String> it = deviceMap.keySet().iterator(); it.hasNext();) {
            String keys = it.next();
            // A key that JSONObject rejects is printed and left out, while the other keys are
            // still copied.
            try {
                jsonObject.put(keys, deviceMap.get(keys));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    public String getId() {
        return id;
    }
    public  String getSwid(){
        return swid;
    }

    public void setSwid(String swid) {
        this.swid = swid;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Does nothing in the base device; subclasses override it to switch state.
     */
    public void toggle(){

    }

    /**
     * Is false whenever the last object passed to setLocalAttrs had no "ol" key.
     */
    private boolean online;

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public int getEndpointId() {
        return endpointId;
    }

    public void setEndpointId(int endpointId) {
        this.endpointId = endpointId;
    }

    public int getProfileId() {
        return profileId;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getManufacturerName() {
        return manufacturerName;
    }

    public void setManufacturerName(String manufacturerName) {
        this.manufacturerName = manufacturerName;
    }

    private String swid;
    public LinkedHashMap<String, String> getValues() {
        return values;
    }

    /**
     * Each concrete device must supply both ids.
     */
    public abstract int getDevTypeResId();

    public abstract int getDrawableResId();

    public String getLocationDescription() {
        return locationDescription;
    }

    public void setLocationDescription(String locationDescription) {
        this.locationDescription = locationDescription;
    }
    /**
     * Prints every field, including the whole values map, so the output grows with the number of
     * keys stored.
     */
    public String toString() {
        return "AbsDevice{" +
                "name='" + name + '\'' +
                ", id='" + id + '\'' +
                ", online=" + online +
                ", endpointId=" + endpointId +
                ", profileId=" + profileId +
                ", deviceId=" + deviceId +
                ", manufacturerName='" + manufacturerName + '\'' +
                ", locationDescription='" + locationDescription + '\'' +
                ", swid='" + swid + '\'' +
                ", actp='" + actp + '\'' +
                ", pdiv='" + pdiv + '\'' +
                ", isCheck=" + isCheck +
                ", values=" + values +
                ", gatewayId='" + gatewayId + '\'' +
                ", updateTime=" + updateTime +
                '}';
    }
    /**
     * Unlike setDevice, puts key and value at the top level next to "id" and "ep", with no
     * "control" wrapper, and hands the object to CommandProducer.setDevice. A JSONException is
     * only printed, so nothing is sent in that case.
     */
    public void sendMessage(String key, int value) {
        JSONObject root = new JSONObject();
        try {
            root.put(ID, getId());
            root.put(ENDPOINT_ID, getEndpointId());
            root.put(key, value);
            Messenger.sendRemoteMessage(CommandProducer.setDevice(root),getGatewayId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Is null until setLocalAttrs or setGatewayId runs, and both updateName and sendMessage route
     * through this value.
     */
    public String getGatewayId() {
        return gatewayId;
    }

    public void setGatewayId(String gatewayId) {
        this.gatewayId = gatewayId;
    }

}
