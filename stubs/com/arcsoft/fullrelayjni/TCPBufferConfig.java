// Stand-in for the native TCP buffer's per-channel config (server, stream channel, keys, client).
package com.arcsoft.fullrelayjni;

public class TCPBufferConfig {
    final int shareMode;
    final boolean trans;
    final String host;
    final String channel;
    final int port;
    final boolean multichannelDefault;
    final String key;
    String account;
    String password;
    String clientId;
    String srcId;
    String unifiedId;
    String token;
    String privateSrcId;
    String iniPath;
    String certPath;
    String productKey;
    String shareId;
    String flowInfo;
    String apKey;
    String apIv;
    int channelNo;
    boolean multichannel;

    public TCPBufferConfig(int shareMode, boolean trans, String host, String channel, int port,
                           boolean multichannel, String key) {
        this.shareMode = shareMode;
        this.trans = trans;
        this.host = host;
        this.channel = channel;
        this.port = port;
        this.multichannelDefault = multichannel;
        this.multichannel = multichannel;
        this.key = key;
    }

    public void setClientInfo(String account, String password, String clientId, String srcId) {
        this.account = account;
        this.password = password;
        this.clientId = clientId;
        this.srcId = srcId;
    }

    public void setPrivateIdConf(String srcId, String unifiedId, String token) {
        this.privateSrcId = srcId;
        this.unifiedId = unifiedId;
        this.token = token;
    }

    public void setPurchaseInfo(String iniPath, String certPath) {
        this.iniPath = iniPath;
        this.certPath = certPath;
    }

    public void setProductInfo(String productKey) {
        this.productKey = productKey;
    }

    public void setShareid(String shareId) {
        this.shareId = shareId;
    }

    public void setFlowinfo(String flowInfo) {
        this.flowInfo = flowInfo;
    }

    public void setAPModeParam(String key, String iv) {
        this.apKey = key;
        this.apIv = iv;
    }

    public void setChannelno(int channelNo) {
        this.channelNo = channelNo;
    }

    public void setMultichannel(boolean multichannel) {
        this.multichannel = multichannel;
    }
}
