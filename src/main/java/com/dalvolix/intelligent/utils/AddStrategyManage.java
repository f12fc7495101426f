/*
 * Turns a scene description received as JSON into a local Strategy and sends it to a gateway as a
 * create command. dataManagereturn stores the list and gateway in static fields and parses only
 * the first JSON string. It builds TIMER or TRIGGER conditions and DEVICE actions, asking
 * sureAttrType to map each product key and property value to a DeviceAttrCmdValueBean. getConExp,
 * createParams and getParams then read the static mStrategy and satisfyConditionType to build the
 * condition expression text, so they must run after all conditions are added. A scene id is then
 * drawn at random for that gateway before Messenger sends the command.
 */
package com.dalvolix.intelligent.utils;

import android.util.Log;

import com.dalvolix.intelligent.local.AddStrategyActivity;
import com.dalvolix.intelligent.local.connection.Messenger;
import com.dalvolix.intelligent.local.model.CommandProducer;
import com.dalvolix.intelligent.local.model.DeviceAttrCmdValueBean;
import com.dalvolix.intelligent.local.model.Gateway;
import com.dalvolix.intelligent.local.model.GatewayListModel;
import com.dalvolix.intelligent.local.model.Strategy;
import com.dalvolix.intelligent.local.model.StrategyAction;
import com.dalvolix.intelligent.local.model.StrategyCondition;

