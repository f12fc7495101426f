/*
 * Builds a device model from one JSON device entry. The "id" must start with "01" and "pid" must
 * be 260; otherwise the entry becomes an UnknownDevice. For pid 260, "did" selects the concrete
 * subclass. Each branch calls setLocalAttrs with the gateway id, then copies state fields out of
 * the nested "st" object, using per-field defaults when a field is absent. A missing "id", or a
 * missing "st" in any recognised branch, throws JSONException to the caller.
 */
package com.dalvolix.intelligent.local.parser;

import com.dalvolix.intelligent.local.model.AbsDevice;
import com.dalvolix.intelligent.local.model.EnvironmentDetector;
import com.dalvolix.intelligent.local.model.IntruderAlarm;
import com.dalvolix.intelligent.local.model.Lock;
import com.dalvolix.intelligent.local.model.Motor;
import com.dalvolix.intelligent.local.model.MusicalDoorbell;
import com.dalvolix.intelligent.local.model.SceneSelector;
import com.dalvolix.intelligent.local.model.SmartSocket;
import com.dalvolix.intelligent.local.model.TouchBoard;
import com.dalvolix.intelligent.local.model.UnknownDevice;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备工厂类，依据设备列表JSON串或设备状态改变的JSON串生产设备。
 *
 *
 */
public class DeviceFactory {

    /**
     * 依据设备状态改变JSON串生产设备
     * @param json 设备状态改变的JSON字符串
     * @throws JSONException 需要捕获异常
     * @return 返回一个AbsDevice。
     */
    public static AbsDevice create(String json,boolean isCompleteList,String gwId) throws JSONException {
        // Malformed JSON text throws JSONException here, before any device is built.
        JSONObject object = new JSONObject(json);
        return create(object,isCompleteList,gwId);
    }

