/*
 * Builds XmppSettingsRequest objects for device settings and queries from fixed numeric codes plus
 * caller arguments, and builds a few JSON strings. Every method is static and only constructs a
 * request or string; nothing here sends it. setPtzPosition dispatches a CLXPTZType to one of five
 * private PTZ builders. Most builders set the timeout to 0 or 30000. formatSDCard,
 * get4GFlowBytesCurMonth, get4GSignalStrength and getCameraWiFiList leave the constructor's
 * default.
 */
package com.v3.clsdk;

import com.v3.clsdk.model.CLXDeviceWifiInfo;
import com.v3.clsdk.model.PtzPositionInfo;
import com.v3.clsdk.model.XmppSettingsRequest;
import com.v3.clsdk.protocol.IXmppRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Xmpp协议请求接口
 */
public class XmppManager {

    /**
     * Uses the same first two codes as continuousPtzRequest and differs only by sending 0 as the
     * third value.
     */
    private static XmppSettingsRequest stopPtzRequest(String srcId ) {
        XmppSettingsRequest request = new XmppSettingsRequest(1793, 82, 0);
        // Every private PTZ builder sets timeout 0.
        request.setTimeout(0);
        return request;
    }
    /**
     * Uses the same codes as resetPtzRequest; resetPtzRequest is this call with ptz fixed at 0.
     */
    private static XmppSettingsRequest oncePtzRequest(String srcId, int ptz) {
        XmppSettingsRequest request = new XmppSettingsRequest(1793, 5, ptz);
        request.setTimeout(0);
        return request;
    }
    /**
     * Four-argument form: the preset index and then the continuous flag follow the two codes.
     */
    private static XmppSettingsRequest setPtzPositionRequest(String srcId, int index, int continuousFlag) {
        XmppSettingsRequest request = new XmppSettingsRequest(1793, 81, index, continuousFlag);
        request.setTimeout(0);
        return request;
    }
    private static XmppSettingsRequest resetPtzRequest(String srcId) {
        XmppSettingsRequest request = new XmppSettingsRequest(1793, 5, 0);
        request.setTimeout(0);
        return request;
    }
    private static XmppSettingsRequest continuousPtzRequest(String srcId, int ptz) {
        XmppSettingsRequest request = new XmppSettingsRequest(1793, 82, ptz);
        request.setTimeout(0);
        return request;
    }
    /**
     * 绑定网关
     * @param srcId
     * @return
     */
    public static XmppSettingsRequest bindGateway(String srcId, String gatewayId) {
        // The gateway id string is sent as the third value, with timeout 30000.
        XmppSettingsRequest request = new XmppSettingsRequest(1793, 128, gatewayId);
        request.setTimeout(30000);
        return request;
    }

    /**
     * 格式化SD卡
     * @param srcId
     * @return
     */
    public static XmppSettingsRequest formatSDCard(String srcId) {
        // No timeout is set here, so whatever the constructor assigns applies; the next three
        // builders do the same.
        return new XmppSettingsRequest(1793, 87);
    }

    /**
     * 获取资源包流量
     * @param srcId
     * @return
     */
    public static IXmppRequest get4GFlowBytesCurMonth(String srcId) {
        return new  XmppSettingsRequest(1792, 162);
    }

    /**
     * 获取4G信号
     * @param srcId
     * @return
     */
    public static  IXmppRequest get4GSignalStrength(String srcId) {
        return new  XmppSettingsRequest(1792, 131);
    }

    /**
     * 扫描可连接的wifi设备
     * @param cameraId
     * @return
     */
    public static IXmppRequest getCameraWiFiList(String cameraId) {
        return new XmppSettingsRequest(1792, 16);
    }

    /**
     * 设置门铃座机按钮灯
     * @param isOn
     * @return
     */
    public static XmppSettingsRequest getDeviceCall(boolean isOn)
    {
        // The boolean is sent as 1 for on and 0 for off.
        XmppSettingsRequest request = new XmppSettingsRequest(1793, 160, isOn ? 1 : 0);
        request.setTimeout(0);
        return request;
    }

    /**
     * 查询设备直播连接数
     * @return
     */
    public static XmppSettingsRequest getDeviceLiveCount()
    {
        XmppSettingsRequest request = new XmppSettingsRequest(1793, 152);
        request.setTimeout(30000);
        // The only builder in this class that sets a channel type, here 1.
        request.setChannelType(1);
        return request;
    }

    /**
     * 获取云台自动巡航点数量
     * @param needWakeup
     * @return
     */
    public static XmppSettingsRequest getDevicePTZAutoCruise(boolean needWakeup)
    {
        // The wake-up flag is sent as 1 or 0.
        XmppSettingsRequest request = new XmppSettingsRequest(1793, 161, needWakeup ? 1 : 0);
        request.setTimeout(30000);
        return request;
    }

