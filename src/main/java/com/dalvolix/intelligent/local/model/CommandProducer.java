/*
 * Builds the JSON command strings sent to the gateway. There are two message shapes. One goes
 * through produceCommand, which pairs a string method code with a "control" object under "code"
 * and "control". The other is a flat object with a numeric "code", usually with "serial", "id",
 * "ep" and a control value set directly. Callers just send the returned text. Every method is
 * static and stateless except getLocalSet, which needs an instance and returns a JSONObject rather
 * than a string. Error handling differs by method: some catch JSONException, print it and return
 * null or a partial message, while others declare it and let it reach the caller.
 */
package com.dalvolix.intelligent.local.model;

import android.text.format.Time;

import com.dalvolix.intelligent.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Command Producer, creates commands for the Gateway
 *
 */

public class CommandProducer {
    /** Device Set*/
    public static final String DEVICE_SET = "1002";

    /** Device List*/
    public static final String DEVICE_LIST = "list";
    
    /** Device join*/
    public static final String DEV_JOININD = "device_joined_check";
    
    /** Read Attribute*/
    public static final String READATT = "readatt";

    /** Write Attribute*/
    public static final String WRITEATT = "writeatt";

    /** Create Group*/
    public static final String GROUP_CREATE = "group_create";

    /** List Group*/
    public static final String GROUP_LIST = "group_list";

    /** Change group members*/
    public static final String GROUP_CHANGE = "group_change";

    /** Delete Group*/
    public static final String GROUP_DELETE = "group_del";

    /** Set Group*/
    public static final String GROUP_SET = "group_set";

    /** Update Time*/
    public static final String TIME_SET = "time_set";

    /** Strategy change*/
    public static final String STRATEGY_CHANGE = "rule_change";

    /** Strategy creation*/
    public static final String STRATEGY_CREATE = "rule_create";

    /** Strategy deletion*/
    public static final String STRATEGY_DELETE = "rule_del";

    /** Strategy enable or not*/
    public static final String STRATEGY_ENABLE = "rule_enable";

    /** Strategy to be list*/
    public static final String STRATEGY_LIST = "rule_list";

    /** Scene Create*/
    public static final String SCENE_CREATE = "scene_create";

    /** Scene Delete*/
    public static final String SCENE_DELETE = "scene_del";

    /** Scene List*/
    public static final String SCENE_LIST = "scene_list";

    /** Scene Set*/
    public static final String SCENE_SET = "scene_set";

    /** Scene Store*/
    public static final String SCENE_STORE = "scene_store";

    /** Scene Recall*/
    public static final String SCENE_RECALL = "scene_recall";

    /** Get WhiteList*/
    public static final String GET_WHITE_LIST = "get_whitelist";

    /** Write WhiteList*/
    public static final String WRITE_WHITE_LIST = "write_whitelist";

    /** Delete WhiteList*/
    public static final String DELETE_WHITE_LIST = "delete_whitelist";

    /** Disable WhiteList*/
    public static final String DISABLE_WHITE_LIST = "disable_whitelist";

    /** Permit Join*/
    public static final String PERMIT_JOIN = "permit_join";

    /** Get single group*/
    public static final String GET_SINGLE_GROUP = "get_group_info";

    /** Get single strategy*/
    public static final String GET_SINGLE_STRATEGY = "get_rule_info";

    /** Get single Device*/
    public static final String GET_SINGLE_DEVICE = "get_node_info";

    /** Get Coordinator Information*/
    public static final String GET_COORDINATE_INFO = "get_coordinfo";

    /**Device joined check*/
    public static final String DEVICE_JOINED_CHECK="device_joined_check";
    
    /** Get single scene*/
    public static final String GET_SINGLE_SCENE = "get_scene_info";

    /** Payload key*/
    public static final String KEY_PAYLOAD = "payload";

    /** Cmd name*/
    public static final String KEY_METHOD = "method";

    /** Port name*/
    public static final String KEY_PORT = "port";

    /** Destination name*/
    public static final String KEY_DESTINATION = "destination";

    /** Para name*/
    public static final String KEY_PARA = "para";

    /** Application name*/
    public static final String KEY_APPLICATION = "application";

    /** Android*/
    public static final String VALUE_APPLICATION = "android";

    /** All*/
    public static final String VALUE_DESTINATION = "all";

    /** Topic name*/
    public static String topic = "shuncomtest";

