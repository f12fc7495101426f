/*
 * Builds typed event messages stamped with a shared action id, and forwards key/value events to
 * the statistics pipeline as protobuf device actions. getInstance returns one shared manager, and
 * its actionId is fixed when that manager is created, so every message from newEventMsg carries
 * the same id. onEvent turns the value into JSON and wraps it as the single property of an
 * APP_OPEN device action. It then hands the action to CLStatistic, which routes it to the protobuf
 * log queue.
 */
package com.v2.clsdk.elk;

import android.text.TextUtils;

import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.model.CLGPAPIReqMessage;
import com.v2.clsdk.model.CLGPAVFluencyMessage;
import com.v2.clsdk.model.CLGPBaseMessage;
import com.v2.clsdk.model.CLGPLibMessage;
import com.v2.clsdk.model.CLGPPTZMessage;

public class CLGPManager {

    private static final String logTag = "CLGPManager";

    public static final String EVENT_ID_LIB             = "70001";                     //库的加载事件
    public static final String EVENT_ID_API_REQUEST     = "70010";                     //http 请求事件
    public static final String EVENT_ID_AV_FLUENCY      = "70004";                     //音视频流畅度事件
    public static final String EVENT_ID_PTZ             = "70025";                     //云台操作事件

    private static volatile CLGPManager sInstance;

    /**
     * Holds the creation time in milliseconds as a decimal string; it is set once, when the
     * singleton is built, and is shared by all messages.
     */
    private String actionId = String.valueOf(System.currentTimeMillis());

    /**
     * Double-checked creation. The field is volatile, so a fully constructed instance is published
     * to every thread.
     */
    public static CLGPManager getInstance() {
        if (sInstance == null) {
            synchronized (CLGPManager.class) {
                if (sInstance == null) {
                    sInstance = new CLGPManager();
                }
            }
        }
        return sInstance;
    }

    public String getActionId() {
        return actionId;
    }

    public CLGPBaseMessage newEventMsg(String eventId) {

        CLGPBaseMessage message = null;

        // Picks the message subclass by matching eventId against the four EVENT_ID constants; for
        // example, "70025" yields a CLGPPTZMessage.
        switch (eventId) {
            case EVENT_ID_LIB:
                message = new CLGPLibMessage();
                break;

            case EVENT_ID_API_REQUEST:
                message = new CLGPAPIReqMessage();
                break;

            case EVENT_ID_PTZ:
                message = new CLGPPTZMessage();
                break;

            case EVENT_ID_AV_FLUENCY:
                message = new CLGPAVFluencyMessage();
                break;

            default:
                break;
        }

        message.setActionId(actionId);
        message.setClackTime(System.currentTimeMillis());
        // End time starts equal to clack time because both come from a single clock read.
        message.setEndTime(message.getClackTime());

        return message;
    }

    public <T> void onEvent(String key, T value, String reqId) {

        // Nothing is logged when key is null or empty or value is null; reqId may be empty, and
        // ProtoLogManager then generates one.
        if (TextUtils.isEmpty(key) || value == null) {
            return;
        }

        String strValue = Utils.toJson(value);

        CLLog.vv(logTag, String.format("on event, key = [%s], value=[%s]", key, strValue));

        RelayServerMessage.MapFieldEntry entry = RelayServerMessage.MapFieldEntry.newBuilder().setKey(key).setValue(strValue).build();
        RelayServerMessage.DeviceAction deviceAction = RelayServerMessage.DeviceAction.newBuilder()
                .setActiontype(RelayServerMessage.DeviceAction.ACTIONTYPE.APP_OPEN).addProperties(entry).build();

        // For the PROTOBUF type, getEventLog leaves contents unset, so the device action built
        // above is attached here; CLStatistic.onEvent then routes it by its runtime class.
        CLStatisticLog statisticLog= CLStatistic.getEventLog(RelayServerMessage.DeviceAction.ACTIONTYPE.APP_OPEN, CLStatisticType.PROTOBUF);
        statisticLog.setReqId(reqId);
        statisticLog.setContents(deviceAction);

        CLStatistic.onEvent(statisticLog);
    }
}