    /**
     * 获取云台自动巡航点位置
     * @param input
     * @return
     */
    public static XmppSettingsRequest getDevicePTZAutoCruisePos(List<PtzPositionInfo> input)
    {
        // Uses the list constructor, so the position entries replace the numeric codes passed by
        // the other builders.
        XmppSettingsRequest request = new XmppSettingsRequest(input);
        request.setTimeout(30000);
        return request;
    }

    /**
     * 获取门铃电量
     */
    public static XmppSettingsRequest getDoorbellPowerStatus(String cameraId) {
        XmppSettingsRequest request = new XmppSettingsRequest(1792, 106);
        request.setTimeout(30000);
        return request;
    }

    public static String getGBMediaCtrl(String srcId, double fratio) {
        // Builds JSON such as {"device_id":"cam1","scale_ctrl":2.0}; JSONObject.put throws for a
        // NaN or infinite fratio, and then the stack trace is printed and any keys already put are
        // returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_id", srcId);
            jsonObject.put("scale_ctrl", fratio);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();

    }

    public static String getGBPTZCtrl(String srcId, int ctrl,int speed) {
        // Yields e.g. {"device_id":"cam1","ptz_ctrl":3,"speed":5}; key order in the output string
        // is not guaranteed by JSONObject.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_id", srcId);
            jsonObject.put("ptz_ctrl", ctrl);
            jsonObject.put("speed", speed);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();

    }
    public static String getGBStarPlay(String input) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Wraps the whole input string under a single key, so it is escaped as a JSON string
            // value.
            jsonObject.put("live_gb28181", input);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 获取云台位置
     *
     * @param srcId
     * @return
     */
    public static XmppSettingsRequest getPtzPosition(String srcId) {
        XmppSettingsRequest request = new XmppSettingsRequest(1792, 81);
        request.setTimeout(30000);
        return request;
    }

    /**
     * Retrieve WIFI signal strength of device camera.
     * @return XmppSettingsRequest instance
     */
    public static XmppSettingsRequest getWifiStrength()
    {
        XmppSettingsRequest request = new XmppSettingsRequest(1792, 109);
        request.setTimeout(30000);
        return request;
    }

    /**
     * 配置摄像机WiFi
     * @param srcId
     * @return
     */
    public static XmppSettingsRequest setCameraWiFiInfo(String srcId, CLXDeviceWifiInfo xDeviceWifiInfo) {
        // The WiFi info object is passed whole as the third value, with timeout 0.
        XmppSettingsRequest request = new XmppSettingsRequest(1793, 17,xDeviceWifiInfo);
        request.setTimeout(0);
        return request;
    }

    /**
     * 设置安防摄像机报警
     * @param alarmType
     * @return
     */
    public static XmppSettingsRequest setDeviceAlarm(int alarmType)
    {
        XmppSettingsRequest request = new XmppSettingsRequest(1793, 165, alarmType);
        request.setTimeout(0);
        return request;
    }

    /**
     * 设置设备属性值
     * @return
     */
    public static XmppSettingsRequest setDeviceSelfDef(Object input)
    {
        XmppSettingsRequest request = new XmppSettingsRequest(1793, 71, input);
        request.setTimeout(30000);
        return request;
    }

    /**
     * Set PTZ position Info.
     * @param type Belows PTZ Action Types
     * @param firstParam Current value of the first param
     * @param secondParam Current value of the second param
     * @return XmppSettingsRequest instance
     */
    public static XmppSettingsRequest setPtzPosition(String id, CLXPTZType type, int firstParam, int[] secondParam)
    {
        XmppSettingsRequest xmppSettingsRequest;
        // Any type not listed falls to the default and yields null, so callers must check the
        // result.
        switch (type) {
            case CLXPTZTypeDoOnce:
                xmppSettingsRequest = XmppManager.oncePtzRequest(id, firstParam);
                break;
            case CLXPTZTypeDoContinuos:
                xmppSettingsRequest = XmppManager.continuousPtzRequest(id, firstParam);
                break;
            case CLXPTZTypeStopContinuos:
                xmppSettingsRequest = XmppManager.stopPtzRequest(id);
                break;
            case CLXPTZTypeResetPosition:
                xmppSettingsRequest = XmppManager.resetPtzRequest(id);
                break;
            case CLXPTZTypeSetPosition:
                // Only this case reads secondParam, which needs at least two elements: index, then
                // continuous flag.
                xmppSettingsRequest = XmppManager.setPtzPositionRequest(id, secondParam[0], secondParam[1]);
                break;
            default:
                xmppSettingsRequest = null;
                break;
        }
        return xmppSettingsRequest;
    }

    /**
     * 唤醒门铃
     * @param type
     * @return
     */
    public static XmppSettingsRequest wakeupDevice(int type) {
        // Passes null as the fourth value after the type.
        XmppSettingsRequest request = new XmppSettingsRequest(1793, 164, type, null);
        request.setTimeout(30000);
        return request;
    }

}