    /** Command notify*/
    public static final String CMD_NOTIFY = "cmd_notify";

    /** HeartBeat*/
    public static final String HEARTBEAT = "heartbeat";

    /**
     * Builds a message carrying the command code and, under "control",
     * the control object.
     */
    public static String produceCommand(String code, JSONObject control){
        // The result looks like {"code":"time_set","control":{...}} for an updateTime call. The
        // control object is nested as an object, not flattened into the top level.
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("control", control);
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSONException, null is returned instead of a string, so every wrapper built on
            // this method can also return null.
            return null;
        }
        return  json.toString();
    }
    
    /**
     * Device Set
     */
    public static String setDevice(JSONObject control){
        // Uses the string constant "1002" through produceCommand, so the code is a JSON string
        // here. The flat builders further down put the number 1002 instead.
        return produceCommand(DEVICE_SET,control);
    }

    /**
     * Read Attribute
     */
    public static String readDevice(JSONObject control){return produceCommand(READATT, control);}

    /**
     * Write Attribute
     */
    public static String writeDevice(JSONObject control){return produceCommand(WRITEATT,control);}

    
    /**
     * Returns just {"code":1111}. The try/catch only prints a failure, so the serialized object is
     * returned either way.
     */
    public static String heartbeat(){
        JSONObject json=new JSONObject();
        try {
            json.put("code",1111);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
   }
   
    /**
     * Builds a reply rather than a request: code 1001 with result 0 and the current wall-clock
     * time in milliseconds under "timestamp".
     */
    public static String getDeviceListResponse(){
        JSONObject json =new JSONObject();
        try {
            json.put("code",1001);
            json.put("result",0);
            json.put("timestamp",System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
    
    
    /**
     * Unlike the catching builders, any exception from the device getters or put goes to the
     * caller. The message reports one device endpoint by id, ep, pid and did, with fixed control 2
     * and result 0.
     */
    public static String deviceState(AbsDevice device) throws Exception{
   	 JSONObject json =new JSONObject();
   	 json.put("code",1004);
   	 json.put("id", device.getId());
	 json.put("ep", device.getEndpointId());
	 json.put("pid", device.getProfileId());
	 json.put("did", device.getDeviceId());
	 json.put("control", 2);
	 json.put("result", 0);
	 return json.toString();
   }
    
    /**
     * The single id is wrapped in a one-element JSON array, for example "a" becomes "id":["a"].
     * The fixed control is 1, which tells this message apart from deviceState, which shares code
     * 1004.
     */
    public static String sureDelectuservoice(String id) {
   	 JSONObject json= new JSONObject();
   	 try {
   		 json.put("code", 1004);
   		 json.put("result", 0);
   		 json.put("control", 1);
   		 JSONArray array = new JSONArray();
   		 array.put(id);
   		 json.put("id", array);
   		
   	} catch (JSONException e) {
   		e.printStackTrace();
   	}
   	return json.toString();
   }
    
    public static String whiteList(){
        // Sends an empty control object, so the message is {"code":"get_whitelist","control":{}}.
        return produceCommand(GET_WHITE_LIST, new JSONObject());
    }

    /**
     * Returns {"code":1007} on success. The empty catch means a failure gives null with nothing
     * logged.
     */
    public static String deviceList(){
        try {
			JSONObject  json =new JSONObject();
			json.put("code", 1007);
			return json.toString();
		} catch (JSONException e) {
		}
        return null;
    }


    /**
     * Asks one fixed gateway address on endpoint 1, passing the query name as the "dsp" field of a
     * nested control object.
     */
    public static String devicIsOnline(){
       JSONObject json= new JSONObject();
       try{
        json.put("code", 1002);
 	    json.put("id", "06fffffffffffffffff0");
 	    json.put("ep", 1);
 	    json.put("serial", 1);
 	    JSONObject what=new JSONObject();
	 	what.put("dsp", "isPickupOnline");
	 	json.put("control", what);
       }
       catch(JSONException e){
    	   e.printStackTrace();
       }
 	  return json.toString();
    }
   

    /**
     * Here "control" is the plain integer 0, not an object, and the fixed serial is 12004.
     */
    public static String delectAllSence(){
    	 JSONObject json= new JSONObject();
    	 try{
    		json.put("code", 4006);
    		json.put("control", 0);
    		json.put("serial", 12004);
    	 } catch(JSONException e){
    		e.printStackTrace();
    	}
    	return json.toString();
   }
   
   
   
    /**
     * Rejects the whole call with IllegalArgumentException before building anything if any
     * argument is out of range. The ranges are wm, stb, srlev and stblev in 0..3, wdrt in 0..65535
     * and stbdt in 0..100. For example, stbdt 101 throws while stbdt 100 passes. "wd" is always 0.
     * The object has no "code", so the caller must nest it in a full command.
     */
    public JSONObject  getLocalSet(int wm, int stb,int srlev,int wdrt,int stbdt,int stblev){
		   //输入参数错误 抛出异常
		   if(wm < 0 || wm > 3 || stb < 0 || stb > 3 || srlev < 0 || srlev > 3 
				   || wdrt < 0 || wdrt > 65535 || stbdt < 0 || stbdt > 100 ||
				   stblev < 0 ||stblev > 3){
			   throw new IllegalArgumentException();
		   }
			   // After the range check every value is a plain int, so the catch below only logs.
			   JSONObject json= new JSONObject();
			   try {
				   json.put("wd", 0);
				   json.put("wm", wm);
				   json.put("stb", stb);
				   json.put("srlev", srlev);
				   json.put("wdrt", wdrt);
				   json.put("stbdt", stbdt);
				   json.put("stblev", stblev);
			   } catch (JSONException e) {
				   e.printStackTrace();
			   }
			   return json;
   }

    /**
     * A JSONException here goes to the caller rather than being caught. The result is
     * {"code":2006,"serial":1}.
     */
    public static String groupList() throws JSONException{
    	JSONObject json=new JSONObject();
    	json.put("code", 2006);
    	json.put("serial", 1);
    	return json.toString();
    }

    public static String sceneList(){
        // Like whiteList, it sends an empty control object under the scene_list method code.
        return produceCommand(SCENE_LIST, new JSONObject());
    }
   
    /**
     * Same shape as groupList but with code 4005, and exceptions reach the caller.
     */
    public static String strategyList() throws JSONException{
    	JSONObject json=new JSONObject();
    	json.put("code", 4005);
    	json.put("serial", 1);
    	return json.toString();
    }

     /**
     * Update Time
     */

    public static String updateTime() throws JSONException {
    	
        // The "time" field holds the current instant formatted by millisToFormatString. It is then
        // wrapped as control under time_set, giving
        // {"code":"time_set","control":{"time":"...T..."}}.
        JSONObject json = new JSONObject();
        //timestamp
        json.put("time", millisToFormatString(System.currentTimeMillis()));
        return produceCommand(TIME_SET, json);
    }
    /**Json Example
     * {"id": ""}
     */
    public static String deleteGroup(int gid) throws JSONException {
        JSONObject json = new JSONObject();
        // The group id goes in as a JSON number, not the string the example above shows.
        json.put("id", gid);
        return produceCommand(GROUP_DELETE, json);
    }

    /**
     * Json example
     * {
     "id": "",
     "name":"",
     "on": 0|1,
     "pt": 0~100,
     "hue": 0~100,
     "sat": 0~100,
     "ctp": 0~100,
     "bri": 0~100
     }
     */
    public static String setGroupState(JSONObject control) throws JSONException {
        // Every setGroup* helper below funnels into this method, so each group change goes out as
        // group_set with the given object as control.
        return produceCommand(GROUP_SET, control);
    }

    public static String setGroupOnOff(int gid, boolean power) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", gid);
        // The power flag is written as a JSON boolean (true/false), so the message carries
        // "on":true rather than a number.
        json.put("on", power);
        return setGroupState(json);
    }

    public static String setGroupMotor(int gid, int pt) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", gid);
        // This one writes the value under "cts". setGroupMotorPercent below writes the same kind
        // of argument under "pt", so the two helpers produce different fields.
        json.put("cts",pt);
        return setGroupState(json);
    }
    public static String setGroupMotorPercent(int gid, int pt) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", gid);
        // Sets "pt". For gid 3 and pt 50 the control is {"id":3,"pt":50}.
        json.put("pt",pt);
        return setGroupState(json);
    }

    public static String setGroupHue(int gid, int hue) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", gid);
        // Each of these single-attribute helpers sends only "id" plus one field, so the other
        // group attributes are left out of the message entirely.
        json.put("hue",hue);
        return setGroupState(json);
    }
    public static String setGroupBri(int gid, int bri) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", gid);
        json.put("bri",bri);
        return setGroupState(json);
    }
    public static String setGroupSat(int gid, int sat) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", gid);
        json.put("sat",sat);
        return setGroupState(json);
    }
    public static String setGroupCtp(int gid, int ctp) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", gid);
        json.put("ctp",ctp);
        return setGroupState(json);
    }

    /**
     * Json example
     * {
     "id" : "",
     "name": "",
     "visible": false|true,
     "device":[{"id":"", "ep":0},{"id":"", "ep":0},...]
     }
     */
    public static String modifyGroup(List<AbsDevice> devices, int id, String name, boolean visible) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id",id);
        json.put("visible", visible);
        // A null name leaves the "name" key out, so the gateway only gets id, visible and the
        // device list.
        if(name!=null)
            json.put("name", name);
        JSONArray array = new JSONArray();
        JSONObject device = null;
        // One {"id","ep"} entry per device, in list order. An empty list still sends an empty
        // "device" array, and a null list throws NullPointerException.
        for(AbsDevice d: devices){
            device = new JSONObject();
            device.put("id", d.getId());
            device.put("ep", d.getEndpointId());
            array.put(device);
        }
        json.put("device",array);
        return produceCommand(GROUP_CHANGE, json);
    }

    /**
     * Same device-array layout as modifyGroup but with no "id", since the group does not exist
     * yet, and it is sent as group_create.
     */
    public static String createGroup(List<AbsDevice> devices, String name, boolean visible) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("visible", visible);
        // As in modifyGroup, the name is optional and is dropped when null.
        if(name!=null)
            json.put("name", name);
        JSONArray array = new JSONArray();
        JSONObject device = null;
        for(AbsDevice d: devices){
            device = new JSONObject();
            device.put("id", d.getId());
            device.put("ep", d.getEndpointId());
            array.put(device);
        }
        json.put("device",array);
        return produceCommand(GROUP_CREATE, json);
    }

    /**
     * id is scene id
     */
    public static String recallScene(int id) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", id);
        // The scene id is the only field in the control object for scene_recall.
        return produceCommand(SCENE_RECALL, json);
    }

    /**
     *
     * @param id scene id
     * @param name scene name
     * @param gid group id
     */
    public static String modifyScene(int id, String name, int gid) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("name", name);
        // The icon is always 1, whatever the caller wants, because the method takes no icon
        // argument.
        json.put("icon",1);
        json.put("gid", gid);
        return produceCommand(SCENE_SET, json);
    }

    public static String storeScene(int id) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", id);
        // Only the scene id is sent. Which attribute values get stored is left to the gateway.
        return produceCommand(SCENE_STORE, json);
    }

    public static String deleteScene(int id) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", id);
        return produceCommand(SCENE_DELETE, json);
    }

    /**
     * No scene id is supplied on creation; only the group id and the name.
     */
    public static String createScene(String name, int gid) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("gid", gid);
        json.put("name",name);
        return produceCommand(SCENE_CREATE, json);
    }

    //添加白名单
    public static String addWhiteLists(List<Device> deviceIds) throws JSONException {
    	// Uses the flat format with code 1005 and an array named "check_list". Each entry is
    	// {"id":<device id>,"control":0}, in list order.
    	JSONObject  json=new JSONObject();
    	json.put("code", 1005);
    	JSONArray deviceArray = new JSONArray();
    	List<String> checkList=new ArrayList<String>();
        // An empty device list gives {"code":1005,"check_list":[]}.
        for (int i = 0; i <deviceIds.size() ; i++) {
        	checkList.add(deviceIds.get(i).getId());
        	 JSONObject jsonObject=new JSONObject();
        	 jsonObject.put("id", deviceIds.get(i).getId());
        	 jsonObject.put("control", 0);
        	 deviceArray.put(jsonObject);
		}
        json.put("check_list", deviceArray);
        return json.toString();
    }
    
    
    /**
     * [{"id":"0101aaaaaaaaaaaaaa01"},{"id":"0101aaaaaaaaaaaaaa02"},...]
     */
    public static String addWhiteList(List<String> ids) throws JSONException {
        JSONArray array = new JSONArray();
        JSONObject json = null;
        // The loop variable json holds each element object and is then reused for the wrapper. For
        // ids ["a","b"] the control becomes {"whitelist":[{"id":"a"},{"id":"b"}]}.
        for(String id:ids){
            json = new JSONObject();
            json.put("id", id);
            array.put(json);
        }
        // From here on json is the outer control object, not the last element, so the element
        // objects are referenced only through the array.
        json = new JSONObject();
        json.put("whitelist", array);
        return produceCommand(WRITE_WHITE_LIST, json);
    }

    public static String deleteWhiteList(String id) throws JSONException{
        List<String> ids = new ArrayList<String>();
        // Wraps the single id in a one-element list so both overloads produce the same
        // delete_whitelist layout.
        ids.add(id);
        return deleteWhiteList(ids);
    }

    /**
     * [{"id":"0101aaaaaaaaaaaaaa01"},{"id":"0101aaaaaaaaaaaaaa02"},...]
     */
    public static String deleteWhiteList(List<String> ids) throws JSONException{
        JSONArray array = new JSONArray();
        JSONObject json = null;
        for(String id:ids){
            json = new JSONObject();
            json.put("id", id);
            array.put(json);
        }
        // Same reuse of json as in addWhiteList, but the message is sent under the
        // delete_whitelist method code.
        json = new JSONObject();
        json.put("whitelist", array);
        return produceCommand(DELETE_WHITE_LIST, json);
    }

    public static String disableWhiteList(int duration) throws JSONException {
        // The duration must fit in one byte, 0..255. A value of 256 throws before any JSON is
        // built.
        if(duration < 0 || duration >0xFF)
            throw new IllegalArgumentException("Seconds should be in section [0,255],but now is " + duration);
        JSONObject json=new JSONObject();
        json.put("code", 1002);
        json.put("id", "01ffffffffffffffffff" );
        json.put("ep", 1);
        json.put("serial", 1);
        json.put("code", 1002);
        JSONObject control = new JSONObject();
        // The duration goes under "pmtjn" inside a nested control object sent to a fixed gateway
        // address on endpoint 1.
        control.put("pmtjn", duration);
        json.put("control", control);
        return json.toString();
    }
    
	 //设置禁止
	 public static String closeAddVoiceid() {
		 // Same layout as devicIsOnline, with "overAddVoiceId" as the "dsp" value. Failures are
		 // only logged.
		 JSONObject json= new JSONObject();
		 try {
			json.put("code", 1002);
			json.put("id", "06fffffffffffffffff0");
			json.put("ep", 1);
			json.put("serial", 1);
			JSONObject pmt=new JSONObject();
			pmt.put("dsp", "overAddVoiceId");
			json.put("control", pmt);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 return json.toString();
	}

    public static String enablePermitJoin(int duration) throws JSONException {
        // Same 0..255 check as disableWhiteList. For duration 60 the result is
        // {"code":1002,"id":<fixed address>,"ep":1,"serial":1,"control":{"pmtjn":60}}.
        if(duration < 0 || duration >0xFF)
            throw new IllegalArgumentException("Seconds should be in section [0,255],but now is " + duration);
        JSONObject json=new JSONObject();
        json.put("code", 1002);
        json.put("id", "00fffffffffffffffff0" );
        json.put("ep", 1);
        json.put("serial", 1);
        JSONObject control = new JSONObject();
        control.put("pmtjn", duration);
        json.put("control", control);
        return json.toString();
    }
    
    //指定 shortAddress 加入网关
    public static String enablePermitJoin(int duration,String deviceType,String shortAddress) throws JSONException {
        // Unlike the one-argument overload, the target id is the caller's shortAddress. The
        // control also names the device type and fixes type and role to 1.
        if(duration < 0 || duration >0xFF)
            throw new IllegalArgumentException("Seconds should be in section [0,255],but now is " + duration);
        JSONObject  json=new JSONObject();
        json.put("code", 1002);
        json.put("id", shortAddress);
        json.put("ep", 1);
        json.put("serial", 1);
        JSONObject control = new JSONObject();
        control.put("pmtjn", duration);
        control.put("name", deviceType);
        control.put("type", 1);
        control.put("role", 1);
        json.put("control", control);
        return json.toString();
    }
    
    //"{\"code\":1003,\"id\":\"0102aaaaaaaaaaaaaa01\",\"serial\":1}"
    public static String deletPermitJoin(int duration,String id) throws JSONException {
        // The duration is range-checked like the other permit methods. A bad value throws
        // IllegalArgumentException before the code-1003 message is built.
        if(duration < 0 || duration >0xFF)
            throw new IllegalArgumentException("Seconds should be in section [0,255],but now is " + duration);
        JSONObject  json=new JSONObject();
        // The message carries only the code, the caller's id and serial 1, as in the example
        // string above.
        json.put("code", 1003);
        json.put("id", id);
        json.put("serial", 1);
        return json.toString();
    }
      //查询网关时长
    public static String queryPermitJoin(int duration) throws JSONException {
        // Passes or fails on the same 0..255 range. The message itself is just
        // {"code":1007,"serial":1}.
        if(duration < 0 || duration >0xFF)
            throw new IllegalArgumentException("Seconds should be in section [0,255],but now is " + duration);
        JSONObject  json=new JSONObject();
        json.put("code", 1007);
        json.put("serial", 1);
        return json.toString();
    }
    
   
    public static String sureAddVoiceid(String id) throws JSONException {
        // The argument is a JSON text, not a bare id. new JSONObject throws JSONException on
        // malformed input, and optString returns an empty string when "id" is missing.
        id=new JSONObject(id).optString("id");
        JSONObject  json=new JSONObject();
        // When no id was found, the branch is skipped and the method returns "{}". Otherwise it
        // returns a code-1005 check_list with one entry using control 0.
        if(id!=""&&!id.equals("")){
        	 json.put("code", 1005);
             json.put("result", 0);
             JSONObject pmt=new JSONObject();
             pmt.put("id", id);
             pmt.put("control", 0);
             JSONArray array=new JSONArray();
             array.put(pmt);
             json.put("check_list", array);
        }
        return json.toString();
    }
    
    public static String AddVoiceLimit(VoiceLimit limit)throws JSONException{
    	JSONObject json=new JSONObject();
    	json.put("code", 1006);
    	json.put("id", limit.getVoiceId());
    	json.put("ep", 1);
    	json.put("serial", 12004);
    	json.put("control", 12);
    	JSONObject permission =new JSONObject();
    	// Type 1 builds a device permission and type 2 a scene permission. Any other type leaves
    	// "permission" out entirely, while the rest of the code-1006 message is still sent.
    	if(limit.getType()==1){
    		permission.put("id", limit.getDeviceid());
    		permission.put("dn", limit.getDn());
    		permission.put("ep",limit.getEp());
    		// The time limit is start and end joined by a colon; a start of 8 and an end of 20
    		// give "8:20".
    		permission.put("timelimit",limit.getStartTime()+":"+limit.getEndTime());
    		json.put("permission", permission);
    	}else if(limit.getType()==2){
    		permission.put("scenelimit", limit.getSceneid());
    		permission.put("timelimit",limit.getStartTime()+":"+limit.getEndTime());
    		json.put("permission", permission);
    	}
		return json.toString();
    }
    //"{\"code\":1006,\"id\":\"0102aaaaaaaaaaaaaa01\",\"ep\":1,\"serial\":12004,\"control\":13,\"permissionids\":[1, 2, 3, 4, 5, 6...] }"
    public static String DelectVoiceLimit(String id,int permissionids)throws JSONException{
    	JSONObject json=new JSONObject();
    	json.put("code", 1006);
    	json.put("id",id);
    	json.put("ep", 1);
    	json.put("serial", 12004);
    	json.put("control", 13);
    	JSONArray ids=new JSONArray();
    	// The single permission id is wrapped in a one-element array, so 5 becomes
    	// "permissionids":[5], matching the array form in the example above.
    	ids.put(permissionids);
    	json.put("permissionids", ids);
    	return json.toString();
    }
    
    public static String QueryVoiceLimit(List<String> ids) throws JSONException{
    	JSONArray array=new JSONArray();
    	// Entries are placed by index, so the array order matches the list order. Each entry has
    	// its own id with endpoint 1, and control 15 marks this as a query.
    	for(int i=0;i<ids.size();i++){
    		JSONObject json1=new JSONObject();
    		json1.put("id", ids.get(i));
    		json1.put("ep",1);
    		array.put(i, json1);
    	}
    	JSONObject json=new JSONObject();
    	json.put("code", 1006);
    	json.put("ep",1);
    	json.put("serial", 12004);
    	json.put("control", 15);
    	json.put("ids", array);
		return json.toString();
    	
    }
    
    public static String ConfirmAddvid(int serial)throws JSONException{
    	JSONObject json=new JSONObject();
    	json.put("code", 1006);
    	// Sends the caller's serial back with code 1006 and nothing else.
    	json.put("serial", serial);
    	return json.toString();
    }

    /**
     * Like deviceList, it uses code 1007 but names one device in a "device" array with a fixed
     * serial of 11111. A JSONException gives null with nothing logged.
     */
    public static String getSingleDeviceInfo(String id) {
    	
        try {
        	JSONObject json=new JSONObject();
			json.put("code", 1007);
			json.put("serial", 11111);
			JSONArray ids=new JSONArray();
			JSONObject  id1=new JSONObject();
			id1.put("id", id);
			ids.put(id1);
			json.put("device", ids);
			 return json.toString();
		} catch (JSONException e) {
		}
		return null;
    }

    public static String deleteStrategy(int rid,String name) throws JSONException {
    	JSONObject  json=new JSONObject();
    	// Identifies the rule both by id ("rid") and by name ("sname").
    	json.put("code",4003);
    	json.put("rid",rid);
    	json.put("sname",name);
    	json.put("serial", 1);
    	return json.toString();
    }

    public static String enableStrategy(int rid, boolean enable) throws JSONException {
    	JSONObject  json=new JSONObject();
    	json.put("code",4002);
    	json.put("serial", 1);
    	json.put("rid",rid);
    	// The boolean becomes 1 for enabled and 0 for disabled, since the gateway field is
    	// numeric.
    	json.put("state",enable?1:0);
    	return json.toString();
    }


    /**
     * Builds a code-4001 rule message. It takes the top-level fields from the strategy, then
     * converts each condition and action into its own JSON object under "cond" and "act".
     * "oldname" is passed through as given, and "state" is always written as 0. The rule id is
     * added only when create is true.
     */
    public static String createStrategy(Strategy strategy,boolean create,int state,String oldName) throws JSONException{
        JSONObject  json=new JSONObject();
    	json.put("code",4001);
    	json.put("serial", 1);
    	json.put("state",0);
    	json.put("name",strategy.getName());
    	json.put("oldname",oldName);
    	json.put("ct",strategy.getCreateTime());
    	json.put("exp",strategy.getConditionsExpression());
    	json.put("trig",strategy.getRepeatTimes());
    	
    	if(create){
    		json.put("rid",strategy.getId());
    	}
    	
    	JSONArray conditions=new JSONArray();
    	// Conditions are serialized in list order. Each gets its "idx" first, and only TIMER and
    	// TRIGGER add more fields, so any other condition type goes out with just "idx".
    	for(int i=0;i<strategy.getConditions().size();i++){
    		// This assumes every condition element is a StrategyCondition; any other type
    		// throws ClassCastException.
    		StrategyCondition condition=strategy.getConditions().get(i);
    		JSONObject condition1=new JSONObject();
    		condition1.put("idx", condition.getIndex());
    		switch (condition.getCondType()) {
				case TIMER:
					condition1.put("type", condition.getCondType().getValue());
					// A timer condition carries only its type value and the action time.
					condition1.put("time", condition.getActTime());
					break;
				case TRIGGER:
					condition1.put("type",condition.getCondType().getValue());
					condition1.put("id", condition.getIeeeAddr());
					condition1.put("ep",condition.getEndpointId());
					String name=condition.getAttrType().getAttributeName();
					String type=condition.getAttrType().getAttributeType();
					// The attribute type string is sent as "cmd". The operator is included only
					// when one is set, and the value is always converted with String.valueOf, so a
					// number like 25 is sent as the string "25".
					condition1.put("cmd", condition.getAttrType().getAttributeType());
					if (condition.getOperatorType() != null)
						condition1.put("op", condition.getOperatorType().getValue());
					condition1.put("val", String.valueOf(condition.getAttrValue()));
					break;
				default:
					break;
			}
    		conditions.put(condition1);
    	}
        json.put("cond", conditions);
        
        JSONArray acts=new JSONArray();
        for(int i=0;i<strategy.getActions().size();i++){
        	// This assumes every action element is a StrategyAction.
        	StrategyAction action=strategy.getActions().get(i);
        	JSONObject act=new JSONObject();
        	act.put("idx", action.getIndex());
        	// Each action gets target-specific addressing first: a device gets id and ep, a scene
        	// gets sid, a group gets gid (taken from the network address) and a rule gets rid. The
        	// shared fields follow below.
        	switch (action.getTargetType()) {
				case DEVICE:
					act.put("id",action.getIeeeAddr());
		        	act.put("ep", action.getTargetEp());
					break;
				case SCENE:
					act.put("sid", action.getSceneId());
					break;
				case GROUP:
					act.put("gid", action.getNwkAddr());
					break;
				case STRATEGY:
					act.put("rid",action.getStrategyId());
					break;
				default:
					break;
			}
        	// Delay, target type value, command and value are written for every action, whatever
        	// its target type.
        	act.put("delay", action.getDelay());
        	act.put("type", action.getTargetType().getValue());
        	act.put("cmd", action.getAttrType());
        	act.put("val", action.getAttrValue());
        	
        	acts.put(act);
        }
        json.put("act", acts);
        if(create)
    		return json.toString();
    	else
    		return json.toString();
    }
    
    /**
     * 布防联动
     */
    public static String createArmModeStrategy() throws JSONException{
        // Builds one fixed rule rather than reading a Strategy. It has rid 1, state 1, a fixed
        // name and expression, the current time as "ct" via DateUtils, a single trigger condition
        // and a single device action.
        JSONObject  json=new JSONObject();
        json.put("code",4001);
        json.put("serial", 1);
        json.put("state",1);
        json.put("rid", 1);
        json.put("name","布防模式");
        json.put("ct",DateUtils.getCreateTime(System.currentTimeMillis()));
        json.put("exp","function main(a1,a2) if (a1 == a2)  then return false else return false end end");
        json.put("trig",0);

        JSONArray conditions=new JSONArray();
        JSONObject condition3=new JSONObject();
        condition3.put("idx", 1);
        // Type 2 is hard-coded for the condition and 1 for the action, instead of being read from
        // an enum as createStrategy does.
        condition3.put("type", 2);
        condition3.put("id", "010100124b");
        condition3.put("ep", 1);
        condition3.put("cmd", "uid");
        condition3.put("val", "0");
        conditions.put(condition3);

        json.put("cond", conditions);

        JSONArray acts=new JSONArray();
        JSONObject act1=new JSONObject();
        act1.put("idx", 1);
        act1.put("id", "010100124b001");
        act1.put("ep", 1);
        act1.put("delay", 0);
        act1.put("type", 1);
        act1.put("cmd", "uid");
        act1.put("val", "0");
        acts.put(act1);

        json.put("act", acts);

        return  json.toString();
    }

    /**
     * Formats the instant in the device's default time zone as year-month-dayThour:minute:second.
     * Month and the time parts are zero-padded to two digits, and the year is written unpadded.
     */
    public static String millisToFormatString(long timeMillis){
        StringBuilder sb = new StringBuilder();
        Time time = new Time();
        time.set(timeMillis);
        int year = time.year;
        // android.text.format.Time counts months from 0, so 1 is added. Month index 2 on day 5 at
        // 9:03:07 formats as "<year>-03-05T09:03:07".
        int month = time.month + 1;
        int day = time.monthDay;
        int hour = time.hour;
        int minute = time.minute;
        int second = time.second;


        // The year comes straight from the Time field without padding. The month, day, hour,
        // minute and second below each get a leading zero when below 10.
        sb.append(time.year);
        sb.append("-");
        if(month<10){
            sb.append("0");
        }
        sb.append(month);
        sb.append("-");
        if(day<10){
            sb.append("0");
        }
        sb.append(day);
        sb.append("T");
        if(hour<10){
            sb.append("0");
        }
        sb.append(hour);
        sb.append(":");
        if(minute<10){
            sb.append("0");
        }
        sb.append(minute);
        sb.append(":");
        if(second<10){
            sb.append("0");
        }
        sb.append(second);

        return sb.toString();
    }

    /**
     * Sends code 1002 to the given id on endpoint 1 with a control object holding the new "dn" and
     * the previous "oldname". Any exception is declared rather than caught.
     */
    public static String setAllDevPickup(String id, String dn,String oldname) throws Exception {
       JSONObject json= new JSONObject();
       json.put("code", 1002);
	   json.put("id", id);
	   json.put("ep", 1);
	   json.put("serial", 1);
	   JSONObject pmt =new JSONObject();
		pmt.put("dn", dn);
		pmt.put("oldname", oldname);
		json.put("control", pmt);
		return json.toString();
		
	}
}
