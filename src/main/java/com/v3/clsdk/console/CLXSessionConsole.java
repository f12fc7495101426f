/*
 * Abstract per-device entry point for getting command, stream and TCP sessions from the shared
 * CLSessionRouter singleton. Subclasses supply the device's identity, relay address, keys and
 * capability flags through the abstract getters, and each session request forwards those values.
 * getLiveChannel picks a connection mode and reads channelTable at the current channelIndex. retry
 * advances that index, so a caller that fails on one channel can call retry and ask again. The
 * static connect and disconnect act on the router for all instances, using the data source's
 * credentials or CloudManager's.
 */
package com.v3.clsdk.console;

import android.text.TextUtils;

import com.arcsoft.fullrelayjni.SDCardInfo;
import com.arcsoft.fullrelayjni.TimelineDef;
import com.v2.clhttpclient.CloudManager;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.GlobalConfig;
import com.v2.clsdk.dns.CLDNS;
import com.v3.clsdk.CLMessageManager;
import com.v3.clsdk.FullRelayProxy;
import com.v3.clsdk.constants.SessionDef;
import com.v3.clsdk.protocol.CLCmdSession;
import com.v3.clsdk.protocol.CLStreamSession;
import com.v3.clsdk.session.CLSessionRouter;

/**
 * Session管理中心
 */
public abstract class CLXSessionConsole {

    protected static final String TAG = "CLXSessionConsole";
    protected static CLSessionRouter sessionRouter = CLSessionRouter.getInstance();

    /**
     * Row indexes into channelTable; each row lists the channel tried first and the one tried
     * after a retry.
     */
    private static final int MODE_ONLINE = 0;
    private static final int MODE_RELAY = 1;
    private static final int MODE_OFFLINE = 2;
    private static final int MODE_AP = 3;
    // 每种连接模式下可依次尝试的通道
    private static int[][] channelTable = {
            {1, 2},
            {2, 1},
            {1, 1},
            {2, 2}
    };

    /**
     * Column into whichever row is chosen; retry cycles it 0, 1, 0.
     */
    private int channelIndex = 0;

    /**
     * Holds the last session returned by getStreamSession; sessions from createTcpSession are not
     * stored here.
     */
    private CLStreamSession streamSession;

    protected CLXSessionConsoleDataSource dataSource;

    private boolean isRelayAllowed() {
        // Relay is allowed when the server status is positive or the global full-relay switch is
        // on.
        return getSvrStatus() > 0 || GlobalConfig.ALLOW_FULLRELAY;
    }

    private CLStreamSession createTcpSession() {
        // The share flag is true whenever getShareId is non-empty.
        CLStreamSession streamSession = sessionRouter.getTCPSession(getDeviceId(), getCameraModel(), CLDNS.getLookupServer(),
                getRelayHost(), getRelayPort(), !TextUtils.isEmpty(getShareId()), getShareId(),
                false, getIv2(), getKey2(), getKey3(), dataSource, getRelaySrcId(),
                getChannelNo());
        return streamSession;
    }

    public static boolean connect(CLXSessionConsoleDataSource dataSource) {
        CLLog.d(TAG, String.format("connect, data source = %s", dataSource));
        if (dataSource != null) {
            // Without a data source, credentials come from the CloudManager singleton; the method
            // returns true in both branches.
            sessionRouter.connect(dataSource.getAccount(), dataSource.getPassword(), dataSource.getUnifiledId(), dataSource.getToken());
        } else {
            sessionRouter.connect(CloudManager.getInstance().getAccount(), CloudManager.getInstance().getPassword(),
                    CloudManager.getInstance().getUnifiedId(), CloudManager.getInstance().getToken());
        }
        return true;
    }

    public static boolean disconnect() {
        sessionRouter.disconnect();
        return true;
    }

    public abstract String getDeviceId();

    public abstract int getCameraModel();

    public abstract String getRelayHost();

    public abstract int getRelayPort();

    public abstract String getRelaySrcId();

    public abstract String getShareId();

    public abstract long getDeviceAddTime();

    // Allow regular websocket-based channels to be used
    public abstract boolean isSupportWebsocket();

    // Allow new websocket-based channels to be used
    public abstract boolean isSupportNewP2P();

    public abstract boolean isApMode();

    public abstract boolean isSDCardRelay();

    public abstract String getIv2();

    public abstract String getKey2();

    public abstract String getKey3();

    public abstract int getChannelNo();

    public abstract boolean isSupportLiveCtrl();

    public abstract int getSvrStatus();

    // Relay function
    public void addFullRelayCallback(FullRelayProxy.FullRelayProxyCallback callback) {
        FullRelayProxy.getInstance().addFullRelayCallback(callback);
    }

    public void removeFullRelayCallback(FullRelayProxy.FullRelayProxyCallback callback) {
        FullRelayProxy.getInstance().removeFullRelayCallback(callback);
    }

