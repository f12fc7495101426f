/*
 * Models one automation rule received from a gateway: its name, id, enabled state, repeat count,
 * condition expression, and ordered lists of conditions and actions. The JSON constructor fills
 * these fields and turns numeric type codes and command strings into the nested enums, plus a
 * display label on each action. After each add or remove through this class, the 1-based index of
 * every condition and action matches its list position. active and list send commands through
 * Messenger to a gateway id. The nested enums map between wire codes and display names.
 */
package com.dalvolix.intelligent.local.model;

import com.dalvolix.intelligent.local.connection.Messenger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Strategy implements Serializable {
    private String name;       // 策略名称
    private int id;            // 策略id
    /**
     * Local flag that is never read from JSON; it starts false and is changed only through
     * setIscheck.
     */
    private boolean ischeck = false;
    /**
     * isEnable treats only 1 as enabled, so any other value read from "state" counts as disabled.
     */
    private int state; // 状态 0（无效），1（有效）
    private String createTime; // 创建时间
    /**
     * Read from the JSON key "trig".
     */
    private int repeatTimes; // 重复次数
    /**
     * Read from the JSON key "exp"; the getter turns null into "" so callers never see null.
     */
    private String conditionsExpression; // 条件关系表达式

    /**
     * Both lists are created by init in every constructor, so they are never null after
     * construction.
     */
    private List<StrategyCondition> conditions; //条件列表
    private List<StrategyAction> actions;// 动作列表

    /**
     * mac and uid are optional: they are set only when the JSON has "mac" or "id", otherwise they
     * stay null. uid comes from the top-level "id", while the strategy id comes from "rid".
     */
    private String mac;
    private String uid;

    public boolean isCheck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    /**
     * Leaves every field at its default, with empty condition and action lists.
     */
    public Strategy() {

        init();
    }

    /**
     * Requires the keys name, rid, state, ct, trig, exp, cond and act. A missing or mistyped key
     * throws JSONException, which is caught at the end of the constructor, so the fields after it
     * keep their defaults and the lists may be only partly filled. mac and uid are read before
     * exp, so they survive a missing exp.
     */
    public Strategy(JSONObject jsonObject) {
        // Runs before the try so the lists exist even when parsing fails at the first key.
        init();
        try {
            setName(jsonObject.getString("name"));
            setId(jsonObject.getInt("rid"));
            setState(jsonObject.getInt("state"));
            setCreateTime(jsonObject.getString("ct"));
            setRepeatTimes(jsonObject.getInt("trig"));
            if (jsonObject.has("mac"))
                setMac(jsonObject.getString("mac"));
            if (jsonObject.has("id"))
                setUid(jsonObject.getString("id"));
            setConditionsExpression(jsonObject.getString("exp"));
            JSONArray cnds = jsonObject.getJSONArray("cond");
            JSONArray acts = jsonObject.getJSONArray("act");
            // The "idx" read for each condition is overwritten by addCondition with its list
            // position. For example, conditions arriving with idx 5 and then 2 end up with index 1
            // and 2.
            for (int i = 0; i < cnds.length(); i++) {
                JSONObject condJsonObj = cnds.getJSONObject(i);
                StrategyCondition condition = new StrategyCondition();
                condition.setIndex(condJsonObj.getInt("idx"));
                // Type 1 is a timer and reads only "time". Type 2 is a trigger and needs id, ep
                // and val. Any other code leaves condType null, but the condition is still added.
                switch (condJsonObj.getInt("type")) {
                    case 1:
                        condition.setCondType(ConditionType.TIMER);
                        condition.setActTime(condJsonObj.getString("time"));
                        break;
                    case 2:
                        condition.setCondType(ConditionType.TRIGGER);
                        condition.setIeeeAddr(condJsonObj.getString("id"));
                        condition.setEndpointId(condJsonObj.getInt("ep"));
                        condition.setAttrValue(condJsonObj.getString("val"));
                        // "op" is optional; an absent or unrecognised operator leaves operatorType
                        // null.
                        if (condJsonObj.has("op")) {
                            switch (condJsonObj.getString("op")) {
                                case "less":
                                    condition.setOperatorType(OperatorType.LESS_THAN);
                                    break;
                                case "great":
                                    condition.setOperatorType(OperatorType.GRATE_THAN);
                                    break;
                                case "equal":
                                    condition.setOperatorType(OperatorType.EQUAL);
                                    break;
                                case "change":
                                    condition.setOperatorType(OperatorType.CHANGE);
                                    break;
                            }
                        }

                        // This switch is inside case 2, so only trigger conditions get an
                        // attribute type; an absent or unknown "cmd" leaves attrType null.
                        if (condJsonObj.has("cmd"))
                            switch (condJsonObj.getString("cmd")) {
                                case "hue":
                                    condition.setAttrType(AttributeType.HUE);
                                    break;
                                case "sat":
                                    condition.setAttrType(AttributeType.SATURATION);
                                    break;
                                case "on":
                                    condition.setAttrType(AttributeType.SWITCH);
                                    break;
                                case "bri":
                                    condition.setAttrType(Strategy.AttributeType.BRIGHTNESS);
                                    break;
                                case "nlux":
                                    condition.setAttrType(Strategy.AttributeType.ILLUMINATION);
                                    break;
                                case "kval":
                                    condition.setAttrType(Strategy.AttributeType.KVAL);
                                    break;
                                case "scene":
                                    condition.setAttrType(AttributeType.SCENE);
                                    break;
                                case "ctp":
                                    condition.setAttrType(AttributeType.COLORTEMP);
                                    break;
                                case "armmode":
                                    condition.setAttrType(Strategy.AttributeType.DALM);
                                    break;
                                case "dsta":
                                    condition.setAttrType(Strategy.AttributeType.DSTA);
                                    break;
                                case "wdrt":
                                    condition.setAttrType(Strategy.AttributeType.WDRT);
                                    break;
                                case "uid":
                                    condition.setAttrType(AttributeType.UID);
                                    break;
                                case "pm25":
                                    condition.setAttrType(AttributeType.PM25);
                                    break;
                                case "mtemp":
                                    condition.setAttrType(AttributeType.MTEMP);
                                    break;
                                case "mhumi":
                                    condition.setAttrType(AttributeType.HUMIDITY);
                                    break;
                                case "lock":
                                    condition.setAttrType(AttributeType.LOCK);
                                    break;
                                case "zsta":
                                    condition.setAttrType(AttributeType.STATUS);
                                    break;
                                case "cts":
                                    condition.setAttrType(AttributeType.CONTROL);
                                    break;
                                case "ArmModeNotification":
                                    condition.setAttrType(AttributeType.CENTRAL_CON);
                                    break;
                                case "state":
                                    condition.setAttrType(AttributeType.STATE);
                                    break;
                            }
                    }
                addCondition(condition);
            }

            // Each action needs delay, idx and val, and idx is again replaced by the list position
            // in addAction.
            for (int i = 0; i < acts.length(); i++) {
                JSONObject actionJsonObj = acts.getJSONObject(i);
                StrategyAction action = new StrategyAction();
                action.setDelay(actionJsonObj.getInt("delay"));
                action.setIndex(actionJsonObj.getInt("idx"));
                // get keeps val as whatever JSON type it arrived with; several cmd cases below
                // replace it with a boolean or int, and they throw JSONException if val cannot be
                // read as that type.
                action.setAttrValue(actionJsonObj.get("val"));
                // Type 1 targets a device by id and endpoint, type 2 a group whose "gid" is stored
                // as nwkAddr, type 3 a scene, and type 4 another strategy by "rid". Any other code
                // leaves the target type null.
                switch (actionJsonObj.getInt("type")) {
                    case 1:
                        action.setTargetType(TargetType.DEVICE);
                        action.setIeeeAddr(actionJsonObj.getString("id"));
                        action.setTargetEp(actionJsonObj.getInt("ep"));
                        break;
                    case 2:
                        action.setTargetType(TargetType.GROUP);
                        action.setNwkAddr(actionJsonObj.getInt("gid"));
                        break;
                    case 3:
                        action.setTargetType(TargetType.SCENE);
                        action.setSceneId(actionJsonObj.getInt("sid"));
                        break;
                    case 4:
                        action.setTargetType(TargetType.STRATEGY);
                        action.setStrategyId(actionJsonObj.getInt("rid"));
                        break;
                }

                // Each known cmd stores the same string as attrType plus a display label; an
                // unknown cmd leaves both unset.
                if (actionJsonObj.has("cmd"))
                    switch (actionJsonObj.getString("cmd")) {
                        case "on":
                            action.setAttrType("on");
                            // The label follows the boolean: val true gives the first label, false
                            // the second.
                            if (actionJsonObj.getBoolean("val"))
                                action.setAttrName("开");
                            else
                                action.setAttrName("关");
                            action.setAttrValue(actionJsonObj.getBoolean("val"));
                            break;
                        case "bri":
                            action.setAttrType("bri");
                            action.setAttrName("亮度");
                            break;
                        case "hue":
                            action.setAttrType("hue");
                            action.setAttrName("颜色");
                            break;
                        case "sat":
                            action.setAttrType("sat");
                            action.setAttrName("饱和度");
                            break;
                        case "nlux":
                            action.setAttrType("nlux");
                            action.setAttrName("光照度");
                            break;
                        case "ctp":
                            action.setAttrType("ctp");
                            action.setAttrName("色温");
                            break;
                        case "scene":
                            action.setAttrType("scene");
                            action.setAttrName("场景");
                            break;
                        case "armmode":
                            action.setAttrType("armmode");
                            action.setAttrName("模式");
                            action.setAttrValue(actionJsonObj.getInt("val"));
                            break;
                        case "mhumi":
                            action.setAttrType("mhumi");
                            action.setAttrName("湿度");
                            break;
                        case "dsta":
                            action.setAttrType("dsta");
                            action.setAttrName("值");
                            action.setAttrValue(actionJsonObj.getInt("val"));
                            break;
                        case "kval":
                            action.setAttrType("kval");
                            action.setAttrName("值");
                            action.setAttrValue(actionJsonObj.getInt("val"));
                            break;
                        case "wdrt":
                            action.setAttrType("wdrt");
                            action.setAttrName("模式");
                            action.setAttrValue(actionJsonObj.getInt("val"));
                            break;
                        case "uid":
                            action.setAttrType("uid");
                            action.setAttrName("指纹");
                            action.setAttrValue(actionJsonObj.getInt("val"));
                            break;
                        case "pm25":
                            action.setAttrType("pm25");
                            action.setAttrName("pm2.5");
                            action.setAttrValue(actionJsonObj.getInt("val"));
                            break;
                        case "zsta":
                            action.setAttrType("zsta");
                            action.setAttrName("感应");
                            action.setAttrValue(actionJsonObj.getInt("val"));
                            break;
                        case "cts":
                            action.setAttrType("cts");
                            action.setAttrName("控制");
                            action.setAttrValue(actionJsonObj.getInt("val"));
                            break;
                        case "lock":
                            action.setAttrType("lock");
                            action.setAttrName("开/关");
                            action.setAttrValue(actionJsonObj.getInt("val"));
                            break;
                        case "ArmModeNotification":
                            action.setAttrType("ArmModeNotification");
                            action.setAttrName("中控");
                            action.setAttrValue(actionJsonObj.getInt("val"));
                            break;
                        case "state":
                            action.setAttrType("state");
                            action.setAttrValue(actionJsonObj.getInt("val"));
                            // val 0 gives the first label; any other value, for example 1 or 2,
                            // gives the second.
                            if (actionJsonObj.getInt("val") == 0)
                                action.setAttrName("冻结");
                            else
                                action.setAttrName("激活");
                            break;
                        // Here the stored attrType differs from the incoming key: "sta" is saved
                        // as "status".
                        case "sta":
                            action.setAttrType("status");
                            action.setAttrName("红外感应");
                            action.setAttrValue(actionJsonObj.getInt("val"));
                            break;
                            
                    }

                addAction(action);
            }

        } catch (JSONException e) {
            // The exception is only printed and the constructor returns normally, so callers
            // cannot tell a partly parsed Strategy from a complete one.
            e.printStackTrace();
        }
    }


    /**
     * Replaces both lists with new empty ones; it is called only from the constructors.
     */
    private void init() {
        conditions = new ArrayList<>();
        actions = new ArrayList<>();
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Uses only its parameters and never this object's id or state; a JSONException from building
     * or sending the command reaches the caller.
     */
    public void active(String gate, int strategyId, boolean enable) throws JSONException {
        Messenger.sendRemoteMessage(CommandProducer.enableStrategy(strategyId, enable), gate);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isEnable() {

        return state == 1;
    }

    /**
     * Static request to a gateway; any exception is swallowed, so a failed send gives no signal to
     * the caller.
     */
    public static void list(String gate) {
        try {
            Messenger.sendRemoteMessage(CommandProducer.strategyList(), gate);
        } catch (Exception exception) {
        }
    }

    public int getRepeatTimes() {
        return repeatTimes;
    }

    public void setRepeatTimes(int repeatTimes) {
        this.repeatTimes = repeatTimes;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }


    public String getConditionsExpression() {
        if (conditionsExpression == null) {
            return "";
        }
        return conditionsExpression;
    }

    public void setConditionsExpression(String conditionsExpression) {
        this.conditionsExpression = conditionsExpression;
    }

    /**
     * Appends the condition, then renumbers the whole list 1..n, which also sets the index on the
     * object passed in.
     */
    public void addCondition(StrategyCondition condition) {
        conditions.add(condition);
        for (int i = 0; i < conditions.size(); i++) {
            conditions.get(i).setIndex(i + 1);
        }
    }

    /**
     * index is the zero-based list position, not the stored 1-based index. For example,
     * removeCondition(0) removes the condition numbered 1, and the ones after it move down by one.
     * An index past the end returns false; a negative index passes the check, and List.remove
     * throws IndexOutOfBoundsException.
     */
    public boolean removeCondition(int index) {
        if (index < conditions.size()) {
            conditions.remove(index);
            for (int i = 0; i < conditions.size(); i++) {
                conditions.get(i).setIndex(i + 1);
            }
            return true;
        }
        return false;
    }

    /**
     * Same append-and-renumber rule as addCondition, applied to actions.
     */
    public void addAction(StrategyAction action) {
        actions.add(action);
        for (int i = 0; i < actions.size(); i++) {
            actions.get(i).setIndex(i + 1);
        }
    }

    /**
     * Same zero-based position rule as removeCondition, applied to actions.
     */
    public boolean removeAction(int index) {
        if (index < actions.size()) {
            actions.remove(index);
            for (int i = 0; i < actions.size(); i++) {
                actions.get(i).setIndex(i + 1);
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the live list; adding or removing through it skips the renumbering done by the
     * methods above.
     */
    public List<StrategyCondition> getConditions() {
        return conditions;
    }

    public List<StrategyAction> getActions() {
        return actions;
    }

    @Override
    public String toString() {
        return "Strategy{" +
                "name='" + name + '\'' +
                ", id=" + id +
                ", ischeck=" + ischeck +
                ", state=" + state +
                ", createTime='" + createTime + '\'' +
                ", repeatTimes=" + repeatTimes +
                ", conditionsExpression='" + conditionsExpression + '\'' +
                ", conditions=" + conditions +
                ", actions=" + actions +
                ", mac='" + mac + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }

    /**
     * value is the condition "type" code read by the JSON constructor: 1 for TIMER, 2 for TRIGGER.
     */
    public enum ConditionType {
        TIMER(1), // 定时条件

        TRIGGER(2);     // 触发条件

        private final int value;

        ConditionType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            switch (value) {
                case 1:
                    return "定时";
                case 2:
                    return "条件";
                default:
                    return null;
            }
        }
    }


    /**
     * value is the exact "op" string that the JSON constructor matches.
     */
    public enum OperatorType {
        LESS_THAN("less"), // 小于
        EQUAL("equal"),        // 等于
        GRATE_THAN("great"),    // 大于
        CHANGE("change");

        private final String value;

        OperatorType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public String getName() {
            switch (value) {
                case "less":
                    return "低于";
                case "equal":
                    return "等于";
                case "great":
                    return "高于";
                case "change":
                    return "改变";
            }
            return null;
        }
    }


    /**
     * attribute is the "cmd" string. The JSON constructor produces only some constants; HEATSET,
     * THERMODE, FMODE, PMODE and CONTROL_16 never come from it.
     */
    public enum AttributeType {

        KVAL("kval"),
        DALM("armmode"),
        SWITCH("on"),
        BRIGHTNESS("bri"),  // 亮度
        HUE("hue"), //颜色
        SATURATION("sat"),  // 饱和度
        COLORTEMP("ctp"),   // 色温
        ILLUMINATION("nlux"), // 光照度
        SCENE("scene"),   // 场景
        STATE("state"),
        STATUS("zsta"),   //红外感应
        DSTA("dsta"),
        WDRT("wdrt"),
        UID("uid"),       //指纹
        PM25("pm25"),   // pm2.5
        MTEMP("mtemp"),   // 温度
        HUMIDITY("mhumi"),   // 湿度
        LOCK("lock"),       //锁
        CONTROL("cts"),      // 控制
        CENTRAL_CON("ArmModeNotification"),      // 中控控制
        HEATSET("heatset"),       // 温度
        THERMODE("thermode"),
        FMODE("fmode"),          // 风模式
        PMODE("pmode"),          // 功率模式
        CONTROL_16("inct16");

        private final String attribute;

        AttributeType(String name) {
            this.attribute = name;
        }

        public String getAttributeType() {
            return attribute;
        }

        /**
         * Returns null for hue, sat, ctp, heatset, thermode, fmode, pmode and inct16, so callers
         * that display the label must handle null.
         */
        public String getAttributeName() {
            if (attribute.equals("on"))
                return "开/关";
            else if (attribute.equals("bri"))
                return "亮度";
            else if (attribute.equals("nlux"))
                return "光照度";
            else if (attribute.equals("scene"))
                return "场景激活";
            else if (attribute.equals("state"))
                return "激活";
            else if (attribute.equals("armmode"))
                return "模式";
            else if (attribute.equals("dsta"))
                return "值";
            else if (attribute.equals("kval"))
                return "值";

            else if (attribute.equals("wdrt"))
                return "模式";
            else if (attribute.equals("pm25"))
                return "PM2.5";
            else if (attribute.equals("lock"))
                return "开/关";
            else if (attribute.equals("zsta"))
                return "感应";
            else if (attribute.equals("cts"))
                return "控制";

            else if (attribute.equals("mtemp"))
                return "温度";

            else if (attribute.equals("mhumi"))
                return "湿度";
            else if (attribute.equals("uid"))
                return "指纹";
            else if (attribute.equals("ArmModeNotification"))
                return "中控";
            return null;
        }

    }


    /**
     * value is the action "type" code read by the JSON constructor, from 1 for DEVICE to 4 for
     * STRATEGY.
     */
    public enum TargetType {
        DEVICE(1),        // 设备
        GROUP(2),   // 组
        SCENE(3),   // 场景
        STRATEGY(4);      // 策略

        private final int value;

        TargetType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            switch (value) {
                case 1:
                    return "设备";
                case 2:
                    return "分组";
                case 3:
                    return "场景";
                case 4:
                    return "策略";
                default:
                    return null;
            }
        }
    }

}
