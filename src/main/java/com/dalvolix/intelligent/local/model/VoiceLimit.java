/*
 * Holds one limit record with voice, permission, scene, device and time fields, plus static
 * helpers around it. checkTime validates a start/end time pair. addVoiceLimit and queryVoiceLimit
 * build commands through CommandProducer and send them to a gateway through Messenger.
 * dispatchLimitUser turns a permissions reply into a list of the nested permissionOneModel rows.
 * The helpers share no state, and both sends print a JSONException's stack trace and return
 * normally, so callers get no signal that a send failed.
 */
package com.dalvolix.intelligent.local.model;

import com.dalvolix.intelligent.local.connection.Messenger;
import com.dalvolix.intelligent.utils.ShuncomLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoiceLimit implements Serializable{

    private String voiceId;
    private String permissionId;
    private String startTime;
    private String endTime;
    private String sceneid;
    private String deviceid;
    private String dn;
    private int type;
    private int ep;

    public int getEp() {
        return ep;
    }

    public void setEp(int ep) {
        this.ep = ep;
    }

    public String getDn() {
        return dn;
    }

    public void setDn(String dn) {
        this.dn = dn;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getSceneid() {
        return sceneid;
    }

    public void setSceneid(String sceneid) {
        this.sceneid = sceneid;
    }

    public String getVoiceId() {
        return voiceId;
    }

    public void setVoiceId(String voiceId) {
        this.voiceId = voiceId;
    }

    public String getPermissionId() {
        return permissionId;
    }

    public void setPermissionId(String permissionId) {
        this.permissionId = permissionId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Results of checkTime: ERROR when the start is not before the end, EXCEPTION when either
     * string cannot be parsed, SUCCESS when the start is strictly earlier.
     */
    public static final int EVENT_CHOOSE_TIME_ERROR = 1;
    public static final int EVENT_CHOOSE_TIME_EXCEPTION = 2;
    public static final int EVENT_CHOOSE_TIME_SUCCESS = 3;

    /**
     * Parses an hour and a minute out of each string and compares them. Each input first loses its
     * last 16 characters, then every occurrence of "#-#-#-" is removed, and what remains must be
     * hour, hyphen, minute. For example, remainders "8-30" and "9-05" give 8 < 9, so SUCCESS,
     * while "9-05" against "9-05" gives ERROR. Null input, input shorter than 16 characters, no
     * hyphen left, or non-numeric parts all throw inside the try; the exception is logged and the
     * method returns EXCEPTION.
     */
    public static int checkTime(String starttime, String endtime){

        try {
            starttime = starttime.substring(0,starttime.length() - 16);
            endtime = endtime.substring(0,endtime.length() - 16);
            starttime = starttime.replace("#-#-#-","");
            endtime = endtime.replace("#-#-#-","");
            // Only the first hyphen splits hour from minute, so a remainder with a second hyphen
            // leaves an unparseable minute part.
            String st = starttime.substring(0,starttime.indexOf("-"));
            String et = endtime.substring(0,endtime.indexOf("-"));
            String ss = starttime.substring(starttime.indexOf("-")+1);
            String ee = endtime.substring(endtime.indexOf("-")+1);
            int startHour  = Integer.parseInt(st);
            int endHour = Integer.parseInt(et);
            int startMin = Integer.parseInt(ss);
            int endMin = Integer.parseInt(ee);
            // Ordering is hour first, then minute. An end equal to the start is an error, and a
            // span across midnight (e.g. 22-00 to 6-00) is rejected as well.
            if (startHour < endHour ||(startHour == endHour && startMin < endMin)){
                return EVENT_CHOOSE_TIME_SUCCESS;
            }else {
                return EVENT_CHOOSE_TIME_ERROR;
            }
        } catch (Exception e) {
            ShuncomLogger.d("voiceLimit",e.toString());
        }

        return EVENT_CHOOSE_TIME_EXCEPTION;
    }

    /**
     * Sends an add command for vl to the given gateway. The body comes from
     * CommandProducer.AddVoiceLimit, and a JSONException while building it is printed, not
     * rethrown.
     */
    public static void addVoiceLimit(VoiceLimit vl,String gatewayId){

        try {
            Messenger.sendRemoteMessage(CommandProducer.AddVoiceLimit(vl),gatewayId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static void delectVoiceLimit(){
    }

    /**
     * Asks the gateway for the limits of the listed users. As in addVoiceLimit, a failure to build
     * the command is only printed.
     */
    public static void queryVoiceLimit(List<String> users,String gatewayId){

        try {
            Messenger.sendRemoteMessage(CommandProducer.QueryVoiceLimit(users),gatewayId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a permissions reply into permissionOneModel rows. Only the first element of
     * "permissions" is read, and its "id" becomes the userid of every row. An absent or empty
     * "permissions" array yields an empty list.
     */
    public static List dispatchLimitUser(JSONObject object){

        List list = new ArrayList<permissionOneModel>();
        JSONArray parr = object.optJSONArray("permissions");
        if (parr != null && parr.length() > 0){

            JSONObject one = parr.optJSONObject(0);
            String userid = one.optString("id");
            // A first entry without a "permission" array makes this null and the loop below
            // is skipped.
            JSONArray permissionarr = one.optJSONArray("permission");
            for (int j = 0;permissionarr != null && j < permissionarr.length();j++){

                JSONObject robject = permissionarr.optJSONObject(j);
                permissionOneModel pm = new permissionOneModel();
                // An entry with a non-empty "id" becomes a device limit (type 1, with "dn" as
                // device name). Otherwise, a non-empty "scenelimit" makes it a scene limit (type
                // 2). optString gives an empty string for absent keys, which is what both checks
                // rely on.
                if (!robject.optString("id").isEmpty()){
                    pm.setDevicelimit(robject.optString("id"));
                    pm.setPermissionid(robject.optInt("permissionid"));
                    pm.setType(1);
                    pm.setTimelimit(robject.optString("timelimit"));
                    pm.setUserid(userid);
                    pm.setDevname(robject.optString("dn"));
                }else if (!robject.optString("scenelimit").isEmpty()){
                    pm.setType(2);
                    pm.setUserid(userid);
                    pm.setScenelimit(robject.optString("scenelimit"));
                    pm.setPermissionid(robject.optInt("permissionid"));
                    pm.setTimelimit(robject.optString("timelimit"));
                }
                // Entries with neither key are still appended, with type 0, permissionid 0 and
                // null strings.
                list.add(pm);
            }
        }

        return list;
    }

    @Override
    public String toString() {
        return "VoiceLimit{" +
                "voiceId='" + voiceId + '\'' +
                ", permissionId='" + permissionId + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", sceneid='" + sceneid + '\'' +
                ", deviceid='" + deviceid + '\'' +
                ", dn='" + dn + '\'' +
                ", type=" + type +
                ", ep=" + ep +
                '}';
    }

    /**
     * One permission row as built by dispatchLimitUser, where type is 1 for a device limit and 2
     * for a scene limit; that method never fills username or ep.
     */
    public static class permissionOneModel implements Serializable{

        private int permissionid;
        private String userid;
        private String timelimit;
        private String scenelimit;
        private String devicelimit;
        private int type;
        private String username;
        private String devname;
        private int ep;

        public int getEp() {
            return ep;
        }

        public void setEp(int ep) {
            this.ep = ep;
        }

        public String getDevname() {
            return devname;
        }

        public void setDevname(String devname) {
            this.devname = devname;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getPermissionid() {
            return permissionid;
        }

        public void setPermissionid(int permissionid) {
            this.permissionid = permissionid;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getTimelimit() {
            return timelimit;
        }

        public void setTimelimit(String timelimit) {
            this.timelimit = timelimit;
        }

        public String getScenelimit() {
            return scenelimit;
        }

        public void setScenelimit(String scenelimit) {
            this.scenelimit = scenelimit;
        }

        public String getDevicelimit() {
            return devicelimit;
        }

        public void setDevicelimit(String devicelimit) {
            this.devicelimit = devicelimit;
        }

        @Override
        public String toString() {
            return "permissionOneModel{" +
                    "permissionid=" + permissionid +
                    ", userid='" + userid + '\'' +
                    ", timelimit='" + timelimit + '\'' +
                    ", scenelimit='" + scenelimit + '\'' +
                    ", devicelimit='" + devicelimit + '\'' +
                    ", type=" + type +
                    ", username='" + username + '\'' +
                    ", devname='" + devname + '\'' +
                    ", ep=" + ep +
                    '}';
        }
    }
}
