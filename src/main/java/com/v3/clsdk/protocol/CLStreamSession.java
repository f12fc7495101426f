package com.v3.clsdk.protocol;

import com.arcsoft.fullrelayjni.SDCardInfo;
import com.arcsoft.fullrelayjni.TimelineDef;
import com.v3.clsdk.StreamSessionBuffer;

/**
 * Media-stream session that extends CLSession with live streaming, SD card timeline and usage
 * queries, thumbnails, audio buffers, and relay or AP-mode settings. The timeline and SD card
 * usage queries fill caller-supplied output objects (TimelineDef.OutTimeLineParam,
 * SDCardInfo.SDCardUsage) and return an int.
 */
public interface CLStreamSession extends CLSession {

    /**
     * Redeclared from CLSession with an identical signature, so implementations see no change.
     */
    @Override
    public int sendMessage(String userId, IXmppRequest request);

    public void startLiveStream(int realCamId, long sessionHandle,
            String tag, String otherSide);

    public void stopLiveStream();

    public long getCameraTime();

    public void startFaceRegister(int timeout);

    public String getDeviceLiveCount(String deviceID);
    
    public void setStreamCallbackEnabled(boolean enable);

    public int getSessionFeature();

    public int getSDCardTimeLineSectionList(TimelineDef.InTimeLineParam inTimeLineParam,
                                            TimelineDef.OutTimeLineParam outTimeLineParam, String selfXpgId);

    public void preSetupP2PChannel(String peerId);

    public int getSDCardTimelineEventList(TimelineDef.InTimeLineParam inTimeLineParam,
                                          TimelineDef.OutTimeLineParam outTimeLineParam, String selfXpgId);

    public int stopSDCardSectionQuery();

    public long getHandle();

    public String getSrcId();

    public int getSDCardInfo(SDCardInfo.SDCardUsage sdCardUsage, String selfXpgId);

    public boolean isValid();

    public void setSessionBuffer(StreamSessionBuffer streamSessionBuffer);

    public String getFullPeerId();

    public byte[] getThumbnail(int playMode, int quality, String path);

    public void releaseThumbnail(byte[] data);

    public void addAudioBuf(long audioSdk);

    public void removeAudioBuf();

    public void updateRelayIPAndPort(String relayId, int relayPort);

    /**
     * Marked deprecated together with isViaOldP2P, so any use draws a compiler warning.
     */
    @Deprecated
    public boolean isViaNewP2P();
    
    @Deprecated
    public boolean isViaOldP2P();

    public void updateApModeParam(String ssid, int opmode, String devid,
                                  String mcch, String txmcs );



}
