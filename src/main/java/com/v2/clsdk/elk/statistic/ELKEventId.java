/*
 * Numeric event ids that ELKLoggerManager uses as map keys for pending logs and writes into each
 * log's eventId field; ERROR_LOGON sits apart from the 2000x series.
 */
package com.v2.clsdk.elk.statistic;

public class ELKEventId {
    public static final long ERROR_LOGON = 10000;  // 账号登陆错误
    public static final long API = 20000; // 统计接口成功率
    public static final long P2P_LOGON = 20001; // 本地登陆
    public static final long PLAYER_LIVE = 20002;// 直播播放性能
    public static final long ADD_DEVICE = 20003; // 添加摄像头成功率
    public static final long CLOUD_LOGIN = 20004;// 摄像头连接云
    public static final long PLAYER_PLAYBACK = 20005; // 摄像头回放性能
    public static final long SEND_MESSAGE = 20006; // 消息发送性能
}
