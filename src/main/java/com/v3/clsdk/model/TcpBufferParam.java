package com.v3.clsdk.model;

import android.text.TextUtils;

/**
 * Settings of one stream buffer to a camera, through its relay host or by P2P.
 */
public class TcpBufferParam extends SessionParam {

    /** Create flags: stream carried over UDP, AP mode (encrypted with iv2/key2). */
    public static final int FLAG_TCP_BY_UDP = 1;
    public static final int FLAG_AP_MODE = 8;

    public String arcConfigFilePath;
    public String flowInfo;
    public String srcId;
    public int cameraModel;
    public String relayHost;
    public int relayPort;
    public boolean isTcpByUdp;
    public String shareId;
    public boolean isMulti;
    public String iv2;
    public String key2;
    public String key3;
    public String relaySrcId;
    public int channelNo;

    public TcpBufferParam(RouterParam router, String account, String password, String unifiedId, String token,
                          String arcConfigFilePath, String srcId, int channelId, String deviceNatIp,
                          String deviceIp, int devicePort, boolean isTcpByUdp, String shareId, String flowInfo,
                          boolean isMulti, String iv2, String key2, String key3, String relaySrcId, int channelNo) {
        super(router);
        this.account = account;
        this.password = password;
        this.unifiedId = unifiedId;
        this.token = token;
        if (!TextUtils.isEmpty(deviceNatIp)) {
            this.lookupServer = deviceNatIp;
        }
        this.arcConfigFilePath = arcConfigFilePath;
        this.srcId = srcId;
        this.cameraModel = channelId;
        this.relayHost = deviceIp;
        this.relayPort = devicePort;
        this.isTcpByUdp = isTcpByUdp;
        this.shareId = shareId;
        this.flowInfo = flowInfo;
        this.isMulti = isMulti;
        this.iv2 = iv2;
        this.key2 = key2;
        this.key3 = key3;
        this.relaySrcId = relaySrcId;
        this.channelNo = channelNo;
    }

    /** The stream of a buffer: the sub stream "qvga" when asked for, else the main "720p". */
    public static String getStreamChannel(boolean subStream, int channel) {
        return subStream ? "qvga" : "720p";
    }

    /** 1 for a shared camera (the relay checks the share id), else 0. */
    public int getShareMode() {
        return TextUtils.isEmpty(shareId) ? 0 : 1;
    }

    public int getFlags() {
        return (isTcpByUdp ? FLAG_TCP_BY_UDP : 0) | (TextUtils.isEmpty(iv2) ? 0 : FLAG_AP_MODE);
    }
}