    /**
     * 依据设备状态改变JSON串生产设备
     * @param object 设备状态改变的JSON对象
     * @return 返回一个AbsDevice。
     */
    public static AbsDevice create(JSONObject object,boolean isCompleteList,String gwId) throws JSONException {
        // "pid" and "did" default to -1 when absent. -1 matches no case, so such entries fall
        // through to UnknownDevice. A present but non-integer value throws instead.
        String mac=object.getString("id");
        int pid=object.has("pid")?object.getInt("pid"):-1;
        int did=object.has("did")?object.getInt("did"):-1;
        // Ids not beginning with "01" become UnknownDevice before pid and did are looked at.
        if(!mac.startsWith("01")){
            AbsDevice absDevice = new UnknownDevice();
            absDevice.setLocalAttrs(object,gwId);
            return absDevice;
        }
        // Only pid 260 gets specialised parsing.
        switch (pid) {
            case 260:
                switch(did){
                    case 0:
                    case 255: { //触摸面板开关
                        AbsDevice absDevice = new TouchBoard();
                        absDevice.setLocalAttrs(object,gwId);
                        //2, 解析数据
                        JSONObject stObj = object.getJSONObject("st");
                        //st.on
                        boolean on;
                        // A missing or non-boolean "on" is treated as off.
                        try {
                            on = stObj.getBoolean("on");
                        } catch (Exception e) {
                            on = false;
                        }
                        ((TouchBoard)absDevice).setOn(on);
                        try {
                            // actp is stored as the decimal text of an integer, e.g. 3 becomes
                            // "3"; if it is absent or not an integer, it becomes the empty string.
                            String actp=""+stObj.getInt("actp");
                            ((TouchBoard)absDevice).setActp(actp);
                        }catch (JSONException e){
                            ((TouchBoard)absDevice).setActp("");
                        }
                        try {
                            // Same handling as actp, for the case-sensitive key "PDiv".
                            String pdiv=""+stObj.getInt("PDiv");
                            ((TouchBoard)absDevice).setPdiv(pdiv);
                        }catch (JSONException e){
                            ((TouchBoard)absDevice).setPdiv("");
                        }
                        return absDevice;
                    }
                    case 4:
                    case 2096: { //场景选择器
                        AbsDevice absDevice = new SceneSelector();
                        absDevice.setLocalAttrs(object,gwId);
                        //2, 解析数据
                        JSONObject stObj = object.getJSONObject("st");
                        // A missing "kval" gives -1. The gateway id is also set directly on the
                        // selector, in addition to setLocalAttrs.
                        try {
                            ((SceneSelector)absDevice).setValue(stObj.getInt("kval"));
                        } catch (Exception e) {
                            ((SceneSelector)absDevice).setValue(-1);
                        }
                        ((SceneSelector)absDevice).setGatewayId(gwId);
                        return absDevice;
                    }
                    case 10:  {//Lock门锁
                        AbsDevice absDevice = new Lock();
                        absDevice.setLocalAttrs(object,gwId);
                        //2, 解析数据
                        JSONObject stObj = object.getJSONObject("st");
                        //st.on
                        boolean on;
                        try {
                            // Only JSONException is caught here, so a missing or non-boolean "on"
                            // means off.
                            on = stObj.getBoolean("on");
                        } catch (JSONException e) {
                            on = false;
                        }
                        ((Lock)absDevice).setOn(on);
                        // Each lock field is read only when its key is present. batpt, lqi and
                        // dsta default to 0; every later field defaults to -100. A key that is
                        // present but not an integer makes getInt throw JSONException out of
                        // create.
                        if (stObj.has("batpt")){
                            ((Lock)absDevice).setBatpt(stObj.getInt("batpt"));
                        }else {
                            ((Lock)absDevice).setBatpt(0);
                        }
                        if (stObj.has("lqi")){
                            ((Lock)absDevice).setLqi(stObj.getInt("lqi"));
                        }else {
                            ((Lock)absDevice).setLqi(0);
                        }
                        if (stObj.has("dsta")){
                            ((Lock)absDevice).setDsta(stObj.getInt("dsta"));
                        }else {
                            ((Lock)absDevice).setDsta(0);
                        }
                        if (stObj.has("clst")){
                            ((Lock)absDevice).setClst(stObj.getInt("clst"));
                        }else {
                            ((Lock)absDevice).setClst(-100);
                        }
                        if (stObj.has("opesc")){
                            ((Lock)absDevice).setOpesc(stObj.getInt("opesc"));
                        }else {
                            ((Lock)absDevice).setOpesc(-100);
                        }
                        if (stObj.has("opecd")){
                            ((Lock)absDevice).setOpecd(stObj.getInt("opecd"));
                        }else {
                            ((Lock)absDevice).setOpecd(-100);
                        }
                        if (stObj.has("uid")){
                            ((Lock)absDevice).setUid(stObj.getInt("uid"));
                        }else {
                            ((Lock)absDevice).setUid(-100);
                        }
                        if (stObj.has("pin")){
                            ((Lock)absDevice).setPin(stObj.getInt("pin"));
                        }else {
                            ((Lock)absDevice).setPin(-100);
                        }
                        // The key "commondid" feeds setCmdid.
                        if (stObj.has("commondid")){
                            ((Lock)absDevice).setCmdid(stObj.getInt("commondid"));
                        }else {
                            ((Lock)absDevice).setCmdid(-100);
                        }
                        // zgblt is the one lock field read as a long, with -100L as its default.
                        if (stObj.has("zgblt")){
                            ((Lock)absDevice).setZgblt(stObj.getLong("zgblt"));
                        }else {
                            ((Lock)absDevice).setZgblt(-100L);
                        }
                        if (stObj.has("usta")){
                            ((Lock)absDevice).setUsta(stObj.getInt("usta"));
                        }else {
                            ((Lock)absDevice).setUsta(-100);
                        }
                        if (stObj.has("utp")){
                            ((Lock)absDevice).setUtp(stObj.getInt("utp"));
                        }else {
                            ((Lock)absDevice).setUtp(-100);
                        }
                        if (stObj.has("armcode")){
                            ((Lock)absDevice).setArmcode(stObj.getInt("armcode"));
                        }else {
                            ((Lock)absDevice).setArmcode(-100);
                        }
                        if (stObj.has("proesc")){
                            ((Lock)absDevice).setProesc(stObj.getInt("proesc"));
                        }else {
                            ((Lock)absDevice).setProesc(-100);
                        }
                        if (stObj.has("proecd")){
                            ((Lock)absDevice).setProecd(stObj.getInt("proecd"));
                        }else {
                            ((Lock)absDevice).setProecd(-100);
                        }
                        return absDevice;
                    }
                    case 12: {//环境监测仪
                        AbsDevice absDevice = new EnvironmentDetector();
                        absDevice.setLocalAttrs(object,gwId);
                        //2, 解析数据
                        JSONObject stObj = object.getJSONObject("st");
                        // One try covers all three readings. If an earlier key is present but not
                        // numeric, the exception skips the later fields, and they are never set by
                        // this method. Absent keys give -1.
                        try {
                            if (stObj.has("mtemp")){
                                ((EnvironmentDetector)absDevice).setMtemp(stObj.getInt("mtemp"));
                            }else {
                                ((EnvironmentDetector)absDevice).setMtemp(-1);
                            }
                            if (stObj.has("mhumi")){
                                ((EnvironmentDetector)absDevice).setMhumi(stObj.getInt("mhumi"));
                            }else {
                                ((EnvironmentDetector)absDevice).setMhumi(-1);
                            }
                            // The "pm25" key is stored through setPmtwo.
                            if (stObj.has("pm25")){
                                ((EnvironmentDetector)absDevice).setPmtwo(stObj.getInt("pm25"));
                            }else {
                                ((EnvironmentDetector)absDevice).setPmtwo(-1);
                            }

                        } catch (Exception e) {

                        }
                        return absDevice;
                    }
                    case 81: { //智能插座
                        AbsDevice absDevice = new SmartSocket();
                        absDevice.setLocalAttrs(object,gwId);
                        //2, 解析数据
                        JSONObject stObj = object.getJSONObject("st");
                        //st.on
                        boolean on;
                        try {
                            on = stObj.getBoolean("on");
                        } catch (Exception e) {
                            on = false;
                        }
                        ((SmartSocket)absDevice).setOn(on);
                        // swid is set only when present; otherwise this method leaves it unset.
                        if (stObj.has("swid")){
                            ((SmartSocket)absDevice).setSwid(stObj.getString("swid"));
                        }
                        return absDevice;
                    }
                    case 514:
                    case 515: {
                        AbsDevice absDevice = new Motor();
                        absDevice.setLocalAttrs(object,gwId);
                        //2, 解析数据
                        JSONObject stObj = object.getJSONObject("st");
                        //percentage
                        int percentage;
                        // The percentage comes from "pt" and defaults to 0 when it is missing or
                        // not an integer.
                        try {
                            percentage = stObj.getInt("pt");
                        } catch (Exception e) {
                            percentage = 0;
                        }
                        ((Motor)absDevice).setPercentage(percentage);
                        if (stObj.has("swid")){
                            ((Motor)absDevice).setSwid(stObj.getString("swid"));
                        }

                        return absDevice;
                    }

                    case 1026:{
                        AbsDevice absDevice = new IntruderAlarm();
                        absDevice.setLocalAttrs(object,gwId);
                        //2, 解析数据
                        JSONObject stObj = object.getJSONObject("st");
                        //ztype
                        int ztype;
                        // When "ztype" is missing, the device name is overwritten with "安防" and
                        // zonetype becomes -1. This runs after setLocalAttrs, so it replaces any
                        // name set there.
                        try {
                            ztype = stObj.getInt("ztype");
                            ((IntruderAlarm)absDevice).setZonetype(ztype);
                        } catch (Exception e) {
                            absDevice.setName("安防");
                            ((IntruderAlarm)absDevice).setZonetype(-1);
                        }
                        if (stObj.has("swid")){
                            ((IntruderAlarm)absDevice).setSwid(stObj.getString("swid"));
                        }
                        // zid, zsta, batpt and lqi each have their own try, so one bad field does
                        // not stop the others. Each defaults to -1.
                        try{
                            ((IntruderAlarm)absDevice).setZoneId(stObj.getInt("zid"));
                        }catch (Exception e) {
                            ((IntruderAlarm) absDevice).setZoneId(-1);
                        }
                        try{
                            ((IntruderAlarm)absDevice).setStatus(stObj.getInt("zsta"));
                        }catch (Exception e) {
                            ((IntruderAlarm) absDevice).setStatus(-1);
                        }
                        try{
                            ((IntruderAlarm)absDevice).setBatteryPt(stObj.getInt("batpt"));
                        }catch (Exception e) {
                            ((IntruderAlarm) absDevice).setBatteryPt(-1);
                        }try{
                            ((IntruderAlarm)absDevice).setLqi(stObj.getInt("lqi"));
                        }catch (Exception e) {
                            ((IntruderAlarm) absDevice).setLqi(-1);
                        }
                        return absDevice;
                    }
                    case 1027: {
                        AbsDevice absDevice = new MusicalDoorbell();
                        absDevice.setLocalAttrs(object,gwId);
                        // 要求存在st字段，缺失时抛出异常
                        object.getJSONObject("st");
                        return absDevice;
                    }
                     // Any other did under pid 260.
                     default:{

                        AbsDevice absDevice = new UnknownDevice();
                        absDevice.setLocalAttrs(object,gwId);
                        return absDevice;
                    }
                }

            // Any pid other than 260.
            default:{

                AbsDevice absDevice = new UnknownDevice();
                absDevice.setLocalAttrs(object,gwId);
                return absDevice;
            }
        }
    }
}