import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddStrategyManage {
    /**
     * These three values select the word that getParams places between conditions: "and " for
     * SATISFY_ALL, "or " for SATISFY_ANY, and nothing for SATISFY_CUSTOM.
     */
    private static final int SATISFY_ALL = 0;
    private static final int SATISFY_ANY = 1;
    private static final int SATISFY_CUSTOM = 2;
    /**
     * Static and starting at 0, so unless setChecked runs, getParams joins conditions with "and ".
     */
    private static int satisfyConditionType;
    /**
     * Rebuilt on each call to dataManagereturn with a non-empty list; getConExp and getParams read
     * it directly instead of taking it as a parameter.
     */
    private static Strategy mStrategy;
    /**
     * Target gateway of the current call; its ZigBee MAC selects the stored strategy list and is
     * the address of the outgoing message.
     */
    private static Gateway gateway;
    static List<String> myStrategyList;

    /**
     * Synchronized on the class because it overwrites the static fields that the expression
     * builders read. With a null or empty list it stores the arguments and does nothing more.
     * Otherwise it parses, builds and sends in one pass, and a JSONException stops it before
     * anything is sent.
     */
    public synchronized static void dataManagereturn(List<String> lists, Gateway mGateway) {
        myStrategyList = lists;
        gateway = mGateway;
        if (myStrategyList != null && myStrategyList.size() > 0) {
            //加200毫秒延时
            try {
                // Blocks the calling thread for 200 ms before parsing; an interrupt is printed and
                // the method carries on.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mStrategy = new Strategy();
            // Only the first JSON string in the list is turned into a strategy; any later entries
            // are ignored by this call.
            String strategyInfo = myStrategyList.get(0);
            try {

                    JSONObject jsonObject = new JSONObject(strategyInfo);
                    String strategyName = jsonObject.optString("name");
                    String editable = jsonObject.optString("editable");
                    JSONArray triggers = new JSONArray();
                    // When "triggers" is missing, triggers stays an empty array; when it has no
                    // "items" array, optJSONArray yields null, which the check below also treats
                    // as no triggers.
                    JSONObject objTriggers = jsonObject.optJSONObject("triggers");
                    if (objTriggers != null) {
                        triggers = objTriggers.optJSONArray("items");
                    }
                    if (triggers != null && triggers.length() > 0) {
                        for (int i = 0; i < triggers.length(); i++) {
                            //设备类
                            StrategyCondition strategyCondition = new StrategyCondition();
                            // The cast and the get both assume each item is a JSON object; a
                            // non-object throws, and get throws JSONException, which is caught
                            // below.
                            JSONObject triggersItems = (JSONObject) triggers.get(i);
                            // Each trigger must carry a "params" object, since optJSONObject
                            // returns null otherwise and the has() call would throw
                            // NullPointerException.
                            JSONObject params = triggersItems.optJSONObject("params");
                            //设备
                            if (params.has("deviceName")) {
                                String deviceName = params.optString("deviceName");
                                String productKey = params.optString("productKey");
                                int propertyValueInt = params.optInt("propertyValue");
                                String propertyName = params.optString("propertyName");
                                //解析propertyName字段末位是否为2  3  4
                                if (propertyName.endsWith("2")) {
                                    strategyCondition.setEndpointId(2);
                                } else if (propertyName.endsWith("3")) {
                                    strategyCondition.setEndpointId(3);
                                } else if (propertyName.endsWith("4")) {
                                    strategyCondition.setEndpointId(4);
                                } else {
                                    strategyCondition.setEndpointId(1);
                                }
                                DeviceAttrCmdValueBean deviceAttrCmdValueBean = sureAttrType(params);
                                // A product key or value that sureAttrType cannot map drops this
                                // trigger without adding any condition.
                                if (deviceAttrCmdValueBean == null) {
                                    continue;
                                }
                                // The index is the 1-based position in the triggers array, not
                                // among added conditions, so a skipped item leaves its number
                                // unused.
                                strategyCondition.setIndex(i + 1);
                                strategyCondition.setIeeeAddr("0101" + deviceName);
                                // The condition's type comes from mapping the bean's id through
                                // returnType, and its value is the bean's corresponding id as a
                                // string.
                                strategyCondition.setAttrType(returnType(deviceAttrCmdValueBean));
                                strategyCondition.setAttrValue(String.valueOf(deviceAttrCmdValueBean.getCorrespondingId()));
                                strategyCondition.setCondType(Strategy.ConditionType.TRIGGER);

                            } else {
                                //时间
                                strategyCondition.setCondType(Strategy.ConditionType.TIMER);
                                // The cron text is turned into a dash-separated time. Example "30
                                // 9 * * 1,2,3": replacing " * * " gives "30 9-0-1,2,3", then
                                // spaces give "30-9-0-1,2,3", so minute "30", hour "9", no "*"
                                // left, and time "9-30-1,2,3".
                                String cron = params.optString("cron");
                                if (cron.indexOf(" * * ") != -1) {
                                    cron = cron.replace(" * * ", "-0-");
                                }
                                if (cron.indexOf(" ") != -1) {
                                    cron = cron.replace(" ", "-");
                                }
                                String minute = "";
                                String hour = "";
                                // At least two dash-separated fields are needed here; with only
                                // one dash the inner indexOf returns -1 and substring throws
                                // StringIndexOutOfBoundsException, which is not a JSONException.
                                int hourIndex = cron.indexOf("-");
                                if (hourIndex != -1) {
                                    hour = cron.substring(hourIndex + 1, cron.indexOf("-", hourIndex + 1));
                                    minute = cron.substring(0, hourIndex);
                                }
                                // A "*" surviving the replacements marks the week field as every
                                // day. Example "0 8 * * *" becomes "0-8-0-*", giving time
                                // "8-0-0-1".
                                int weekIndex = cron.indexOf("*");
                                int week = 0;
                                String time;
                                if (weekIndex != -1) {
                                    week = 1;
                                    time = hour + "-" +
                                            minute + "-0-" + week;
                                } else {
                                    String s1 = hour + "-" + minute;
                                    // s2 keeps the last dash and what follows it, so only the
                                    // final cron field is appended after hour and minute. A cron
                                    // with no space reaches substring(-1) and throws.
                                    String s2 = cron.substring(cron.lastIndexOf("-"), cron.length());
                                    time = s1 + s2;
                                }
                                strategyCondition.setActTime(time);
                            }
                            mStrategy.addCondition(strategyCondition);
                        }
                    }
                    // With no usable triggers the strategy still gets one TIMER condition with a
                    // fixed actTime, so getConExp never sees zero conditions from this method.
                    if (mStrategy.getConditions().size() == 0) {
                        //没有触发 用时间来代替
                        StrategyCondition strategyCondition = new StrategyCondition();
                        strategyCondition.setActTime("2019-7-1-09-30-0-#");
                        strategyCondition.setCondType(Strategy.ConditionType.TIMER);
                        mStrategy.addCondition(strategyCondition);
                    }
                    // Actions are read from the top-level "actions" array; when it is missing
                    // nothing is added, and the strategy is still sent with its conditions.
                    JSONArray actions = jsonObject.optJSONArray("actions");
                    if (actions != null && actions.length() > 0) {
                        for (int j = 0; j < actions.length(); j++) {
                            JSONObject actionJson = (JSONObject) actions.get(j);
                            // As with triggers, each action must have a "params" object or the
                            // next line throws NullPointerException.
                            JSONObject params = actionJson.optJSONObject("params");
                            StrategyAction strategyAction = new StrategyAction();
                            String deviceName = params.optString("deviceName");
                            // Without "propertyName" the target endpoint is not set here and keeps
                            // whatever StrategyAction starts with.
                            if (params.has("propertyName")) {
                                String propertyName = params.optString("propertyName");
                                //解析propertyName字段末位是否为2  3  4
                                if (propertyName.endsWith("2")) {
                                    strategyAction.setTargetEp(2);
                                } else if (propertyName.endsWith("3")) {
                                    strategyAction.setTargetEp(3);
                                } else if (propertyName.endsWith("4")) {
                                    strategyAction.setTargetEp(4);
                                } else {
                                    strategyAction.setTargetEp(1);
                                }
                            }
                            String productKey = params.optString("productKey");
                            // This product key, the same one sureAttrType maps to the WDRT bean,
                            // always targets endpoint 1, overriding the value taken from
                            // propertyName.
                            if (productKey.equals("b13ULwAuLMe")){
                                strategyAction.setTargetEp(1);
                            }
                            int propertyValueInt = params.optInt("propertyValue");
                            // Unmapped product keys or values skip the action; its index j + 1 is
                            // then left unused.
                            DeviceAttrCmdValueBean deviceAttrCmdValueBean = sureAttrType(params);
                            if (deviceAttrCmdValueBean == null) {
                                continue;
                            }
                            strategyAction.setDelay(0);
                            strategyAction.setIeeeAddr("0101" + deviceName);
                            //设置索引
                            strategyAction.setIndex(j + 1);
                            strategyAction.setTargetType(Strategy.TargetType.DEVICE);
                            // Unlike a condition, an action receives the corresponding id as is
                            // and the bean's raw id as its type, without going through returnType.
                            strategyAction.setAttrValue(deviceAttrCmdValueBean.getCorrespondingId());
                            strategyAction.setAttrType(deviceAttrCmdValueBean.getId());
                            mStrategy.addAction(strategyAction);
                        }
                    }
                    // Name, creation time and expression are set only after all conditions are
                    // added, because getConExp counts mStrategy's conditions to build its
                    // parameter list.
                    if (mStrategy != null) {
                        mStrategy.setName(strategyName);
                        mStrategy.setCreateTime(DateUtils.getCreateTime(System.currentTimeMillis()));
                        String conExp = getConExp();
                        mStrategy.setConditionsExpression(conExp);
                        }
                    //场景ID 随机生成
                    Random rand = new Random();
                    // The scene id is drawn from 0 to 254 and redrawn until containsValue no longer
                    // reports it against the ids already stored on this gateway.
                    int allocId = rand.nextInt(255);
                    // One slot per stored strategy id; slots past the list size stay 0, and a
                    // gateway holding more than 1024 strategies would throw
                    // ArrayIndexOutOfBoundsException here.
                    int[] indexes = new int[1024];
                    // The stored strategies are looked up by the gateway's ZigBee MAC, so gateway
                    // must be non-null and known to GatewayListModel.
                    List<Strategy> strategyList = GatewayListModel.getInstance().getByZigBeeMac(gateway.getZigbeeMac()).getStrategyList();
                    for (int t = 0; t < strategyList.size(); t++) {
                        indexes[t] = strategyList.get(t).getId();
                    }
                    while (AddStrategyActivity.containsValue(indexes, allocId)) {
                        allocId = rand.nextInt(255);
                    }
                    if (mStrategy != null) {
                        Log.i("list->", "发送数据： " + mStrategy.toString());
                    }
                    Log.i("HUB_TAG","发送创建 场景---->  ");
                    // The command is built from the finished strategy and the chosen id, and is
                    // addressed by the same ZigBee MAC used for the id lookup.
                    Messenger.sendRemoteMessage(CommandProducer.createStrategy(mStrategy, false, allocId, ""), gateway.getZigbeeMac());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps a device's product key plus its property values to a display name, an attribute type
     * and a value for the gateway command. Most keys read "propertyValue", which optInt turns into
     * 0 when missing; some read nested "serviceArgs" or "propertyItems" objects. It returns null
     * for an empty or unknown key and for the cases that break out of the switch.
     */
    public static DeviceAttrCmdValueBean sureAttrType(JSONObject params) {
        String productKey = params.optString("productKey");
        int propertyValueInt = params.optInt("propertyValue");
        if (productKey != null && !productKey.equals("")) {
            switch (productKey) {
                case "b13ULwAuLMe": {
                    // This key needs a "serviceArgs" object; without it optJSONObject returns null
                    // and the next call throws NullPointerException.
                    JSONObject jsonObject = params.optJSONObject("serviceArgs");
                    int armmode = jsonObject.optInt("AlarmMode");
                    // AlarmMode 0 maps to value 0 and any other AlarmMode, including a missing one
                    // read as 0 only when absent, maps to 20.
                    if (armmode == 0) {
                        return new DeviceAttrCmdValueBean("音乐门铃",
                                Strategy.AttributeType.WDRT.getAttributeType(), 0);
                    } else {
                        return new DeviceAttrCmdValueBean("音乐门铃",
                                Strategy.AttributeType.WDRT.getAttributeType(), 20);
                    }
                }
                case "b1A2fiD5EMR": {
                    // For these switch-like keys, 0 means off with value false and any other
                    // number means on with value true.
                    if (propertyValueInt == 0) {
                        return new DeviceAttrCmdValueBean("关",
                                Strategy.AttributeType.SWITCH.getAttributeType(), false);
                    } else {
                        return new DeviceAttrCmdValueBean("开",
                                Strategy.AttributeType.SWITCH.getAttributeType(), true);
                    }

                }
                case "b1LWj5QnPY6": {
                    if (propertyValueInt == 0) {
                        return new DeviceAttrCmdValueBean("关",
                                Strategy.AttributeType.SWITCH.getAttributeType(), false);
                    } else {
                        return new DeviceAttrCmdValueBean("开",
                                Strategy.AttributeType.SWITCH.getAttributeType(), true);
                    }
                }
                case "b1hrb0WBdg3": {
                    if (propertyValueInt == 0) {
                        return new DeviceAttrCmdValueBean("关",
                                Strategy.AttributeType.SWITCH.getAttributeType(), false);
                    } else {
                        return new DeviceAttrCmdValueBean("开",
                                Strategy.AttributeType.SWITCH.getAttributeType(), true);
                    }
                }
                case "b1yna91hZDc": {
                    if (propertyValueInt == 0) {
                        return new DeviceAttrCmdValueBean("关",
                                Strategy.AttributeType.SWITCH.getAttributeType(), false);
                    } else {
                        return new DeviceAttrCmdValueBean("开",
                                Strategy.AttributeType.SWITCH.getAttributeType(), true);
                    }
                }
                case "b1SvWvv1igb": {
                    // Curtain-style keys use 0 and 1 directly and map every other value, such as
                    // 5, to 2.
                    if (propertyValueInt == 0) {
                        return new DeviceAttrCmdValueBean("关窗帘",
                                Strategy.AttributeType.KVAL.getAttributeType(), 0);
                    } else if (propertyValueInt == 1) {
                        return new DeviceAttrCmdValueBean("开窗帘",
                                Strategy.AttributeType.KVAL.getAttributeType(), 1);
                    } else {
                        return new DeviceAttrCmdValueBean("暂停",
                                Strategy.AttributeType.KVAL.getAttributeType(), 2);
                    }

                }
                case "b1jnQsdslSG": {
                    if (propertyValueInt == 0) {
                        return new DeviceAttrCmdValueBean("关窗帘",
                                Strategy.AttributeType.KVAL.getAttributeType(), 0);
                    } else if (propertyValueInt == 1) {
                        return new DeviceAttrCmdValueBean("开窗帘",
                                Strategy.AttributeType.KVAL.getAttributeType(), 1);
                    } else {
                        return new DeviceAttrCmdValueBean("暂停",
                                Strategy.AttributeType.KVAL.getAttributeType(), 2);
                    }
                }
                case "b1XaelAagzL": {
                    if (propertyValueInt == 0) {
                        return new DeviceAttrCmdValueBean("关",
                                Strategy.AttributeType.CONTROL.getAttributeType(), 0);
                    } else if (propertyValueInt == 1) {
                        return new DeviceAttrCmdValueBean("开",
                                Strategy.AttributeType.CONTROL.getAttributeType(), 1);
                    } else {
                        return new DeviceAttrCmdValueBean("停",
                                Strategy.AttributeType.CONTROL.getAttributeType(), 2);
                    }
                }
                // This key ignores propertyValue and always yields value 7.
                case "b1yOKVRXEvm": {
                    return new DeviceAttrCmdValueBean("一键短按",
                            Strategy.AttributeType.KVAL.getAttributeType(), 7);
                }
                case "b1hWFUKEx5t": {
                    // Only values 7 and 9 are mapped; any other value breaks out of the switch and
                    // the method returns null.
                    if (propertyValueInt == 7) {
                        return new DeviceAttrCmdValueBean("一键短按",
                                Strategy.AttributeType.KVAL.getAttributeType(), 7);
                    } else if (propertyValueInt == 9) {
                        return new DeviceAttrCmdValueBean("两键短按",
                                Strategy.AttributeType.KVAL.getAttributeType(), 9);
                    }
                    break;
                }
                case "b1rAGD548an": {
                    if (propertyValueInt == 0) {
                        return new DeviceAttrCmdValueBean("关闭",
                                Strategy.AttributeType.STATUS.getAttributeType(), 0);
                    } else {
                        return new DeviceAttrCmdValueBean("打开",
                                Strategy.AttributeType.STATUS.getAttributeType(), 1);
                    }

                }
                case "b1KfbfOp3WX": {
                    // Unlike the other cases, the value passed is the PM25 enum constant itself,
                    // not a number.
                    return new DeviceAttrCmdValueBean("PM2.5",
                            Strategy.AttributeType.PM25.getAttributeType(), Strategy.AttributeType.PM25);
                }
                case "a1k5C9hrtVx": {
                    // The property value is passed through unchanged, so 12 becomes value 12.
                    return new DeviceAttrCmdValueBean("红外转发",
                            Strategy.AttributeType.CONTROL_16.getAttributeType(), propertyValueInt);
                }
                case "a1KEqVuU8MN": {
                    if (propertyValueInt == 0) {
                        return new DeviceAttrCmdValueBean("关闭",
                                Strategy.AttributeType.SWITCH.getAttributeType(), 0);
                    } else {
                        return new DeviceAttrCmdValueBean("打开",
                                Strategy.AttributeType.SWITCH.getAttributeType(), 1);
                    }

                }
                case "b1RF03iD3N6": {
                    if (propertyValueInt == 0) {
                        return new DeviceAttrCmdValueBean("正常",
                                Strategy.AttributeType.STATUS.getAttributeType(), 0);
                    } else {
                        return new DeviceAttrCmdValueBean("检测到有人",
                                Strategy.AttributeType.STATUS.getAttributeType(), 1);
                    }

                }
                case "b1QDLrWVyod": {
                    if (propertyValueInt == 0) {
                        return new DeviceAttrCmdValueBean("正常",
                                Strategy.AttributeType.STATUS.getAttributeType(), 0);
                    } else {
                        return new DeviceAttrCmdValueBean("检测到有人",
                                Strategy.AttributeType.STATUS.getAttributeType(), 1);
                    }

                }
                case "a1mFhpxA0Rg": {
                    // These keys need a "propertyItems" object. Keys are tried in order and the
                    // first one present wins, so an object holding both PowerSwitch and
                    // TargetTemperature yields only the switch bean.
                    JSONObject propertyItems = params.optJSONObject("propertyItems");
                    if (propertyItems.has("PowerSwitch")) {
                        int powerSwitch = propertyItems.optInt("PowerSwitch");
                        if (powerSwitch == 0) {
                            return new DeviceAttrCmdValueBean("电暖",
                                    Strategy.AttributeType.SWITCH.getAttributeType(),powerSwitch);
                        } else {
                            return new DeviceAttrCmdValueBean("电暖",
                                    Strategy.AttributeType.SWITCH.getAttributeType(),powerSwitch);
                        }
                    } else if (propertyItems.has("TargetTemperature")) {
                        // The target temperature is scaled by 100, so 26 becomes 2600; the same
                        // scaling is used by the other heating and air conditioner cases.
                        int targetTemperature = propertyItems.optInt("TargetTemperature");
                        return new DeviceAttrCmdValueBean("水暖",
                                Strategy.AttributeType.HEATSET.getAttributeType(), targetTemperature*100);
                    } else if (propertyItems.has("Heating")) {
                        int heating = propertyItems.optInt("Heating");
                        return new DeviceAttrCmdValueBean("水暖",
                                Strategy.AttributeType.THERMODE.getAttributeType(), heating);
                    }
                    // A propertyItems object without any of the three keys leaves the switch and
                    // the method returns null.
                    break;
                }
                case "a12Po3MKmru": {
                    JSONObject propertyItems = params.optJSONObject("propertyItems");
                    if (propertyItems.has("PowerSwitch")) {
                        int powerSwitch = propertyItems.optInt("PowerSwitch");
                        if (powerSwitch == 0) {
                            return new DeviceAttrCmdValueBean("水暖",
                                    Strategy.AttributeType.SWITCH.getAttributeType(),powerSwitch);
                        } else {
                            return new DeviceAttrCmdValueBean("水暖",
                                    Strategy.AttributeType.SWITCH.getAttributeType(),powerSwitch);
                        }
                    } else if (propertyItems.has("TargetTemperature")) {
                        int targetTemperature = propertyItems.optInt("TargetTemperature");
                        return new DeviceAttrCmdValueBean("水暖",
                                Strategy.AttributeType.HEATSET.getAttributeType(), targetTemperature*100);
                    } else if (propertyItems.has("Heating")) {
                        int heating = propertyItems.optInt("Heating");
                        return new DeviceAttrCmdValueBean("水暖",
                                Strategy.AttributeType.THERMODE.getAttributeType(), heating);
                    }
                    break;
                }
                //空调
                case "a1Zp2GlLuHA": {
                    JSONObject propertyItems = params.optJSONObject("propertyItems");
                    if (propertyItems.has("PowerSwitch")) {
                        int powerSwitch = propertyItems.optInt("PowerSwitch");
                        // The power switch is expressed as a THERMODE value: 0 maps to 5 and any
                        // other value to 10.
                        if (powerSwitch == 0) {
                            return new DeviceAttrCmdValueBean("空调",
                                    Strategy.AttributeType.THERMODE.getAttributeType(), 5);
                        } else {
                            return new DeviceAttrCmdValueBean("空调",
                                    Strategy.AttributeType.THERMODE.getAttributeType(), 10);
                        }
                    } else if (propertyItems.has("WorkMode")) {
                        int WorkMode = propertyItems.optInt("WorkMode");
                        return new DeviceAttrCmdValueBean("空调",
                                Strategy.AttributeType.THERMODE.getAttributeType(), WorkMode);
                    } else if (propertyItems.has("WindSpeed")) {
                        int WorkMode = propertyItems.optInt("WindSpeed");
                        return new DeviceAttrCmdValueBean("空调",
                                Strategy.AttributeType.FMODE.getAttributeType(), WorkMode);
                    } else if (propertyItems.has("TargetTemperature")) {
                        int targetTemperature = propertyItems.optInt("TargetTemperature");
                        return new DeviceAttrCmdValueBean("空调",
                                Strategy.AttributeType.HEATSET.getAttributeType(), targetTemperature*100);
                    } else if (propertyItems.has("Sleep")) {
                        int sleep = propertyItems.optInt("Sleep");
                        // Sleep is also sent as a THERMODE value: 0 maps to 7 and any other value
                        // to 6.
                        if (sleep == 0) {
                            return new DeviceAttrCmdValueBean("空调",
                                    Strategy.AttributeType.THERMODE.getAttributeType(), 7);
                        } else {
                            return new DeviceAttrCmdValueBean("空调",
                                    Strategy.AttributeType.THERMODE.getAttributeType(), 6);
                        }
                    }
                    break;
                }
                case "a1gDaH9fPdF": {
                    JSONObject propertyItems = params.optJSONObject("propertyItems");
                    if (propertyItems.has("PowerSwitch")) {
                        int powerSwitch = propertyItems.optInt("PowerSwitch");
                        // Power is sent as an FMODE value: 0 maps to 5 and any other value to 6,
                        // while wind speed is sent as its own FMODE value.
                        if (powerSwitch == 0) {
                            return new DeviceAttrCmdValueBean("新风",
                                    Strategy.AttributeType.FMODE.getAttributeType(), 5);
                        } else {
                            return new DeviceAttrCmdValueBean("新风",
                                    Strategy.AttributeType.FMODE.getAttributeType(), 6);
                        }
                    } else if (propertyItems.has("WindSpeed")) {
                        int WindSpeed = propertyItems.optInt("WindSpeed");
                        return new DeviceAttrCmdValueBean("新风",
                                Strategy.AttributeType.FMODE.getAttributeType(), WindSpeed);
                    } else if (propertyItems.has("PowerSavingMode")) {
                        int PowerSavingMode = propertyItems.optInt("PowerSavingMode");
                        return new DeviceAttrCmdValueBean("新风",
                                Strategy.AttributeType.PMODE.getAttributeType(), PowerSavingMode);
                    } else if (propertyItems.has("Alarm")) {
                        int Alarm = propertyItems.optInt("Alarm");
                        return new DeviceAttrCmdValueBean("新风",
                                Strategy.AttributeType.PMODE.getAttributeType(), Alarm);
                    }
                    break;
                }
                case "b1QvchG9Oiz": {
                    // Only the humidity bean is returned.
                    return new DeviceAttrCmdValueBean("湿度",
                            Strategy.AttributeType.HUMIDITY.getAttributeType(), 1);
                }
                case "b1QMfbBS7Ac": {
                    //val 7 回家 离开 13 11 睡眠 1 9 就餐 1
                    if (propertyValueInt == 7) {
                        return new DeviceAttrCmdValueBean("回家",
                                Strategy.AttributeType.KVAL.getAttributeType(), 7);
                    } else if (propertyValueInt == 13) {
                        return new DeviceAttrCmdValueBean("离家",
                                Strategy.AttributeType.KVAL.getAttributeType(), 13);
                    }else if(propertyValueInt == 9){
                        return new DeviceAttrCmdValueBean("就餐",Strategy.AttributeType.KVAL.getAttributeType(),9);
                    }
                    else {
                        return new DeviceAttrCmdValueBean("睡眠", Strategy.AttributeType.KVAL.getAttributeType(),11);
                    }
                }
                case "b1eFvC6jou0": {
                    // 0 gives the disarm bean with value 0; any other value gives the arm bean
                    // with value 1.
                    if (propertyValueInt == 0) {

                        return new DeviceAttrCmdValueBean("撤防",
                                Strategy.AttributeType.CENTRAL_CON.getAttributeType(), 0);
                    } else {
                        return new DeviceAttrCmdValueBean("布防",
                                Strategy.AttributeType.CENTRAL_CON.getAttributeType(), 1);
                    }
                }
                case "b10VBsm6zDZ": {
                    if (propertyValueInt == 0) {

                        return new DeviceAttrCmdValueBean("撤防",
                                Strategy.AttributeType.CENTRAL_CON.getAttributeType(), 0);
                    } else {
                        return new DeviceAttrCmdValueBean("布防",
                                Strategy.AttributeType.CENTRAL_CON.getAttributeType(), 1);
                    }
                }
                default:
                    return null;
            }
        }
        // Reached for an empty product key and after any case that breaks without returning.
        return null;
    }

    /**
     * Maps the bean's id string to an AttributeType. Ids with no matching case fall back to
     * SWITCH, the starting value; a null id makes the string switch throw NullPointerException.
     */
    public static Strategy.AttributeType returnType(DeviceAttrCmdValueBean deviceAttrCmdValueBean) {
        Strategy.AttributeType attributeType = Strategy.AttributeType.SWITCH;
        switch (deviceAttrCmdValueBean.getId()) {
            case "on": {
                attributeType = Strategy.AttributeType.SWITCH;
                break;
            }
            case "bri": {
                attributeType = Strategy.AttributeType.BRIGHTNESS;
                break;
            }
            case "hue": {
                attributeType = Strategy.AttributeType.HUE;
                break;
            }
            case "sat": {
                attributeType = Strategy.AttributeType.SATURATION;
                break;
            }
            case "scene": {
                attributeType = Strategy.AttributeType.SCENE;
                break;
            }
            case "ctp": {
                attributeType = Strategy.AttributeType.COLORTEMP;
                break;
            }
            case "nlux": {
                attributeType = Strategy.AttributeType.ILLUMINATION;
                break;
            }
            case "pm25": {
                attributeType = Strategy.AttributeType.PM25;
                break;
            }
            case "lock": {
                attributeType = Strategy.AttributeType.LOCK;
                break;
            }
            case "dsta": {
                attributeType = Strategy.AttributeType.DSTA;
                break;
            }
            case "wdrt": {
                attributeType = Strategy.AttributeType.WDRT;
                break;
            }
            case "state": {
                attributeType = Strategy.AttributeType.STATE;
                break;
            }
            case "zsta": {
                attributeType = Strategy.AttributeType.STATUS;
                break;
            }
            case "cts": {
                attributeType = Strategy.AttributeType.CONTROL;
                break;
            }
            case "kval": {
                attributeType = Strategy.AttributeType.KVAL;
                break;
            }
            case "mtemp": {
                attributeType = Strategy.AttributeType.MTEMP;
                break;
            }
            case "mhumi": {
                attributeType = Strategy.AttributeType.HUMIDITY;
                break;
            }
            case "uid": {
                attributeType = Strategy.AttributeType.UID;
                break;
            }
            // The id "armmode" maps to DALM, not to an attribute with a matching name.
            case "armmode": {
                attributeType = Strategy.AttributeType.DALM;
                break;
            }

        }
        return attributeType;
    }

    /**
     * Builds the full expression text from the current mStrategy. Example with one trigger then
     * one timer under SATISFY_ALL: "function main(a1,a2,a3,a4) if ((a1 == a2) and (a3 == 1) ) then
     * return true else return false end end".
     */
    private static String getConExp() {
        StringBuilder sb = new StringBuilder();
        sb.append("function main(");
        sb.append(createParams(mStrategy.getConditions().size())
                + ") if (");
        sb.append(getParams(mStrategy.getConditions().size()));

        Log.i("TAG", "function:" + sb.toString());
        return sb.toString();
    }

    /**
     * Translates a choice index into a satisfy type: 1 gives ANY, 2 gives CUSTOM, and any other
     * value gives ALL. It writes the static field even though it is an instance method.
     */
    private void setChecked(int checkedItem) {
        if (checkedItem == 1)
            satisfyConditionType = SATISFY_ANY;
        else if (checkedItem == 2)
            satisfyConditionType = SATISFY_CUSTOM;
        else
            satisfyConditionType = SATISFY_ALL;
    }

    /**
     * Each condition takes two parameter names, so size 2 yields "a1,a2,a3,a4"; the final
     * substring drops the trailing comma.
     */
    private static String createParams(int size) {
        StringBuilder sb = new StringBuilder();
        // The early return for size 0 matters because the substring below would get -1 on an empty
        // builder and throw.
        if (size == 0)
            return "";
        if (size >= 1) {
            for (int i = 1; i <= size * 2; i++) {
                sb.append("a" + i);
                sb.append(",");
            }
        }
        return sb.substring(0, sb.length() - 1);
    }

    /**
     * 生成表达式
     */
    private static String getParams(int size) {
        // Writes one clause per condition in list order, joins them with the satisfy word, and
        // closes the "if (" opened by getConExp. With one condition no inner parentheses are
        // added, so "if (" and the single ") " balance; with more, each clause opens its own "("
        // and the final ")" closes the outer one.
        StringBuilder sb = new StringBuilder();
        if (size == 0)
            return "";
        if (size >= 1) {
            for (int i = 1; i <= size; i++) {
                // A timer clause uses only the odd parameter and compares it with 1, leaving its
                // even parameter unreferenced in the text.
                if (mStrategy.getConditions().get(i - 1).getCondType() == Strategy.ConditionType.TIMER) {
                    if (size > 1) {
                        sb.append("(a" + (2 * i - 1) + " == 1");
                    } else {
                        sb.append("a" + (2 * i - 1) + " == 1");
                    }
                } else {
                    // The comparison is fixed to "equal", so a device clause for condition i
                    // always reads a(2i-1) == a(2i), for example "a3 == a4" when i is 2.
                    String condition = "equal";
                    String leftOp = "a" + (2 * i - 1);
                    String rightOp = "a" + (2 * i);
                    if ("less".equals(condition)) {
                        if (size > 1) {
                            sb.append("(" + leftOp + " " + "<" + " " + rightOp);
                        } else {
                            sb.append(leftOp + " " + "<" + " " + rightOp);
                        }
                    } else if ("equal".equals(condition)) {
                        if (size > 1) {
                            sb.append("(" + leftOp + " " + "==" + " " + rightOp);
                        } else {
                            sb.append(leftOp + " " + "==" + " " + rightOp);
                        }
                    } else if ("great".equals(condition)) {
                        if (size > 1) {
                            sb.append("(" + leftOp + " " + ">" + " " + rightOp);
                        } else {
                            sb.append(leftOp + " " + ">" + " " + rightOp);
                        }
                    } else if ("change".equals(condition)) {
                    }
                }
                // Every clause is closed here, including a single one, where this ")" closes the
                // "if (" from getConExp.
                sb.append(") ");
                String oper = "";
                // SATISFY_CUSTOM and any unknown value give an empty join, so clauses are then
                // written next to each other with only the space already added.
                switch (satisfyConditionType) {
                    case SATISFY_ALL:
                        oper = "and ";
                        break;
                    case SATISFY_ANY:
                        oper = "or ";
                        break;
                    default:
                        break;
                }
                // No join word follows the last clause, so the text never ends with a dangling
                // "and" or "or".
                if (i < size) {
                    sb.append(oper);
                }
            }
            // For more than one condition the extra ")" closes the "if (" from getConExp, since
            // each clause closed only its own parenthesis.
            if (size > 1) {
                sb.append(") then return true else return false end end");
            } else {
                sb.append(" then return true else return false end end");
            }
        }
        return sb.toString();
    }
}
