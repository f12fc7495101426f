/*
 * Command channel to devices. It extends CLSession with raw data sending, connection state and
 * device operations: PTZ control and cruise, gateway binding, wake-up, Wi-Fi setup, SD card
 * formatting, camera update, alarms and signal or power queries. Only the signatures are declared
 * here; behaviour and result values come from the implementing class.
 */
package com.v3.clsdk.protocol;

import com.v3.clsdk.CLXPTZType;
import com.v3.clsdk.model.CLXDeviceWifiInfo;
import com.v3.clsdk.model.GetCameraWiFiListResult;
import com.v3.clsdk.model.IXmppResponse;
import com.v3.clsdk.model.PtzPositionInfo;

import java.util.List;

public interface CLCmdSession extends CLSession {

    /**
     * This is one of two sendData forms; it names a handle and a length explicitly, while the
     * other form takes only the byte array and returns an int.
     */
    public boolean sendData(long handle, byte[] data, int nLen,
            boolean isExceptData);

    public long getHandle();

    public boolean isConnected();

    public int setPtzPosition(String xpgId, CLXPTZType cmd, int value,
            int[] extraParams);

    public int[] getPtzPosition(String xpgId);

    public int bindGateway(String xpgId, String hardWareId);

    public void reconnect();

    public int wakeupDevice(String xpgId,  String deviceId);

    public int setCameraWiFiInfo(String xpgId, CLXDeviceWifiInfo wifiInfo);
    
    public void setDeviceCall(String deviceId , boolean visitFromCDT);
    
    public int formatSDCard(String endPointID);
    
    /**
     * 启动camera升级
     */
    int startCameraUpdate(String xpgId,String url ,int fwLen,String fwVersion,String fwMd5,int downloadFlags,int timeout);

    /**
     * This has the same signature as CLStreamSession.updateRelayIPAndPort, so a relay change can
     * be passed to both session kinds.
     */
    public void updateRelayIPAndPort(String relayIp, int relayPort);

    public int sendData(byte[] data);

    public String getWifiStrength(String deviceID);
    
    public String getDeviceLiveCount(String deviceID);

    public int setDevicePTZAutoCruise(String deviceID,boolean start);

    public int setDevicePTZAutoCruisePos(String deviceID,List<PtzPositionInfo> list);
    
    public String getDoorbellPowerStatus(String deviceID);    //获取外电
    
    public int setDeviceAlarm(String deviceID,int action);

    /**
     * Unlike the int-returning setters, this returns the full IXmppResponse, and it takes an
     * untyped Object as its payload.
     */
    public IXmppResponse setDeviceSelfDef(String deviceID,Object list);
    
    public long get4GSignalStrength(String deviceID);//获取信号强度

    public long get4GSIMFlowBytesCurMonth(String deviceID); //获取流量信息

    public GetCameraWiFiListResult getCameraWiFiList(String xpgId);
    
    public int gbPTZCtrl(String deviceID,int value,int speed,String extraParam);
    
    public int gbMediaCtrl(String endPointID,double value,String extraParam);
    
    public int gbSendStartPlay(String deviceID,String extraParam);
    
    public void setNetworkStatus(boolean bAvailable);
}