    public CLCmdSession getCmdSession() {
        // The websocket capability flag selects which command session the router returns.
        return sessionRouter.getCommandSession(isSupportWebsocket());
    }

    public int getSDCardInfo(SDCardInfo.SDCardUsage selSDCard) {
        // The SD-card, timeline and thumbnail calls each get a TCP session through
        // createTcpSession and pass null as the last argument.
        CLStreamSession session = createTcpSession();
        return session.getSDCardInfo(selSDCard, null);
    }

    public int getSDCardTimeLineSectionList(TimelineDef.InTimeLineParam input, TimelineDef.OutTimeLineParam output) {
        CLStreamSession session = createTcpSession();
        return session.getSDCardTimeLineSectionList(input, output, null);
    }

    public int getLiveChannel(boolean isLiveOnlyCL) {
        boolean allowRelay = isRelayAllowed();
        // Counts the camera as online whenever new P2P is supported, even if the message manager
        // reports it offline.
        boolean isP2POnline = isSupportNewP2P() || CLMessageManager.getInstance().isCameraOnline(getDeviceId());

        int connMode;
        // AP mode overrides everything else; otherwise an online camera with relay disallowed and
        // isLiveOnlyCL false gives MODE_RELAY, which is channel 2 at channelIndex 0 and channel 1
        // at channelIndex 1.
        if(isApMode()){
            // 移动端和摄像机直连
            connMode = MODE_AP;
        }
        else {
            if (isP2POnline) {
                if (!allowRelay && !isLiveOnlyCL) {
                    connMode = MODE_RELAY;
                } else {
                    connMode = MODE_ONLINE;
                }
            } else {
                // An offline camera gets row {1, 1}, so a retry does not change the channel.
                connMode = MODE_OFFLINE;
            }
        }
        int index = channelTable[connMode][channelIndex];

        return index;
    }

    public int getP2PChannel(boolean isLiveOnlyCL, boolean isLiveCloudLinkRelay, boolean isAllowRelay)
    {
        int deliveryWay =  sessionRouter.getP2PChannel();
        // A non-positive value from the router falls back to the dynamic P2P mode's ordinal.
        if(deliveryWay <= 0) {
            deliveryWay = SessionDef.EuChannelMode.CHANNELMODE_P2P_DYNAMIC.ordinal();
        }
        // 直播通道为1且不是仅局域网时走中继
        if (getLiveChannel(isAllowRelay) == CLSessionRouter.CHANNEL_RELAY && !isLiveOnlyCL) {
            deliveryWay = SessionDef.EuChannelMode.CHANNELMODE_RELAY.ordinal();
        }

        // 仅局域网且要求中继时走中继
        if(isLiveOnlyCL && isLiveCloudLinkRelay)
        {
            // Later checks override earlier ones, so relay is chosen whenever either condition
            // holds.
            deliveryWay = SessionDef.EuChannelMode.CHANNELMODE_RELAY.ordinal();
        }
        return deliveryWay;
    }
    public CLStreamSession getStreamSession(boolean streamMode, boolean isLiveCloudLinkRelay, boolean isAllowRelay) {
        // streamMode is passed as the isLiveOnlyCL argument when choosing the channel.
        int channelMode = getLiveChannel(streamMode);
        streamSession = sessionRouter.getStreamSession(streamMode, channelMode, isLiveCloudLinkRelay, isAllowRelay,
                isSupportNewP2P(), getDeviceId(), getCameraModel(), CLDNS.getLookupServer(),
                getRelayHost(), getRelayPort(), !TextUtils.isEmpty(getShareId()), getShareId(),
                getRelaySrcId(), getChannelNo(), isSDCardRelay(), getIv2(), getKey2(), getKey3(), dataSource);
        return streamSession;
    }

    // 缩略图
    public byte[] getThumbnail(int width, int height) {
        CLStreamSession session = createTcpSession();
        byte[] thumbData = session.getThumbnail(width, height, null);
        return thumbData;
    }

    public void releaseThumbnail(byte[] thumbData) {
        // Frees thumbData through whatever session createTcpSession returns now.
        CLStreamSession session = createTcpSession();
        session.releaseThumbnail(thumbData);
    }

    // 切换到下一个通道
    public int retry() {
        ++channelIndex;
        // Wraps on the first row's length, 2 for every row, so the index goes 0 to 1 and back to
        // 0.
        if(channelIndex > channelTable[0].length - 1)
            channelIndex = 0;
        return channelIndex;
    }

    public void setDataSource(CLXSessionConsoleDataSource dataSource) {
        CLLog.d(TAG, "setDataSource");
        // Later createTcpSession and getStreamSession calls forward this to the router; connect
        // takes its own data source argument instead.
        this.dataSource = dataSource;
    }
}
